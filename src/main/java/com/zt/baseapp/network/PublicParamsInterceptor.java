/*
 * OkHttp interceptor that signs GET and form-encoded POST requests, lets an optional
 * IBuildPublicParams add shared fields, sends the request, and updates a clock offset from the
 * response's Date header. Each timestamp comes from the offset learned on the previous response;
 * the first request uses 0. The builder and the offset are static, so every instance shares them.
 */
package com.zt.baseapp.network;

import com.zt.baseapp.utils.ConstUtils;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.MD5Tool;
import com.zt.baseapp.utils.TimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class PublicParamsInterceptor implements Interceptor {

    /**
     * Static but assigned in the constructor, so the most recently constructed interceptor decides
     * it for all instances. When it is null, requests go out with only the signature headers
     * added.
     */
    private static IBuildPublicParams paramsBuilder;

    public static long serverTimeOffset = 0;

    public PublicParamsInterceptor(IBuildPublicParams builder) {
        paramsBuilder = builder;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // GET请求签名
        if (request.method().equals("GET")) {
            request = signGetRequest(request);
        }

        if (request.method().equals("POST")) {
            request = signPostRequest(request);
        }

        // Signing runs before paramsBuilder, so anything the builder adds is not covered by the
        // sign header.
        Request.Builder builder = request.newBuilder();

        Response response = null;
        if (paramsBuilder == null) {
            response = chain.proceed(builder.build());
        } else {
            //构建公用参数接口
            Request.Builder requestBuilder = paramsBuilder.addParams(builder);
            //创建request
            request = requestBuilder.build();
            //返回执行结果
            response = chain.proceed(request);
        }

        long serviceDate = TimeUtils.parseMillis(response.header("Date"));
        serverTimeOffset = TimeUtils.getSpanToNow(serviceDate, ConstUtils.TimeUnit.MSEC);
        // The span is negated when local time is past the server's Date, so a server clock behind
        // the local one gives a negative offset.
        serverTimeOffset = TimeUtils.getNowMillis() > serviceDate ? -serverTimeOffset : serverTimeOffset;
        LogUtil.log("服务器时间: " + response.header("Date"));
        return response;
    }

    private Request signPostRequest(Request request) {
        // Only FormBody bodies are signed; any other POST body passes through unchanged.
        if (request.body() instanceof FormBody) {
            long timeStamp = TimeUtils.getTimeStamp(serverTimeOffset);
            FormBody body = (FormBody) request.body();
            Map<String, String> params = new HashMap<>();
            // Names go into a list and values into a map. A repeated name therefore appears twice
            // in the list, but the map keeps only its last value, so both list entries append that
            // value.
            List<String> paramsKey = new ArrayList<>();
            for (int i = 0; i < body.size(); i++) {
                paramsKey.add(body.name(i));
                params.put(body.name(i), body.value(i));
            }

            Collections.sort(paramsKey);
            StringBuilder signText = new StringBuilder();
            for (int i = 0; i < paramsKey.size(); i++) {
                // The sign text is each sorted name followed by its value with no separators, then
                // "timeStamp" and the timestamp. For example, b=2 and a=1 at timestamp 1000 give
                // a1b2timeStamp1000, and its uppercase MD5 becomes the sign header.
                signText.append(paramsKey.get(i)).append(params.get(paramsKey.get(i)));
            }

            signText.append("timeStamp").append(timeStamp);

            LogUtil.log(signText.toString());
            request = request.newBuilder()
                    .addHeader("sign", MD5Tool.md5(signText.toString().trim()).toUpperCase())
                    .addHeader("timeStamp", String.valueOf(timeStamp))
                    .build();

        }
        return request;
    }

    private Request signGetRequest(Request request) {
        long timeStamp = TimeUtils.getTimeStamp(serverTimeOffset);
        HttpUrl.Builder authorizedUrlBuilder = request.url().newBuilder();
        HttpUrl httpUrl = authorizedUrlBuilder.build();
        Set<String> paramsKey = httpUrl.queryParameterNames();
        ArrayList<String> paramsList = new ArrayList<>();
        paramsList.addAll(paramsKey);
        // Query names are sorted as in the POST case, but for a repeated name only its first value
        // is signed.
        Collections.sort(paramsList);

        StringBuilder signText = new StringBuilder();
        for (int i = 0; i < paramsList.size(); i++) {
            signText.append(paramsList.get(i));
            signText.append(
                    (httpUrl.queryParameterValues(paramsList.get(i)) != null
                            && httpUrl.queryParameterValues(paramsList.get(i)).size() > 0) ?
                            httpUrl.queryParameterValues(paramsList.get(i)).get(0)
                            : "");
        }
        signText.append("timeStamp").append(timeStamp);
        LogUtil.log(signText.toString());
        request = request.newBuilder()
                .addHeader("sign", MD5Tool.md5(signText.toString().trim()).toUpperCase())
                .addHeader("timeStamp", String.valueOf(timeStamp))
                .build();
        return request;
    }
}
