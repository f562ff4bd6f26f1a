package com.torranex.pay;

import android.os.Bundle;

import com.torranex.WebBaseAct;

/**
 * Hosts PayFragment with the intent's extras (its "url").
 */
public class PayAct extends WebBaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(PayFragment.class, getIntent().getExtras());
    }
}
