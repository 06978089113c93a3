/*
 * The navigation rail's shared pieces: the on-screen rectangle of each row, which layout fills in
 * and touches are matched against, and the corner radii the rail morphs between.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.ui.unit.dp

class NavigationRailSlot {
    var left = 0f
    var top = 0f
    var width = 0f
    var height = 0f
}

internal val RailCollapsedCornerRadius = 28.dp
internal val RailExpandedCornerRadius = 16.dp
