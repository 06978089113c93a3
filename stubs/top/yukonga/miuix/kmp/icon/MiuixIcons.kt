/*
 * Stand-in for the miuix library's icon package (not served by any registry): the weight objects
 * that icon files extend, and the two basic icons the glass components draw, each a plain solid
 * placeholder shape.
 */
package top.yukonga.miuix.kmp.icon

object MiuixIcons {
    object Light
    object Normal
    object Regular
    object Medium
    object Demibold
    object Basic
}
