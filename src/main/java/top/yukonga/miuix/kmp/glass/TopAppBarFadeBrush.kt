/*
 * Anchors the band's fade to the bottom edge, so the fade fills the last fadeHeight pixels and
 * everything above keeps the top color.
 */
package top.yukonga.miuix.kmp.glass

import android.graphics.Shader
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush

/** The band's top color down to the fade start, then the quintic fade over the last [fadeHeight]. */
internal data class TopAppBarFadeBrush(
    val band: TopAppBarBandBrush,
    val fadeHeight: Float,
) : ShaderBrush() {
    override fun createShader(size: Size): Shader {
        // With height 120 and fadeHeight 40, fading starts at 80; a height below fadeHeight clamps
        // the start to 0.
        val fadeStart = (size.height - fadeHeight).coerceAtLeast(0f)
        return band.createBandShader(size, fadeStart, fadeHeight)
    }
}
