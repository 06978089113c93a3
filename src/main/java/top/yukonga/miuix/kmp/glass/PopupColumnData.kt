package top.yukonga.miuix.kmp.glass

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.Measured
import androidx.compose.ui.layout.VerticalAlignmentLine

/** Parent data carried by each child laid out in [PopupColumnMeasurePolicy]. */
internal data class PopupColumnData(
    var weight: Float = 0f,
    var fill: Boolean = true,
    var alignment: Alignment.Horizontal? = null,
    var line: VerticalAlignmentLine? = null,
    var block: (Measured.() -> Int)? = null,
)
