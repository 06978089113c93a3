/*
 * A navigation event handler that hands each back gesture to a suspend callback as a flow. A back
 * start opens a new session, numbered from 1, and launches the current onProgress with that
 * session's events; progress events follow into the same flow, and a completion or cancellation
 * closes it and reports the session id to onCommit or onCancel.
 */
package top.yukonga.miuix.kmp.nav.gesture

import androidx.navigationevent.NavigationEvent
import androidx.navigationevent.NavigationEventHandler
import androidx.navigationevent.NavigationEventInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import top.yukonga.miuix.kmp.nav.transition.NavSwipeEdge

/** One back event: progress in [0, 1), the edge the swipe started from, and where and when. */
public data class NavBackEvent(
    val progress: Float,
    val swipeEdge: NavSwipeEdge,
    val touchY: Float,
    val frameTimeMillis: Long,
)

internal class NavigationEventFlowAdapter(
    private val scope: CoroutineScope,
) : NavigationEventHandler<NavigationEventInfo>(NavigationEventInfo.None, isBackEnabled = false) {
    var currentOnProgress: suspend (sessionId: Long, progress: Flow<NavBackEvent>) -> Unit = { _, _ -> }
    var currentOnCommit: (sessionId: Long) -> Unit = {}
    var currentOnCancel: (sessionId: Long) -> Unit = {}
    private var sessionId = 0L
    private var events: Channel<NavBackEvent>? = null

    override fun onBackStarted(event: NavigationEvent) {
        events?.close()
        val channel = Channel<NavBackEvent>(Channel.UNLIMITED).also { events = it }
        val id = ++sessionId
        channel.trySend(event.toNavBackEvent())
        scope.launch { currentOnProgress(id, channel.receiveAsFlow()) }
    }

    override fun onBackProgressed(event: NavigationEvent) {
        events?.trySend(event.toNavBackEvent())
    }

    override fun onBackCompleted() {
        events?.close()
        events = null
        currentOnCommit(sessionId)
    }

    override fun onBackCancelled() {
        events?.close()
        events = null
        currentOnCancel(sessionId)
    }

    fun dispose() {
        events?.close()
        events = null
        remove()
    }
}
