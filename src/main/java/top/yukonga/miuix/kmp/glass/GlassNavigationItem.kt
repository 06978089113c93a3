package top.yukonga.miuix.kmp.glass

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/** 玻璃底部导航栏中的一项。 */
data class GlassNavigationItem(
    /** Vector icon drawn in this item. */
    val icon: ImageVector,
    /** Optional text label. */
    val label: String? = null,
    /** Optional accessibility content description. */
    val contentDescription: String? = null,
    /** Optional badge content. */
    val badge: (@Composable () -> Unit)? = null,
)
