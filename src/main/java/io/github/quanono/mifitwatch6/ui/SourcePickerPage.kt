/*
 * Shows a scrollable page for choosing one or more source device models from the device library
 * and saving them, together with a display-name prefix, through Config. The raw `sources` text is
 * the one shared state: the manual text field edits it directly, checkbox rows rewrite it through
 * `toggleModel`, and `parseModels` turns it into the selected set that drives the checkmarks. A
 * group tab and a search query narrow the list, with `groupOf` deciding each device's tab. Saving
 * writes the new sources and prefix and keeps the target values already stored in Config.
 */
package io.github.quanono.mifitwatch6.ui

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import io.github.quanono.mifitwatch6.Config
import io.github.quanono.mifitwatch6.R
import top.yukonga.miuix.kmp.basic.Button
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.Checkbox
import top.yukonga.miuix.kmp.basic.TabRow
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.basic.TextField
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * The order matches the tab labels, so a tab index maps straight to a group key and
 * `indexOf(group)` maps back. The empty key means no group filter.
 */
val TAB_GROUPS = listOf("", "reg", "doc", "switch")

/** 源设备选择页（多选，逗号分隔写回 Config.sources） */
@Composable
fun SourcePickerPage(
    contentPadding: PaddingValues,
    onBack: () -> Unit,
    onSaved: () -> Unit
) {
    val ctx = LocalContext.current
    // Has no keys, so the library is loaded once and kept across recompositions of this page.
    val all = remember { Devices.load(ctx) }
    // Starts from the saved value and holds free text, so it can contain separators and names that
    // are not in the library.
    var sources by remember { mutableStateOf(Config.sources(ctx)) }
    var prefix by remember { mutableStateOf(Config.sourceName(ctx)) }
    var query by remember { mutableStateOf("") }
    var group by remember { mutableStateOf("") }

    // Recomputed whenever the text changes, so typed entries and toggles both update the
    // checkmarks and the count in the section header.
    val selected = remember(sources) { parseModels(sources) }
    // A device passes when the group is empty or matches, and the query is blank or found in the
    // name or model (ignoring case) or in the pd_id digits. For example, the query "12" matches
    // pd_id 3120.
    val filtered = remember(query, all, group) {
        all.filter { d ->
            (group.isEmpty() || groupOf(d) == group) &&
                (query.isBlank() || d.name.contains(query, ignoreCase = true) ||
                    d.model.contains(query, ignoreCase = true) ||
                    d.pdId.toString().contains(query))
        }
    }

    BackHandler(onBack = onBack)

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            top = contentPadding.calculateTopPadding(),
            bottom = contentPadding.calculateBottomPadding() + 24.dp
        )
    ) {
        item(key = "manual") {
            Card(Modifier.fillMaxWidth().firstCard()) {
                TextField(
                    value = sources,
                    onValueChange = { sources = it },
                    label = "源型号（逗号分隔，可手填）",
                    singleLine = false,
                    maxLines = 4
                )
            }
        }

        item(key = "prefix") {
            Card(Modifier.fillMaxWidth().nextCard()) {
                TextField(
                    value = prefix,
                    onValueChange = { prefix = it },
                    label = stringResource(R.string.source_name_label),
                    singleLine = true
                )
            }
        }

        item(key = "section") {
            Text(
                text = "从库里选（可多选，已选 ${selected.size} 个；「新增」= 切换环境后出现的）",
                modifier = Modifier.padding(start = 24.dp, top = 4.dp, bottom = 8.dp),
                color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
                fontWeight = FontWeight.Medium,
                style = MiuixTheme.textStyles.footnote1
            )
        }

        item(key = "tabs") {
            TabRow(
                tabs = listOf("全部", "注册表", "文档", "新增"),
                selectedTabIndex = TAB_GROUPS.indexOf(group),
                onTabSelected = { group = TAB_GROUPS[it] },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp).padding(bottom = 12.dp),
                minWidth = 60.dp,
                maxWidth = 200.dp,
                itemSpacing = 6.dp
            )
        }

        item(key = "search") {
            Card(Modifier.fillMaxWidth().padding(horizontal = 12.dp).padding(bottom = 12.dp)) {
                TextField(
                    value = query,
                    onValueChange = { query = it },
                    label = stringResource(R.string.search_hint),
                    singleLine = true
                )
            }
        }

        // Groups the filtered devices eight to a card, so 20 matches give cards of 8, 8 and 4,
        // keyed group0 to group2. The keys follow the chunk index, not the devices it holds.
        filtered.chunked(8).forEachIndexed { gi, rows ->
            item(key = "group$gi") {
                Card(Modifier.fillMaxWidth().nextCard()) {
                    rows.forEach { d ->
                        val isSel = d.model in selected
                        // A pd_id is shown only when positive. The third-party mark takes
                        // precedence over the documentation-only mark for pd_id 0, and a negative
                        // pd_id gets neither.
                        val tag = buildString {
                            append(d.model)
                            if (d.pdId > 0) append("   pd_id=").append(d.pdId)
                            if (d.kind == "third_party") append("   · 第三方")
                            else if (d.pdId == 0) append("   · 仅文档收录")
                            if (d.env == "switch") append("   · 切换环境")
                            if (d.aliasOf.isNotEmpty()) append(" · ").append(d.aliasOf).append(" 的区域别名")
                        }
                        // The row and its checkbox run the same toggle. `isSel` is read when the
                        // row is composed, so the prefix is filled with the device name only when
                        // selecting, and only if the prefix is still blank.
                        SettingRow(
                            title = d.name,
                            summary = tag,
                            onClick = {
                                sources = toggleModel(sources, d.model)
                                if (!isSel && prefix.isBlank()) prefix = d.name
                            },
                            trailing = {
                                Checkbox(
                                    state = if (isSel) ToggleableState.On else ToggleableState.Off,
                                    onClick = {
                                        sources = toggleModel(sources, d.model)
                                        if (!isSel && prefix.isBlank()) prefix = d.name
                                    }
                                )
                            }
                        )
                    }
                }
            }
        }

        item(key = "save") {
            Row(
                modifier = Modifier.fillMaxWidth().nextCard(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                Button(
                    onClick = {
                        if (sources.isBlank()) return@Button
                        Config.save(ctx, sources, Config.target(ctx), prefix, Config.targetName(ctx))
                        Toast.makeText(ctx, R.string.saved_toast, Toast.LENGTH_LONG).show()
                        onSaved()
                    },
                    modifier = Modifier.weight(1f).height(48.dp)
                ) { Text(text = stringResource(R.string.btn_save_overwrite)) }
            }
        }
    }
}

/**
 * Splits on an ASCII comma, a full-width comma or a space, then drops empty pieces and duplicates.
 * For example, "a， b,,a" becomes {a, b}.
 */
private fun parseModels(raw: String): Set<String> =
    raw.split(",", "，", " ")
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .toSet()

/**
 * Always returns normalized text: separators become plain commas and duplicates disappear. The set
 * keeps insertion order, so for "a，b", toggling c gives "a,b,c" and toggling a gives "b".
 */
private fun toggleModel(raw: String, model: String): String {
    val set = parseModels(raw).toMutableSet()
    if (!set.add(model)) set.remove(model)
    return set.joinToString(",")
}

/**
 * An explicit group wins. Otherwise the switch environment is checked before pd_id, so a switch
 * device with pd_id 5 goes to "switch", and any other device with no positive pd_id goes to "doc".
 */
fun groupOf(d: Device): String = d.group.ifEmpty {
    when {
        d.env == "switch" -> "switch"
        d.pdId > 0 -> "reg"
        else -> "doc"
    }
}
