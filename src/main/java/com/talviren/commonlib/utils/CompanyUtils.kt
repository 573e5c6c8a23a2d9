package com.talviren.commonlib.utils

import com.google.gson.Gson

object CompanyUtils {
    /**
     * The toggle server's data is JSON text; this reads it into an object of cls.
     */
    fun <T> toggle2Json(data: String, cls: Class<T>): T = Gson().fromJson(data, cls)
}
