/*
 * Stand-in for the miuix library's navigation transition types (not served by any registry): the
 * swipe direction and edge, the settle phase, the commit and cancel motion specs, and the gesture
 * progress that a swipe reports.
 */
package top.yukonga.miuix.kmp.nav.transition

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring

enum class NavSwipeDirection { None, LeftToRight, RightToLeft, TopToBottom, BottomToTop }

enum class NavSwipeEdge { None, Left, Right }

enum class NavSettlePhase { Commit, Cancel }

class NavMotion(val commit: AnimationSpec<Float>, val cancel: AnimationSpec<Float>) {
    companion object {
        val default = NavMotion(spring(stiffness = 600f), spring(stiffness = 800f))
    }
}

data class NavGesture(val progress: Float, val edge: NavSwipeEdge, val touchY: Float, val rawTouchY: Float)
