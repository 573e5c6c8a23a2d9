package com.talviren.commonlib.base

import android.content.Context

/**
 * Set up by the app's Application at start: its context and its server settings.
 */
object CommonLib {
    private lateinit var context: Context
    lateinit var MODEL: Model

    /**
     * toggleRootUrl + domainKey is where the toggle server keeps the list of server lines.
     */
    class Model(val toggleRootUrl: String, val domainKey: String)

    fun init(context: Context, model: Model) {
        this.context = context.applicationContext
        MODEL = model
    }

    fun getContext(): Context = context
}
