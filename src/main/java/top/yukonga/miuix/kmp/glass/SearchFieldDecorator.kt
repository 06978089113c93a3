/*
 * Draws the decoration around a search text field: a glass pill background, a leading search icon,
 * a placeholder label and a clear button. The background comes from one of two sources, chosen by
 * whether a progress state is supplied: a fixed modifier, or a backdrop-driven background that
 * follows that progress. The text field's own content sits between the icon and the clear button,
 * and the placeholder and clear button depend on whether the query text is empty.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.blur.LayerBackdrop
import top.yukonga.miuix.kmp.material.EdgeStroke
import top.yukonga.miuix.kmp.material.GlassMaterial
import top.yukonga.miuix.kmp.material.GlassShadow
import top.yukonga.miuix.kmp.material.GlassShape
import top.yukonga.miuix.kmp.material.GlassStyle
import top.yukonga.miuix.kmp.theme.Colors
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** Search field pill: glass background + leading search icon + TextField decoration closure (with Clear button when text is non-empty). */
private class SearchFieldDecorator(
    private val pillMaterialProgress: State<Float>?,
    private val glassPillModifier: Modifier,
    private val contentBackdrop: LayerBackdrop?,
    private val pillShape: GlassShape,
    private val colors: Colors,
    private val style: GlassStyle,
    private val material: GlassMaterial,
    private val stroke: EdgeStroke?,
    private val shadow: GlassShadow?,
    private val searchIcon: ImageVector,
    private val mutedColor: Color,
    private val queryState: TextFieldState,
    private val label: String,
    private val focusRequester: FocusRequester,
    private val closeIcon: ImageVector,
) : TextFieldDecorator {
    /**
     * Builds the pill for each composition of the text field, and `innerTextField` must be called
     * exactly once inside it.
     */
    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        // The fixed glass modifier is applied only when no progress state is given, so it never
        // stacks with the progress-driven background below.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(if (pillMaterialProgress == null) glassPillModifier else Modifier),
        ) {
            // The progress-driven background needs both a progress state and a backdrop. With
            // progress but no backdrop, neither glass source is drawn.
            pillMaterialProgress?.let { progressState ->
                contentBackdrop?.let { backdrop ->
                    ScrollSearchPillBackground(
                        contentBackdrop = backdrop,
                        pillShape = pillShape,
                        pillSurface = colors.surfaceContainerHigh,
                        style = style,
                        material = material,
                        stroke = stroke,
                        shadow = shadow,
                        progress = { progressState.value },
                        modifier = Modifier.matchParentSize(),
                    )
                }
            }
            // Both the 16dp side padding and the 8dp gaps are taken out of the width before the
            // weighted middle box gets the rest.
            Row(
                modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is decorative, so it has no content description.
                Icon(
                    imageVector = searchIcon,
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    tint = mutedColor,
                )
                // Placeholder label drawn under the inner text field while the query is empty.
                Box(modifier = Modifier.weight(1f)) {
                    // The label is placed before the inner text field in the same box, so the
                    // editable field draws on top of it.
                    if (queryState.text.isEmpty()) {
                        Text(
                            text = label,
                            color = mutedColor,
                            style = MiuixTheme.textStyles.body1,
                        )
                    }
                    innerTextField()
                }
                // Clear button on query.isNotEmpty() — 24dp container wrapping the close glyph.
                if (queryState.text.isNotEmpty()) {
                    // The remembered lambda is rebuilt only when `queryState` changes.
                    val onClickClear: () -> Unit = remember(queryState) {
                        {
                            queryState.clearText()
                            // Focus is requested right after clearing, so it returns to the text
                            // field after the button tap and typing can continue.
                            focusRequester.requestFocus()
                        }
                    }
                    IconButton(
                        onClick = onClickClear,
                        modifier = Modifier.size(24.dp),
                    ) {
                        // The glyph is 16dp × 1.1666666 ≈ 18.67dp, which leaves about 2.7dp of
                        // margin on each side of the 24dp button.
                        Icon(
                            imageVector = closeIcon,
                            contentDescription = "Clear",
                            modifier = Modifier.size(16.dp * 1.1666666f),
                            tint = mutedColor,
                        )
                    }
                }
            }
        }
    }
}
