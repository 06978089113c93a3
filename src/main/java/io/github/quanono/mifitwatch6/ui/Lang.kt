/*
 * Saves the language choice in the private "ui" preferences and applies it by wrapping a Context
 * in a locale-overridden configuration. wrap reads the stored value each time it runs, so a value
 * saved with set only affects contexts wrapped afterwards.
 */
package io.github.quanono.mifitwatch6.ui

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** 语言开关：跟随系统 / 简体中文 / English。存于 SharedPreferences，通过 Context 包装覆盖资源。 */
object Lang {
    private const val PREFS = "ui"
    private const val KEY = "lang"            // "system" | "en"，其他值按简体中文处理

    fun get(ctx: Context): String =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "system") ?: "system"

    fun set(ctx: Context, value: String) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, value).apply()
    }

    /** 按 KEY 覆盖 Locale。"system" 时不干预，交给系统语言资源。 */
    fun wrap(base: Context): Context {
        val v = get(base)
        if (v == "system") return base
        // Any stored value other than "en" maps to Simplified Chinese.
        val locale = if (v == "en") Locale.ENGLISH else Locale.SIMPLIFIED_CHINESE
        // This also changes the process-wide default locale, not only resource lookup.
        Locale.setDefault(locale)
        // The configuration is copied so the base resources' configuration is not modified.
        val cfg = Configuration(base.resources.configuration)
        cfg.setLocale(locale)
        return base.createConfigurationContext(cfg)
    }
}
