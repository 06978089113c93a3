/*
 * Draws the capsule behind one navigation item and animates it on press. A scale animation feeds
 * graphicsLayer and a color animation feeds drawBehind; both retarget whenever pressed flips, with
 * separate specs for pressing and releasing.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * 单个玻璃底部导航项后的*单纯色胶囊底层*，支持按下反馈。
 *
 * 按下时（[scaleOnPress] 为 true）胶囊缩放，填充色在 [color] 与 [pressedColor] 之间渐变。
 */
@Composable
fun GlassNavigationIndicator(
    pressed: Boolean,
    modifier: Modifier = Modifier,
    /** The indicator height (defaults to the bar height minus the indicator's vertical padding on both sides). */
    height: Dp = GlassNavigationBarDefaults.height - GlassNavigationBarDefaults.indicatorPaddingVertical * 2,
    color: Color = GlassNavigationBarDefaults.indicatorColor(),
    pressedColor: Color = GlassNavigationBarDefaults.indicatorPressedColor(),
    scaleOnPress: Boolean = true,
) {
    val density = LocalDensity.current
    // Kept as a State rather than a delegate so press.value is read inside the graphicsLayer
    // block, where a change updates the layer without recomposing. The scale targets 1f when
    // unpressed or when scaleOnPress is false.
    val press = animateFloatAsState(
        targetValue = if (pressed && scaleOnPress) {
            glassPressScale(density.run { height.toPx() }, density.density)
        } else {
            1f
        },
        animationSpec = if (pressed) GlassMotion.pressDown() else GlassMotion.pressUp(),
        label = "glassNavigationIndicatorPress",
    )
    // The fill still fades to pressedColor when scaleOnPress is false; only the scale is switched
    // off.
    val pressBlend by animateColorAsState(
        targetValue = if (pressed) pressedColor else color,
        animationSpec = if (pressed) GlassMotion.navPressEnter() else GlassMotion.navPressExit(),
        label = "glassNavigationIndicatorFill",
    )

    // graphicsLayer comes first so the scale applies to the clipped shape; CircleShape on a
    // non-square box gives a pill, which drawRect fills.
    Box(
        modifier
            .graphicsLayer { scaleX = press.value; scaleY = press.value }
            .clip(CircleShape)
            .drawBehind {
                // 以动画颜色填充（在 color 与 pressedColor 之间渐变），而非叠加一层。
                drawRect(pressBlend)
            },
    )
}
