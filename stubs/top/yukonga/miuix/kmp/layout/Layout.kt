/*
 * Stand-in for the miuix library's layout defaults (not served by any registry): dialog and
 * cascading-popup values, and the scope a dialog surface is built in.
 */
package top.yukonga.miuix.kmp.layout

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** What a dialog surface is built from: the dim colour, the panel's current scale and its corner radius. */
class DialogSurfaceScope(val scrimColor: Color, val scale: Float, val cornerRadius: Dp)

object DialogDefaults {
    val maxWidth = 420.dp
    val outsideMargin = DpSize(12.dp, 12.dp)
    val insideMargin = DpSize(24.dp, 24.dp)

    @Composable
    fun titleColor() = MiuixTheme.colorScheme.onSurface

    @Composable
    fun summaryColor() = MiuixTheme.colorScheme.onSurfaceVariantSummary
}

object CascadingPopupDefaults {
    /** The arrow of a row whose children are open turns down, toward the reading end. */
    fun arrowRotation(direction: LayoutDirection): Float = if (direction == LayoutDirection.Ltr) 90f else -90f

    fun arrowSpring(open: Boolean): AnimationSpec<Float> = spring(dampingRatio = if (open) 0.8f else 1f, stiffness = 600f)
}
