/*
 * Shows the bundled changelog by turning a markdown asset into a self-contained HTML page and
 * displaying it in a WebView inside Compose. ChangelogPage keeps the page as nullable state and
 * re-runs render on the IO dispatcher when the system dark-theme flag changes. render reads the
 * markdown and the matching stylesheet from assets, converts the markdown with commonmark, and
 * wraps it in inline style overrides. Until the first render finishes, the Box stays empty.
 */
package io.github.quanono.mifitwatch6.ui

import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.commonmark.parser.Parser
import org.commonmark.renderer.html.HtmlRenderer

/** Renders the changelog.md asset with commonmark and a light or dark markdown stylesheet,
 *  loaded offline into a WebView. */
@Composable
fun ChangelogPage(padding: PaddingValues) {
    val ctx = LocalContext.current
    val dark = isSystemInDarkTheme()
    // Null means not rendered yet; the remembered page stays shown while a theme switch renders
    // the new one.
    var html by remember { mutableStateOf<String?>(null) }

    // Keyed on dark, so the effect restarts only when the system theme flips, cancelling any
    // render still running.
    LaunchedEffect(dark) {
        html = withContext(Dispatchers.IO) { render(ctx, dark) }
    }
    Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The factory creates the WebView once; update reloads the page whenever h changes.
        html?.let { h ->
            AndroidView(
                factory = { WebView(it).apply {
                    // Transparent so whatever is drawn behind the Box shows through, matching the
                    // CSS that also clears page backgrounds.
                    setBackgroundColor(android.graphics.Color.TRANSPARENT)
                    settings.javaScriptEnabled = false
                } },
                modifier = Modifier.fillMaxSize(),
                update = { it.loadDataWithBaseURL(null, h, "text/html", "utf-8", null) },
            )
        }
    }
}

private fun render(ctx: android.content.Context, dark: Boolean): String {
    val md = ctx.assets.open("changelog.md").bufferedReader().use { it.readText() }
    val cssFile = if (dark) "markdown-dark.css" else "markdown-light.css"
    val css = ctx.assets.open(cssFile).bufferedReader().use { it.readText() }
    val parser = Parser.builder().build()
    val body = HtmlRenderer.builder().build().render(parser.parse(md))
    // This colour is applied with !important to body text and headings, so it wins over the
    // stylesheet's own colours.
    val fg = if (dark) "#e6edf3" else "#1f2328"
    return """
        <!doctype html>
        <html><head>
        <meta name="viewport" content="width=device-width, initial-scale=1">
        <style>
          $css
          html, body { background: transparent !important; margin: 0; }
          body { padding: 4px 18px 140px; }
          .markdown-body {
            background: transparent !important;
            color: $fg !important;
            font-size: 15px;
            padding: 0;
          }
          .markdown-body h1, .markdown-body h2, .markdown-body h3,
          .markdown-body h4, .markdown-body h5, .markdown-body h6,
          .markdown-body p, .markdown-body li, .markdown-body strong {
            color: $fg !important;
            border-color: ${if (dark) "#3d444d" else "#d1d9e0"};
          }
          .markdown-body pre { border-radius: 10px; }
        </style>
        </head><body><article class="markdown-body">$body</article></body></html>
    """.trimIndent()
}
