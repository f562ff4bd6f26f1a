package com.torranex.login;

import android.os.Bundle;

import com.torranex.WebBaseAct;

/**
 * Hosts LoginFragment with the intent's extras (its "url").
 */
public class LoginAct extends WebBaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(LoginFragment.class, getIntent().getExtras());
    }
}
