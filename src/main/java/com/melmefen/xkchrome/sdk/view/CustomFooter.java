/*
 * Acts as a refresh-layout footer that adds no drawing or behavior beyond SimpleComponent, for
 * places where a RefreshFooter is required.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class CustomFooter extends SimpleComponent implements RefreshFooter {

    public CustomFooter(Context context) {
        this(context, null);
    }

    public CustomFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

}
