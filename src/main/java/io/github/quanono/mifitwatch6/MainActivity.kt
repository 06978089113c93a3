/*
 * The app's start: resources follow the language chosen in Lang, and a language change recreates
 * the activity so the new language shows.
 */
package io.github.quanono.mifitwatch6

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import io.github.quanono.mifitwatch6.ui.App
import io.github.quanono.mifitwatch6.ui.Lang

class MainActivity : ComponentActivity() {
    override fun attachBaseContext(base: Context) = super.attachBaseContext(Lang.wrap(base))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { App(onLanguageChanged = { recreate() }) }
    }
}
