/*
 * logv tags with the owner's class name; loge logs under one tag, a null message as "null".
 */
package com.talviren.commonlib.kotlin

import android.util.Log

fun logv(owner: Any, message: String, withThread: Boolean) {
    Log.v(owner.javaClass.simpleName, if (withThread) "[${Thread.currentThread().name}] $message" else message)
}

fun loge(message: String?) {
    Log.e("CommonLib", message.toString())
}
