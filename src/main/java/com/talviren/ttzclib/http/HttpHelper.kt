package com.talviren.ttzclib.http

import com.talviren.commonlib.utils.ComLibSpUtils
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object HttpHelper {
    private const val DEFAULT_BASE_URL = "http://api.yuneb.com/"

    /**
     * A service on the server line kept in ComLibSpUtils, or on the default line when none was chosen.
     */
    fun <T> create(service: Class<T>): T = Retrofit.Builder()
            .baseUrl(ComLibSpUtils.getBaseServerUrl() ?: DEFAULT_BASE_URL)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
}
