/*
 * Stand-in for the miuix library's popup host (not served by any registry): a popup is drawn over
 * the whole Scaffold when one hosts it, otherwise in a plain Compose Popup window.
 */
package top.yukonga.miuix.kmp.utils

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import top.yukonga.miuix.kmp.basic.LocalScaffoldOverlays

object MiuixPopupUtils {
    @Composable
    fun PopupLayout(
        visible: MutableState<Boolean>,
        enterTransition: EnterTransition,
        exitTransition: ExitTransition,
        enableWindowDim: Boolean,
        focusable: Boolean,
        renderInRootScaffold: Boolean = true,
        content: @Composable () -> Unit,
    ) {
        val layer: @Composable () -> Unit = {
            AnimatedVisibility(visible.value, enter = enterTransition, exit = exitTransition) {
                Box(Modifier.fillMaxSize().background(if (enableWindowDim) Color.Black.copy(alpha = 0.3f) else Color.Transparent)) { content() }
            }
        }
        val overlays = LocalScaffoldOverlays.current
        if (renderInRootScaffold && overlays != null) {
            val current by rememberUpdatedState(layer)
            DisposableEffect(overlays) {
                val entry: @Composable () -> Unit = { current() }
                overlays.add(entry)
                onDispose { overlays.remove(entry) }
            }
        } else {
            Popup(properties = PopupProperties(focusable = focusable)) { layer() }
        }
    }
}
