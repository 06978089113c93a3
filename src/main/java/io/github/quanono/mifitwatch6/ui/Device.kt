package io.github.quanono.mifitwatch6.ui

// 设备目录（assets/devices.json）条目：model→友好名 + pd_id
data class Device(
    val model: String,
    val name: String,
    val pdId: Int,
    // 目录分类，缺省为 ""
    val kind: String = "",
    // 别名指向的型号，缺省为 ""
    val aliasOf: String = "",
    val env: String = "",
    // 批次标签；devices.json 无该字段→""
    val group: String = "",
)
