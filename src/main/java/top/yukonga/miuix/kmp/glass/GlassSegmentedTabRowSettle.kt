/*
 * Computes the selected tab's resting slot from the measured track width, the gap and the tab
 * count, then moves both indicator edges there. It snaps when the indicator has no width yet and
 * hands off to animateIndicator otherwise. It reads the same dragging flag the drag gesture sets,
 * so it only acts between gestures.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Moves the selection indicator to its resting tab once the row is idle. Skipped entirely while
// a drag is in progress or the row has not been measured yet.
internal suspend fun settleIndicator(
    trackWidth: Int,
    dragging: MutableState<Boolean>,
    gapPx: Float,
    tabs: List<String>,
    selectedIndex: Int,
    indicatorLeft: Animatable<Float, AnimationVector1D>,
    indicatorRight: Animatable<Float, AnimationVector1D>,
    scope: CoroutineScope,
) {
    // The drag handler drives the indicator directly while dragging.
    if (dragging.value || trackWidth <= 0) return

    // The track minus the gaps between tabs is split evenly: trackWidth 300, gapPx 6 and 3 tabs
    // give (300 - 12) / 3 = 96.
    val tabWidth = ((trackWidth - gapPx * (tabs.size - 1)) / tabs.size).coerceAtLeast(0f)
    if (tabWidth <= 0f) return
    // Each earlier tab contributes its width plus one gap, so index 2 with the numbers above
    // starts at 2 * 102 = 204.
    val target = selectedIndex * (tabWidth + gapPx)

    // An indicator without width yet snaps both edges directly to the resting slot;
    // otherwise it animates there.
    if (indicatorRight.value <= indicatorLeft.value) {
        indicatorLeft.snapTo(target)
    } else {
        animateIndicator(
            indicatorLeft = indicatorLeft,
            indicatorRight = indicatorRight,
            scope = scope,
            targetLeft = target,
            targetRight = target + tabWidth,
        )
        // The early return keeps the animated path from also snapping the right edge below.
        return
    }
    // This is reached only from the snap branch, and it places the right edge at the slot's far
    // side, for example 204 + 96 = 300.
    indicatorRight.snapTo(target + tabWidth)
}
