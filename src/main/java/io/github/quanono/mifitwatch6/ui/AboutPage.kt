/*
 * Builds a scrollable About screen with a language picker and a tappable open-source credit card.
 * AboutPage keeps the chosen language code ("system", "zh" or "en") in remembered state seeded
 * from Lang.get. Each chip tap updates that state, passes the same code to Lang.set, then calls
 * onLanguageChanged so the caller can react. LangChip is clickable text that takes the primary
 * colour when selected.
 */
/*
 * Builds the about screen's cards as Compose lambdas. Each item lambda fills a full-width Miuix
 * Card with one of the content lambdas, which stack localized texts styled from MiuixTheme. The
 * item lambdas read content vals declared further down, but only when they compose, after every
 * top-level val is set.
 */
package io.github.quanono.mifitwatch6.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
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
import androidx.compose.ui.unit.dp
import io.github.quanono.mifitwatch6.R
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.SmallTitle
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

@Composable
fun AboutPage(padding: PaddingValues, onLanguageChanged: () -> Unit) {
    val ctx = LocalContext.current
    val uriHandler = LocalUriHandler.current
    // Being keyless, remember reads Lang.get only once while the page stays in composition, so
    // later highlighting follows this local state rather than a fresh read.
    var lang by remember { mutableStateOf(Lang.get(ctx)) }

    // Items sit 12dp apart, and the 120dp bottom content padding lets the last card scroll well
    // above the lower edge.
    LazyColumn(
        modifier = Modifier.padding(padding).fillMaxWidth(),
        contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 120.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            SmallTitle(text = stringResource(R.string.about_title))
        }

        // Language
        item {
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(stringResource(R.string.about_language), style = MiuixTheme.textStyles.main)
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Each handler sets local state before persisting and notifying, so the
                        // highlight moves at once; tapping the already-selected chip still repeats
                        // Lang.set and the callback.
                        LangChip(stringResource(R.string.lang_system), lang == "system") { lang = "system"; Lang.set(ctx, "system"); onLanguageChanged() }
                        LangChip(stringResource(R.string.lang_zh), lang == "zh") { lang = "zh"; Lang.set(ctx, "zh"); onLanguageChanged() }
                        LangChip(stringResource(R.string.lang_en), lang == "en") { lang = "en"; Lang.set(ctx, "en"); onLanguageChanged() }
                    }
                }
            }
        }

        item(content = appInfoItem)
        item(content = howToItem)

        // Links
        item {
            SmallTitle(text = stringResource(R.string.about_links))
        }

        item {
            Card(
                modifier = Modifier.fillMaxWidth().clickable { uriHandler.openUri("https://github.com/example-dev") },
                content = githubCardContent,
            )
        }

        // Open source credit
        item {
            // The clickable modifier covers the whole card, which opens the address through the
            // composition's URI handler.
            Card(
                modifier = Modifier.clickable { uriHandler.openUri("https://author.example") },
            ) {
                AttrRow(
                    title = stringResource(R.string.about_open_source),
                    body = stringResource(R.string.about_open_source_desc),
                )
            }
        }
    }
}

@Composable
private fun LangChip(label: String, selected: Boolean, onClick: () -> Unit) {
    // Selection is shown only by text colour, primary versus the summary variant, with no other
    // indicator.
    Text(
        text = label,
        modifier = Modifier.clickable { onClick() },
        color = if (selected) MiuixTheme.colorScheme.primary else MiuixTheme.colorScheme.onSurfaceVariantSummary,
        style = MiuixTheme.textStyles.body2,
    )
}

/**
 * Typed as a LazyItemScope extension, so it can be passed as the content of a lazy list item.
 */
private val appInfoItem: @Composable LazyItemScope.() -> Unit = @Composable {
    Card(
        modifier = Modifier.fillMaxWidth(),
        content = appInfoCardContent,
    )
}

private val appInfoCardContent: @Composable ColumnScope.() -> Unit =
    @Composable {
        // The 4.dp gap keeps the title, description and footnotes packed close as one block.
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                stringResource(R.string.app_name),
                style = MiuixTheme.textStyles.title3
            )
            Text(
                stringResource(R.string.about_desc),
                style = MiuixTheme.textStyles.body2,
                color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
            )
            // Only the label is localized; the version text after it is a fixed literal and must
            // be edited here when the version changes.
            Text(
                "${stringResource(R.string.about_version)} 1.3.11 (15)",
                style = MiuixTheme.textStyles.footnote1,
                color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
            )
            // The label is followed by a fixed package name, not one read at runtime.
            Text(
                "${stringResource(R.string.about_scope)} com.mi.health",
                style = MiuixTheme.textStyles.footnote1,
                color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
            )
        }
    }

private val howToCardContent: @Composable ColumnScope.() -> Unit =
    @Composable {
        // A wider 6.dp gap than the app info card separates the heading from its longer body text.
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                stringResource(R.string.about_howto),
                style = MiuixTheme.textStyles.main
            )
            Text(
                stringResource(R.string.about_howto_body),
                style = MiuixTheme.textStyles.body2,
                color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
            )
        }
    }

/**
 * Holds a single Text with no inner Column, so the card's own ColumnScope lays it out.
 */
private val githubCardContent: @Composable ColumnScope.() -> Unit =
    @Composable {
        Text(
            "GitHub",
            style = MiuixTheme.textStyles.main,
            color = MiuixTheme.colorScheme.primary,
        )
    }

private val howToItem: @Composable LazyItemScope.() -> Unit = @Composable {
    Card(
        modifier = Modifier.fillMaxWidth(),
        content = howToCardContent,
    )
}
