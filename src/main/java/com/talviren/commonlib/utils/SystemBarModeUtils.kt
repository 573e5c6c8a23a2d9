package com.talviren.commonlib.utils

import android.app.Activity
import android.graphics.Color
import android.view.View

object SystemBarModeUtils {
    /**
     * Draws the status bar, transparent, over the content.
     */
    fun immersive(activity: Activity) {
        activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Pads the view down by the status bar's height, so it starts below the bar.
     */
    fun setPaddingTop(activity: Activity, view: View) {
        val res = activity.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) res.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
