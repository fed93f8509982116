package com.welnelor.led.base.mvp;

public interface IBaseView {
    void onPrepare(); //开始加载
    /**
     * The data is untyped, so implementations must cast it to the expected type.
     */
    void onSuccess(Object data); //接口返回成功 调用
    void onError();
}
