/*
 * Fetches splash data for a given timestamp and reports it to the attached view. It follows the
 * same request, parse and callback path as OneKeyLoginPresenter. On success, however, it passes
 * the full raw response string rather than an extracted field, which leaves parsing of the payload
 * to the listener.
 */
package com.torranex.presenter;

import android.util.Log;

import com.torranex.network.ApiService;
import com.torranex.network.NetworkProvider;
import com.torranex.presenter.base.BaseEasyPresenter;
import com.torranex.presenter.base.BaseObserver;
import com.torranex.presenter.base.RxSchedulers;

import io.reactivex.Observable;

import org.json.JSONObject;

public class SplashPresenter extends BaseEasyPresenter<String> {
    public void execute(int sysTimestamp) {
        ApiService apiService = NetworkProvider.getOriginRetrofit().create(ApiService.class);
        Observable<String> observable = apiService.fetchSplash(sysTimestamp);
        observable.compose(RxSchedulers.applySchedulers())
                .subscribe(new BaseObserver<String>(mDisposable) {
                    @Override
                    public void onResponse(String s) {
                        Log.i(TAG, s);
                        try {
                            JSONObject json = new JSONObject(s);
                            int code = json.getInt("code");
                            String message = json.getString("message");
                            // The JSON is parsed only to check code and message; a reply with code
                            // 1000 is forwarded unchanged.
                            if (code == 1000) {
                                mListener.onSuccess(s);
                            } else {
                                onFail(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onFail(String desc) {
                        if (null != mListener) {
                            mListener.onError();
                        }
                    }
                });
    }
}
