package com.torranex.pdf;

import android.os.Bundle;

import com.torranex.WebBaseAct;
import com.torranex.blog.BlogFragment;

/**
 * Opens a download.pdf URL. BlogFragment loads it, and its download listener saves the file.
 */
public class PdfAct extends WebBaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(BlogFragment.class, getIntent().getExtras());
    }
}
