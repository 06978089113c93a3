/*
 * Persists one boolean in the private "ui" preferences file: markPending sets it, markOk clears
 * it, and usable treats a never-written key as clear.
 */
package io.github.quanono.mifitwatch6.ui

import android.content.Context
import android.content.SharedPreferences

// 记录液态玻璃的 pending 标记：标记未清除时视为不可用
object GlassGuard {
    private const val FILE = "ui"
    private const val KEY = "glass_pending"

    private fun sp(ctx: Context): SharedPreferences = ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun usable(ctx: Context): Boolean = !sp(ctx).getBoolean(KEY, false)

    /**
     * commit writes synchronously, so the mark is stored before this returns.
     */
    fun markPending(ctx: Context) { sp(ctx).edit().putBoolean(KEY, true).commit() }

    fun markOk(ctx: Context) { sp(ctx).edit().putBoolean(KEY, false).commit() }
}
