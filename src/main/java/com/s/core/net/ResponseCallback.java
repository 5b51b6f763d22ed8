/*
 * Receives a request's body on success, or a status code and a message on failure.
 */
package com.s.core.net;

/**
 * 请求回调
 */
public interface ResponseCallback {

    void onSuccess(String responseJson);

    void onFailure(int errorCode, String errorMsg);
}
