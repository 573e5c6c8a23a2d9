/*
 * Gives CommonLib the application and the toggle server settings before any screen runs.
 */
package com.talviren.ttzc

import android.app.Application
import com.talviren.commonlib.base.CommonLib

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        CommonLib.init(this, CommonLib.Model("http://toggle.example/api/toggle/", "ttzc_lines"))
    }
}
