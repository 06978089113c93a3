/*
 * Stand-in for the miuix library's basic controls (not served by any registry), built on Compose
 * foundation: text, icons, cards, bars, buttons, a checkbox, tabs and a text field that work for
 * real in the theme's colours.
 */
package top.yukonga.miuix.kmp.basic

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.icon.MiuixIcons
import top.yukonga.miuix.kmp.icon.basic.ArrowRight
import top.yukonga.miuix.kmp.theme.MiuixTheme

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontWeight: FontWeight? = null,
    style: TextStyle = MiuixTheme.textStyles.main,
    fontSize: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign = TextAlign.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
) {
    val c = if (color.isSpecified) color else MiuixTheme.colorScheme.onSurface
    BasicText(text, modifier, style.merge(TextStyle(c, fontSize, fontWeight, textAlign = textAlign)), overflow = overflow, maxLines = maxLines)
}

private val Color.isSpecified get() = this != Color.Unspecified

@Composable
fun Icon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = MiuixTheme.colorScheme.onSurface,
) {
    Image(imageVector, contentDescription, modifier, colorFilter = ColorFilter.tint(tint))
}

@Composable
fun Card(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier.clip(RoundedCornerShape(16.dp)).background(MiuixTheme.colorScheme.surface).padding(vertical = 4.dp),
        content = content,
    )
}

@Composable
fun SmallTitle(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier.padding(horizontal = 12.dp, vertical = 8.dp), MiuixTheme.colorScheme.onSurfaceVariantSummary,
        FontWeight.Medium, MiuixTheme.textStyles.footnote1)
}

/** Popups and dialogs shown over the whole scaffold (see MiuixPopupUtils.PopupLayout). */
val LocalScaffoldOverlays = staticCompositionLocalOf<SnapshotStateList<@Composable () -> Unit>?> { null }

/** The bar is drawn over the content, which gets the bar's height as top padding; overlays draw on top. */
@Composable
fun Scaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {
    val overlays = remember { mutableStateListOf<@Composable () -> Unit>() }
    var barHeight by remember { mutableIntStateOf(0) }
    Box(modifier.background(MiuixTheme.colorScheme.background)) {
        CompositionLocalProvider(LocalScaffoldOverlays provides overlays) {
            content(PaddingValues(top = with(LocalDensity.current) { barHeight.toDp() }))
            Box(Modifier.fillMaxWidth().background(MiuixTheme.colorScheme.background).onSizeChanged { barHeight = it.height }) { topBar() }
        }
        overlays.forEach { it() }
    }
}

@Composable
fun TopAppBar(title: String) {
    Text(title, Modifier.statusBarsPadding().padding(start = 24.dp, top = 24.dp, bottom = 12.dp),
        style = MiuixTheme.textStyles.title3, fontWeight = FontWeight.Medium)
}

@Composable
fun SmallTopAppBar(title: String, navigationIcon: @Composable () -> Unit = {}) {
    Row(Modifier.fillMaxWidth().statusBarsPadding().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        navigationIcon()
        Text(title, Modifier.padding(start = 12.dp), fontWeight = FontWeight.Medium)
    }
}

@Composable
fun IconButton(onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Box(modifier.clip(RoundedCornerShape(50)).clickable(onClick = onClick).padding(8.dp), Alignment.Center) { content() }
}

@Composable
fun Button(onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable RowScope.() -> Unit) {
    Row(
        modifier.clip(RoundedCornerShape(16.dp)).background(MiuixTheme.colorScheme.surfaceContainerHigh)
            .clickable(onClick = onClick).padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

/** Filled in the primary colour when on, outlined when off. */
@Composable
fun Checkbox(state: ToggleableState, onClick: (() -> Unit)?, modifier: Modifier = Modifier) {
    // Unlike the miuix checkbox, this draws no check mark; an on state is only a filled circle.
    val on = state != ToggleableState.Off
    val shape = RoundedCornerShape(50)
    Box(
        modifier.size(24.dp).clip(shape)
            .background(if (on) MiuixTheme.colorScheme.primary else Color.Transparent)
            .border(2.dp, if (on) MiuixTheme.colorScheme.primary else MiuixTheme.colorScheme.disabledOnSecondaryVariant, shape)
            .let { if (onClick != null) it.clickable(onClick = onClick) else it },
    )
}

@Composable
fun TabRow(
    tabs: List<String>,
    selectedTabIndex: Int,
    onTabSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
    minWidth: Dp = 76.dp,
    maxWidth: Dp = 98.dp,
    itemSpacing: Dp = 9.dp,
) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(itemSpacing)) {
        tabs.forEachIndexed { i, tab ->
            val sel = i == selectedTabIndex
            Box(
                Modifier.weight(1f).widthIn(minWidth, maxWidth).clip(RoundedCornerShape(12.dp))
                    .background(if (sel) MiuixTheme.colorScheme.primary else MiuixTheme.colorScheme.surface)
                    .clickable { onTabSelected(i) }.padding(vertical = 10.dp),
                Alignment.Center,
            ) { Text(tab, color = if (sel) Color.White else MiuixTheme.colorScheme.onSurface, style = MiuixTheme.textStyles.body2) }
        }
    }
}

/** The label shows above the field; the field edits the text for real. */
@Composable
fun TextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String = "",
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
) {
    Column(modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)) {
        if (label.isNotEmpty()) Text(label, color = MiuixTheme.colorScheme.onSurfaceVariantSummary, style = MiuixTheme.textStyles.footnote1)
        BasicTextField(
            value, onValueChange, Modifier.fillMaxWidth().padding(top = 4.dp),
            textStyle = MiuixTheme.textStyles.main.merge(TextStyle(color = MiuixTheme.colorScheme.onSurface)),
            singleLine = singleLine, maxLines = maxLines, cursorBrush = SolidColor(MiuixTheme.colorScheme.primary),
        )
    }
}

/** Scroll state of a collapsing top bar: how far the content has moved (negative when scrolled up). */
class ScrollBehavior(val state: ScrollBehaviorState)

class ScrollBehaviorState {
    var visualContentOffset by mutableFloatStateOf(0f)
}

class BasicComponentColors(val color: Color, val disabledColor: Color)

object BasicComponentDefaults {
    val insideMargin = PaddingValues(horizontal = 16.dp, vertical = 16.dp)

    @Composable
    fun titleColor() = BasicComponentColors(MiuixTheme.colorScheme.onSurface, MiuixTheme.colorScheme.disabledOnSecondaryVariant)

    @Composable
    fun summaryColor() = BasicComponentColors(MiuixTheme.colorScheme.onSurfaceVariantSummary, MiuixTheme.colorScheme.disabledOnSecondaryVariant)
}

/** A row with a title, an optional summary and actions; it is shaded while pressed or held down. */
@Composable
fun BasicComponent(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    title: String? = null,
    titleColor: BasicComponentColors = BasicComponentDefaults.titleColor(),
    summary: String? = null,
    summaryColor: BasicComponentColors = BasicComponentDefaults.summaryColor(),
    startAction: @Composable (() -> Unit)? = null,
    endActions: @Composable RowScope.() -> Unit = {},
    bottomAction: @Composable (() -> Unit)? = null,
    insideMargin: PaddingValues = BasicComponentDefaults.insideMargin,
    enabled: Boolean = true,
    role: Role? = null,
    holdDownState: Boolean = false,
) {
    Column(
        modifier.fillMaxWidth()
            .background(if (holdDownState) MiuixTheme.colorScheme.surfaceContainerHigh else Color.Transparent)
            .let { if (onClick != null) it.clickable(enabled, role = role, onClick = onClick) else it }
            .padding(insideMargin),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            startAction?.invoke()
            Column(Modifier.weight(1f)) {
                if (title != null) Text(title, color = if (enabled) titleColor.color else titleColor.disabledColor)
                if (summary != null) Text(summary, color = if (enabled) summaryColor.color else summaryColor.disabledColor, style = MiuixTheme.textStyles.body2)
            }
            endActions()
        }
        bottomAction?.invoke()
    }
}

/** The arrow at the end of a dropdown row. */
@Composable
fun DropdownArrowEndAction(color: Color) {
    Icon(MiuixIcons.Basic.ArrowRight, null, Modifier.size(16.dp).rotate(90f), tint = color)
}

@Composable
fun HorizontalDivider(modifier: Modifier = Modifier, thickness: Dp = 1.dp) {
    Box(modifier.fillMaxWidth().height(thickness).background(MiuixTheme.colorScheme.disabledOnSecondaryVariant.copy(alpha = 0.3f)))
}

/** One group of dropdown rows. */
class DropdownEntry(val items: List<DropdownItem>, val enabled: Boolean = true)

class DropdownItem(
    val text: String,
    val summary: String? = null,
    val enabled: Boolean = true,
    val selected: Boolean = false,
    val onClick: (() -> Unit)? = null,
    val children: List<DropdownItem>? = null,
)
