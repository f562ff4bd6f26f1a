package com.torranex.bindemail;

import android.os.Bundle;

import com.torranex.WebBaseAct;

/**
 * Hosts BindEmailFragment with the intent's extras (its "url").
 */
public class BindEmailAct extends WebBaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(BindEmailFragment.class, getIntent().getExtras());
    }
}
