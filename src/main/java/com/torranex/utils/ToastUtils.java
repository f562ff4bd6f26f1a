/*
 * Shows a message as a short toast centered on screen, built on the application context so callers
 * need no Context.
 */
package com.torranex.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.torranex.app.MainApplication;

public class ToastUtils {

	public static void show(String message) {
		Toast toast = Toast.makeText(MainApplication.getAppContext(), null,
				Toast.LENGTH_SHORT);
		toast.setText(message);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}


}
