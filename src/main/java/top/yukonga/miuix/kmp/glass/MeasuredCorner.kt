/*
 * Gives shapes a corner size backed by a shared MeasuredPanel, so one shape follows the latest
 * radius written there while ignoring the shape's size.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density

// Corner size that reads the radius from the measured panel each time it is resolved.
internal class MeasuredCorner(private val measured: MeasuredPanel) : CornerSize {

    override fun toPx(shapeSize: Size, density: Density): Float = with(density) { measured.cornerRadius.toPx() }

    override fun toString(): String = "MeasuredCorner"
}
