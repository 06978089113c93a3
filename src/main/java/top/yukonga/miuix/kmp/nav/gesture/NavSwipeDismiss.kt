/*
 * Turns a one-finger drag along the chosen axis into a dismiss gesture for the top navigation
 * entry, with the public entry point forwarding to the implementation without a settle sink. The
 * implementation installs one pointer handler per gesture. It first watches events at the Final
 * pass until NavSwipeArbitrator claims, yields or cancels. After a claim it tracks the drag at the
 * Initial pass and drives animatedTop and onGesture from coroutines in a per-sequence job. On
 * release it settles animatedTop to commit or cancel, either directly or through the
 * NavSettleSink, while a polled external ownership value can take over the sequence at any point.
 */
package top.yukonga.miuix.kmp.nav.gesture

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.positionChangeIgnoreConsumed
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import top.yukonga.miuix.kmp.nav.runtime.NavSettleSink
import top.yukonga.miuix.kmp.nav.runtime.anchoredProgress
import top.yukonga.miuix.kmp.nav.runtime.commitVelocityFloor
import top.yukonga.miuix.kmp.nav.runtime.navBackCommitDecision
import top.yukonga.miuix.kmp.nav.runtime.settleCancel
import top.yukonga.miuix.kmp.nav.runtime.settleTo
import top.yukonga.miuix.kmp.nav.runtime.snapToFinger
import top.yukonga.miuix.kmp.nav.runtime.trackSettle
import top.yukonga.miuix.kmp.nav.transition.NavGesture
import top.yukonga.miuix.kmp.nav.transition.NavMotion
import top.yukonga.miuix.kmp.nav.transition.NavSettlePhase
import top.yukonga.miuix.kmp.nav.transition.NavSwipeDirection
import top.yukonga.miuix.kmp.nav.transition.NavSwipeEdge

/**
 * Swipe-to-dismiss gesture for the top entry. Once the swipe is claimed, [animatedTop]
 * follows the finger and [onGesture] reports the progress. On release the swipe either
 * commits ([onCommit]) and settles towards the previous entry, or settles back to
 * [topIndex], sends a null [onGesture] and calls [onCancel].
 */
public fun Modifier.navSwipeDismiss(
    enabled: Boolean,
    direction: NavSwipeDirection,
    animatedTop: Animatable<Float, AnimationVector1D>,
    topIndex: Int,
    motion: NavMotion = NavMotion.default,
    onCommit: () -> Unit,
    onCancel: () -> Unit,
    onGesture: (NavGesture?) -> Unit = {},
): Modifier = navSwipeDismissImpl(
    enabled = enabled,
    direction = direction,
    animatedTop = animatedTop,
    topIndex = topIndex,
    motion = motion,
    settleSink = null,
    onCommit = onCommit,
    onCancel = onCancel,
    onGesture = onGesture,
)

/**
 * With a non-null settleSink, the commit hands its velocity to the sink, and the cancel settle
 * runs inside the sink's trackSettle. The default externalGestureOwnership of 0L has bit 0 clear
 * and never changes, so it never blocks a sequence.
 */
internal fun Modifier.navSwipeDismissImpl(
    enabled: Boolean,
    direction: NavSwipeDirection,
    animatedTop: Animatable<Float, AnimationVector1D>,
    topIndex: Int,
    motion: NavMotion,
    settleSink: NavSettleSink?,
    externalGestureOwnership: () -> Long = { 0L },
    onCommit: () -> Unit,
    onCancel: () -> Unit,
    onGesture: (NavGesture?) -> Unit,
): Modifier = composed {
    // Returns the receiver unchanged, so no pointer handler is installed at all while disabled or
    // without a direction.
    if (!enabled || direction == NavSwipeDirection.None) return@composed this
    val scope = rememberCoroutineScope()
    // These State holders are stable remember keys, so the long-lived handler reads the latest
    // motion and callbacks without being rebuilt when they change.
    val currentMotion = rememberUpdatedState(motion)
    val currentExternalGestureOwnership = rememberUpdatedState(externalGestureOwnership)
    val currentOnCommit = rememberUpdatedState(onCommit)
    val currentOnCancel = rememberUpdatedState(onCancel)
    val currentOnGesture = rememberUpdatedState(onGesture)
    // Only horizontal swipes report an edge, and vertical directions report NavSwipeEdge.None.
    val touchEdge = when (direction) {
        NavSwipeDirection.LeftToRight -> NavSwipeEdge.Left
        NavSwipeDirection.RightToLeft -> NavSwipeEdge.Right
        else -> NavSwipeEdge.None
    }
    val horizontal = direction == NavSwipeDirection.LeftToRight || direction == NavSwipeDirection.RightToLeft
    // Multiplying raw deltas by this sign makes dismissing travel positive. For RightToLeft, a
    // finger move of x = -12 becomes +12 of dismiss travel.
    val dismissSign = when (direction) {
        NavSwipeDirection.LeftToRight, NavSwipeDirection.TopToBottom -> 1f
        NavSwipeDirection.RightToLeft, NavSwipeDirection.BottomToTop -> -1f
        NavSwipeDirection.None -> 0f
    }
    // The handler is rebuilt only when a key changes, such as topIndex, animatedTop or settleSink.
    val gestureHandler = remember(
        horizontal,
        currentExternalGestureOwnership,
        dismissSign,
        animatedTop,
        topIndex,
        currentOnGesture,
        touchEdge,
        settleSink,
        currentOnCommit,
        scope,
        currentMotion,
        currentOnCancel,
    ) {
        PointerInputEventHandler {
            // Captured so the per-sequence job becomes a child of the pointer-input coroutine, and
            // cancelling pointer input also cancels queued gesture updates.
            val pointerInputContext = currentCoroutineContext()
            awaitEachGesture {
                // Coerced to at least 1 so that progress divisions never divide by zero before the
                // node is measured.
                val extent = (if (horizontal) size.width else size.height).toFloat().coerceAtLeast(1f)
                val touchSlop = viewConfiguration.touchSlop
                // The down is observed even when a child has already consumed it.
                val down = awaitFirstDown(requireUnconsumed = false)
                // The ownership value is snapshotted at down, and later reads are compared against
                // it.
                val initialExternalGestureOwnership = currentExternalGestureOwnership.value()
                var externalGestureBlocked = false
                var pointerSequenceJob: Job? = null

                // Once true, the result stays latched for the rest of the sequence, and the first
                // time it flips it cancels any claimed sequence job. For example, an initial value
                // of 4 that later reads 5 blocks the sequence.
                fun externalGestureOwnsSequence(): Boolean {
                    // Bit 0 marks an external gesture already active at down; any later
                    // change of the ownership value hands the sequence over as well.
                    if (!externalGestureBlocked &&
                        ((initialExternalGestureOwnership and 1L) != 0L ||
                            currentExternalGestureOwnership.value() != initialExternalGestureOwnership)
                    ) {
                        externalGestureBlocked = true
                        pointerSequenceJob?.cancel()
                    }
                    return externalGestureBlocked
                }

                var dismissPosition = 0f
                lateinit var gestureJob: CompletableJob
                lateinit var gestureScope: CoroutineScope
                var pressPositionY = down.position.y
                // Seeded with the down position, so the release velocity also covers movement made
                // before the claim.
                val velocity = VelocityTracker().apply { addPosition(down.uptimeMillis, down.position) }
                var initialDismissTravel = 0f
                val arbiter = NavSwipeArbitrator(touchSlop)
                // Stays NaN until the claim coroutine has stopped the animation, and drag updates
                // skip snapping while it is NaN.
                var anchor = Float.NaN
                var trackingInterrupted = false
                val downId = down.id
                // The Final pass lets children handle each event first, so change.isConsumed tells
                // the arbiter whether a child took the movement.
                var event = awaitPointerEvent(PointerEventPass.Final)
                while (true) {
                    // If the tracked pointer is missing from the event, the sequence ends with no
                    // gesture.
                    val change = event.changes.firstOrNull { it.id == downId } ?: return@awaitEachGesture
                    if (externalGestureOwnsSequence()) return@awaitEachGesture
                    // A second finger cancels the swipe.
                    if (event.changes.count { it.pressed } > 1) {
                        arbiter.cancel()
                        return@awaitEachGesture
                    }
                    velocity.addPosition(change.uptimeMillis, change.position)
                    if (!change.pressed) {
                        arbiter.onEnd()
                        return@awaitEachGesture // lifted without dragging: no gesture at all
                    }
                    // Movement is read even when a child consumed it, because consumption is
                    // passed to the arbiter separately.
                    val drag = change.positionChangeIgnoreConsumed()
                    if (drag.x != 0f || drag.y != 0f) {
                        val primaryDelta = if (horizontal) drag.x else drag.y
                        val crossAxisDelta = if (horizontal) drag.y else drag.x
                        // For LeftToRight, drag.x = 8 and drag.y = 1 arrive as a dismiss delta of
                        // 8 and a cross-axis delta of 1.
                        when (arbiter.onPositionChange(dismissSign * primaryDelta, crossAxisDelta, change.isConsumed)) {
                            NavSwipeArbitrationOutcome.Continue -> Unit
                            NavSwipeArbitrationOutcome.YieldToChild ->
                                // Leave the rest of the sequence to the child.
                                return@awaitEachGesture
                            NavSwipeArbitrationOutcome.ClaimNavigation -> {
                                initialDismissTravel = arbiter.initialDismissTravelPx
                                pressPositionY = change.position.y
                                change.consume() // own the rest of the sequence
                                // The new job is parented to the pointer-input job, so cancelling
                                // it, or its parent, stops every snap launched for this sequence.
                                val sequenceJob = Job(pointerInputContext[Job])
                                gestureJob = sequenceJob
                                pointerSequenceJob = sequenceJob
                                gestureScope = CoroutineScope(pointerInputContext + sequenceJob)
                                anchor = Float.NaN
                                // Start following the finger with the travel already
                                // covered while the swipe was being claimed.
                                gestureScope.launch {
                                    if (externalGestureOwnsSequence()) return@launch
                                    animatedTop.stop()
                                    if (externalGestureOwnsSequence()) return@launch
                                    // Anchor on the value the running animation was stopped at.
                                    anchor = topIndex - animatedTop.value
                                    if (initialDismissTravel > 0f) {
                                        // For example, 30 px of claimed travel over a 300 px
                                        // extent gives 0.3.
                                        val touchProgress = initialDismissTravel / extent
                                        snapToFinger(animatedTop, topIndex, touchProgress, anchor)
                                        if (externalGestureOwnsSequence()) return@launch
                                        currentOnGesture.value(
                                            NavGesture(
                                                progress = anchoredProgress(anchor, touchProgress).coerceAtLeast(0f),
                                                edge = touchEdge,
                                                touchY = pressPositionY,
                                                rawTouchY = down.position.y,
                                            ),
                                        )
                                    }
                                }
                                dismissPosition = initialDismissTravel
                                trackingInterrupted = false
                                // The first drag-loop event is read at the Initial pass, matching
                                // the loop below.
                                event = awaitPointerEvent(PointerEventPass.Initial)
                                break // continue in the drag loop
                            }
                            NavSwipeArbitrationOutcome.Cancelled -> return@awaitEachGesture
                        }
                    }
                    event = awaitPointerEvent(PointerEventPass.Final)
                }

                // Once claimed, the drag is tracked at the Initial pass so it is
                // consumed before children see it.
                while (!externalGestureOwnsSequence()) {
                    val change = event.changes.firstOrNull { it.id == downId }
                    // Interruption latches: once another finger is down or the tracked pointer
                    // vanishes, every change is consumed until all pointers lift.
                    if (trackingInterrupted || change == null || event.changes.any { it.id != downId && it.pressed }) {
                        trackingInterrupted = true
                        event.changes.forEach { it.consume() }
                        if (event.changes.none { it.pressed }) break
                    } else {
                        velocity.addPosition(change.uptimeMillis, change.position)
                        if (!change.pressed) {
                            // A release that a child already consumed is treated as interrupted,
                            // so it cancels.
                            val childInterrupted = change.isConsumed
                            event.changes.forEach { it.consume() }
                            trackingInterrupted = childInterrupted
                            break
                        }
                        // Unlike the arbitration loop, this reads the consume-aware delta, which
                        // is 0 when earlier handling consumed the movement.
                        val drag = change.positionChange()
                        val primaryDelta = if (horizontal) drag.x else drag.y
                        dismissPosition += dismissSign * primaryDelta
                        change.consume() // capture the rest of the sequence
                        // Dragging back past the start makes dismissPosition negative, and the
                        // reported progress is clamped at 0.
                        val touchProgress = dismissPosition / extent
                        val dragY = change.position.y
                        gestureScope.launch {
                            if (externalGestureOwnsSequence()) return@launch
                            if (!anchor.isNaN()) {
                                snapToFinger(animatedTop, topIndex, touchProgress, anchor)
                                if (externalGestureOwnsSequence()) return@launch
                                currentOnGesture.value(
                                    NavGesture(
                                        progress = anchoredProgress(anchor, touchProgress).coerceAtLeast(0f),
                                        edge = touchEdge,
                                        touchY = dragY,
                                        rawTouchY = down.position.y,
                                    ),
                                )
                            }
                        }
                    }
                    event = awaitPointerEvent(PointerEventPass.Initial)
                }

                if (externalGestureOwnsSequence()) return@awaitEachGesture
                // Released: progress and velocity decide between commit and cancel.
                val gestureAnchor = if (anchor.isNaN()) topIndex - animatedTop.value else anchor
                val startProgress = anchoredProgress(gestureAnchor, dismissPosition / extent).coerceAtLeast(0f)
                val v = velocity.calculateVelocity()
                val swipeVelocity = if (horizontal) v.x else v.y
                // An interrupted gesture always cancels and carries no release velocity.
                val touchVelocity =
                    if (trackingInterrupted) 0f else dismissSign * swipeVelocity / extent
                // The sign is negated because committing lowers animatedTop towards topIndex - 1.
                val depthVelocity = -touchVelocity
                // An interrupted gesture skips the commit decision entirely and always cancels.
                if (!trackingInterrupted && navBackCommitDecision(startProgress, touchVelocity)) {
                    if (settleSink != null) {
                        // The sink runs the commit settle with this velocity.
                        settleSink.setPendingSettleVelocity(depthVelocity)
                        currentOnCommit.value()
                    } else {
                        // The callback runs first, then the settle launches on the composition
                        // scope so it outlives the per-sequence job.
                        currentOnCommit.value()
                        scope.launch {
                            if (externalGestureOwnsSequence()) return@launch
                            val motion = currentMotion.value
                            val initialTarget = topIndex - 1f
                            // For example, with topIndex 3 and animatedTop at 2.7, the target is 2
                            // and the distance is 0.7, and a release velocity below the resulting
                            // floor is raised to it.
                            val floor = commitVelocityFloor(
                                spec = motion.commit,
                                currentDistance = animatedTop.value - initialTarget,
                            )
                            animatedTop.settleTo(initialTarget, motion.commit, depthVelocity.coerceAtLeast(floor))
                        }
                    }
                } else {
                    // The cancel runs on the composition scope, and positive depth velocity is
                    // clipped to 0 before settling back to topIndex.
                    scope.launch { // cancel
                        if (externalGestureOwnsSequence()) return@launch
                        val settleCancelledGesture: suspend ((() -> Unit)?) -> Unit = { beforeSettle ->
                            val initialTarget = topIndex.toFloat()
                            val spec = currentMotion.value.cancel
                            settleCancel(animatedTop, initialTarget, spec, depthVelocity.coerceAtMost(0f), beforeSettle)
                        }
                        if (settleSink != null) {
                            // The sink tracks the settle as a Cancel phase and supplies the
                            // per-frame hook, which settleCancel receives as beforeSettle.
                            settleSink.trackSettle(NavSettlePhase.Cancel, touchVelocity) { onFrame ->
                                settleCancelledGesture(onFrame)
                            }
                        } else {
                            settleCancelledGesture(null)
                        }
                        // The check is repeated after the possibly long settle, so an external
                        // takeover during it suppresses the null progress and onCancel.
                        if (externalGestureOwnsSequence()) return@launch
                        currentOnGesture.value(null)
                        currentOnCancel.value()
                    }
                }
                // Reached only after a claim, because every unclaimed path returns earlier, so
                // gestureJob is always set here. Completing it lets the job finish once its
                // launched updates end.
                gestureJob.complete()
            }
        }
    }
    // Pointer input restarts when enabled, direction or topIndex changes, which also cancels any
    // in-flight sequence.
    this.pointerInput(enabled, direction, topIndex, block = gestureHandler)
}
