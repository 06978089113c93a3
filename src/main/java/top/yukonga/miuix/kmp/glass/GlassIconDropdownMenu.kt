/*
 * Renders a two-level glass dropdown: a primary popup that lists grouped entries, and a second
 * overlay box holding one cascade panel with the children of the row the user drilled into.
 * Clicking a row that has children stores that row's window bounds and its (group, item) indices
 * in shared state. That state opens the secondary popup and drives the arrow rotation on the row.
 * The secondary layer scales and fades with the primary menu's visibility, pivoting on the
 * anchor's container bounds, and its backdrop also redraws the primary menu's recorded layer.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Density
import top.yukonga.miuix.kmp.basic.DropdownEntry
import top.yukonga.miuix.kmp.basic.HorizontalDivider
import top.yukonga.miuix.kmp.blur.Backdrop
import top.yukonga.miuix.kmp.blur.layerBackdrop
import top.yukonga.miuix.kmp.blur.rememberLayerBackdrop
import top.yukonga.miuix.kmp.layout.CascadingPopupDefaults

/**
 * [GlassIconDropdownMenu]: a glass primary menu whose child-bearing rows reveal a single secondary
 * cascade panel.
 *
 * Only rows that define children open the shared child panel; selecting a row without children
 * invokes its callback and follows [collapseOnSelection], which defaults to true when there is at
 * most one entry.
 */
@Composable
fun BoxScope.GlassIconDropdownMenu(
    show: Boolean,
    onDismissRequest: () -> Unit,
    anchor: GlassPopupAnchor,
    anchorContent: @Composable () -> Unit,
    entries: List<DropdownEntry>,
    backdrop: Backdrop?,
    modifier: Modifier = Modifier,
    secondaryBackdrop: Backdrop? = backdrop,
    sizing: GlassPopupSizing = GlassPopupSizing(),
    visuals: GlassPopupVisuals = GlassPopupDefaults.visuals(),
    collapseOnSelection: Boolean = entries.size <= 1,
) {
    // Submenu visibility, its presence until the exit finishes, and the selected (group, item) path.
    var submenu by remember { mutableStateOf(false) }
    // True from a drill click until the secondary popup starts its exit; while true, further drill
    // clicks are ignored and row bounds stop updating, so the panel's anchor stays fixed during
    // its animations.
    var submenuPresent by remember { mutableStateOf(false) }
    var submenuPath by remember { mutableStateOf<Pair<Int, Int>?>(null) }
    var submenuAnchor by remember { mutableStateOf(Rect.Zero) }
    // Starts at sizing.minWidth and is replaced by the measured primary content width; it becomes
    // the panel's minimum width and the divisor of the opening scale.
    var primaryWidth by remember { mutableStateOf(sizing.minWidth) }
    // Window position of the secondary host box, subtracted from window-space anchor bounds to get
    // a pivot local to that box.
    var hostOrigin by remember { mutableStateOf(Offset.Zero) }
    val density = LocalDensity.current

    // Entries without items are dropped, so the group index in submenuPath refers to this filtered
    // list, not to entries.
    val groups = remember(entries) { entries.filter { it.items.isNotEmpty() } }
    // getOrNull makes a stale path yield null instead of throwing when the entry list shrinks.
    val activeGroup = submenuPath?.let { groups.getOrNull(it.first) }
    val activeItem = submenuPath?.let { (groupIndex, itemIndex) ->
        groups.getOrNull(groupIndex)?.items?.getOrNull(itemIndex)
    }
    // All three conditions must hold; if entries change so the stored path no longer points at an
    // item with children, activeItem is null and the panel hides even while submenu is true.
    val submenuShown = show && submenu && activeItem?.children?.isNotEmpty() == true

    // The arrow animates between 0 and this direction-dependent angle, with a spring chosen by
    // whether the panel is opening or closing.
    val arrowTurn = CascadingPopupDefaults.arrowRotation(LocalLayoutDirection.current)
    val submenuArrow = animateFloatAsState(
        targetValue = if (submenuShown) arrowTurn else 0f,
        animationSpec = CascadingPopupDefaults.arrowSpring(submenuShown),
    )
    val menuVisibility = animateFloatAsState(
        targetValue = if (show) 1f else 0f,
        animationSpec = GlassMotion.transformBounds(show),
        label = "glassCascadeVisibility",
    )

    // Reset the drill state once the menu closes.
    LaunchedEffect(show) {
        // Only the drill flag is cleared here; submenuPath and submenuPresent are cleared later by
        // onExitStarted, once the secondary popup begins its exit.
        if (!show) submenu = false
    }

    val primaryBackdrop = rememberLayerBackdrop()
    val secondaryHostBackdrop =
        remember(secondaryBackdrop, primaryBackdrop) {
            // With no secondary backdrop there is no wrapper, and the panel receives a null
            // backdrop.
            secondaryBackdrop?.let { upstream ->
                object : Backdrop {
                    override val isCoordinatesDependent: Boolean = true
                    override val offsetResidualX: Float get() = upstream.offsetResidualX
                    override val offsetResidualY: Float get() = upstream.offsetResidualY

                    override fun DrawScope.drawBackdrop(
                        density: Density,
                        coordinates: LayoutCoordinates?,
                        layerBlock: (GraphicsLayerScope.() -> Unit)?,
                        downscaleFactor: Float,
                    ) {
                        // The upstream backdrop is drawn first and the primary menu's recorded
                        // layer is drawn over it, so the panel's backdrop shows the primary menu
                        // above the underlying content.
                        with(upstream) { drawBackdrop(density, coordinates, layerBlock, downscaleFactor) }
                        with(primaryBackdrop) { drawBackdrop(density, coordinates, layerBlock, downscaleFactor) }
                    }
                }
            }
        }

    // The drill flag is cleared before the dismissal is forwarded, so both levels close together.
    val closeAll: () -> Unit = { submenu = false; onDismissRequest() }

    // layerBackdrop records this box, which holds the primary popup, into primaryBackdrop for the
    // wrapper above to redraw.
    Box(
        modifier = Modifier.matchParentSize().layerBackdrop(primaryBackdrop),
    ) {
        GlassTransformPopup(
            expanded = show,
            onDismissRequest = closeAll,
            anchor = anchor,
            backdrop = backdrop,
            anchorContent = anchorContent,
            contentModifier = modifier,
            secondaryBackdropPresent = submenuShown,
            sizing = sizing,
            visuals = visuals,
            onContentSize = { primaryWidth = with(density) { it.width.toDp() } },
        ) {
            groups.forEachIndexed { groupIndex, group ->
                group.items.forEachIndexed { itemIndex, item ->
                    val hasChildren = item.children?.isNotEmpty() == true
                    // Only rows with children keep a bounds state, remembered per (group, item)
                    // index pair.
                    val rowBounds = if (hasChildren) {
                        remember(groupIndex, itemIndex) { mutableStateOf(Rect.Zero) }
                    } else {
                        null
                    }
                    val indicatorRotation: () -> Float = {
                        val path = submenuPath
                        if (path != null && path.first == groupIndex && path.second == itemIndex) {
                            // The active row's arrow is reduced by the anchor's back progress;
                            // with the arrow at its full turn and progress 0.25, the row shows 75%
                            // of that turn.
                            submenuArrow.value * (1f - anchor.secondaryBackProgress)
                        } else {
                            0f
                        }
                    }
                    GlassPopupItem(
                        text = item.text,
                        onClick = {
                            if (hasChildren) {
                                // Ignore the click while a submenu is already present.
                                if (show && !submenuPresent) {
                                    // These are window coordinates from onGloballyPositioned;
                                    // Rect.Zero is used if the row has not been positioned yet.
                                    submenuAnchor = rowBounds?.value ?: Rect.Zero
                                    submenuPath = groupIndex to itemIndex
                                    submenuPresent = true
                                    submenu = true
                                }
                            } else {
                                item.onClick?.invoke()
                                // Only leaf rows collapse the menu; the default compares
                                // entries.size, counting groups that were filtered out for having
                                // no items.
                                if (collapseOnSelection) {
                                    submenu = false
                                    onDismissRequest()
                                }
                            }
                        },
                        modifier = if (rowBounds != null) {
                            Modifier.onGloballyPositioned { coordinates ->
                                // Row bounds are frozen while a submenu is present.
                                if (!submenuPresent) rowBounds.value = coordinates.boundsInWindow()
                            }
                        } else {
                            Modifier
                        },
                        summary = item.summary,
                        enabled = group.enabled && item.enabled,
                        selected = item.selected,
                        showArrow = hasChildren,
                        arrowRotation = indicatorRotation,
                    )
                }
                // Dividers separate groups; none follows the last one.
                if (groupIndex < groups.lastIndex) GlassMenuDivider()
            }
        }
    }

    Box(
        modifier = Modifier
            .matchParentSize()
            .onGloballyPositioned { hostOrigin = it.positionInWindow() }
            .graphicsLayer {
                // Clamping keeps alpha and the scale blend within 0..1 whatever value the
                // animation currently holds.
                val visibility = menuVisibility.value.coerceIn(0f, 1f)
                val bounds = anchor.containerBounds
                val anchorWidth = bounds.right - bounds.left
                // Ratio of anchor width to primary width, clamped; with an anchor of 48 px and a
                // menu of 240 px it is 0.2, and at visibility 0.5 the scale is 0.2 + 0.8 × 0.5 =
                // 0.6.
                val openingScale =
                    (anchorWidth / primaryWidth.toPx()).coerceIn(0f, 1f)
                val scale = openingScale + (1f - openingScale) * visibility
                // The anchor centre is converted to host-local pixels and then to a fraction of
                // the box size; a zero-sized box falls back to the centre, 0.5.
                val pivotX = bounds.center.x - hostOrigin.x
                val pivotY = bounds.center.y - hostOrigin.y
                transformOrigin = TransformOrigin(
                    if (size.width > 0f) pivotX / size.width else 0.5f,
                    if (size.height > 0f) pivotY / size.height else 0.5f,
                )
                scaleX = scale
                scaleY = scale
                alpha = visibility
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // onExitStarted clears presence and path, which unfreezes row bounds and allows the next
        // drill click.
        GlassSecondaryPopup(
            visible = submenuShown,
            onDismiss = { submenu = false },
            anchorBounds = submenuAnchor,
            backdrop = secondaryHostBackdrop,
            anchor = anchor,
            sizing = sizing.copy(minWidth = primaryWidth),
            visuals = visuals,
            onExitStarted = { submenuPresent = false; submenuPath = null },
        ) {
            if (activeItem != null) {
                // The header repeats the parent row with its arrow; clicking it only closes the
                // panel and leaves the primary menu open.
                GlassPopupItem(
                    text = activeItem.text,
                    onClick = { submenu = false },
                    summary = activeItem.summary,
                    selected = activeItem.selected,
                    showArrow = true,
                    arrowRotation = { submenuArrow.value * (1f - anchor.secondaryBackProgress) },
                )
                GlassMenuDivider()
                activeItem.children.orEmpty().forEach { child ->
                    GlassPopupItem(
                        text = child.text,
                        onClick = {
                            child.onClick?.invoke()
                            if (collapseOnSelection) {
                                submenu = false
                                onDismissRequest()
                            }
                        },
                        summary = child.summary,
                        enabled = activeGroup?.enabled == true && activeItem.enabled && child.enabled,
                        selected = child.selected,
                    )
                }
            }
        }
    }
}

/**
 * Divider placed between groups, with padding and thickness taken from GlassPopupDefaults.
 */
@Composable
private fun GlassMenuDivider() {
    HorizontalDivider(
        modifier = Modifier.padding(
            horizontal = GlassPopupDefaults.dividerPaddingHorizontal,
            vertical = GlassPopupDefaults.dividerPaddingVertical,
        ),
        thickness = GlassPopupDefaults.dividerThickness,
    )
}
