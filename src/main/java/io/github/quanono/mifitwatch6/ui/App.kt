/*
 * Root Compose screen with two tabs and four sub-pages. A saveable route string picks what is
 * shown: either the main Scaffold with Home/Settings tabs and a floating pill bar, or one sub-page
 * wrapped in SubRoute with a back bar. Config values are copied into state once, then read again
 * from Config whenever a sub-page finishes or Home asks for a refresh. When GlassGuard allows it,
 * the main Scaffold is also recorded into a graphics layer and snapshotted every 600 ms, and that
 * snapshot is the blur source for BlurredPillNav.
 */
package io.github.quanono.mifitwatch6.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import io.github.quanono.mifitwatch6.Config
import io.github.quanono.mifitwatch6.R
import kotlinx.coroutines.delay
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.SmallTopAppBar
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.basic.TopAppBar
import top.yukonga.miuix.kmp.theme.ColorSchemeMode
import top.yukonga.miuix.kmp.theme.MiuixTheme
import top.yukonga.miuix.kmp.theme.ThemeController

/**
 * Route keys held in the saveable route state; any value other than the four sub-route keys falls
 * to the else branch, which is the main screen.
 */
private const val ROUTE_MAIN = "main"
private const val ROUTE_EDIT = "edit"
private const val ROUTE_SOURCE = "source"
private const val ROUTE_PICKER = "picker"
private const val ROUTE_CHANGELOG = "changelog"

/**
 * MiuiX 版 UI：主页 / 设置两个标签页，加上目标身份、源设备、高级设置、更新日志子页。
 */
@Composable
fun App(onLanguageChanged: () -> Unit) {
    val ctx = LocalContext.current
    // Taken from the system setting, not from the controller, and used only for the system bars
    // and the pill bar colours.
    val dark = isSystemInDarkTheme()
    val controller = remember { ThemeController(ColorSchemeMode.System) }
    val devices = remember { Devices.load(ctx) }
    // 0 shows Home; any other value shows Settings.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    // 子页路由用 rememberSaveable：activity 重建后停留在当前子页，而非回主页。
    var route by rememberSaveable { mutableStateOf(ROUTE_MAIN) }
    // 液态玻璃底栏：用 GraphicsLayer 录制主页 Scaffold 的绘制内容，周期取位图作底栏模糊源。仅在玻璃可用时启用。
    val mainLayer = rememberGraphicsLayer()
    // Plain remember, so it resets to null after activity recreation; it stays null until the
    // first snapshot succeeds.
    var barSnapshot by remember { mutableStateOf<ImageBitmap?>(null) }
    // Computed once. markPending runs right away, but markOk only runs after the 2.5 s delay
    // below, so if the process dies in between, the pending mark is left without markOk.
    val glassOk = remember { GlassGuard.usable(ctx).also { if (it) GlassGuard.markPending(ctx) } }
    // glassOk never changes after it is first computed, so this effect starts once and loops until
    // App leaves composition, which cancels it at one of the delays.
    LaunchedEffect(glassOk) {
        if (!glassOk) return@LaunchedEffect
        // 稳定运行 2.5s 后才把玻璃标记为正常
        delay(2500)
        GlassGuard.markOk(ctx)
        while (true) {
            // Any exception from the capture is swallowed and gives null, so the bar gets null
            // until a later tick succeeds.
            barSnapshot = runCatching { mainLayer.toImageBitmap() }.getOrNull()
            delay(600)
        }
    }
    // Snapshots of Config. Changes written elsewhere are not seen until one of the callbacks below
    // reads them again.
    var enabled by remember { mutableStateOf(Config.isEnabled(ctx)) }
    var target by remember { mutableStateOf(Config.target(ctx)) }
    var targetName by remember { mutableStateOf(Config.targetName(ctx)) }
    var sources by remember { mutableStateOf(Config.sources(ctx)) }
    var sourceName by remember { mutableStateOf(Config.sourceName(ctx)) }
    // Uses the device-list name for a matching model, else the stored targetName. For example, a
    // target model missing from devices shows targetName.
    val targetLabel = remember(target, targetName, devices) { devices.firstOrNull { it.model == target }?.name ?: targetName }

    MiuixTheme(controller = controller) {
        SystemBarAppearance(dark)

        // A sub-route replaces the whole main screen, pill bar included; both onBack and each
        // page's done callback go back to ROUTE_MAIN.
        when (route) {
            // The done callback only re-reads target and targetName from Config, so the picker
            // page has to have saved them already.
            ROUTE_PICKER -> SubRoute(stringResourceSafe("目标身份", "Target identity"), onBack = { route = ROUTE_MAIN }) { pv ->
                DevicePickerPage(pv, { route = ROUTE_MAIN }) { target = Config.target(ctx); targetName = Config.targetName(ctx); route = ROUTE_MAIN }
            }
            // Same pattern as the picker: only the source fields are reloaded after the page
            // saves.
            ROUTE_SOURCE -> SubRoute(stringResourceSafe("源设备", "Source devices"), onBack = { route = ROUTE_MAIN }) { pv ->
                SourcePickerPage(pv, { route = ROUTE_MAIN }) { sources = Config.sources(ctx); sourceName = Config.sourceName(ctx); route = ROUTE_MAIN }
            }
            // Advanced settings can change both the sources and the target, so all four values are
            // reloaded.
            ROUTE_EDIT -> SubRoute(stringResourceSafe("高级设置", "Advanced"), onBack = { route = ROUTE_MAIN }) { pv ->
                EditPage(pv) { sources = Config.sources(ctx); sourceName = Config.sourceName(ctx); target = Config.target(ctx); targetName = Config.targetName(ctx); route = ROUTE_MAIN }
            }
            ROUTE_CHANGELOG -> SubRoute(stringResourceSafe("更新日志", "Changelog"), onBack = { route = ROUTE_MAIN }) { pv ->
                ChangelogPage(pv)
            }
            else -> Box(Modifier.fillMaxSize()) {
                Scaffold(
                    modifier = Modifier
                        .fillMaxSize()
                        .let {
                            // record only captures the drawing into mainLayer; drawLayer is what
                            // puts it on screen. Without drawLayer the Scaffold would be captured
                            // but not shown.
                            if (glassOk) it.drawWithContent { mainLayer.record { this@drawWithContent.drawContent() }; drawLayer(mainLayer) } else it
                        },
                    topBar = { TopAppBar(title = if (tab == 0) stringResourceSafe("主页", "Home") else stringResourceSafe("设置", "Settings")) },
                ) { pv ->
                    if (tab == 0) HomePage(pv, enabled, targetLabel, target, sources,
                        onToggle = { enabled = it; Config.setEnabled(ctx, it) },
                        onPickTarget = { route = ROUTE_PICKER },
                        onPickSource = { route = ROUTE_SOURCE },
                        onOpenChangelog = { route = ROUTE_CHANGELOG },
                        onRefresh = {
                            enabled = Config.isEnabled(ctx); target = Config.target(ctx); targetName = Config.targetName(ctx)
                            sources = Config.sources(ctx); sourceName = Config.sourceName(ctx)
                        },
                    )
                    else SettingsPage(pv, onLanguageChanged) { route = ROUTE_EDIT }
                }
                // Overlaid on the Scaffold at the bottom centre, above the navigation-bar inset
                // plus 12 dp, so content lies underneath the bar.
                Box(Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(bottom = 12.dp)) {
                    // List order gives the tab indices: index 0 must be Home to match the tab == 0
                    // checks above.
                    val items = listOf(
                        Icons.Filled.Home to stringResourceSafe("主页", "Home"),
                        Icons.Filled.Settings to stringResourceSafe("设置", "Settings"),
                    )
                    // Only the glass variant gets the snapshot; PillNav draws solid colours.
                    if (glassOk) BlurredPillNav(items, tab, { tab = it }, dark, barSnapshot)
                    else PillNav(items, tab, { tab = it }, dark)
                }
            }
        }
    }
}

/** 子页：顶部 SmallTopAppBar（带返回键） + 内容。 */
@Composable
private fun SubRoute(
    title: String,
    onBack: () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    // The Scaffold padding goes straight to content, so each page applies its own insets below the
    // small top bar.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SmallTopAppBar(
                title = title,
                navigationIcon = {
                    top.yukonga.miuix.kmp.basic.IconButton(onClick = onBack) {
                        AppIcon(
                            drawableResId = R.drawable.ic_back,
                            contentDescription = "back",
                            tint = MiuixTheme.colorScheme.onSurface,
                        )
                    }
                },
            )
        },
    ) { pv -> content(pv) }
}

/** 悬浮胶囊导航（图标 + 文字），圆角 60dp。 */
@Composable
fun PillNav(items: List<Pair<ImageVector, String>>, selected: Int, onSelect: (Int) -> Unit, dark: Boolean) {
    // Fixed colours chosen by the dark flag rather than taken from the theme scheme.
    val barBg = if (dark) Color(0xFF2A2A2C) else Color(0xFFFFFFFF)
    val selBg = if (dark) Color(0xFF3A3A3E) else Color(0xFFEDEDED)
    Row(
        Modifier.shadow(12.dp, RoundedCornerShape(60.dp)).background(barBg, RoundedCornerShape(60.dp))
            .padding(horizontal = 10.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // If selected matches no index, no item is highlighted.
        items.forEachIndexed { i, (vec, label) ->
            val on = i == selected
            // clip comes before background so the highlight is rounded; clickable comes before
            // padding, so the padded area also takes taps.
            Column(
                Modifier.clip(RoundedCornerShape(60.dp)).background(if (on) selBg else Color.Transparent)
                    .clickable { onSelect(i) }.padding(horizontal = 26.dp, vertical = 6.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Icon and label share the same selected or unselected colour.
                Icon(vec, contentDescription = label, modifier = Modifier.size(24.dp),
                    tint = if (on) MiuixTheme.colorScheme.onSurface else MiuixTheme.colorScheme.onSurfaceVariantSummary)
                Text(label, color = if (on) MiuixTheme.colorScheme.onSurface else MiuixTheme.colorScheme.onSurfaceVariantSummary,
                    style = MiuixTheme.textStyles.footnote1)
            }
        }
    }
}

/**
 * Checks only the first configured locale: any language starting with "zh" gives the Chinese text,
 * anything else (null included) gives English. It reads LocalContext, so it must be called during
 * composition.
 */
@Composable
fun stringResourceSafe(zh: String, en: String): String =
    if (LocalContext.current.resources.configuration.locales[0]?.language?.startsWith("zh") == true) zh else en
