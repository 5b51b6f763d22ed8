/*
 * Sends one asynchronous request through AsyncHttpClient and hands the outcome to a
 * ResponseCallback. The constructor leaves httpClient null, so the caller must set it before send.
 * A failure with status 0 first goes to cache, which inserts the request into RequestCacheStore,
 * and only then is the callback told.
 */
package com.s.core.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * 一次请求；httpMode 为 1 时用 GET，其余用 POST
 */
public class HttpRequest {

    public AsyncHttpClient httpClient;

    /**
     * Only 1 selects GET, and 0, 2 or any other value posts.
     */
    int httpMode;

    String url;

    Map<String, String> params;

    private ResponseCallback callback;

    public HttpRequest(int httpMode, String url, Map<String, String> params, ResponseCallback callback) {
        this.httpMode = httpMode;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    public void send() {
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                callback.onSuccess(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // 状态码为 0 表示没有收到任何应答，缓存起来等待重发
                if (0 == statusCode) {
                    cache();
                }
                // The error text is the throwable's toString when there is a throwable, and
                // otherwise the response body.
                callback.onFailure(statusCode, null == throwable ? responseString : throwable.toString());
            }
        };
        if (1 == httpMode) {
            httpClient.get(url, new RequestParams(params), handler);
        } else {
            httpClient.post(url, new RequestParams(params), handler);
        }
    }

    void cache() {
        RequestCacheStore.getInstance().insert(this);
    }
}
