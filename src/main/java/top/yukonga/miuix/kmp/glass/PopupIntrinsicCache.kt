/*
 * Each query compares its arguments with the stored ones and calls the supplied compute lambda
 * only when one of them differs. The width query records the token, widest, tallest and children
 * values. The height query records only the width it was asked for and checks the token, tallest
 * and children values that the last width query stored, so a height result is reused only after a
 * width call with matching values.
 */
package top.yukonga.miuix.kmp.glass

/**
 * Memoizes intrinsic width/height against a scope token and the inputs that determine them.
 * Recomputing is skipped while the token, inputs, and children are unchanged. Recomputing the
 * width invalidates the cached height.
 */
internal class PopupIntrinsicCache {
    private var scopeToken: Any? = null
    private var cachedWidest = -1
    private var intrinsicWidth = 0
    private var cachedHeightWidth = -1
    private var intrinsicHeight = 0
    private var cachedTallest = -1
    private var cachedChildren = -1

    fun width(
        token: Any?,
        widest: Int,
        tallest: Int,
        children: Int,
        compute: () -> Int,
    ): Int {
        if (
            token !== scopeToken ||
            widest != cachedWidest ||
            tallest != cachedTallest ||
            children != cachedChildren
        ) {
            scopeToken = token
            cachedWidest = widest
            cachedTallest = tallest
            cachedChildren = children
            // Only reached when some input differs, so compute runs at most once per distinct set
            // of inputs.
            intrinsicWidth = compute()
            // Invalidate the cached height as well.
            cachedHeightWidth = -1
        }
        return intrinsicWidth
    }

    fun height(
        token: Any?,
        width: Int,
        tallest: Int,
        children: Int,
        compute: () -> Int,
    ): Int {
        if (
            token !== scopeToken ||
            width != cachedHeightWidth ||
            tallest != cachedTallest ||
            children != cachedChildren
        ) {
            // Only the width is recorded here; the token and the other inputs stay as the last
            // width call left them.
            cachedHeightWidth = width
            intrinsicHeight = compute()
        }
        return intrinsicHeight
    }
}
