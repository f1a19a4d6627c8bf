/*
 * Declares the comment input as its own type and passes each constructor straight to
 * EditTextRegular, adding no behaviour of its own.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * The comment input field: an EditText with the theme's regular font and colour.
 */
public class CustomEditText extends EditTextRegular {

    public CustomEditText(@NonNull Context context) {
        super(context);
    }

    public CustomEditText(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
