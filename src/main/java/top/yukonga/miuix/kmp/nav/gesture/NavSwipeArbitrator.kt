/*
 * Decides, from the movement seen before a swipe is claimed, whether the navigation dismiss takes
 * the pointer or leaves it to a child. Movement that a child consumed, mostly cross-axis movement
 * past the touch slop, and travel against the dismiss direction go to the child; dismiss travel past
 * the slop claims the swipe. Once decided, ended or cancelled, it only answers Cancelled.
 */
package top.yukonga.miuix.kmp.nav.gesture

import kotlin.math.abs

internal enum class NavSwipeArbitrationOutcome { Continue, YieldToChild, ClaimNavigation, Cancelled }

internal class NavSwipeArbitrator(private val touchSlop: Float) {
    private var dismissTravel = 0f
    private var crossTravel = 0f
    private var done = false

    /** The dismiss travel covered when the swipe was claimed, beyond the slop. */
    var initialDismissTravelPx = 0f
        private set

    fun onPositionChange(dismissDelta: Float, crossAxisDelta: Float, consumedByChild: Boolean): NavSwipeArbitrationOutcome {
        if (done) return NavSwipeArbitrationOutcome.Cancelled
        dismissTravel += dismissDelta
        crossTravel += crossAxisDelta
        val outcome = when {
            consumedByChild -> NavSwipeArbitrationOutcome.YieldToChild
            abs(crossTravel) > touchSlop && abs(crossTravel) > abs(dismissTravel) -> NavSwipeArbitrationOutcome.YieldToChild
            dismissTravel < -touchSlop -> NavSwipeArbitrationOutcome.YieldToChild
            dismissTravel > touchSlop -> NavSwipeArbitrationOutcome.ClaimNavigation
            else -> return NavSwipeArbitrationOutcome.Continue
        }
        if (outcome == NavSwipeArbitrationOutcome.ClaimNavigation) initialDismissTravelPx = dismissTravel - touchSlop
        done = true
        return outcome
    }

    fun onEnd() {
        done = true
    }

    fun cancel() {
        done = true
    }
}
