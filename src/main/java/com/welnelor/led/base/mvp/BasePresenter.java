package com.welnelor.led.base.mvp;

import android.support.annotation.NonNull;

/**
 * Base of the presenters. V is the view, T the data type a request hands to onSuccess.
 * The view stays attached across onDestroy: presenters call onDestroy to cancel the previous
 * request before each new one and still report to the view afterwards. Subclasses cancel their
 * own interactors or subscriptions in onDestroy.
 */
public class BasePresenter<V extends IBaseView, T> implements IBasePresenter, IBaseRequestCallback<T> {

    protected V view;

    @SuppressWarnings("unchecked")
    @Override
    public void attachIBaseView(@NonNull IBaseView iBaseView) {
        view = (V) iBaseView;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onBefore() {
        if (view != null) {
            view.onPrepare();
        }
    }

    @Override
    public void onSuccess(String message, T data) {
        if (view != null) {
            view.onSuccess(data);
        }
    }

    @Override
    public void onError(boolean isFailure, Object obj) {
        if (view != null) {
            view.onError();
        }
    }
}
