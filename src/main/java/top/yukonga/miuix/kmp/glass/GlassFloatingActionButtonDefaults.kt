/*
 * Builds the floating action button defaults. The material is the top app bar's button material
 * with a layer of the primary colour laid over it, the fill is the plain primary colour, and the
 * stroke is the shared button stroke.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.material.EdgeStroke
import top.yukonga.miuix.kmp.material.GlassColorBlendMode
import top.yukonga.miuix.kmp.material.GlassColorLayer
import top.yukonga.miuix.kmp.material.GlassMaterial
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * 液态玻璃浮动按钮的默认参数。
 *
 * 默认材质基于 [GlassTopAppBarDefaults] 的 [GlassTopAppBarDefaults.buttonMaterial]，
 * 并覆盖为主题色玻璃层。
 */
object GlassFloatingActionButtonDefaults {

    /** 标准 FAB 尺寸（56dp）。 */
    val Size: Dp = 56.dp

    /**
     * 浮动按钮专用玻璃材质。
     *
     * @see GlassTopAppBarDefaults.buttonMaterial
     * @see MiuixTheme.colorScheme
     */
    @Composable
    fun material(): GlassMaterial {
        val base = GlassTopAppBarDefaults.buttonMaterial()
        // This is read on every composition, so a change of theme reaches the remember key below.
        val primary = MiuixTheme.colorScheme.primary
        // Keyed on base and primary, so the copied material is only rebuilt when either changes.
        // Otherwise the same instance is returned across recompositions.
        return remember(base, primary) {
            // 主题色玻璃层，alpha 为 0.92。
            base.copy(
                colorLayer = GlassColorLayer(primary.copy(alpha = 0.92f), GlassColorBlendMode.SrcOver),
            )
        }
    }

    /** 玻璃本体着色（主题色）。 */
    @Composable
    fun fill(): Color = MiuixTheme.colorScheme.primary

    /** 玻璃描边，复用 [GlassTopAppBarDefaults.buttonStroke]。 */
    @Composable
    fun stroke(): EdgeStroke = GlassTopAppBarDefaults.buttonStroke()
}
