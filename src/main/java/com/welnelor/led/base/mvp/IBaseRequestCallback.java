/*
 * Request callback hooks: one before the request, a success with a message and typed data, or an
 * error with a flag and an object.
 */
package com.welnelor.led.base.mvp;

public interface IBaseRequestCallback<T> {
    void onBefore();
    void onSuccess(String message, T data);
    void onError(boolean isFailure, Object obj);
}
