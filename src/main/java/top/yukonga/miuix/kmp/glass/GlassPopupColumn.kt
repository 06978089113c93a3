/*
 * The column a popup's rows are placed in, laid out by PopupColumnMeasurePolicy; weight and the
 * alignments of ColumnScope become that policy's parent data.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measured
import androidx.compose.ui.layout.VerticalAlignmentLine

@Composable
internal fun GlassPopupColumn(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    Layout(content = { PopupColumnScope.content() }, modifier = modifier, measurePolicy = PopupColumnMeasurePolicy)
}

private object PopupColumnScope : ColumnScope {
    override fun Modifier.weight(weight: Float, fill: Boolean): Modifier = then(PopupWeight(weight, fill))

    override fun Modifier.align(alignment: Alignment.Horizontal): Modifier = then(PopupAlignment(alignment = alignment))

    override fun Modifier.alignBy(alignmentLine: VerticalAlignmentLine): Modifier = then(PopupAlignment(line = alignmentLine))

    override fun Modifier.alignBy(alignmentLineBlock: (Measured) -> Int): Modifier = then(PopupAlignment(block = { alignmentLineBlock(this) }))
}
