package com.lanmedor.core.core.interfaces;

/** Result of a BaseAPIService request, delivered on the main thread. */
public interface ResponseListener {
    /** @param response the response body */
    void onSuccess(String response);

    /** @param error the error body, or the failure's message when no response came */
    void onFailure(String error);
}
