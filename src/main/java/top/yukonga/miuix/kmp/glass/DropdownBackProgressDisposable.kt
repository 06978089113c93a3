/*
 * Disposal hook that hands a dropdown's final back-gesture progress to its anchor as a retained
 * alpha; a null anchor makes it a no-op.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State

internal class DropdownBackProgressDisposable(
    private val anchor: GlassPopupAnchor?,
    private val backProgress: State<Float>,
) : DisposableEffectResult {
    override fun dispose() {
        anchor?.let { target ->
            if (target.dropdownBackProgressState === backProgress) {
                target.dropdownRetainedValueAlpha = backProgress.value.coerceIn(0f, 1f)
                target.dropdownBackProgressState = null
            }
        }
    }
}
