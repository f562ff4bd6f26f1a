package com.torranex.email;

import android.os.Bundle;

import com.torranex.WebBaseAct;

/**
 * Hosts EmailFragment with the intent's extras (its "url").
 */
public class EmailAct extends WebBaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(EmailFragment.class, getIntent().getExtras());
    }
}
