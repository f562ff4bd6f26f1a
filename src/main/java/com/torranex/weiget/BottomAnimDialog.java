/*
 * Builds its content in code: a vertical LinearLayout of three centered TextViews, one for each
 * constructor string, from top to bottom. Each view's click handler keeps its position, 1 to 3,
 * and calls the listener given to setClickListener, which must be set before any item is tapped.
 */
package com.torranex.weiget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog of three text items stacked at the bottom of the screen. Each tap calls the matching
 * listener method; the dialog stays open until the listener dismisses it.
 */
public class BottomAnimDialog extends Dialog {

    private BottonAnimDialogListener mListener;

    public BottomAnimDialog(Context context, String item1, String item2, String item3) {
        super(context);
        // Must come before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(createItem(context, item1, 1));
        layout.addView(createItem(context, item2, 2));
        layout.addView(createItem(context, item3, 3));
        setContentView(layout);

        // Full width with no inset background, pinned to the bottom edge of the screen.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView createItem(Context context, String text, final int item) {
        TextView tv = new TextView(context);
        // Converts 14 dp to pixels for the screen's density; for example, 14 × 2.0 gives 28 px,
        // and the int cast drops any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        tv.setGravity(Gravity.CENTER);
        // With one argument, setTextSize takes scaled pixels (sp).
        tv.setTextSize(16);
        tv.setTextColor(Color.BLACK);
        tv.setText(text);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than 1 or 2 goes to item 3, and the constructor passes only 1, 2
                // and 3.
                if (item == 1) {
                    mListener.onItem1Listener();
                } else if (item == 2) {
                    mListener.onItem2Listener();
                } else {
                    mListener.onItem3Listener();
                }
            }
        });
        return tv;
    }

    /**
     * Replaces any earlier listener, so taps go to the one set last.
     */
    public void setClickListener(BottonAnimDialogListener listener) {
        mListener = listener;
    }

    public interface BottonAnimDialogListener {
        void onItem1Listener();

        void onItem2Listener();

        void onItem3Listener();
    }
}
