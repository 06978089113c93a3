package top.yukonga.miuix.kmp.glass

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Glass dropdown content defaults.
 */
object GlassDropdownDefaults {
    /**
     * Corner radius of the glass dropdown panel.
     */
    val cornerRadius: Dp = 24.dp

    /**
     * Start-side corner radius of the glass dropdown panel.
     */
    val startCornerRadius: Dp = 4.dp
}
