/*
 * Installs one shared stateless handler that keeps a popup panel's touches to itself.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Consumes every pointer change in the `Initial` pass, indefinitely, so touches on the
 * popup panel are not handled by anything else.
 */
internal object GlassPopupConsumeHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope {
            // The loop has no exit, so it ends only when the pointer input coroutine is cancelled.
            while (true) {
                // The Initial pass runs from parent to child, so descendants already see these
                // changes as consumed.
                val event = awaitPointerEvent(pass = PointerEventPass.Initial)
                event.changes.forEach { it.consume() }
            }
        }
    }
}
