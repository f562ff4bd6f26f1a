package com.torranex.blog;

import android.os.Bundle;

import com.torranex.WebBaseAct;

/**
 * Hosts BlogFragment with the intent's extras ("url" and, where given, "type").
 */
public class BlogAct extends WebBaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(BlogFragment.class, getIntent().getExtras());
    }
}
