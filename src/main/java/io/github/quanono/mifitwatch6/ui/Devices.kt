/*
 * Reads the devices.json asset as one JSON array and maps each object to a Device, keeping array
 * order.
 */
package io.github.quanono.mifitwatch6.ui

import android.content.Context
import org.json.JSONArray

object Devices {
    // 读取失败时返回空列表；跳过非对象条目和缺少 model 的条目
    fun load(ctx: Context): List<Device> = runCatching {
        val arr = JSONArray(ctx.assets.open("devices.json").bufferedReader().use { it.readText() })
        buildList {
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                val m = o.optString("model")
                if (m.isEmpty()) continue
                // A missing name falls back to the model and a missing pd_id to 0, so
                // {"model":"X"} gives Device("X", "X", 0).
                add(Device(m, o.optString("name", m), o.optInt("pd_id", 0),
                    o.optString("kind", ""), o.optString("alias_of", ""), o.optString("env", ""), o.optString("group", "")))
            }
        }
    }.getOrDefault(emptyList())
}
