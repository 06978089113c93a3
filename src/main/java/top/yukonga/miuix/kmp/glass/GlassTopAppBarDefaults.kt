/*
 * Supplies the glass top bar's fixed sizes, its theme-dependent colors, materials and strokes, and
 * a collapse progress derived from scrolling. Every theme-dependent getter picks light or dark
 * through isDarkTheme, which reads the current background color. collapseRamp returns a derived
 * state that reads the scroll offset only when its value is read, so callers can sample it during
 * drawing.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.computedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.basic.ScrollBehavior
import top.yukonga.miuix.kmp.material.EdgeStroke
import top.yukonga.miuix.kmp.material.GlassEdgeStrokes
import top.yukonga.miuix.kmp.material.GlassMaterial
import top.yukonga.miuix.kmp.material.GlassMaterials
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** 玻璃顶栏的动画、布局与材料默认值。 */
object GlassTopAppBarDefaults {

    /** 标题左右最小内边距。 */
    val HorizontalPadding: Dp = 12.dp

    /** 折叠进度开始变化的滚动距离。 */
    val RampStart: Dp = 0.dp

    /** 折叠进度从 0 到 1 的滚动范围。 */
    val RampDistance: Dp = 32.dp

    /** 标题的折叠模糊半径。 */
    val TitleBlurRadius: Dp = 8.dp

    /** 按钮尺寸。 */
    val ButtonSize: Dp = 44.dp

    /** 渐进模糊半径。 */
    val ProgressiveBlurRadius: Dp = 80.dp

    /** 渐进模糊的衰减距离。 */
    val ProgressiveBlurRampDistance: Dp = 48.dp

    /** 点按态下图标与文字的透明度。 */
    val PressedContentAlpha: Float = 0.6f

    /** 顶栏渐变带向内容区延伸的宽度。 */
    val BandOverhang: Dp = 36.dp

    /** 折叠进度：最折叠时为 1，未滚动时为 0；既无偏移函数也无 scrollBehavior 时为 1。 */
    @Composable
    fun collapseRamp(
        scrollBehavior: ScrollBehavior?,
        visualContentOffset: (() -> Float)? = null,
    ): State<Float> {
        val density = LocalDensity.current
        val startPx = with(density) { RampStart.toPx() }
        val rampPx = with(density) { RampDistance.toPx() }
        // Holding the lambda in updated state lets the remembered derived state call the newest
        // lambda without being recreated, because the lambda is not a remember key.
        val currentOffset = rememberUpdatedState(visualContentOffset)
        // The derived state is rebuilt only when the scroll behavior or the density-dependent
        // pixel values change.
        return remember(scrollBehavior, startPx, rampPx) {
            computedStateOf { collapseRampValue(scrollBehavior, startPx, rampPx, currentOffset) }
        }
    }

    private fun collapseRampValue(
        scrollBehavior: ScrollBehavior?,
        startPx: Float,
        rampPx: Float,
        currentOffset: State<(() -> Float)?>,
    ): Float {
        // An explicit offset function takes priority over the scroll behavior's offset. The offset
        // grows more negative as content scrolls up.
        val offset = currentOffset.value?.invoke() ?: scrollBehavior?.state?.visualContentOffset
        // At density 2 the ramp is 64 px: an offset of -32 gives 0.5, -100 clamps to 1, and any
        // positive offset clamps to 0. With no offset source the bar counts as fully collapsed.
        return if (offset != null) ((-offset - startPx) / rampPx).coerceIn(0f, 1f) else 1f
    }

    // 动态取色时跟随主题的 surfaceContainerHigh，否则按深浅色取固定填充。
    @Composable
    fun buttonFill(): Color = if (MiuixTheme.isDynamicColor) MiuixTheme.colorScheme.surfaceContainerHigh
    else if (isDarkTheme()) Color(0xFF2C2C2C)
    else Color.White

    @Composable
    fun buttonMaterial(): GlassMaterial = GlassMaterials.puredThinGlass(isDarkTheme()).dynamicGlassMaterial()

    /** 操作栏底衬使用的遮罩材料。 */
    @Composable
    internal fun actionBarUnderlayMaterial(): GlassMaterial = GlassMaterials.actionBarMask(isDarkTheme())

    @Composable
    fun buttonStroke(): EdgeStroke = GlassEdgeStrokes.forTheme(
        isDarkTheme(),
        GlassEdgeStrokes.SmallLight,
        GlassEdgeStrokes.SmallDark,
    )

    /**
     * Pressed feedback lightens the button in dark theme and darkens it slightly in light theme.
     */
    @Composable
    fun buttonPressedOverlay(): Color = if (isDarkTheme())
        Color.White.copy(alpha = 0.14f) else Color.Black.copy(alpha = 0.1f)

    fun bandBrush(color: Color): Brush = TopAppBarBandBrush(color)

    /**
     * Dark is decided from the background's relative luminance, so a dark custom scheme counts as
     * dark whatever other theme setting is active.
     */
    @Composable
    private fun isDarkTheme(): Boolean = MiuixTheme.colorScheme.background.luminance() < 0.5f
}
