/*
 * The size limits a glass popup is measured in, the rectangle placeGlassPopup chose for it (and
 * whether it opens downwards from the anchor's top), and the frame drawn at one moment of its
 * morph: a window rectangle and a corner radius.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** 弹出面板的尺寸限制，以及与窗口边缘保持的安全边距。 */
data class GlassPopupSizing(
    val minWidth: Dp = 200.dp,
    val maxWidth: Dp = 320.dp,
    val maxHeight: Dp = 480.dp,
    val safeMargin: Dp = 12.dp,
)

/** 面板的落点；[alignTop] 为 true 时自锚点顶部向下展开。 */
data class GlassPopupPlacement(val rect: Rect, val alignTop: Boolean)

/** 某一帧的面板矩形与圆角。 */
data class GlassPopupFrame(val rect: Rect, val cornerRadius: Dp)
