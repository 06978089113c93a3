/*
 * One test a job of the app, run from MainActivity as it joins the pages: Home, the target and
 * source pickers, Advanced, the changelog, the language switch and the pill bar with GlassGuard.
 */
package io.github.quanono.mifitwatch6

import android.webkit.WebView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performScrollTo
import io.github.quanono.mifitwatch6.ui.Lang
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Each test starts MainActivity through the compose rule and works only through visible text and
 * Config or Lang reads.
 */
@RunWith(RobolectricTestRunner::class)
class AppJobsTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * The getter reads rule.activity on every use, so after a recreation, such as the language
     * switch, ctx refers to the current activity.
     */
    private val ctx get() = rule.activity

    /** Scrolls the page's lazy list to the text first, so rows below the fold can be tapped. */
    private fun click(text: String) {
        // A lazy row below the fold is not yet in the semantics tree. So when the text is missing,
        // each scrollable list is asked to scroll to it, and runCatching swallows the failure from
        // lists that do not hold it.
        val lists = rule.onAllNodes(hasScrollToNodeAction())
        if (rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty())
            lists.fetchSemanticsNodes().indices.forEach { runCatching { lists[it].performScrollToNode(hasText(text)) } }
        // performScrollTo fails on nodes outside a scroll container, hence runCatching.
        // onNodeWithText then needs exactly one match, so an ambiguous label fails the click.
        rule.onNodeWithText(text).apply { runCatching { performScrollTo() } }.performClick()
    }

    /**
     * The toggle starts enabled, so one tap turns it off, and the summary changes to Off.
     */
    @Test fun homeToggleIsPersisted() {
        click("Module enabled")
        assertFalse(Config.isEnabled(ctx))
        rule.onNodeWithText("Off").assertExists()
    }

    /**
     * Sources are saved first to check that a target pick writes only the target id and name. Home
     * then shows "name (id)".
     */
    @Test fun pickedTargetIsSavedKeepingSourcesAndShownOnHome() {
        Config.save(ctx, "S1", "", "Src", "")
        click("Target identity")
        click("Watch Alpha Pro")
        assertEquals("W2402", Config.target(ctx))
        assertEquals("Watch Alpha Pro", Config.targetName(ctx))
        assertEquals("S1", Config.sources(ctx))
        assertEquals("Src", Config.sourceName(ctx))
        rule.onNodeWithText("Watch Alpha Pro (W2402)").assertExists()
    }

    /**
     * The 文档 tab filters out Watch Alpha. The search text goes into the last text field, and the
     * saved list keeps tick order: Band Beta then Partner Ring give "B3001,TP-100".
     */
    @Test fun sourcesPickedByTabSearchAndCheckboxAreSaved() {
        click("Source devices")
        click("文档")
        rule.onNodeWithText("Watch Alpha").assertDoesNotExist()
        click("Band Beta")
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("partner")
        click("Partner Ring")
        click("Save (overwrite)")
        assertEquals("B3001,TP-100", Config.sources(ctx))
        assertEquals("Band Beta", Config.sourceName(ctx))
        rule.onNodeWithText("B3001,TP-100").assertExists()
    }

    /**
     * The typed value splits on the full-width comma and the space and drops the repeat, giving
     * B3001 and TP-100. Ticking Band Beta, already present, then removes B3001, leaving "TP-100".
     */
    @Test fun typedSourcesAreNormalisedAndATickedModelTogglesOff() {
        click("Source devices")
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("B3001，TP-100 B3001")
        click("文档")
        click("Band Beta")
        click("Save (overwrite)")
        assertEquals("TP-100", Config.sources(ctx))
    }

    /**
     * A whitespace-only value leaves the stored "S1" untouched, and the editor stays open because
     * Save is still shown.
     */
    @Test fun blankSourcesAreNotSaved() {
        Config.save(ctx, "S1", "", "", "")
        click("Source devices")
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement(" ")
        click("Save (overwrite)")
        assertEquals("S1", Config.sources(ctx))
        rule.onNodeWithText("Save (overwrite)").assertExists()
    }

    /**
     * The four fields are filled in screen order: target id, target name, sources, source name.
     */
    @Test fun advancedEditSavesAllFourAndHomeRereadsThem() {
        click("Settings")
        click("高级设置")
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("X1")
        fields[1].performTextInput("Watch X")
        fields[2].performTextInput("A,B")
        fields[3].performTextInput("Src")
        click("Save (overwrite)")
        assertEquals(listOf("X1", "Watch X", "A,B", "Src"),
            listOf(Config.target(ctx), Config.targetName(ctx), Config.sources(ctx), Config.sourceName(ctx)))
        click("Home")
        rule.onNodeWithText("Watch X (X1)").assertExists()
        rule.onNodeWithText("A,B").assertExists()
    }

    /**
     * Waits up to 5000 ms for a WebView to appear and receive loadDataWithBaseURL, whose last call
     * the Robolectric shadow records.
     */
    @Test fun changelogIsRenderedFromTheAsset() {
        click("Changelog")
        rule.waitUntil(5000) { webView() != null && shadowOf(webView()).lastLoadDataWithBaseURL != null }
        val html = shadowOf(webView()).lastLoadDataWithBaseURL.data
        assertTrue(html.contains("<h2>1.3.11 (15)</h2>"))
        assertTrue(html.contains(".markdown-body"))
        // The page starts below the sub-route's top bar, not under it.
        val at = IntArray(2).also { webView()!!.getLocationInWindow(it) }[1] -
            IntArray(2).also { ctx.findViewById<android.view.View>(android.R.id.content)!!.getLocationInWindow(it) }[1]
        // at is the WebView's top in window pixels minus the content root's top. It is compared
        // with the bottom of the Changelog title in root pixels.
        assertTrue(at >= with(rule.density) { rule.onNodeWithText("Changelog").getBoundsInRoot().bottom.toPx() })
    }

    /**
     * A depth-first search from the decor view returns the first WebView found, or null when there
     * is none.
     */
    private fun webView(): WebView? = findWebView(ctx.window.decorView)
    private fun findWebView(v: android.view.View): WebView? = v as? WebView
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findWebView(g.getChildAt(it)) } }

    /**
     * Picking 简体中文 stores "zh" and recreates the activity. 设置 matches more than one node, so the
     * first is taken, and switching back to English is checked the same way.
     */
    @Test fun languageSwitchRecreatesInThatLanguage() {
        click("Settings")
        click("简体中文")
        // waitForIdle lets the recreation finish before Lang and the new texts are read.
        rule.waitForIdle()
        assertEquals("zh", Lang.get(ctx))
        rule.onNodeWithText("高级设置").assertExists()
        rule.onAllNodesWithText("设置")[0].assertExists()
        click("English")
        rule.waitForIdle()
        rule.onAllNodesWithText("Settings")[0].assertExists()
    }
}
