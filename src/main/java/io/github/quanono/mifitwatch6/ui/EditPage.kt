/*
 * Advanced settings: the target model and name, the sources and their name typed by hand and
 * saved together through Config.
 */
package io.github.quanono.mifitwatch6.ui

import android.widget.Toast
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.quanono.mifitwatch6.Config
import io.github.quanono.mifitwatch6.R
import top.yukonga.miuix.kmp.basic.Button
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.basic.TextField

/** 高级设置：手动填写目标型号与显示名、源型号与显示名 */
@Composable
fun EditPage(contentPadding: PaddingValues, onDone: () -> Unit) {
    val ctx = LocalContext.current
    var target by remember { mutableStateOf(Config.target(ctx)) }
    var targetName by remember { mutableStateOf(Config.targetName(ctx)) }
    var sources by remember { mutableStateOf(Config.sources(ctx)) }
    var sourceName by remember { mutableStateOf(Config.sourceName(ctx)) }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            top = contentPadding.calculateTopPadding(),
            bottom = contentPadding.calculateBottomPadding() + 24.dp,
        ),
    ) {
        item(key = "target") {
            Card(Modifier.fillMaxWidth().firstCard()) {
                TextField(target, { target = it }, label = stringResourceSafe("目标型号", "Target model"), singleLine = true)
                TextField(targetName, { targetName = it }, label = stringResourceSafe("目标显示名", "Target name"), singleLine = true)
            }
        }
        item(key = "sources") {
            Card(Modifier.fillMaxWidth().nextCard()) {
                TextField(sources, { sources = it }, label = "源型号（逗号分隔，可手填）", maxLines = 4)
                TextField(sourceName, { sourceName = it }, label = stringResource(R.string.source_name_label), singleLine = true)
            }
        }
        item(key = "save") {
            Button(
                onClick = {
                    Config.save(ctx, sources, target, sourceName, targetName)
                    Toast.makeText(ctx, R.string.saved_toast, Toast.LENGTH_LONG).show()
                    onDone()
                },
                modifier = Modifier.fillMaxWidth().nextCard().height(48.dp),
            ) { Text(text = stringResource(R.string.btn_save_overwrite)) }
        }
    }
}
