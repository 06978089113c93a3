/*
 * The rules the jobs rest on: the source picker's tab groups, the device library read from the
 * asset, and the locale that Lang.wrap applies for each stored choice.
 */
package io.github.quanono.mifitwatch6

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import io.github.quanono.mifitwatch6.ui.Device
import io.github.quanono.mifitwatch6.ui.Devices
import io.github.quanono.mifitwatch6.ui.Lang
import io.github.quanono.mifitwatch6.ui.groupOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @Test fun groupOfPrefersExplicitGroupThenSwitchThenPdId() {
        assertEquals("reg", groupOf(Device("A", "A", 0, "", "", "switch", "reg")))
        assertEquals("switch", groupOf(Device("B", "B", 5, "", "", "switch", "")))
        assertEquals("reg", groupOf(Device("C", "C", 5, "", "", "", "")))
        assertEquals("doc", groupOf(Device("D", "D", -1, "", "", "", "")))
    }

    @Test fun devicesLoadKeepsOrderAndFields() {
        val all = Devices.load(ctx)
        assertEquals(listOf("W2401", "W2402", "W2402G", "B3001", "TP-100", "W2501"), all.map { it.model })
        assertEquals("W2402", all[2].aliasOf)
        assertEquals(listOf("reg", "reg", "reg", "doc", "doc", "switch"), all.map(::groupOf))
    }

    @Test fun langWrapFollowsTheStoredChoice() {
        assertSame(ctx, Lang.wrap(ctx))
        Lang.set(ctx, "en")
        assertEquals("en", Lang.wrap(ctx).resources.configuration.locales[0].language)
        Lang.set(ctx, "zh")
        assertEquals("zh", Lang.wrap(ctx).resources.configuration.locales[0].language)
    }
}
