/*
 * Supplies the tint lazily: every invoke reads tintState at that moment, so a changed color needs
 * no new producer.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorProducer

/**
 * 从 [tintState] 读取着色的 [ColorProducer]。
 */
internal class GlassNavigationBarTintProducer(
    private val tintState: State<Color>,
) : ColorProducer {
    override fun invoke(): Color = tintState.value
}
