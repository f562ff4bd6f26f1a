// Stand-in for the KProgressHUD library: a plain Dialog showing a spinner, a progress bar or a custom view, and a label.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress HUD built with chained setters and shown as a plain android.app.Dialog. The box shows
 * the custom view if one is set, else a determinate progress bar (ANNULAR_DETERMINATE) or a
 * spinner, and below it the label if one is set.
 */
public class KProgressHUD {

    public enum Style {
        /** Spinner; the default. */
        SPIN_INDETERMINATE,
        /** Progress bar that follows setProgress against setMaxProgress. */
        ANNULAR_DETERMINATE
    }

    private final Context mContext;
    private final Dialog mDialog;
    private Style mStyle = Style.SPIN_INDETERMINATE;
    private View mCustomView;
    private String mLabel;
    private int mMaxProgress = 100;
    private int mProgress;
    /** Translucent dark box unless setBackgroundColor is called. */
    private int mBackgroundColor = Color.argb(0xB0, 0, 0, 0);
    private ProgressBar mProgressBar;

    private KProgressHUD(Context context) {
        mContext = context;
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        mStyle = style;
        return this;
    }

    /** Shown instead of the spinner or bar. */
    public KProgressHUD setCustomView(View view) {
        mCustomView = view;
        return this;
    }

    public KProgressHUD setLabel(String label) {
        mLabel = label;
        return this;
    }

    public KProgressHUD setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
        return this;
    }

    /** Moves the bar; kept for the bar when called before show(). */
    public void setProgress(int progress) {
        mProgress = progress;
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }

    /** Colour of the box around the content. */
    public KProgressHUD setBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    /** Whether back or a tap outside dismisses the HUD. */
    public KProgressHUD setCancellable(boolean cancellable) {
        mDialog.setCancelable(cancellable);
        return this;
    }

    /** Dimming of the screen behind the HUD, 0 (none) to 1 (black). */
    public KProgressHUD setDimAmount(float dimAmount) {
        mDialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    /** Builds the box from the settings and shows the dialog. */
    public KProgressHUD show() {
        int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(mContext);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        box.setBackgroundColor(mBackgroundColor);
        if (mCustomView != null) {
            box.addView(mCustomView);
        } else if (mStyle == Style.ANNULAR_DETERMINATE) {
            mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
            mProgressBar.setMax(mMaxProgress);
            mProgressBar.setProgress(mProgress);
            box.addView(mProgressBar, new LinearLayout.LayoutParams(padding * 8, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            box.addView(new ProgressBar(mContext));
        }
        if (mLabel != null) {
            TextView label = new TextView(mContext);
            label.setText(mLabel);
            label.setTextColor(Color.WHITE);
            box.addView(label);
        }
        mDialog.setContentView(box);
        mDialog.show();
        return this;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
