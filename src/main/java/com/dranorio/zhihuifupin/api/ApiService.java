/*
 * Retrofit GET to a caller-given full URL, emitting the raw response body through RxJava.
 */
package com.dranorio.zhihuifupin.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {
    @GET
    Observable<ResponseBody> downLoadImage(@Url String url);
}
