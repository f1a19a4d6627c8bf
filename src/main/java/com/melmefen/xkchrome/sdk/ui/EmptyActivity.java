/*
 * Sets its layout and calls finish inside onCreate, so it closes as soon as it opens, without
 * waiting for any input.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melmefen.xkchrome.sdk.R;

public class EmptyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_empty);
        finish();
    }
}
