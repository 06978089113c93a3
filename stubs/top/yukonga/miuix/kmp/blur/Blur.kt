/*
 * Stand-in for the miuix library's blur package (not served by any registry). It draws no real
 * blur: textureBlur fills the shape with the blend colours over whatever lies beneath.
 */
package top.yukonga.miuix.kmp.blur

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/** Something that content can be blurred from. */
interface Backdrop

class BlendColorEntry(val color: Color)

class BlurColors(val entries: List<BlendColorEntry>)

object BlurDefaults {
    fun blurColors(entries: List<BlendColorEntry>) = BlurColors(entries)
}

fun Modifier.textureBlur(backdrop: Backdrop, shape: Shape, blurRadius: Float, colors: BlurColors): Modifier =
    colors.entries.fold(clip(shape)) { m, e -> m.background(e.color, shape) }
