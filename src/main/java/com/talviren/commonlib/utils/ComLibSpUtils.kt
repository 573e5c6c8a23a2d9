package com.talviren.commonlib.utils

import android.content.Context
import com.talviren.commonlib.base.CommonLib

object ComLibSpUtils {
    private const val BASE_SERVER_URL = "baseServerUrl"

    private fun sp() = CommonLib.getContext().getSharedPreferences("commonlib", Context.MODE_PRIVATE)

    fun setBaseServerUrl(url: String) {
        sp().edit().putString(BASE_SERVER_URL, url).apply()
    }

    /**
     * The server line kept by setBaseServerUrl, or null when none was chosen.
     */
    fun getBaseServerUrl(): String? = sp().getString(BASE_SERVER_URL, null)
}
