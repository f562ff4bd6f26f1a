/*
 * Empty base activity that adds nothing to AppCompatActivity.
 */
package com.torranex.ui;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
