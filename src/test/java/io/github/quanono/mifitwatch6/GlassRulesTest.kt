/*
 * The rules the glass components rest on: where a popup and a dropdown are placed in the window,
 * how far a popup's shadow reaches, how big a popup column says it is, how the navigation indicator
 * stretches while dragged, and how a rail matches touches to its rows.
 */
package io.github.quanono.mifitwatch6

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import top.yukonga.miuix.kmp.glass.NavigationRailInteraction
import top.yukonga.miuix.kmp.glass.PopupColumnMeasurePolicy
import top.yukonga.miuix.kmp.glass.navigationDragTarget
import top.yukonga.miuix.kmp.glass.navigationDragWidth
import top.yukonga.miuix.kmp.glass.placeGlassDropdownPopup
import top.yukonga.miuix.kmp.glass.placeGlassPopup
import top.yukonga.miuix.kmp.glass.popupShadowOutsets
import top.yukonga.miuix.kmp.material.GlassShadow

class GlassRulesTest {
    /**
     * Every placement check measures against this 400 by 1000 window, with its origin at the
     * top-left corner.
     */
    private val window = Rect(0f, 0f, 400f, 1000f)

    @Test fun popupOpensTowardsTheRoomItHasAndStaysInsideTheMargins() {
        // The anchor has 900 px below it, so the 300-tall popup opens downward from the anchor's
        // top at 100 to 400. Its right edge meets the anchor's right at 360, so its left is 360 -
        // 200 = 160.
        val down = placeGlassPopup(Rect(300f, 100f, 360f, 150f), Size(200f, 300f), 16f, window, LayoutDirection.Ltr)
        assertEquals(Rect(160f, 100f, 360f, 400f), down.rect)
        assertTrue(down.alignTop)
        // Only 50 px remain below this anchor, so the popup opens upward: its bottom stays at the
        // anchor's bottom, 950, and its top is 950 - 300 = 650. The anchor's left of 0 lies inside
        // the 16 px margin, so the expected left is pulled in to 16 even in right-to-left layout,
        // and alignTop turns false.
        val up = placeGlassPopup(Rect(0f, 900f, 60f, 950f), Size(200f, 300f), 16f, window, LayoutDirection.Rtl)
        assertEquals(Rect(16f, 650f, 216f, 950f), up.rect)
        assertFalse(up.alignTop)
    }

    @Test fun dropdownLinesUpWithTheValueOnItsSide() {
        val row = Rect(0f, 100f, 400f, 150f)
        // The row spans the whole window and the value sits at its right end, so the popup's right
        // edge lines up with the value's right at 360, which gives a left of 160.
        assertEquals(160f, placeGlassDropdownPopup(row, Rect(300f, 110f, 360f, 140f), Size(200f, 100f), 16f, window).rect.left)
        // With the value at the left end, the popup starts at the value's own left, 40.
        assertEquals(40f, placeGlassDropdownPopup(row, Rect(40f, 110f, 100f, 140f), Size(200f, 100f), 16f, window).rect.left)
        // Right-aligned, a 380-wide popup would start at -20. It cannot fit between both 16 px
        // margins either (16 + 380 = 396 > 384), and the expected left is the start margin, 16.
        assertEquals(16f, placeGlassDropdownPopup(row, Rect(300f, 110f, 360f, 140f), Size(380f, 100f), 16f, window).rect.left)
        // Without a value rect, the dropdown must be placed exactly as a plain popup anchored to
        // the whole row in left-to-right layout.
        assertEquals(placeGlassPopup(row, Size(200f, 100f), 16f, window, LayoutDirection.Ltr), placeGlassDropdownPopup(row, null, Size(200f, 100f), 16f, window))
    }

    @Test fun shadowOutsetsLeaveRoomOnTheSideTheShadowFalls() {
        // Density 3 equals GlassDefaults.sourceDensity, so multiplying the dp outsets by 3 gives
        // back the shadow's own pixel numbers.
        val outsets = Density(3f).popupShadowOutsets(GlassShadow(20f, 0f, 8f, Color.Black))
        // With radius 20 and offsetY 8 the shadow falls downward. The top needs 20 - 8 = 12 px and
        // the bottom 20 + 8 = 28. Each side needs the full radius, 20, because offsetX is 0.
        assertEquals(listOf(20f, 12f, 20f, 28f), listOf(outsets.left.value, outsets.top.value, outsets.right.value, outsets.bottom.value).map { it * 3f })
    }

    @Test fun popupColumnIntrinsicsCountEveryChild() {
        // There are nine rows, 10 to 90 wide in steps of 10, and each is 20 tall whatever the
        // constraint.
        val rows = List(9) { i ->
            object : IntrinsicMeasurable {
                override val parentData: Any? = null
                override fun minIntrinsicWidth(height: Int) = 10 * (i + 1)
                override fun maxIntrinsicWidth(height: Int) = 10 * (i + 1)
                override fun minIntrinsicHeight(width: Int) = 20
                override fun maxIntrinsicHeight(width: Int) = 20
            }
        }
        val scope = object : IntrinsicMeasureScope {
            override val density = 1f
            override val fontScale = 1f
            override val layoutDirection = LayoutDirection.Ltr
        }
        with(PopupColumnMeasurePolicy) {
            // Both width intrinsics must be the widest row, 90, and both height intrinsics the sum
            // of all nine rows, 9 × 20 = 180.
            assertEquals(listOf(90, 90, 180, 180), listOf(scope.minIntrinsicWidth(rows, 0), scope.maxIntrinsicWidth(rows, 0),
                scope.minIntrinsicHeight(rows, 0), scope.maxIntrinsicHeight(rows, 0)))
        }
    }

    @Test fun dragStretchesTheTrailingEdgeUntilTheItemChanges() {
        // These calls differ only in the drag amount and changedItem. A +10 drag with the item
        // unchanged must give edges at 60 and 160.
        val right = navigationDragTarget(100f, 60f, 0f, 400f, 10f, changedItem = false)
        assertEquals(listOf(60f, 160f), listOf(right.left, right.right))
        // A drag of -20 instead keeps the left edge at 100 and moves the right edge to 220.
        val left = navigationDragTarget(100f, 60f, 0f, 400f, -20f, changedItem = false)
        assertEquals(listOf(100f, 220f), listOf(left.left, left.right))
        // Once changedItem is true, the same +10 drag gives 100 to 160.
        val changed = navigationDragTarget(100f, 60f, 0f, 400f, 10f, changedItem = true)
        assertEquals(listOf(100f, 160f), listOf(changed.left, changed.right))
        // Each result stays within the two given widths: 10 gives the lower 40, 200 gives the
        // upper 80, and 50 falls between them at 60.
        assertEquals(listOf(40f, 60f, 80f), listOf(10f, 50f, 200f).map { navigationDragWidth(it, listOf(40f, 80f)) })
    }

    @Test fun railMatchesATouchToItsRowAndPlacesItInTheIndicatorsScale() {
        // Dispatchers.Unconfined runs any coroutine the rail starts at once on the test thread, so
        // no dispatcher has to be advanced.
        val rail = NavigationRailInteraction(listOf(40f, 60f), 8f, 12f, 0, CoroutineScope(Dispatchers.Unconfined))
        // No layout pass runs here, so the slots are set by hand as 100-wide, 50-tall boxes side
        // by side from x = 0.
        rail.slots.forEachIndexed { i, slot -> slot.top = 0f; slot.height = 50f; slot.left = i * 100f; slot.width = 100f }
        // A touch at x 50 falls in slot 0 and one at x 125 in slot 1. At y 60 the touch lies below
        // the 50 px slots, so it matches no row and gives -1.
        assertEquals(listOf(0, 1, -1), listOf(rail.indexAt(50f, 10f), rail.indexAt(125f, 10f), rail.indexAt(125f, 60f)))
        assertEquals(63f, rail.positionAt(1, 125f))
        // The one-argument indexAt returns no -1 in these cases: 500, past every slot, still maps
        // to the last index, 1.
        assertEquals(listOf(0, 1, 1), listOf(10f, 60f, 500f).map { rail.indexAt(it) })
        assertEquals(120f, rail.width)
    }
}
