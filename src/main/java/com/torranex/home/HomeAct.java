/*
 * Hosts HomeFragment on the resume URL and implements a double-press exit. The registered back
 * listener gets the first chance to handle back. If it does not consume the press, the first press
 * shows a toast and arms a flag for 2000 ms, and a second press inside that window finishes the
 * activity.
 */
package com.torranex.home;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.torranex.WebBaseAct;
import com.torranex.core.Const;

public class HomeAct extends WebBaseAct {
    private boolean mBackPressed = false;

    /**
     * Posted 2000 ms after the first press to disarm the exit, so a later press starts the cycle
     * over.
     */
    private Runnable mBackReset = new Runnable() {
        @Override
        public void run() {
            mBackPressed = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putString("url", Const.URL_RESUME);
        addFragment(HomeFragment.class, bundle);

        // onBackPressed posts to and removes from this handler, so it relies on onCreate having
        // run.
        mHandler = new Handler();
    }

    @Override
    public void onBackPressed() {
        boolean ret = false;
        if (this.mOnBackListener != null) {
            ret = this.mOnBackListener.onBack();
        }
        if (!ret) {
            if (mBackPressed) {
                mBackPressed = false;
                // The pending reset is cancelled so that it cannot run after the activity starts
                // finishing.
                mHandler.removeCallbacks(mBackReset);
                finish();
            } else {
                mBackPressed = true;
                Toast toast = Toast.makeText(this, "亲，再点击就要离开了哦！", Toast.LENGTH_SHORT);
                toast.show();

                mHandler.postDelayed(mBackReset, 2000);
            }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
