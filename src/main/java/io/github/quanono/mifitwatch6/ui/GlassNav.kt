/*
 * Draws a floating navigation bar as a rounded capsule that blurs whatever the given backdrop
 * captures behind it, tinted per theme and framed by a shadow and an edge stroke. Each list entry
 * becomes a clickable icon-and-label column. The entry whose index equals selected gets an opaque
 * capsule and onSurface colours, while the rest stay transparent with the summary colour.
 * Selection lives with the caller: a tap only reports its index through onSelect, so selected must
 * be updated for the highlight to move.
 */
package io.github.quanono.mifitwatch6.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.blur.Backdrop
import top.yukonga.miuix.kmp.blur.BlendColorEntry
import top.yukonga.miuix.kmp.blur.BlurDefaults
import top.yukonga.miuix.kmp.blur.textureBlur
import top.yukonga.miuix.kmp.material.EdgeStrokes
import top.yukonga.miuix.kmp.material.edgeStroke
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * 毛玻璃底栏：圆角胶囊容器 + 投影，每项为图标与文字标签，选中项加不透明胶囊底。
 */
@Composable
fun GlassPillNav(
    items: List<Pair<ImageVector, String>>,
    selected: Int,
    onSelect: (Int) -> Unit,
    backdrop: Backdrop,
    dark: Boolean,
) {
    val shape = RoundedCornerShape(60.dp)
    // The tint stays semi-transparent (alpha 0.55 dark, 0.62 light) so the blurred content still
    // shows through the glass.
    val tint = if (dark) Color(0xFF2A2A2C).copy(alpha = 0.55f) else Color.White.copy(alpha = 0.62f)
    val selBg = if (dark) Color(0xFF3A3A3E) else Color(0xFFEDEDED)

    // The shadow, blur and stroke share one shape, and the padding comes last so it insets the
    // items rather than shrinking the glass.
    Box(
        Modifier
            .shadow(18.dp, shape)
            .textureBlur(backdrop, shape, blurRadius = 25f,
                colors = BlurDefaults.blurColors(listOf(BlendColorEntry(tint))))
            .edgeStroke(shape, if (dark) EdgeStrokes.middleDark else EdgeStrokes.middleLight)
            .padding(horizontal = 10.dp, vertical = 8.dp),
    ) {
        Row(Modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // Indices are zero-based, and a selected value outside 0 until items.size highlights
            // no entry.
            items.forEachIndexed { i, (vec, label) ->
                val isSel = i == selected
                // Clipping comes before background and clickable so the highlight and the press
                // feedback stay inside the capsule. The padding added on top of this modifier
                // therefore lies inside the clickable area.
                val itemModifier = Modifier
                    .clip(RoundedCornerShape(60.dp))
                    .background(if (isSel) selBg else Color.Transparent)
                    .clickable { onSelect(i) }
                Column(itemModifier.padding(horizontal = 26.dp, vertical = 6.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    // The label also serves as the icon's content description.
                    Icon(vec, contentDescription = label, Modifier.size(24.dp),
                        tint = if (isSel) MiuixTheme.colorScheme.onSurface else MiuixTheme.colorScheme.onSurfaceVariantSummary)
                    Text(label, color = if (isSel) MiuixTheme.colorScheme.onSurface else MiuixTheme.colorScheme.onSurfaceVariantSummary,
                        style = MiuixTheme.textStyles.footnote1)
                }
            }
        }
    }
}
