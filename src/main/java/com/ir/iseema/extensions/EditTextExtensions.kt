/*
 * Reads an EditText's text as a String, and checks it is non-empty, setting a resource error
 * message when it is empty.
 */
package com.ir.iseema.extensions

import android.widget.EditText

import ir.dalredex.app.R

inline val EditText.string get() = text.toString()

fun EditText.isNotEmpty(): Boolean {
    if (text == null || text.isEmpty()) {
        error = context.getString(R.string.fill_this_field)
    }
    return text.isNotEmpty()

}
