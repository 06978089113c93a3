/*
 * Sizes and indicator colours of the glass navigation bar, and the scale a pressed indicator grows
 * to: a fixed 6 dp on its height, so a short capsule grows relatively more than a tall one.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** 玻璃底部导航栏的默认参数。 */
object GlassNavigationBarDefaults {
    val height: Dp = 64.dp
    val indicatorPaddingVertical: Dp = 6.dp

    @Composable
    fun indicatorColor(): Color = MiuixTheme.colorScheme.onSurface.copy(alpha = 0.08f)

    @Composable
    fun indicatorPressedColor(): Color = MiuixTheme.colorScheme.onSurface.copy(alpha = 0.16f)
}

/** 高度为 [heightPx] 的胶囊按下时的缩放比例。 */
internal fun glassPressScale(heightPx: Float, density: Float): Float = 1f + 6f * density / heightPx.coerceAtLeast(1f)
