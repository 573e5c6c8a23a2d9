package com.talviren.ttzclib.api

import com.talviren.ttzclib.entity.http.ToggleResource
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Url

interface CommonApi {
    /**
     * The toggle server's list of server lines; code 1111 means it was found.
     */
    @GET
    fun loadDomainList(@Url url: String): Observable<ToggleResource>
}
