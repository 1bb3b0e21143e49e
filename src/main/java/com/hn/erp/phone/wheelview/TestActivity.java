/*
 * Empty activity that implements click handling but ignores every click.
 */
package com.hn.erp.phone.wheelview;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class TestActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
