/*
 * Shows the splash layout, then opens MainAct after a handler delay of 1000 ms; onDestroy drops
 * the pending callback.
 */
package com.torranex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.torranex.BaseAct;
import com.torranex.MainAct;
import com.torranex.R;

public class SplashActivity extends BaseAct {

    /**
     * Kept as a field so onDestroy can remove the delay that go2Next posted.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);

        go2Next();
    }

    private void go2Next() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                go2Home();
            }
        }, 1000);

    }

    @Override
    protected void onDestroy() {
        // Left with back during the delay: MainAct is not opened.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void go2Home() {
        startActivity(new Intent(this, MainAct.class));
        // Finishing removes the splash, so back from MainAct does not return here.
        finish();
    }
}
