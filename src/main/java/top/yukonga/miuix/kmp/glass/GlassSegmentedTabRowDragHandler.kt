/*
 * Holds the row's gesture settings and shared state, and runs handleGlassDrag once per gesture
 * through awaitEachGesture, passing the same objects each time. Because the fields are fixed at
 * construction, a new gap, tab list or layout direction takes effect only through a new handler
 * instance. The select callback is read through State, so it can change without one.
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

// Pointer handler that runs the segmented tab row's drag gesture for every gesture.
internal class GlassSegmentedTabRowDragHandler(
    private val gapPx: Float,
    private val tabs: List<String>,
    private val dragging: MutableState<Boolean>,
    private val layoutDirection: LayoutDirection,
    private val pressedIndex: MutableIntState,
    private val indicatorLeft: Animatable<Float, AnimationVector1D>,
    private val indicatorRight: Animatable<Float, AnimationVector1D>,
    private val scope: CoroutineScope,
    private val onSelectState: State<(Int) -> Unit>,
    private val settleGeneration: MutableIntState,
) : PointerInputEventHandler {
    /**
     * When handleGlassDrag returns early on an unmeasured row, only that gesture ends, and
     * awaitEachGesture then waits for the next down.
     */
    override suspend fun PointerInputScope.invoke() = awaitEachGesture {
        handleGlassDrag(
            gapPx,
            tabs,
            dragging,
            layoutDirection,
            pressedIndex,
            indicatorLeft,
            indicatorRight,
            scope,
            onSelectState,
            settleGeneration,
        )
    }
}
