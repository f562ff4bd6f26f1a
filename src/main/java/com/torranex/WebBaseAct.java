/*
 * An activity that adds nothing to BaseAct; its onCreate only calls the superclass.
 */
package com.torranex;

import android.os.Bundle;

public class WebBaseAct extends BaseAct {

    private static final String TAG = "WebBaseAct";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
