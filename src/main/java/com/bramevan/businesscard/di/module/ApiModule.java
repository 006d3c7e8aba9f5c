/*
 * Assembles the app's HTTP stack in steps: getPublicParams feeds createOkHttpClient, that client
 * and getBaseUrl feed createRetrofit, and the Retrofit feeds createApiService. The module keeps no
 * fields. The headers depend on the UserManager token and AppContext.versionName as they are read
 * when the header callback runs, not when the client is built.
 */
package com.bramevan.businesscard.di.module;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.network.DownloadProgressInterceptor;
import com.zt.baseapp.network.IBuildPublicParams;
import com.zt.baseapp.network.PublicParamsInterceptor;
import com.zt.baseapp.utils.AppContext;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiModule {

    /**
     * Retrofit rejects a base URL whose path does not end in '/', and relative paths such as
     * "area/getProvince" are appended after "webAPI/". The system property api.baseUrl points the
     * app at another server.
     */
    public String getBaseUrl() {
        return System.getProperty("api.baseUrl", "https://mobile.cardservice.example/Vcard/webAPI/");
    }

    public IBuildPublicParams getPublicParams() {
        // Because the callback delegates to the static method, a token set or cleared after the
        // client exists is still picked up the next time the callback runs.
        return builder -> addPublicHeaders(builder);
    }

    static Request.Builder addPublicHeaders(Request.Builder builder) {
        // TextUtils.isEmpty treats null and "" alike, so either value adds no token header, while
        // ver and platform are always added.
        if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            builder.addHeader("token", UserManager.getInstance().getToken());
        }
        builder.addHeader("ver", AppContext.versionName);
        builder.addHeader("platform", Integer.toString(3));
        return builder;
    }

    public OkHttpClient createOkHttpClient(IBuildPublicParams iBuildPublicParams) {
        // Application interceptors run in the order added, so the logger sees the request after
        // the public headers are attached.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(new PublicParamsInterceptor(iBuildPublicParams))
                .addInterceptor(new DownloadProgressInterceptor())
                // BASIC keeps the token header and password fields out of the log
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC));
        return builder.build();
    }

    public Retrofit createRetrofit(OkHttpClient okHttpClient, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    public ApiService createApiService(Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }
}
