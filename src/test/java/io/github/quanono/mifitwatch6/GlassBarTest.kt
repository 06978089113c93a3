/*
 * The pill bar under GlassGuard: a first start marks the glass pending and clears the mark after a
 * stable run; a start that finds the mark left over keeps it and switches tabs on the plain bar.
 */
package io.github.quanono.mifitwatch6

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.github.quanono.mifitwatch6.ui.GlassGuard
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GlassBarTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    private fun switchTabs() {
        rule.onNodeWithText("Settings").performClick()
        rule.onNodeWithText("高级设置").assertExists()
        rule.onNodeWithText("Home").performClick()
        rule.onNodeWithText("Module enabled").assertExists()
    }

    @Test fun glassBarIsMarkedOkAfterAStableRun() {
        rule.mainClock.autoAdvance = false
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.mainClock.advanceTimeByFrame()
            assertFalse(GlassGuard.usable(ctx))
            rule.mainClock.advanceTimeBy(2600)
            assertTrue(GlassGuard.usable(ctx))
            rule.mainClock.autoAdvance = true
            switchTabs()
        }
    }

    @Test fun leftOverPendingMarkKeepsThePlainBar() {
        GlassGuard.markPending(ctx)
        ActivityScenario.launch(MainActivity::class.java).use {
            switchTabs()
            rule.mainClock.advanceTimeBy(3000)
            assertFalse(GlassGuard.usable(ctx))
        }
    }
}
