/*
 * Hands out one shared Retrofit for the app's REST endpoints, built on an OkHttp client that logs
 * traffic and waits long on slow links, with replies decoded from JSON by Gson.
 */
package com.misavo.abhivyakti.rest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static Retrofit retrofit;

    /**
     * Builds a fresh logging client on every call, but only the client from the first call is
     * attached, because later calls return the cached instance unchanged.
     */
    public static Retrofit getRetrofit() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Logs each call and gives slow uploads 300 seconds to connect and to read
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .build();
        if (retrofit == null) {


            retrofit = new Retrofit.Builder()
                    .baseUrl("https://portal.example/webapp/api/")
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;

    }
}
