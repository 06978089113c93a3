/*
 * The example for the parts that no screen of the app opens: AboutPage, GlassPillNav and the glass
 * components (GlassPopup with GlassPopupItem, GlassIconDropdownMenu with a cascade, the
 * GlassDropdownPreference, GlassDialog, GlassNavigationIndicator on a rail of GlassNavigationItems
 * driven by the rail gestures, nav swipe-dismiss and predictive back), on one screen under
 * Robolectric. Each is used as a caller would, its callback doing its work, and a screenshot of
 * each step is saved under target/example-*.png. Run it with: mvn -B test -Dtest=GlassExampleTest
 */
package io.github.quanono.mifitwatch6

import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import androidx.activity.ComponentActivity
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import io.github.quanono.mifitwatch6.ui.AboutPage
import io.github.quanono.mifitwatch6.ui.GlassPillNav
import io.github.quanono.mifitwatch6.ui.Lang
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import top.yukonga.miuix.kmp.basic.Button
import top.yukonga.miuix.kmp.basic.DropdownEntry
import top.yukonga.miuix.kmp.basic.DropdownItem
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.blur.layerBackdrop
import top.yukonga.miuix.kmp.blur.rememberLayerBackdrop
import top.yukonga.miuix.kmp.glass.GlassDialog
import top.yukonga.miuix.kmp.glass.GlassDropdownPreference
import top.yukonga.miuix.kmp.glass.GlassIconDropdownMenu
import top.yukonga.miuix.kmp.glass.GlassNavigationIndicator
import top.yukonga.miuix.kmp.glass.GlassNavigationItem
import top.yukonga.miuix.kmp.glass.GlassPopup
import top.yukonga.miuix.kmp.glass.GlassPopupItem
import top.yukonga.miuix.kmp.glass.NavigationRailInteraction
import top.yukonga.miuix.kmp.glass.navigationRailGestures
import top.yukonga.miuix.kmp.glass.rememberGlassPopupAnchor
import top.yukonga.miuix.kmp.nav.gesture.PredictiveBackHandler
import top.yukonga.miuix.kmp.nav.gesture.navSwipeDismiss
import top.yukonga.miuix.kmp.nav.transition.NavSwipeDirection
import top.yukonga.miuix.kmp.theme.ColorSchemeMode
import top.yukonga.miuix.kmp.theme.MiuixTheme
import top.yukonga.miuix.kmp.theme.ThemeController

/**
 * NATIVE graphics mode makes Robolectric render real pixels, so captureToImage in shot produces
 * usable screenshots.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GlassExampleTest {
    /** The plain ComponentActivity the example runs in is made known to the package manager first. */
    @get:Rule(order = 0) val host = object : ExternalResource() {
        // Registers ComponentActivity with the shadow package manager so the compose rule can
        // launch it. The rule order 0 makes this run before the compose rule at order 1 starts the
        // activity.
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Context>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }
    @get:Rule(order = 1) val rule = createAndroidComposeRule<ComponentActivity>()

    // What the callbacks did.
    private var languageChanges = 0
    /**
     * tab, unit and railSelected are snapshot state because the composition reads them back. The
     * plain vars are only written by callbacks and read by the assertions.
     */
    private var tab by mutableIntStateOf(0)
    private var popupChoice = ""
    private var sortChoice = ""
    private var unit by mutableIntStateOf(0)
    private var dialogFinished = false
    private var railSelected by mutableIntStateOf(0)
    private var swipeCommitted = false
    private var backCommitted = false

    /**
     * The rail labels are the texts the test taps. "Settings" selects row 1.
     */
    private val railItems = listOf(GlassNavigationItem(Icons.Filled.Home, "Home"), GlassNavigationItem(Icons.Filled.Settings, "Settings"))

    /**
     * The example uses a fixed light scheme, so screenshots do not depend on the system theme.
     */
    @Composable
    private fun Example() = MiuixTheme(ThemeController(ColorSchemeMode.Light)) {
        var popup by remember { mutableStateOf(false) }
        // Holds the Popup button's window bounds, refreshed on each layout, as the rect GlassPopup
        // opens from.
        var popupAnchor by remember { mutableStateOf(Rect.Zero) }
        var menu by remember { mutableStateOf(false) }
        var dialog by remember { mutableStateOf(false) }
        // onProgress drains each session's events with collect. A plain back press is expected to
        // reach onCommit.
        PredictiveBackHandler(enabled = true, onProgress = { it.collect {} }, onCommit = { backCommitted = true }, onCancel = {})
        // The Scaffold's padding is ignored, and the column adds its own 56 dp top padding
        // instead.
        Scaffold { _ ->
            val backdrop = rememberLayerBackdrop()
            // The popup and the menu are placed in this Box after the column, so they draw over
            // it. The menu is aligned to the top end.
            Box(Modifier.fillMaxSize()) {
                // layerBackdrop records the column's drawing into backdrop, which the glass pill,
                // popup, menu, dropdown and dialog are all given to draw their surfaces.
                Column(Modifier.fillMaxSize().layerBackdrop(backdrop).padding(top = 56.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // weight(1f) gives AboutPage the height left over after the fixed rows below
                    // it.
                    Box(Modifier.weight(1f)) { AboutPage(PaddingValues(), onLanguageChanged = { languageChanges++ }) }
                    // Choosing an option writes its index into unit, which is passed back as the
                    // selected index, so the preference shows the new choice.
                    GlassDropdownPreference({ unit = it }, listOf("Metric", "Imperial"), unit, "Units", backdrop)
                    Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The button records its own window bounds for the popup to grow from.
                        Button({ popup = true }, Modifier.height(40.dp).onGloballyPositioned { popupAnchor = it.boundsInWindow() }) { Text("Popup") }
                        Button({ dialog = true }, Modifier.height(40.dp)) { Text("Dialog") }
                    }
                    Rail()
                    // The Animatable starts at 1f and is handed to navSwipeDismiss. remember keeps
                    // it across recompositions.
                    val top = remember { Animatable(1f) }
                    Text(if (swipeCommitted) "Dismissed" else "Swipe me away", Modifier.fillMaxWidth().testTag("swipe").padding(16.dp)
                        .navSwipeDismiss(true, NavSwipeDirection.LeftToRight, top, 1, onCommit = { swipeCommitted = true }, onCancel = {}))
                    Box(Modifier.fillMaxWidth().padding(bottom = 16.dp), Alignment.Center) {
                        // Selecting a pill writes tab, which is fed straight back as the selected
                        // index.
                        GlassPillNav(listOf(Icons.Filled.Home to "Main", Icons.Filled.Settings to "Prefs"), tab, { tab = it }, backdrop, dark = false)
                    }
                }
                // Each item records its label and closes the popup itself.
                GlassPopup(popup, { popup = false }, popupAnchor, backdrop) {
                    GlassPopupItem("Copy", { popupChoice = "Copy"; popup = false })
                    GlassPopupItem("Paste", { popupChoice = "Paste"; popup = false })
                }
                // These items become the children of Sort, so tapping Sort opens them as a cascade
                // panel.
                val sort = listOf("By name", "By date").map { DropdownItem(it, onClick = { sortChoice = it }) }
                GlassIconDropdownMenu(
                    show = menu,
                    onDismissRequest = { menu = false },
                    anchor = rememberGlassPopupAnchor(),
                    anchorContent = { IconButton({ menu = true }) { Icon(Icons.Filled.MoreVert, "More") } },
                    entries = listOf(DropdownEntry(listOf(DropdownItem("Sort", children = sort), DropdownItem("Share")))),
                    backdrop = backdrop,
                    modifier = Modifier.align(Alignment.TopEnd),
                )
            }
            // The dialog sits outside the Box, after it. onDismissFinished is the callback the
            // test checks after closing.
            GlassDialog({ dialog = false }, dialog, backdrop, title = "Glass dialog", summary = "Tap Close", onDismissFinished = { dialogFinished = true }) {
                Button({ dialog = false }, Modifier.fillMaxWidth().height(44.dp)) { Text("Close") }
            }
        }
    }

    /** A rail of two items: each row fills its slot, and the indicator follows the interaction's edges. */
    @Composable
    private fun Rail() {
        val density = LocalDensity.current
        // Each item is 120 dp wide, so two items fill the 240 dp rail box.
        val widthPx = with(density) { 120.dp.toPx() }
        val scope = rememberCoroutineScope()
        // remember has no keys, so the interaction keeps the first railSelected and widths. Later
        // selections reach it through settle.
        val interaction = remember { NavigationRailInteraction(railItems.map { widthPx }, 0f, 0f, railSelected, scope) }
        // rememberUpdatedState lets the gesture modifier, given this State once, always call the
        // latest lambda. The lambda stores the index and settles the interaction on it.
        val onSelect = rememberUpdatedState<(Int) -> Unit> { railSelected = it; interaction.settle(it) }
        Box(
            Modifier.padding(horizontal = 16.dp).width(240.dp).height(56.dp).navigationRailGestures(
                interaction, LocalLayoutDirection.current, remember { mutableStateOf(false) }, remember { mutableStateOf({ 0f }) }, onSelect,
            ),
        ) {
            // The indicator counts as pressed while pressedIndex is 0 or more. Its x offset is the
            // left edge in pixels, and its width is right minus left, converted back to dp.
            GlassNavigationIndicator(
                interaction.pressedIndex >= 0,
                Modifier.offset { androidx.compose.ui.unit.IntOffset(interaction.left.value.toInt(), 0) }
                    .width(with(density) { (interaction.right.value - interaction.left.value).toDp() }),
                height = 56.dp,
            )
            Row {
                railItems.forEachIndexed { i, item ->
                    Row(
                        Modifier.width(120.dp).height(56.dp).onGloballyPositioned {
                            // Slots are filled from layout, relative to the parent Row. The first
                            // row gets left 0, and the second gets 120 dp in pixels, the rects
                            // touches are matched against.
                            val slot = interaction.slots[i]
                            // parentLayoutCoordinates is assumed present here, since each row sits
                            // inside the outer Row.
                            slot.left = it.boundsInWindow().left - it.parentLayoutCoordinates!!.boundsInWindow().left
                            slot.width = it.size.width.toFloat(); slot.height = it.size.height.toFloat()
                        },
                        Arrangement.Center, Alignment.CenterVertically,
                    ) { Icon(item.icon, item.contentDescription); Text(item.label!!) }
                }
            }
        }
    }

    /**
     * waitForIdle lets pending recomposition and animation finish, so the image shows the settled
     * step. The path is relative to the working directory.
     */
    private fun shot(name: String) {
        rule.waitForIdle()
        File("target/example-$name.png").outputStream().use {
            // PNG is lossless, so the quality value of 100 does not change the output.
            rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    /**
     * The steps share one composition and run in order, each relying on the state left by the one
     * before.
     */
    @Test fun example() {
        rule.setContent { Example() }
        shot("screen")

        // Tapping English in AboutPage stores "en" and calls onLanguageChanged exactly once.
        rule.onNodeWithText("English").performClick()
        assertEquals("en", Lang.get(rule.activity))
        assertEquals(1, languageChanges)
        rule.onNodeWithText("Prefs").performClick()
        assertEquals(1, tab)

        // Opens the popup, and picking Paste records it and closes the popup. It then reopens, and
        // a tap on the swipe text outside the panel must dismiss it, so Copy is gone.
        rule.onNodeWithText("Popup").performClick()
        shot("popup")
        rule.onNodeWithText("Paste").performClick()
        assertEquals("Paste", popupChoice)
        rule.onNodeWithText("Popup").performClick()
        rule.onNodeWithTag("swipe").performClick()
        rule.onNodeWithText("Copy").assertDoesNotExist()

        // More opens the menu, Sort opens its cascade, and By date runs its own onClick.
        rule.onNodeWithContentDescription("More").performClick()
        rule.onNodeWithText("Sort").performClick()
        shot("menu")
        rule.onNodeWithText("By date").performClick()
        assertEquals("By date", sortChoice)

        // Imperial is option 1, so unit becomes 1.
        rule.onNodeWithText("Units").performClick()
        shot("dropdown")
        rule.onNodeWithText("Imperial").performClick()
        assertEquals(1, unit)

        // The extra waitForIdle lets the closing animation end, since dialogFinished is set only
        // by onDismissFinished.
        rule.onNodeWithText("Dialog").performClick()
        shot("dialog")
        rule.onNodeWithText("Close").performClick()
        rule.waitForIdle()
        assertTrue(dialogFinished)

        // The tap is matched against the slots filled by the rail's layout, and onSelect records
        // index 1.
        rule.onNodeWithText("Settings").performClick()
        assertEquals(1, railSelected)
        // swipeRight moves left to right, the direction given to navSwipeDismiss, so it is
        // expected to commit.
        rule.onNodeWithTag("swipe").performTouchInput { swipeRight() }
        rule.waitForIdle()
        assertTrue(swipeCommitted)
        // The back press is dispatched on the UI thread through the activity's dispatcher. The
        // handler's onCommit sets backCommitted.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        assertTrue(backCommitted)
    }
}
