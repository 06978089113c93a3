/*
 * Writes a child's weight and fill flag into the shared PopupColumnData, reusing data that an
 * alignment modifier already set, so that both survive on one child.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Density

/** The weight and fill flag for a child laid out in [PopupColumnMeasurePolicy]. */
internal data class PopupWeight(val weight: Float, val fill: Boolean) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): Any {
        val data = parentData as? PopupColumnData ?: PopupColumnData()
        data.weight = weight
        data.fill = fill
        return data
    }
}
