/*
 * Stand-in for the miuix library's basic icons (not served by any registry): Check is a solid
 * square, ArrowRight a solid right-pointing triangle.
 */
package top.yukonga.miuix.kmp.icon.basic

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.icon.MiuixIcons

private val check by lazy {
    ImageVector.Builder("Check", 24.dp, 24.dp, 24f, 24f).apply {
        path(fill = SolidColor(Color.Black)) { moveTo(6f, 6f); lineTo(18f, 6f); lineTo(18f, 18f); lineTo(6f, 18f); close() }
    }.build()
}

private val arrowRight by lazy {
    ImageVector.Builder("ArrowRight", 24.dp, 24.dp, 24f, 24f).apply {
        path(fill = SolidColor(Color.Black)) { moveTo(8f, 5f); lineTo(17f, 12f); lineTo(8f, 19f); close() }
    }.build()
}

val MiuixIcons.Basic.Check: ImageVector get() = check
val MiuixIcons.Basic.ArrowRight: ImageVector get() = arrowRight
