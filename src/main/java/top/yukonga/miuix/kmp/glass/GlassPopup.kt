/*
 * Draws a glass popup menu that grows out of its anchor, unless secondary mode hands the work to
 * GlassSecondaryPopup. Three float animations, all driven by show, feed two things: a frame
 * function that places the settled panel and interpolates its size, position and corner radius
 * each frame, and a layer block that scales, blurs and fades the content. The surface stays
 * composed while show is true or the bounds animation has not yet settled near zero, so the
 * closing animation plays before the popup leaves composition. GlassPopupItem renders the rows
 * placed in the content column.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlin.comparisons.maxOf
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.blur.Backdrop
import top.yukonga.miuix.kmp.icon.MiuixIcons
import top.yukonga.miuix.kmp.icon.basic.ArrowRight
import top.yukonga.miuix.kmp.icon.basic.Check
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * Liquid-glass popup layer. In single mode it morphs one glass surface from the anchor into the
 * popup panel; secondary mode delegates to [GlassSecondaryPopup].
 */
@Composable
fun BoxScope.GlassPopup(
    show: Boolean,
    onDismissRequest: () -> Unit,
    anchorBounds: Rect,
    backdrop: Backdrop,
    modifier: Modifier = Modifier,
    sizing: GlassPopupSizing = GlassPopupSizing(),
    visuals: GlassPopupVisuals = GlassPopupDefaults.visuals(),
    cornerRadius: Dp = GlassPopupDefaults.cornerRadius,
    secondary: Boolean = false,
    contentPadding: PaddingValues = PaddingValues(vertical = GlassPopupDefaults.contentPaddingVertical),
    content: @Composable ColumnScope.() -> Unit,
) {
    // Secondary mode returns before any animation state below is created, so none of the morph
    // logic applies to it.
    if (secondary) {
        GlassSecondaryPopup(
            visible = show,
            onDismiss = onDismissRequest,
            anchorBounds = anchorBounds,
            backdrop = backdrop,
            modifier = modifier,
            sizing = sizing,
            visuals = visuals,
            cornerRadius = cornerRadius,
            contentPadding = contentPadding,
            content = content,
        )
        return
    }

    // The three animations share one target but use separate specs, so bounds, opacity and blur
    // each settle at their own pace; the fade spec takes show, so opening and closing can differ.
    val progress = animateFloatAsState(
        targetValue = if (show) 1f else 0f,
        animationSpec = GlassMotion.popupMorph(),
        label = "glassPopupBounds",
    )
    val fade = animateFloatAsState(
        targetValue = if (show) 1f else 0f,
        animationSpec = GlassMotion.popupMorphFade(show),
        label = "glassPopupFade",
    )
    val sharpness = animateFloatAsState(
        targetValue = if (show) 1f else 0f,
        animationSpec = GlassMotion.popupMorphBlur(),
        label = "glassPopupBlur",
    )
    // Stays true after show turns false until progress drops to 0.001 or below, which keeps the
    // surface alive for the closing morph; it is keyed on the progress State object, not its
    // value.
    val active by remember(show, progress) {
        derivedStateOf {
            progress.value > 0.001f || show
        }
    }

    // Called before the inactive early return, so it runs on every composition; enabled follows
    // show, and a finished back gesture dismisses.
    rememberGlassPopupBackProgress(
        visible = show,
        active = active,
        enabled = show,
        targetProgressSpec = GlassMotion.popupMorph(),
        onCancel = onDismissRequest,
    )

    // Once inactive, nothing below is composed.
    if (!active) return

    // The corner radius starts at this value and interpolates linearly to cornerRadius as progress
    // goes from 0 to 1.
    val startRadius = 4.dp
    val layoutDirection = LocalLayoutDirection.current

    // The third lambda turns the measured surface size and the allowed bounds into this frame's
    // rectangle; the fourth configures the content's graphics layer.
    GlassPopupSurface(
        onDismissRequest = onDismissRequest,
        backdrop = backdrop,
        sizing = sizing,
        visuals = visuals,
        contentPadding = contentPadding,
        {},
        {},
        { surface, maximum ->
            glassPopupFrame(anchorBounds, sizing, layoutDirection, progress, startRadius, cornerRadius, this, surface, maximum)
        },
        { _, _ ->
            val eased = progress.value.coerceAtLeast(0f)
            // Scale matches the frame width factor: 0.15 at progress 0, 1.0 at progress 1, and
            // 0.575 at progress 0.5; values below zero are clamped, but values above one are not.
            val scale = 0.85f * eased + 0.15f
            scaleX = scale
            scaleY = scale
            // Blur is 40px when sharpness is 0 and 0 when it is 1; below 0.5px the effect is
            // dropped, so sharpness 0.99 gives 0.4px and no render effect.
            val blurPx = (1f - sharpness.value) * 40f
            renderEffect = if (blurPx > 0.5f) BlurEffect(blurPx, blurPx, TileMode.Decal) else null
            alpha = fade.value
        },
        modifier = modifier,
        content = content,
    )
}

/**
 * Places the full-size surface inside maximum, keeping safeMargin converted to pixels via density,
 * then shrinks that settled placement according to the current progress; it runs on every call,
 * reading progress.value.
 */
private fun glassPopupFrame(
    anchorBounds: Rect,
    sizing: GlassPopupSizing,
    layoutDirection: LayoutDirection,
    progress: State<Float>,
    startRadius: Dp,
    cornerRadius: Dp,
    density: Density,
    surface: Size,
    maximum: Rect,
): GlassPopupFrame {
    val settledPlacement = placeGlassPopup(
        anchor = anchorBounds,
        size = surface,
        margin = with(density) { sizing.safeMargin.toPx() },
        window = maximum,
        direction = layoutDirection,
    )
    return directionFrame(
        placement = settledPlacement,
        surface = surface,
        progress = progress.value,
        startRadius = startRadius,
        endRadius = cornerRadius,
        layoutDirection = layoutDirection,
    )
}

/**
 * Width runs from 15% to 100% of the surface, while the height-to-width ratio runs from 0.2 to the
 * settled ratio. For a 200x300 surface: progress 0 gives 30x6, progress 0.5 gives 115 wide with
 * ratio 0.85, so 97.75 tall, and progress 1 gives 200x300.
 */
private fun directionFrame(
    placement: GlassPopupPlacement,
    surface: Size,
    progress: Float,
    startRadius: Dp,
    endRadius: Dp,
    layoutDirection: LayoutDirection,
): GlassPopupFrame {
    val eased = progress.coerceAtLeast(0f)
    val width = surface.width * (0.85f * eased + 0.15f)
    // A zero-width surface uses ratio 1 to avoid dividing by zero.
    val settledRatio = if (surface.width > 0f) surface.height / surface.width else 1f
    val heightRatio = (settledRatio - 0.2f) * eased + 0.2f
    val height = width * heightRatio
    // In LTR the frame is pinned to the placement's right edge and grows leftward; otherwise it is
    // pinned to the left edge. Vertically it is pinned to the top when alignTop is set and to the
    // bottom otherwise, so it grows away from that edge.
    val left = if (layoutDirection == LayoutDirection.Ltr) placement.rect.right - width else placement.rect.left
    val top = if (placement.alignTop) placement.rect.top else placement.rect.bottom - height
    return GlassPopupFrame(
        rect = Rect(left, top, left + width, top + height),
        cornerRadius = startRadius + (endRadius - startRadius) * eased,
    )
}

/**
 * Single popup menu row.
 */
@Composable
fun GlassPopupItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    summary: String? = null,
    enabled: Boolean = true,
    selected: Boolean = false,
    showArrow: Boolean = false,
    arrowRotation: () -> Float = { 0f },
    contentColor: Color = MiuixTheme.colorScheme.onSurfaceContainer,
    summaryColor: Color = MiuixTheme.colorScheme.onSurfaceContainerVariant,
    selectedContentColor: Color = MiuixTheme.colorScheme.primary,
    pressedColor: Color = GlassPopupDefaults.itemPressedColor(),
) {
    // One interaction source is shared by selectable, which emits presses, and the pressed-state
    // collector, which drives the highlight.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val targetPressedColor = if (pressed) pressedColor else Color.Transparent
    // This local shadows the pressedColor parameter; it snaps to the highlight on press and
    // animates back to transparent on release, and drawBehind reads this animated value.
    val pressedColor by animateColorAsState(
        targetValue = targetPressedColor,
        animationSpec = if (pressed) snap() else GlassMotion.popupPressExit(),
        label = "glassPopupItemPress",
    )
    // Disabled takes precedence over selected, giving contentColor at 40% alpha.
    val resolvedContentColor = when {
        !enabled -> contentColor.copy(alpha = 0.4f)
        selected -> selectedContentColor
        else -> contentColor
    }
    // The inset padding comes before drawBehind and selectable, so the highlight and touch area
    // sit inside the inset. The inner padding subtracts the inset, so the total horizontal padding
    // still equals itemPaddingHorizontal.
    val interactiveModifier = modifier
        .fillMaxWidth()
        .heightIn(min = GlassPopupDefaults.itemMinHeight)
        .padding(horizontal = GlassPopupDefaults.itemPressInset)
        .drawBehind {
            // Drawing is skipped while the animated color is fully transparent.
            if (pressedColor.alpha > 0f) {
                val cornerRadius = GlassPopupDefaults.itemPressRadius.toPx()
                drawRoundRect(
                    color = pressedColor,
                    cornerRadius = CornerRadius(cornerRadius, cornerRadius),
                )
            }
        }
        .selectable(
            selected = selected,
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = onClick,
        )
        .padding(
            horizontal = GlassPopupDefaults.itemPaddingHorizontal - GlassPopupDefaults.itemPressInset,
            vertical = GlassPopupDefaults.itemPaddingVertical,
        )

    Row(
        modifier = interactiveModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is at least itemIconSize in each dimension, or the vector's default size if
        // that is larger.
        if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier
                    .padding(end = GlassPopupDefaults.itemIconGap)
                    .size(
                        width = maxOf(GlassPopupDefaults.itemIconSize, icon.defaultWidth),
                        height = maxOf(GlassPopupDefaults.itemIconSize, icon.defaultHeight),
                    ),
                tint = resolvedContentColor,
            )
        }
        // Weight 1 makes the text column take the leftover width, pushing the tick and arrow to
        // the end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = text,
                color = resolvedContentColor,
                fontSize = MiuixTheme.textStyles.body1.fontSize,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            if (summary != null) {
                Text(
                    text = summary,
                    color = summaryColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MiuixTheme.textStyles.body2,
                )
            }
        }
        // The tick is always laid out and only tinted transparent when unselected, so the text
        // width does not change when selection toggles.
        Icon(
            imageVector = MiuixIcons.Basic.Check,
            contentDescription = null,
            modifier = Modifier
                .padding(start = GlassPopupDefaults.itemIconGap)
                .size(GlassPopupDefaults.itemTickSize),
            tint = if (selected) selectedContentColor else Color.Transparent,
        )
        // arrowRotation is read inside the graphicsLayer block, so changes to it are applied at
        // the layer stage rather than by recomposing the row.
        if (showArrow) {
            Icon(
                imageVector = MiuixIcons.Basic.ArrowRight,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = GlassPopupDefaults.itemIconGap)
                    .size(GlassPopupDefaults.itemArrowSize)
                    .graphicsLayer { rotationZ = arrowRotation() },
                tint = summaryColor,
            )
        }
    }
}
