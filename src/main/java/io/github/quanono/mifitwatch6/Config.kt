/*
 * The module's settings, kept in the private "config" preferences: whether the module is on, the
 * target model and display name it shows, and the comma-separated source models with their
 * display name.
 */
package io.github.quanono.mifitwatch6

import android.content.Context
import android.content.SharedPreferences

object Config {
    private const val FILE = "config"

    private fun sp(ctx: Context): SharedPreferences = ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun isEnabled(ctx: Context): Boolean = sp(ctx).getBoolean("enabled", true)

    fun setEnabled(ctx: Context, on: Boolean) { sp(ctx).edit().putBoolean("enabled", on).apply() }

    fun target(ctx: Context): String = sp(ctx).getString("target", "") ?: ""

    fun targetName(ctx: Context): String = sp(ctx).getString("target_name", "") ?: ""

    fun sources(ctx: Context): String = sp(ctx).getString("sources", "") ?: ""

    fun sourceName(ctx: Context): String = sp(ctx).getString("source_name", "") ?: ""

    fun save(ctx: Context, sources: String, target: String, sourceName: String, targetName: String) {
        sp(ctx).edit().putString("sources", sources).putString("target", target)
            .putString("source_name", sourceName).putString("target_name", targetName).apply()
    }
}
