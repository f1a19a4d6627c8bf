/*
 * Horizontal, centred row on a translucent black background that shows a looping error animation
 * followed by a red network-error message. Everything is built in the constructor, which takes an
 * AttributeSet, so the view can be inflated from XML; it has no other constructor.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;

public class NetworkErrorView extends LinearLayout {
    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(getResources().getColor(R.color.transparentBlack));

        LottieAnimationView lottieAnimationView = new LottieAnimationView(context);
        lottieAnimationView.setAnimation(R.raw.error);
        LayoutParams layoutParams = new LayoutParams(DisplayUtils.dpToPx(context, 30), DisplayUtils.dpToPx(context, 30));
        lottieAnimationView.setLayoutParams(layoutParams);
        addView(lottieAnimationView);
        // RESTART with INFINITE count loops from the first frame, and playback starts right away
        // in the constructor with no stop call in this class.
        lottieAnimationView.setRepeatMode(LottieDrawable.RESTART);
        lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        lottieAnimationView.playAnimation();

        TextViewRegular textViewRegular = new TextViewRegular(context);

        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 5 dp gap separates the 12 sp text from the 30 dp square animation.
        layoutParams2.leftMargin = DisplayUtils.dpToPx(context, 5);
        textViewRegular.setLayoutParams(layoutParams2);
        textViewRegular.setTextSize(12);
        textViewRegular.setTextColor(getResources().getColor(R.color.red));
        textViewRegular.setText(R.string.network_error);
        addView(textViewRegular);
    }
}
