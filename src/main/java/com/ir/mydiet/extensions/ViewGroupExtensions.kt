/*
 * Inflates a layout resource with this group as parent, so the new root gets layout params from
 * it. By default the root is not attached and is returned; when attached, the group itself is
 * returned.
 */
package com.ir.mydiet.extensions

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

inline fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}
