/*
 * Stand-in for the miuix library's dialog (not served by any registry): a dimmed layer over the
 * Scaffold with a panel that fades and scales in, holding the title, summary and content. A tap
 * outside the panel asks for dismissal.
 */
package top.yukonga.miuix.kmp.overlay

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.layout.DialogSurfaceScope
import top.yukonga.miuix.kmp.theme.MiuixTheme
import top.yukonga.miuix.kmp.utils.MiuixPopupUtils

@Composable
fun OverlayDialog(
    show: Boolean,
    modifier: Modifier,
    title: String?,
    titleColor: Color,
    summary: String?,
    summaryColor: Color,
    containerColor: Color,
    enableWindowDim: Boolean,
    onDismissRequest: () -> Unit,
    onDismissFinished: (() -> Unit)?,
    outsideMargin: DpSize,
    insideMargin: DpSize,
    defaultWindowInsetsPadding: Boolean,
    renderInRootScaffold: Boolean,
    maxWidth: Dp,
    largeScreen: Boolean?,
    cornerRadius: Dp?,
    dimColor: Color,
    dialogSurface: @Composable DialogSurfaceScope.() -> Modifier,
    content: @Composable () -> Unit,
) {
    val mounted = remember { mutableStateOf(show) }
    LaunchedEffect(show) { if (show) mounted.value = true }
    val progress by animateFloatAsState(if (show) 1f else 0f, label = "overlayDialog") {
        if (!show) { mounted.value = false; onDismissFinished?.invoke() }
    }
    MiuixPopupUtils.PopupLayout(mounted, EnterTransition.None, ExitTransition.None, false, true, renderInRootScaffold) {
        Box(
            Modifier.fillMaxSize()
                .background(if (enableWindowDim) dimColor.copy(alpha = dimColor.alpha * progress) else Color.Transparent)
                .pointerInput(Unit) { detectTapGestures { onDismissRequest() } }
                .then(if (defaultWindowInsetsPadding) Modifier.systemBarsPadding() else Modifier)
                .padding(outsideMargin.width, outsideMargin.height),
            if (largeScreen == true) Alignment.Center else Alignment.BottomCenter,
        ) {
            val scope = DialogSurfaceScope(dimColor, 0.9f + 0.1f * progress, cornerRadius ?: 32.dp)
            // containerColor is taken but never used in this stub, so the panel is coloured only
            // by what dialogSurface returns, whereas the miuix dialog fills its panel with
            // containerColor.
            Column(
                modifier.widthIn(max = maxWidth).fillMaxWidth()
                    .graphicsLayer { alpha = progress; scaleX = scope.scale; scaleY = scope.scale }
                    .then(scope.dialogSurface())
                    .pointerInput(Unit) { detectTapGestures { } }
                    .padding(insideMargin.width, insideMargin.height),
            ) {
                if (title != null) Text(title, Modifier.padding(bottom = 12.dp), titleColor, FontWeight.Medium, MiuixTheme.textStyles.title3)
                if (summary != null) Text(summary, Modifier.padding(bottom = 12.dp), summaryColor)
                content()
            }
        }
    }
}
