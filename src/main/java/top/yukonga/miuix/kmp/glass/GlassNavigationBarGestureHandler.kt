/*
 * Connects the navigation bar's pointerInput to a per-gesture body: when invoked, it builds one
 * GlassNavigationBarGestureBody from the constructor values and passes it to awaitEachGesture. The
 * drag flag, pressed index, left and right Animatables, settle generation counter and selection
 * callback are handed over as shared mutable or State holders. Whatever the body writes to them is
 * therefore seen by the composables that read the same objects.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.LayoutDirection
import kotlinx.coroutines.CoroutineScope

/**
 * 导航栏 `pointerInput` 块的手势处理器：对每一次手势运行手势主体。
 */
internal class GlassNavigationBarGestureHandler(
    private val contentStart: Float,
    private val contentInset: Float,
    private val items: List<GlassNavigationItem>,
    private val overhang: Float,
    private val dragging: MutableState<Boolean>,
    private val layoutDirection: LayoutDirection,
    private val pressedIndex: MutableIntState,
    private val left: Animatable<Float, AnimationVector1D>,
    private val right: Animatable<Float, AnimationVector1D>,
    private val scope: CoroutineScope,
    private val onSelectState: State<(Int) -> Unit>,
    private val settleGeneration: MutableIntState,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // awaitEachGesture runs the body once per gesture in a loop and, between runs, waits until
        // every pointer is up. The single body instance built here is reused for every gesture
        // during this invocation.
        awaitEachGesture(
            GlassNavigationBarGestureBody(
                contentStart = contentStart,
                contentInset = contentInset,
                items = items,
                overhang = overhang,
                dragging = dragging,
                layoutDirection = layoutDirection,
                pressedIndex = pressedIndex,
                left = left,
                right = right,
                scope = scope,
                onSelectState = onSelectState,
                settleGeneration = settleGeneration,
            ),
        )
    }
}
