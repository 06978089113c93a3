/*
 * The Home tab: the module switch, the target identity and the source devices as App holds them,
 * with rows that hand each change to App's callbacks (pickers, changelog, re-reading Config).
 */
package io.github.quanono.mifitwatch6.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.Checkbox

@Composable
fun HomePage(
    contentPadding: PaddingValues,
    enabled: Boolean,
    targetLabel: String,
    target: String,
    sources: String,
    onToggle: (Boolean) -> Unit,
    onPickTarget: () -> Unit,
    onPickSource: () -> Unit,
    onOpenChangelog: () -> Unit,
    onRefresh: () -> Unit,
) {
    val none = stringResourceSafe("未设置", "Not set")
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            top = contentPadding.calculateTopPadding(),
            bottom = contentPadding.calculateBottomPadding() + 120.dp,
        ),
    ) {
        item(key = "status") {
            Card(Modifier.fillMaxWidth().firstCard()) {
                SettingRow(
                    title = stringResourceSafe("启用模块", "Module enabled"),
                    summary = if (enabled) stringResourceSafe("已启用", "On") else stringResourceSafe("已停用", "Off"),
                    onClick = { onToggle(!enabled) },
                    trailing = {
                        Checkbox(if (enabled) ToggleableState.On else ToggleableState.Off, onClick = { onToggle(!enabled) })
                    },
                )
            }
        }
        item(key = "devices") {
            Card(Modifier.fillMaxWidth().nextCard()) {
                SettingRow(
                    title = stringResourceSafe("目标身份", "Target identity"),
                    summary = if (target.isEmpty()) none else "$targetLabel ($target)",
                    onClick = onPickTarget,
                )
                SettingRow(
                    title = stringResourceSafe("源设备", "Source devices"),
                    summary = sources.ifEmpty { none },
                    onClick = onPickSource,
                )
            }
        }
        item(key = "more") {
            Card(Modifier.fillMaxWidth().nextCard()) {
                SettingRow(title = stringResourceSafe("更新日志", "Changelog"), summary = "", onClick = onOpenChangelog)
                SettingRow(title = stringResourceSafe("刷新", "Refresh"), summary = stringResourceSafe("重新读取配置", "Read the settings again"), onClick = onRefresh)
            }
        }
    }
}
