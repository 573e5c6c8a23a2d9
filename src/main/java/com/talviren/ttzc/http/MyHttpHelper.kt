package com.talviren.ttzc.http

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

object MyHttpHelper {

    /**
     * The content server's calls; each answers the raw body, which the screens read with Gson.
     */
    interface Api {
        /** The news categories. */
        @GET
        fun getZiXunLab(@Url url: String): Observable<ResponseBody>

        /** One page of a category's news. */
        @GET
        fun getZiXunList(@Url url: String, @Query("catid") catid: String, @Query("page") page: Int): Observable<ResponseBody>

        /** One news item's details. */
        @GET("api/app.interface.php?siteid=46445")
        fun getZiXunDetails(@Query("itemid") itemid: String): Observable<ResponseBody>

        @GET
        fun getHttpData(@Url url: String): Observable<ResponseBody>
    }

    val mApi: Api = Retrofit.Builder()
            .baseUrl("http://api.yuneb.com/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(Api::class.java)
}
