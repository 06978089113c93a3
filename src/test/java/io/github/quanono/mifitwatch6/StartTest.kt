/*
 * The README's start command: MainActivity under Robolectric, with a screenshot of what it shows
 * saved as target/home.png.
 */
package io.github.quanono.mifitwatch6

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.onNodeWithText
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode lets Robolectric draw real pixels, which captureToImage needs for the
 * screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    /**
     * The rule launches MainActivity before the test and lets its Compose nodes be found and
     * captured.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun startShowsHome() {
        rule.onNodeWithText("Module enabled").assertExists()
        // The path is resolved against the working directory. The target folder must already
        // exist, or opening the stream throws.
        val png = File("target/home.png")
        // PNG is lossless, so the quality value of 100 has no effect.
        png.outputStream().use { rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${png.absolutePath}")
    }
}
