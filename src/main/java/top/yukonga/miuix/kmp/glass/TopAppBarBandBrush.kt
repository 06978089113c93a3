/*
 * Builds a vertical gradient brush whose alpha eases from 0.9 times the color's own alpha at the
 * top down to zero. The companion's stops and opacities are computed once and shared by every
 * instance. createShader fades over the full height, while createBandShader can hold the top color
 * before fading.
 */
package top.yukonga.miuix.kmp.glass

import android.graphics.Shader
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.ShaderBrush

/**
 * A vertical eased-fade brush: [color] faded through a quintic-smoothstep
 * opacity series sampled at 17 evenly spaced stops.
 */
internal data class TopAppBarBandBrush(
    /** Solid color faded through the shared [0..1] series. */
    val color: Color,
) : ShaderBrush() {
    /**
     * Each color keeps the base alpha scaled by its stop's opacity, so index 0 carries 0.9 times
     * the base alpha and index 16 is transparent.
     */
    private val colors: List<Color> = opacities.map { opacity ->
        color.copy(alpha = color.alpha * opacity)
    }

    override fun createShader(size: Size): Shader =
        createBandShader(size, 0f, size.height)

    /**
     * The band's eased fade: the top color held down to [fadeStart], then the
     * quintic curve over the next [fadeHeight], transparent below.
     */
    fun createBandShader(size: Size, fadeStart: Float, fadeHeight: Float): Shader {
        // Keeping the height at least 1 stops the position divisions below from dividing by zero
        // on an empty size.
        val height = size.height.coerceAtLeast(1f)
        val start = fadeStart.coerceIn(0f, height)
        val actualFadeHeight = fadeHeight.coerceAtLeast(1f)
        // Stop 0 is dropped because the first position is added separately, and positions past the
        // bottom clamp to 1. For example, height 100, start 40 and fade 40 give 0.425 for stop 1
        // and 0.8 for stop 16.
        val fadeStops = stops.drop(1).map { stop ->
            (start + actualFadeHeight * stop).coerceAtMost(height) / height
        }
        // A positive start repeats the top color at 0 and start/height, giving 18 colors for 18
        // positions; otherwise the lists are 17 each.
        val topColor = colors.first()
        return LinearGradientShader(
            from = Offset.Zero,
            to = Offset(0f, height),
            colors = if (start > 0f) listOf(topColor, topColor) + colors.drop(1) else colors,
            colorStops = if (start > 0f) listOf(0f, start / height) + fadeStops else listOf(0f) + fadeStops,
        )
    }

    private companion object {
        /** Peak opacity at the band's top edge. */
        const val MAX_ALPHA = .9f

        /** 17 evenly spaced stops from 0 to 1. */
        val stops: List<Float> = List(17) { it / 16f }

        /** Quintic-smoothstep fade from [MAX_ALPHA] down to 0 at each stop. */
        val opacities: List<Float> = stops.map {
            // Smoothstep 6t^5 - 15t^4 + 10t^3 in Horner form gives 0 at t=0, 0.5 at t=0.5 and 1 at
            // t=1.
            val fade = it * it * it * (it * (it * 6f - 15f) + 10f)
            (1f - fade) * MAX_ALPHA
        }
    }
}
