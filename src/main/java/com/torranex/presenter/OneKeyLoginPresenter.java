/*
 * Requests the one-key login secret from the server and hands it to the attached view. execute
 * sends a single platform parameter through an ApiService built from the shared Retrofit instance.
 * It subscribes with a BaseObserver tied to the presenter's CompositeDisposable, so detachListener
 * can cancel the call. When a listener is attached, the request ends in onSuccess with the
 * sdk_info string or in onError.
 */
package com.torranex.presenter;

import android.util.Log;

import com.torranex.network.ApiService;
import com.torranex.network.NetworkProvider;
import com.torranex.presenter.base.BaseEasyPresenter;
import com.torranex.presenter.base.BaseObserver;
import com.torranex.presenter.base.RxSchedulers;
import com.torranex.utils.MyLog;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OneKeyLoginPresenter extends BaseEasyPresenter<String> {

    public void execute() {
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        ApiService apiService = NetworkProvider.getOriginRetrofit().create(ApiService.class);
        Observable<String> observable = apiService.fetchOneKeyLoginSecret(params);
        observable.compose(RxSchedulers.applySchedulers())
                .subscribe(new BaseObserver<String>(mDisposable) {
                    @Override
                    public void onResponse(String s) {
                        Log.i(TAG, s);
                        try {
                            JSONObject json = new JSONObject(s);
                            int code = json.getInt("code");
                            // message is read before code is checked, so a reply that lacks it
                            // throws and is reported as a failure even when code is 1000.
                            String message = json.getString("message");
                            if (code == 1000) {
                                JSONObject dataJson = json.getJSONObject("data");
                                // Only the sdk_info string inside data reaches the listener; e.g.
                                // {"code":1000,"message":"ok","data":{"sdk_info":"abc"}} yields
                                // onSuccess("abc").
                                String secret = dataJson.getString("sdk_info");
                                mListener.onSuccess(secret);
                            } else {
                                onFail(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse error, including a missing key, takes the same onFail path
                            // as a code other than 1000.
                            onFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onFail(String desc) {
                        MyLog.e(TAG, desc);
                        if (null != mListener) {
                            mListener.onError();
                        }
                    }
                });
    }
}
