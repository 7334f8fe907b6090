/*
 * Shows or hides a view from a boolean: visibleG frees its layout space (GONE), while visible
 * keeps that space (INVISIBLE).
 */
package com.ir.mydiet.extensions

import android.view.View

fun View.visibleG(conditionToVisible: Boolean) {
    visibility = if (conditionToVisible) View.VISIBLE else View.GONE
}

fun View.visible(conditionToVisible: Boolean) {
    visibility = if (conditionToVisible) View.VISIBLE else View.INVISIBLE
}
