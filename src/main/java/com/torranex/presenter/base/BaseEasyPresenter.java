/*
 * Holds the listener and the CompositeDisposable that subclasses share: each request adds its
 * subscription to mDisposable, and detachListener cancels those subscriptions.
 */
package com.torranex.presenter.base;

import io.reactivex.disposables.CompositeDisposable;

/**
 *  通用回调
 */

public abstract class BaseEasyPresenter<T> implements BaseMvp.Presenter {
    protected final String TAG = getClass().getSimpleName();

    protected BaseMvp.View<T> mListener;
    protected CompositeDisposable mDisposable;


    public BaseEasyPresenter() {
        mDisposable = new CompositeDisposable();
    }

    @Override
    public void attachListener(BaseMvp.View mListener) {
        this.mListener = mListener;
    }

    @Override
    public void detachListener() {
        if (null != mDisposable && !mDisposable.isDisposed()) {
            // clear rather than dispose keeps the composite usable, so execute can still be called
            // after detaching.
            mDisposable.clear();
        }
    }
}
