/*
 * Connects composable code to the navigation event dispatcher for predictive back. The composable
 * reads the dispatcher from the composition, keeps one NavigationEventFlowAdapter per dispatcher
 * and coroutine scope, and copies the latest enabled flag and callbacks into it after each
 * composition. It then registers the adapter with the dispatcher and disposes it when the
 * composable leaves. The public wrapper drops session ids, and the extension turns raw events into
 * NavBackEvent values.
 */
package top.yukonga.miuix.kmp.nav.gesture

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigationevent.NavigationEvent
import androidx.navigationevent.compose.LocalNavigationEventDispatcherOwner
import kotlinx.coroutines.flow.Flow
import top.yukonga.miuix.kmp.nav.transition.NavSwipeEdge

/**
 * Registers a predictive back handler for the current composition.
 *
 * This handler listens for back gestures/events and provides progress updates via a
 * coroutine flow.
 *
 * @param enabled Whether this handler is currently enabled and should receive callbacks.
 * @param onProgress A suspend function invoked with a [Flow] of [NavBackEvent] as back
 *   events occur.
 * @param onCommit Callback invoked when the back gesture commits.
 * @param onCancel Callback invoked when the back gesture is cancelled.
 */
@Composable
public fun PredictiveBackHandler(
    enabled: Boolean,
    onProgress: suspend (progress: Flow<NavBackEvent>) -> Unit,
    onCommit: () -> Unit,
    onCancel: () -> Unit,
) {
    // Each callback drops the session id before calling the caller's lambda.
    PredictiveBackHandlerWithSessions(
        enabled = enabled,
        onProgress = { _, events -> onProgress(events) },
        onCommit = { onCommit() },
        onCancel = { onCancel() },
    )
}

/**
 * Session-aware predictive-back handler. [onProgress] receives the current dispatcher
 * session id with each event flow, and [onCommit]/[onCancel] receive the session id
 * that completed.
 */
@Composable
internal fun PredictiveBackHandlerWithSessions(
    enabled: Boolean,
    onProgress: suspend (sessionId: Long, progress: Flow<NavBackEvent>) -> Unit,
    onCommit: (sessionId: Long) -> Unit,
    onCancel: (sessionId: Long) -> Unit,
) {
    // Without a dispatcher owner, nothing is registered and no callback ever runs.
    val dispatcher = LocalNavigationEventDispatcherOwner.current?.navigationEventDispatcher ?: return
    val scope = rememberCoroutineScope()

    // Keyed on dispatcher and scope, so recomposition reuses the same adapter and its state.
    val handler = remember(dispatcher, scope) { NavigationEventFlowAdapter(scope) }

    // Runs after each successful composition, so the adapter sees current values without being
    // registered again.
    SideEffect {
        handler.isBackEnabled = enabled
        handler.currentOnProgress = onProgress
        handler.currentOnCommit = onCommit
        handler.currentOnCancel = onCancel
    }

    // A new adapter is added when either key changes; the old one is disposed then, or when the
    // composable leaves.
    DisposableEffect(dispatcher, handler) {
        dispatcher.addHandler(handler)
        onDispose {
            handler.dispose()
        }
    }
}

/**
 * Progress is clamped to 0 through 0.999, so 1.0 becomes 0.999 and -0.2 becomes 0.
 */
internal fun NavigationEvent.toNavBackEvent(): NavBackEvent = NavBackEvent(
    progress = progress.coerceIn(0f, 1f - 1e-3f),
    swipeEdge = when (swipeEdge) {
        // Any edge other than left or right maps to None.
        NavigationEvent.EDGE_LEFT -> NavSwipeEdge.Left
        NavigationEvent.EDGE_RIGHT -> NavSwipeEdge.Right
        else -> NavSwipeEdge.None
    },
    touchY = touchY,
    frameTimeMillis = frameTimeMillis,
)
