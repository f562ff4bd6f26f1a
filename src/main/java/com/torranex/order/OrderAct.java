package com.torranex.order;

import android.os.Bundle;

import com.torranex.WebBaseAct;

/**
 * Hosts OrderFragment with the intent's extras (its "url").
 */
public class OrderAct extends WebBaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(OrderFragment.class, getIntent().getExtras());
    }
}
