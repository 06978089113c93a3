/*
 * Renders a preference row that shows the selected item and an arrow, and opens a glass dropdown
 * list of the given items anchored to that value. Two states drive it: expanded says whether the
 * list should be open, and mounted keeps the popup composed from opening until its dismiss has
 * finished. The shared anchor carries the measured bounds of the value row from the row into the
 * popup. Picking an item closes the list and then reports its index.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.basic.BasicComponent
import top.yukonga.miuix.kmp.basic.BasicComponentColors
import top.yukonga.miuix.kmp.basic.BasicComponentDefaults
import top.yukonga.miuix.kmp.basic.DropdownArrowEndAction
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.blur.Backdrop
import top.yukonga.miuix.kmp.theme.MiuixTheme
import top.yukonga.miuix.kmp.utils.MiuixPopupUtils

@Composable
fun GlassDropdownPreference(
    onSelectedIndexChange: (Int) -> Unit,
    items: List<String>,
    selectedIndex: Int,
    title: String,
    backdrop: Backdrop,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    showValue: Boolean = true,
    renderInRootScaffold: Boolean = true,
    titleColor: BasicComponentColors = BasicComponentDefaults.titleColor(),
    summary: String? = null,
    summaryColor: BasicComponentColors = BasicComponentDefaults.summaryColor(),
    startAction: @Composable (() -> Unit)? = null,
    bottomAction: @Composable (() -> Unit)? = null,
    insideMargin: PaddingValues = BasicComponentDefaults.insideMargin,
    sizing: GlassPopupSizing = GlassPopupSizing(),
    visuals: GlassPopupVisuals = GlassPopupDefaults.visuals(),
    onExpandedChange: ((Boolean) -> Unit)? = null,
) {
    // Only opened or closed through setExpanded, so the change callback and mounted stay in step
    // with it.
    var expanded by remember { mutableStateOf(false) }
    // Keeps the popup composed until its dismiss has finished.
    val mounted = remember { mutableStateOf(false) }
    val anchor = rememberGlassPopupAnchor()
    // An empty item list disables the row just as enabled = false does.
    val actualEnabled = enabled && items.isNotEmpty()
    // The lambda in setExpanded is remembered once, so it reads the latest onExpandedChange
    // through this state and not the first one passed in.
    val currentOnExpandedChange by rememberUpdatedState(onExpandedChange)

    // Does nothing when the value is unchanged, so the callback fires once per real change. It
    // sets mounted only to true; mounted returns to false only when the dismiss finishes.
    val setExpanded = remember {
        { nextExpanded: Boolean ->
            if (expanded != nextExpanded) {
                expanded = nextExpanded
                if (nextExpanded) mounted.value = true
                currentOnExpandedChange?.invoke(nextExpanded)
            }
        }
    }
    // If the row becomes disabled or its items become empty while the list is open, the list is
    // closed.
    LaunchedEffect(actualEnabled) {
        if (!actualEnabled) setExpanded(false)
    }

    val hapticFeedback = LocalHapticFeedback.current
    val actionColor = if (actualEnabled) {
        MiuixTheme.colorScheme.onSurfaceVariantActions
    } else {
        MiuixTheme.colorScheme.disabledOnSecondaryVariant
    }

    // The click handler reads expanded after setExpanded has run, so it holds the new value and
    // the haptic fires only on opening.
    BasicComponent(
        modifier = modifier,
        onClick = {
            setExpanded(!expanded)
            if (expanded) hapticFeedback.performHapticFeedback(HapticFeedbackType.ContextClick)
        },
        title = title,
        titleColor = titleColor,
        summary = summary,
        summaryColor = summaryColor,
        startAction = startAction,
        endActions = {
            Row(
                modifier = Modifier.glassPopupAnchorValue(anchor, mounted.value),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // getOrNull accepts an out-of-range index: with 3 items and selectedIndex 5, no
                // value text is shown and only the arrow remains.
                val selectedValue = items.getOrNull(selectedIndex)
                if (showValue && !selectedValue.isNullOrEmpty()) {
                    Text(
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .weight(1f, fill = false),
                        text = selectedValue,
                        fontSize = MiuixTheme.textStyles.body2.fontSize,
                        textAlign = TextAlign.End,
                        color = actionColor,
                    )
                }
                DropdownArrowEndAction(color = actionColor)
            }
        },
        bottomAction = bottomAction,
        insideMargin = insideMargin,
        enabled = actualEnabled,
        role = Role.DropdownList,
        holdDownState = mounted.value,
    )

    // While nothing is mounted, neither the popup nor the cleanup effect below is composed.
    if (!mounted.value) return
    // Clears the stored bounds when the popup leaves composition, so the next opening waits for
    // bounds to be stored again.
    DisposableEffect(anchor) {
        onDispose { anchor.dropdownValueBounds = null }
    }

    val popup: @Composable () -> Unit = popup@{
        val selectedBounds = anchor.dropdownValueBounds
        val actualExpanded = expanded && actualEnabled
        // Draws nothing while opening until bounds exist. When closing, it still composes with
        // Rect.Zero as needed, so the dismiss can run and finish.
        if (actualExpanded && selectedBounds == null) return@popup

        Box(modifier = Modifier.fillMaxSize()) {
            // Closing here only clears expanded. onDismissFinished clears mounted later, which
            // removes the popup.
            val requestDismiss = remember { { setExpanded(false) } }
            val onDismissFinished = remember { { mounted.value = false } }
            GlassDropdownPopupContent(
                show = actualExpanded,
                onDismissRequest = requestDismiss,
                onDismissFinished = onDismissFinished,
                anchorBounds = selectedBounds ?: Rect.Zero,
                backdrop = backdrop,
                anchor = anchor,
                sizing = sizing,
                visuals = visuals,
            ) {
                items.forEachIndexed { index, text ->
                    val onItemClick = remember(onSelectedIndexChange, hapticFeedback, index) {
                        {
                            hapticFeedback.performHapticFeedback(HapticFeedbackType.Confirm)
                            // Closes the list before reporting the new index.
                            setExpanded(false)
                            onSelectedIndexChange(index)
                        }
                    }
                    GlassPopupItem(
                        text = text,
                        onClick = onItemClick,
                        selected = selectedIndex == index,
                    )
                }
            }
        }
    }

    // Hosts the popup while mounted is true, with no enter or exit transition added at this level.
    MiuixPopupUtils.PopupLayout(
        mounted,
        EnterTransition.None,
        ExitTransition.None,
        false,
        false,
        renderInRootScaffold = renderInRootScaffold,
        content = popup,
    )
}
