/*
 * Returns the lambda that OverlayDialog runs in DialogSurfaceScope to get the panel modifier. It
 * reads scrimColor, scale and cornerRadius from that scope and passes the result to glassPanel.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import top.yukonga.miuix.kmp.blur.Backdrop
import top.yukonga.miuix.kmp.glass.internal.ScrimBackdrop
import top.yukonga.miuix.kmp.layout.DialogSurfaceScope
import top.yukonga.miuix.kmp.material.EdgeStroke
import top.yukonga.miuix.kmp.material.GlassMaterial
import top.yukonga.miuix.kmp.material.GlassShape
import top.yukonga.miuix.kmp.material.isRuntimeShaderSupported

/**
 * Dialog surface factory that renders the dialog panel with [glassPanel]. When a
 * [Backdrop] is given and runtime shaders are supported, a `ScrimBackdrop` folds the
 * dialog's scrim colour and scale into the backdrop; otherwise the panel falls back
 * to a solid `containerColor` fill clipped to the panel shape.
 */
@Composable
fun glassDialogSurface(
    backdrop: Backdrop?,
    material: GlassMaterial = GlassDialogDefaults.material(),
    stroke: EdgeStroke = GlassDialogDefaults.stroke(),
    containerColor: Color = GlassDialogDefaults.containerColor(),
): @Composable DialogSurfaceScope.() -> Modifier = {
    val scrimBackdrop =
        if (backdrop != null && isRuntimeShaderSupported()) {
            // Keyed on backdrop, scrimColor and scale, so a change in any of them builds a new
            // ScrimBackdrop. Recompositions with equal values reuse the same instance.
            remember(backdrop, scrimColor, scale) {
                ScrimBackdrop(backdrop, scrimColor, scale)
            }
        } else {
            // A null here makes glassPanel get no backdrop and selects the solid fallback below.
            null
        }
    val shape = remember(cornerRadius) { GlassShape(cornerRadius) }
    Modifier.glassPanel(
        backdrop = scrimBackdrop,
        shape = shape,
        material = material,
        stroke = stroke,
        fallbackModifier =
            if (scrimBackdrop == null) {
                // Clip comes before background so the containerColor fill follows the rounded
                // GlassShape instead of filling the full rectangle.
                Modifier
                    .clip(shape)
                    .background(containerColor)
            } else {
                // With a scrim backdrop, no extra fill is added and the glass rendering alone
                // shows the panel.
                Modifier
            },
    )
}
