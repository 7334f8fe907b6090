@file:JvmName("MusicListFragmentKt")

package ir.dalredex.app.ui.list

/**
 * The same key is used to write the flag in newInstance and to read it in onCreate.
 */
internal const val ARG_IS_SEARCH = "isSearch"
