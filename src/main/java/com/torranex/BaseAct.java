package com.torranex;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Base of every activity of the web front end. The visible fragment registers itself as the back
 * listener and gets the first chance to consume a back press.
 */
public class BaseAct extends FragmentActivity {

    /**
     * Returns true when the back press was consumed.
     */
    public interface OnBackListener {
        boolean onBack();
    }

    protected OnBackListener mOnBackListener;
    protected Handler mHandler;

    public void setOnBackListener(OnBackListener listener) {
        mOnBackListener = listener;
    }

    /**
     * Clears the listener only when it is the given one, so a hidden fragment cannot remove the
     * listener of the fragment shown after it.
     */
    public void removeOnBackListener(OnBackListener listener) {
        if (mOnBackListener == listener) {
            mOnBackListener = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (mOnBackListener != null && mOnBackListener.onBack()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Permissions asked through the activity (PermissionUtil) come back here; the visible fragment,
     * which asked for them, gets the result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mOnBackListener instanceof Fragment) {
            ((Fragment) mOnBackListener).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Creates the fragment from its class, hands it args and makes it the screen's content.
     */
    protected void addFragment(Class<? extends Fragment> clazz, Bundle args) {
        Fragment fragment = Fragment.instantiate(this, clazz.getName(), args);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit();
    }
}
