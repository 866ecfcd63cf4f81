/*
 * Declares the Retrofit POST to GetAdvs, sending all four values as URL query parameters and
 * returning the unparsed body.
 */
package com.zalmetia.callwebservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface InterfaceWebserviceString {


    @POST("GetAdvs")
    public Call<ResponseBody> GetAdvs(@Query("languageCode") String languageCode, @Query("uiid") String uiid, @Query("code") String code, @Query("os") String os);
}
