/*
 * Predictive back for an open popup. The back gesture's progress is followed while the popup is
 * visible; a finished gesture hands the dismissal to onCancel, and an abandoned one springs the
 * progress back to zero. The popups fold the progress into their morph through
 * popupFractionWithBack, so the panel shrinks a little as the gesture advances.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch
import top.yukonga.miuix.kmp.nav.gesture.PredictiveBackHandler

@Composable
internal fun rememberGlassPopupBackProgress(
    visible: Boolean,
    active: Boolean,
    enabled: Boolean,
    targetProgressSpec: AnimationSpec<Float>,
    onCancel: () -> Unit,
): State<Float> {
    val progress = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    // Once the popup has closed, the next opening starts with no back progress.
    LaunchedEffect(active) { if (!active) progress.snapTo(0f) }
    PredictiveBackHandler(
        enabled = enabled && visible,
        onProgress = { events -> events.collect { progress.snapTo(it.progress.coerceIn(0f, 1f)) } },
        onCommit = onCancel,
        onCancel = { scope.launch { progress.animateTo(0f, targetProgressSpec) } },
    )
    return progress.asState()
}

/** An animation fraction shrunk by up to a tenth as the back progress goes from 0 to 1. */
internal fun popupFractionWithBack(fraction: Float, backProgress: Float): Float =
    fraction * (1f - 0.1f * backProgress.coerceIn(0f, 1f))
