/*
 * Supplies a corner radius that is recomputed on each toPx call from a progress lambda. A shape
 * using it can follow an animation without being rebuilt.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.util.lerp

/** A corner size interpolated between the collapsed and expanded rail radii by a live progress source. */
internal class RailMorphCorner(private val progress: () -> Float) : CornerSize {
    override fun toPx(shapeSize: Size, density: Density): Float {
        val collapsed = with(density) { RailCollapsedCornerRadius.toPx() }
        val expanded = with(density) { RailExpandedCornerRadius.toPx() }
        // Progress is clamped before interpolating: 0 gives the collapsed radius, 1 the expanded
        // one and 0.5 the midpoint. Values past either end cannot push the radius beyond the two
        // rail radii.
        return lerp(collapsed, expanded, progress().coerceIn(0f, 1f))
    }
}
