package com.talviren.commonlib.utils

import android.app.Activity
import android.content.Context

/**
 * Holds the activities that are alive, so the app can close them all at once.
 */
class ActManager private constructor() {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /**
     * Finishes every activity held; the process itself goes on.
     */
    fun AppExit(context: Context) {
        ArrayList(activities).forEach { it.finish() }
        activities.clear()
    }

    companion object {
        private val instance = ActManager()

        fun getAppManager() = instance
    }
}
