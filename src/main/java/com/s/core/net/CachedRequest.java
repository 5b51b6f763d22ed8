/*
 * A request rebuilt from the cache. prepare supplies the client that send needs, and the empty
 * cache override stops it from being stored again.
 */
package com.s.core.net;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 从缓存读出的请求；重发失败时不再重复缓存
 */
public class CachedRequest extends HttpRequest {

    public String reqId;

    public int retryCount;

    public CachedRequest() {
        super(0, null, null, null);
    }

    public void prepare() {
        httpClient = new AsyncHttpClient();
    }

    @Override
    void cache() {
    }
}
