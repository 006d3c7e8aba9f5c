/*
 * Callback through which PublicParamsInterceptor adds shared fields to each outgoing request
 * builder.
 */
package com.zt.baseapp.network;

import okhttp3.Request;

/**
 * 构建公共请求参数
 */
public interface IBuildPublicParams {

    Request.Builder addParams(Request.Builder request);

}
