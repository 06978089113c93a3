/*
 * Stand-in for the miuix library's theme (not served by any registry): a light and a dark colour
 * scheme and a set of text styles, handed down through composition locals.
 */
package top.yukonga.miuix.kmp.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

enum class ColorSchemeMode { System, Light, Dark }

class ThemeController(val colorSchemeMode: ColorSchemeMode)

/**
 * The library's colour scheme carries many more colour roles than these ten, so code that reads
 * any other role will not compile against this stub.
 */
class Colors(
    val primary: Color,
    val background: Color,
    val surface: Color,
    val surfaceContainerHigh: Color,
    val onSurface: Color,
    val onSurfaceContainer: Color,
    val onSurfaceContainerVariant: Color,
    val onSurfaceVariantSummary: Color,
    val onSurfaceVariantActions: Color,
    val disabledOnSecondaryVariant: Color,
)

class TextStyles(
    val main: TextStyle,
    val title3: TextStyle,
    val body1: TextStyle,
    val body2: TextStyle,
    val footnote1: TextStyle,
)

fun lightColorScheme() = Colors(
    primary = Color(0xFF3482FF), background = Color(0xFFF7F7F7), surface = Color.White,
    surfaceContainerHigh = Color(0xFFE8E8E8), onSurface = Color.Black, onSurfaceContainer = Color(0xFF1A1A1A),
    onSurfaceContainerVariant = Color(0xFF5C5C5C), onSurfaceVariantSummary = Color(0xFF8C8C8C),
    onSurfaceVariantActions = Color(0xFF999999), disabledOnSecondaryVariant = Color(0xFFBFBFBF),
)

fun darkColorScheme() = Colors(
    primary = Color(0xFF277AF7), background = Color.Black, surface = Color(0xFF242424),
    surfaceContainerHigh = Color(0xFF333333), onSurface = Color(0xFFF2F2F2), onSurfaceContainer = Color(0xFFE6E6E6),
    onSurfaceContainerVariant = Color(0xFFB3B3B3), onSurfaceVariantSummary = Color(0xFF8C8C8C),
    onSurfaceVariantActions = Color(0xFF7A7A7A), disabledOnSecondaryVariant = Color(0xFF555555),
)

private val defaultTextStyles = TextStyles(
    main = TextStyle(fontSize = 17.sp), title3 = TextStyle(fontSize = 20.sp), body1 = TextStyle(fontSize = 16.sp),
    body2 = TextStyle(fontSize = 14.sp), footnote1 = TextStyle(fontSize = 13.sp),
)

private val LocalColors = staticCompositionLocalOf { lightColorScheme() }
private val LocalTextStyles = staticCompositionLocalOf { defaultTextStyles }

object MiuixTheme {
    val colorScheme: Colors @Composable get() = LocalColors.current
    val textStyles: TextStyles @Composable get() = LocalTextStyles.current

    /** The stand-in theme has no dynamic (wallpaper) colours. */
    val isDynamicColor: Boolean @Composable get() = false
}

@Composable
fun MiuixTheme(controller: ThemeController, content: @Composable () -> Unit) {
    val dark = when (controller.colorSchemeMode) {
        ColorSchemeMode.System -> isSystemInDarkTheme()
        ColorSchemeMode.Light -> false
        ColorSchemeMode.Dark -> true
    }
    CompositionLocalProvider(
        LocalColors provides if (dark) darkColorScheme() else lightColorScheme(),
        LocalTextStyles provides defaultTextStyles,
        content = content,
    )
}
