/*
 * The rules the jobs rest on: the source picker's tab groups, the device library read from the
 * asset (bad entries and a bad file included), and the locale that Lang.wrap applies for each stored choice.
 */
package io.github.quanono.mifitwatch6

import android.content.Context
import android.content.ContextWrapper
import android.content.res.AssetManager
import androidx.test.core.app.ApplicationProvider
import io.github.quanono.mifitwatch6.ui.Device
import io.github.quanono.mifitwatch6.ui.Devices
import io.github.quanono.mifitwatch6.ui.Lang
import io.github.quanono.mifitwatch6.ui.groupOf
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /**
     * This is Robolectric's application context, so its assets are those of the app under test.
     */
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @Test fun groupOfPrefersExplicitGroupThenSwitchThenPdId() {
        // When the seventh field is set, it wins over a sixth field of "switch".
        assertEquals("reg", groupOf(Device("A", "A", 0, "", "", "switch", "reg")))
        // With the seventh field empty, "switch" in the sixth field gives the "switch" group.
        assertEquals("switch", groupOf(Device("B", "B", 5, "", "", "switch", "")))
        // With both fields empty, the third value decides: 5 gives "reg" and -1, on the next line,
        // gives "doc".
        assertEquals("reg", groupOf(Device("C", "C", 5, "", "", "", "")))
        assertEquals("doc", groupOf(Device("D", "D", -1, "", "", "", "")))
    }

    @Test fun devicesLoadKeepsOrderAndFields() {
        // This reads the app's real devices.json, so these expectations must change whenever that
        // asset does.
        val all = Devices.load(ctx)
        assertEquals(listOf("W2401", "W2402", "W2402G", "B3001", "TP-100", "W2501"), all.map { it.model })
        // The entry at index 2, W2402G, must carry W2402 as its aliasOf.
        assertEquals("W2402", all[2].aliasOf)
        assertEquals(listOf("reg", "reg", "reg", "doc", "doc", "switch"), all.map(::groupOf))
    }

    /** A context whose assets hold only the given devices.json, packed as an APK would hold it. */
    private fun withDevices(json: String): Context {
        val apk = File.createTempFile("devices", ".apk")
        // An APK is a zip, so one entry under assets/ is enough for an AssetManager to serve
        // devices.json. The stream is closed by use before the path is added.
        ZipOutputStream(apk.outputStream()).use { it.putNextEntry(ZipEntry("assets/devices.json")); it.write(json.toByteArray()) }
        // AssetManager's no-argument constructor and addAssetPath are hidden from the public SDK,
        // so reflection is used to reach them.
        val assets = AssetManager::class.java.getDeclaredConstructor().newInstance()
        AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(assets, apk.path)
        // Only getAssets is replaced; every other call goes to the Robolectric context.
        return object : ContextWrapper(ctx) { override fun getAssets() = assets }
    }

    @Test fun devicesLoadSkipsBadEntriesAndGivesNothingForABadFile() {
        // Only the last entry survives. A number, a string, an object without a model and one with
        // an empty model are each dropped. The kept entry takes its model as its name too, with
        // empty or zero values elsewhere.
        val loaded = Devices.load(withDevices("""[1, "x", {"name": "no model"}, {"model": ""}, {"model": "X"}]"""))
        assertEquals(listOf(Device("X", "X", 0, "", "", "", "")), loaded)
        // Unparseable JSON must give an empty list rather than an exception.
        assertEquals(emptyList<Device>(), Devices.load(withDevices("{not json")))
    }

    @Test fun langWrapFollowsTheStoredChoice() {
        // This runs before any Lang.set, while no choice is stored, and wrap must then hand back
        // the very same context object.
        assertSame(ctx, Lang.wrap(ctx))
        Lang.set(ctx, "en")
        // After a choice is stored, the wrapped context's first locale follows it. The second set
        // on the following lines replaces the first.
        assertEquals("en", Lang.wrap(ctx).resources.configuration.locales[0].language)
        Lang.set(ctx, "zh")
        assertEquals("zh", Lang.wrap(ctx).resources.configuration.locales[0].language)
    }
}
