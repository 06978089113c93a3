/*
 * Key handler for a single item: Enter, numpad Enter and Space select position on release and are
 * consumed on both down and up; every other key returns false and passes on.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * 导航栏项 `.onKeyEvent` 使用的按键处理器。Enter、小键盘 Enter 或空格键抬起时选中该项；这些按键的事件均被消费。
 */
internal class GlassNavigationBarKeyHandler(
    private val position: Int,
    private val onSelectState: State<(Int) -> Unit>,
) : ((KeyEvent) -> Boolean) {
    override fun invoke(event: KeyEvent): Boolean {
        val activationKey = event.key == Key.Enter || event.key == Key.NumPadEnter || event.key == Key.Spacebar
        return if (activationKey) {
            // Selecting only on KeyUp means a held key's repeated KeyDown events never select more
            // than once.
            if (event.type == KeyEventType.KeyUp) onSelectState.value(position)
            true
        } else {
            false
        }
    }
}
