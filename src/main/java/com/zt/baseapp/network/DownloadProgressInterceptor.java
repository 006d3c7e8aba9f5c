/*
 * OkHttp interceptor that lets the request proceed unchanged and swaps the response body for a
 * progress-reporting wrapper.
 */
package com.zt.baseapp.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Wraps every response body in a DownloadProgressResponseBody, which posts a ProgressEvent as the
 * body is read.
 */
public class DownloadProgressInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // A response without a body is returned as is, since there is nothing to wrap.
        if (response.body() == null) {
            return response;
        }
        // newBuilder keeps the status and headers; only the body is replaced.
        return response.newBuilder()
                .body(new DownloadProgressResponseBody(response.body()))
                .build();
    }
}
