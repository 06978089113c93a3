/*
 * Draws a floating capsule navigation bar that stacks three layers in one box: an optional blurred
 * copy of a background image, a translucent tint, and a row of icon-and-label items. The component
 * keeps no state of its own. The caller passes the highlighted index in `selected` and gets tapped
 * indices through `onSelect`, so the caller must feed the new index back for the highlight to
 * move.
 */
package io.github.quanono.mifitwatch6.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * 底部悬浮胶囊导航：
 * 用真背景图的模糊版作磨砂底（藏在内容后面），圆角胶囊 + 浮起阴影，
 * 选中项是实心小胶囊。
 */
@Composable
fun BlurredPillNav(
    items: List<Pair<ImageVector, String>>,
    selected: Int,
    onSelect: (Int) -> Unit,
    dark: Boolean,
    bitmap: ImageBitmap?,
) {
    // The bar's shadow and clip share this shape, so the shadow's outline matches the clipped
    // corners. A 60.dp radius is larger than half the bar's height, so the ends come out fully
    // rounded.
    val shape = RoundedCornerShape(60.dp)
    val tint = if (dark) Color(0xFF2A2A2C).copy(alpha = 0.42f) else Color.White.copy(alpha = 0.48f)
    val selBg = if (dark) Color(0xFF3A3A3E).copy(alpha = 0.85f) else Color(0xFFEDEDED).copy(alpha = 0.9f)

    // The two `matchParentSize` layers do not take part in measuring, so the Row alone decides the
    // bar's size.
    Box(
        modifier = Modifier
            .shadow(18.dp, shape)
            .clip(shape),
    ) {
        // 1) 模糊的真背景图（用它的底部区域作磨砂底）
        if (bitmap != null) {
            // `Crop` scales the image to cover the bar, and `BottomCenter` keeps its bottom strip
            // in view. Without a bitmap, only the tint layer shows.
            Image(
                bitmap = bitmap,
                contentDescription = null,
                modifier = Modifier.matchParentSize().blur(22.dp),
                contentScale = ContentScale.Crop,
                alignment = Alignment.BottomCenter,
            )
        }
        // 2) 半透明磨砂罩色（深色透深、浅色透浅）
        Box(Modifier.matchParentSize().background(tint))
        // 3) 图标 + 文字
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The index `i` is what `onSelect` receives. If `selected` matches no index, no item
            // is highlighted.
            items.forEachIndexed { i, (icon, label) ->
                val isSel = i == selected
                // Clipping comes before the background and click modifiers, so the highlight and
                // the ripple stay rounded. Padding comes last, so the tap area includes it.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                    modifier = Modifier
                        .clip(RoundedCornerShape(60.dp))
                        .background(if (isSel) selBg else Color.Transparent)
                        .clickable { onSelect(i) }
                        .padding(horizontal = 26.dp, vertical = 6.dp),
                ) {
                    // The label also serves as the icon's accessibility description.
                    Icon(
                        imageVector = icon,
                        contentDescription = label,
                        modifier = Modifier.size(24.dp),
                        tint = if (isSel) MiuixTheme.colorScheme.onSurface
                        else MiuixTheme.colorScheme.onSurfaceVariantSummary,
                    )
                    Text(
                        text = label,
                        style = MiuixTheme.textStyles.footnote1,
                        color = if (isSel) MiuixTheme.colorScheme.onSurface
                        else MiuixTheme.colorScheme.onSurfaceVariantSummary,
                    )
                }
            }
        }
    }
}
