/*
 * Builds a scrollable settings screen from three cards: a language picker, app details with an
 * entry to an advanced screen, and help text with an external link. The chosen language lives in
 * local state seeded from Lang.get. Each chip tap updates that state, passes the same code to
 * Lang.set, and then calls onLanguageChanged, so the callback always runs after Lang.set. Opening
 * the advanced screen is left to the caller through onOpenAdvanced, and the link opens through the
 * composition's UriHandler.
 */
package io.github.quanono.mifitwatch6.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import io.github.quanono.mifitwatch6.R
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** Settings page: language selection, app info and about links. The version shown is hard-coded. */
@Composable
fun SettingsPage(
    contentPadding: PaddingValues,
    onLanguageChanged: () -> Unit,
    onOpenAdvanced: () -> Unit = {},
) {
    val ctx = LocalContext.current
    val uriHandler = LocalUriHandler.current

    // The remember call has no keys, so Lang.get is read only when this composable enters
    // composition. A change made elsewhere while the page stays on screen is not picked up.
    var lang by remember { mutableStateOf(Lang.get(ctx)) }

    // Only the caller's top and bottom insets are applied, and any horizontal padding is dropped.
    // The bottom gets an extra 24dp, so with a 56dp bottom inset the list ends 80dp above the
    // edge.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            top = contentPadding.calculateTopPadding(),
            bottom = contentPadding.calculateBottomPadding() + 24.dp,
        ),
    ) {
        item {
            Card(
                modifier = Modifier.fillMaxWidth().firstCard(),
            ) {
                Column {
                    // The summary names "zh" and "en" directly. Any other value, including
                    // "system" or an unexpected code returned by Lang.get, shows the system label.
                    SettingRow(
                        title = stringResource(R.string.about_language),
                        summary = when (lang) {
                            "zh" -> stringResource(R.string.lang_zh)
                            "en" -> stringResource(R.string.lang_en)
                            else -> stringResource(R.string.lang_system)
                        },
                    )
                    // The three chips sit in one row, 20dp apart. The chip whose code equals lang
                    // is drawn as selected, so at most one is highlighted.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(20.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        LangChip(stringResource(R.string.lang_system), lang == "system") {
                            // Assigning lang recomposes the page, so the chip highlight and the
                            // summary above change together. Tapping the chip that is already
                            // selected still calls Lang.set and onLanguageChanged again.
                            lang = "system"; Lang.set(ctx, "system"); onLanguageChanged()
                        }
                        LangChip(stringResource(R.string.lang_zh), lang == "zh") {
                            lang = "zh"; Lang.set(ctx, "zh"); onLanguageChanged()
                        }
                        LangChip(stringResource(R.string.lang_en), lang == "en") {
                            lang = "en"; Lang.set(ctx, "en"); onLanguageChanged()
                        }
                    }
                }
            }
        }
        item {
            Card(
                modifier = Modifier.fillMaxWidth().nextCard(),
            ) {
                Column {
                    SettingRow(
                        title = stringResource(R.string.app_name),
                        summary = stringResource(R.string.about_version) + " 1.3.11 (15)",
                    )
                    SettingRow(
                        title = stringResource(R.string.about_scope),
                        summary = "com.mi.health",
                    )
                    // onOpenAdvanced defaults to an empty lambda. If the caller leaves it out,
                    // this row receives a callback that does nothing.
                    SettingRow(
                        title = "高级设置",
                        summary = "手动填写目标型号与显示名",
                        onClick = onOpenAdvanced,
                    )
                }
            }
        }
        item {
            Card(
                modifier = Modifier.fillMaxWidth().nextCard(),
            ) {
                Column {
                    SettingRow(
                        title = stringResource(R.string.about_howto),
                        summary = stringResource(R.string.about_howto_body),
                    )
                    // The link opens through the UriHandler read at the top of the page, not
                    // through a context started directly here.
                    SettingRow(
                        title = "GitHub",
                        summary = "github.com/example-dev",
                        onClick = { uriHandler.openUri("https://github.com/example-dev") },
                    )
                }
            }
        }
    }
}

/**
 * Selection is shown only by colour and weight: primary colour and medium weight when selected,
 * otherwise the summary colour and normal weight. The whole label is the click target.
 */
@Composable
private fun LangChip(label: String, selected: Boolean, onClick: () -> Unit) {
    Text(
        text = label,
        modifier = Modifier.clickable(onClick = onClick),
        style = MiuixTheme.textStyles.body2,
        color = if (selected) MiuixTheme.colorScheme.primary
                else MiuixTheme.colorScheme.onSurfaceVariantSummary,
        fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
    )
}
