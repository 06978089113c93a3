/*
 * Mutable holder for a panel's measured end size, bounds and corner radius, shared between writers
 * and readers.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class MeasuredPanel {

    var end: Size = Size.Zero

    var rect: Rect = Rect.Zero

    var cornerRadius: Dp = 0.dp
}
