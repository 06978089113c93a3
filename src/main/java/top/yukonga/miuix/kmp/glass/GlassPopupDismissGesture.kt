/*
 * Runs one press-and-release gesture in a pointer scope and turns the release of the first pointer
 * into a dismiss call. The callback is read through a State at release time, so a newer lambda can
 * be swapped in without restarting the gesture.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToUp

/**
 * Consumes the first down, then follows that pointer in the `Initial` pass while it stays
 * pressed. When it is released, [currentOnDismissRequest] is invoked; if the pointer
 * disappears from the event or ends without a release, the gesture ends without dismissing.
 */
internal suspend fun AwaitPointerEventScope.glassPopupDismissGesture(
    currentOnDismissRequest: State<() -> Unit>,
) {
    // With requireUnconsumed = false, a down already consumed by another handler still starts this
    // gesture.
    val down = awaitFirstDown(requireUnconsumed = false)
    down.consume()

    while (true) {
        val event = awaitPointerEvent(pass = PointerEventPass.Initial)
        val pointer = event.changes.firstOrNull { it.id == down.id } ?: break
        // This has to be read before consume(), because changedToUp() returns false for a change
        // that is already consumed.
        val up = pointer.changedToUp()
        pointer.consume()
        if (pointer.pressed) continue
        if (up) {
            currentOnDismissRequest.value()
        }
        break
    }
}
