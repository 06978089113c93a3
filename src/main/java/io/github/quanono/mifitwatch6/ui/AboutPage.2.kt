/*
 * Builds the about screen's cards as Compose lambdas. Each item lambda fills a full-width Miuix
 * Card with one of the content lambdas, which stack localized texts styled from MiuixTheme. The
 * item lambdas read content vals declared further down, but only when they compose, after every
 * top-level val is set.
 */
package io.github.quanono.mifitwatch6.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import io.github.quanono.mifitwatch6.R

import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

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
