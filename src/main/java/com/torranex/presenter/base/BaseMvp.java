/*
 * Declares the callback pair a presenter reports to and the attach and detach calls a view makes.
 */
package com.torranex.presenter.base;

/**
 * 基类 回调
 */

public class BaseMvp {
    public interface View<T> {
        void onSuccess(T object);

        void onError();
    }

    public interface Presenter {
        void attachListener(View view);

        void detachListener();
    }
}
