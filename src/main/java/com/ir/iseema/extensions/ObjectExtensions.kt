/*
 * Converts any object to JSON and back, using a new Gson instance on each call.
 */
package com.ir.iseema.extensions

import com.google.gson.Gson

fun Any.toJson():String
        = Gson().toJson(this)

fun <T> String.fromJson(clazz : Class<T>):T{
    return Gson().fromJson(this,clazz)
}
