/*
 * Fetches ad data from a fixed endpoint through Retrofit and returns the raw response body as a
 * string.
 */
package com.zalmetia.callwebservice;

import android.util.Log;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CallWebservice {
    private String rootUrl = "http://api.vendor.example/advapi/v1/";
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(rootUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    InterfaceWebserviceString service = retrofit.create(InterfaceWebserviceString.class);
    Call<ResponseBody> lastCall;

    public String GetAdvs(String languageCode, String code, String uiid) {
        Log.e("con", languageCode + "-" + uiid + "-" + code + "-android");
        // The interface takes uiid before code, hence the reordered arguments.
        lastCall = service.GetAdvs(languageCode, uiid, code, "android");
        String s = "";
        try {
            // execute() blocks, so call this off the main thread; any failure, including a null
            // body, returns an empty string.
            s = lastCall.execute().body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
}
