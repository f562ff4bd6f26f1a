/*
 * Adapts an RxJava Observer to a simpler onResponse and onFail pair. Each subscription is
 * registered in a caller-supplied CompositeDisposable so the owning presenter can cancel it. Every
 * emitted item goes to onResponse. Every error becomes a short message passed to onFail, which by
 * default shows it as a toast.
 */
package com.torranex.presenter.base;

import android.net.ParseException;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.torranex.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<T> {
    private CompositeDisposable mDisposable;

    public BaseObserver(CompositeDisposable compositeDisposable) {
        mDisposable = compositeDisposable;
    }

    public abstract void onResponse(T result);

    @Override
    public void onSubscribe(Disposable d) {
        // Registering here is what lets BaseEasyPresenter.detachListener cancel a request still in
        // flight.
        mDisposable.add(d);
    }

    @Override
    public void onNext(T t) {
        onResponse(t);
    }

    @Override
    public void onError(Throwable e) {
        // Known HTTP statuses map to fixed text; e.g. a 404 becomes onFail("api not found"), while
        // a 502 falls to the default and passes the exception's own message.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            switch (code) {
                case 400:
                    onFail("Bad Request");
                    break;
                case 401:
                    onFail("Unauthorised User ");
                    break;
                case 403:
                    onFail("Forbidden");
                    break;
                case 404:
                    onFail("api not found");
                    break;
                case 408:
                    onFail("请求超时");
                    break;
                case 500:
                    onFail("服务器开小差了");
                    break;
                default:
                    onFail(e.getMessage());
                    break;
            }
        } else if (e instanceof JsonSyntaxException || e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // 数据异常
            // 均视为解析错误
            Log.e("JSON", e.getMessage());
            // Gson and org.json parse failures all collapse into one message, so the actual cause
            // appears only in the log.
            onFail("数据解析错误");
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            // Refused connections and failed host lookups share a single network-check message.
            onFail("请检查网络连接");
        } else {
            // 未知错误
            onFail(e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }

    public void onFail(String desc) {
        ToastUtils.show(desc);
    }

}
