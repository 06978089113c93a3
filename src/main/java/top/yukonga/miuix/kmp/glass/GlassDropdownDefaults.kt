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
    val CornerRadius: Dp = 24.dp

    /**
     * Start-side corner radius of the glass dropdown panel.
     */
    val StartCornerRadius: Dp = 4.dp
}
