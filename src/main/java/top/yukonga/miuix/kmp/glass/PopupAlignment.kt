/*
 * Stores a child's cross-axis placement (a fixed alignment, a vertical alignment line, or a block
 * that computes a position from the measured child) into the PopupColumnData that the column
 * policy reads.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.Measured
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.layout.VerticalAlignmentLine
import androidx.compose.ui.unit.Density

/** Cross-axis alignment used when this item is laid out inside a popup column. */
internal data class PopupAlignment(
    val alignment: Alignment.Horizontal? = null,
    val line: VerticalAlignmentLine? = null,
    val block: (Measured.() -> Int)? = null,
) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): Any {
        // Reuses column data that already exists, so weight settings survive, but all three fields
        // are overwritten, including with null.
        val data = parentData as? PopupColumnData ?: PopupColumnData()
        data.alignment = alignment
        data.line = line
        data.block = block
        return data
    }
}
