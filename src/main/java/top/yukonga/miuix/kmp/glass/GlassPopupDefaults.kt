/*
 * Default looks of the glass popups and dialogs: the visuals a popup panel is drawn with, the row
 * metrics of GlassPopupItem and the menu dividers, and the dialog's material, stroke and colours.
 * Dark or light is read from the theme background, as GlassTopAppBarDefaults does.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.material.EdgeStroke
import top.yukonga.miuix.kmp.material.GlassEdgeStrokes
import top.yukonga.miuix.kmp.material.GlassMaterial
import top.yukonga.miuix.kmp.material.GlassMaterials
import top.yukonga.miuix.kmp.material.GlassShadow
import top.yukonga.miuix.kmp.material.GlassStyle
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** How a popup panel is drawn; [containerColor] is the fill used when no glass can be drawn. */
class GlassPopupVisuals(
    val containerColor: Color,
    val material: GlassMaterial,
    val style: GlassStyle,
    val stroke: EdgeStroke?,
    val shadow: GlassShadow?,
    val alpha: Float,
)

object GlassPopupDefaults {
    val cornerRadius: Dp = 24.dp
    val contentPaddingVertical: Dp = 8.dp
    val itemMinHeight: Dp = 48.dp
    val itemPressInset: Dp = 8.dp
    val itemPressRadius: Dp = 14.dp
    val itemPaddingHorizontal: Dp = 20.dp
    val itemPaddingVertical: Dp = 12.dp
    val itemIconGap: Dp = 12.dp
    val itemIconSize: Dp = 24.dp
    val itemTickSize: Dp = 20.dp
    val itemArrowSize: Dp = 16.dp
    val dividerPaddingHorizontal: Dp = 20.dp
    val dividerPaddingVertical: Dp = 4.dp
    val dividerThickness: Dp = 0.5.dp

    @Composable
    fun visuals(): GlassPopupVisuals {
        val dark = isDarkTheme()
        return GlassPopupVisuals(
            containerColor = MiuixTheme.colorScheme.surface,
            material = GlassMaterials.puredThinGlass(dark),
            style = GlassStyle(),
            stroke = GlassEdgeStrokes.forTheme(dark, GlassEdgeStrokes.SmallLight, GlassEdgeStrokes.SmallDark),
            shadow = GlassShadow(radius = 60f, offsetX = 0f, offsetY = 12f, color = Color.Black.copy(alpha = if (dark) 0.4f else 0.12f)),
            alpha = 1f,
        )
    }

    @Composable
    fun itemPressedColor(): Color = MiuixTheme.colorScheme.onSurface.copy(alpha = if (isDarkTheme()) 0.12f else 0.06f)
}

object GlassDialogDefaults {
    val scrimColor: Color = Color.Black.copy(alpha = 0.3f)

    @Composable
    fun material(): GlassMaterial = GlassMaterials.puredThinGlass(isDarkTheme())

    @Composable
    fun stroke(): EdgeStroke = GlassEdgeStrokes.forTheme(isDarkTheme(), GlassEdgeStrokes.SmallLight, GlassEdgeStrokes.SmallDark)

    @Composable
    fun containerColor(): Color = MiuixTheme.colorScheme.surface
}

@Composable
private fun isDarkTheme(): Boolean = MiuixTheme.colorScheme.background.luminance() < 0.5f
