/*
 * Shows a thin progress banner made of a looping Lottie stripe at one fifth of normal speed, a red
 * error layer hidden at start, and a centered bold label, stacked in a frame. intelligence() reads
 * counters from the shared AnimatedStripeHelper singleton. Once every task has finished or failed,
 * it hides the banner and zeroes the total, finished and error counters; otherwise it shows the
 * banner, starts the animation once and updates the label. It is meant to be called again whenever
 * the counters change, and each call made while the banner is showing adds one to the helper's
 * progress-total counter.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.repository.AnimatedStripeHelper;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;

public class AnimatedStripe extends FrameLayout {
    private final LottieAnimationView animationView;
    private final View mErrorBg;
    private final TextViewBold mText;
    /**
     * Makes playAnimation run only when the banner goes from idle to busy, not on every update.
     */
    private boolean isAnimating = false;
    private int counter = 0;

    public AnimatedStripe(Context context, AttributeSet attrs) {
        super(context, attrs);
        animationView = new LottieAnimationView(context);
        animationView.setAnimation(R.raw.stripe);

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 16.0F));
        animationView.setLayoutParams(layoutParams);
        animationView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(animationView);
        animationView.setRepeatMode(LottieDrawable.RESTART);
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.setSpeed(0.2f);

        mErrorBg = new View(context);
        mErrorBg.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mErrorBg.setBackgroundColor(getResources().getColor(R.color.red));
        addView(mErrorBg);
        mErrorBg.setVisibility(View.GONE);

        mText = new TextViewBold(context);
        mText.setTextSize(11);
        mText.setTextColor(getResources().getColor(R.color.whiteColor));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mText.setGravity(Gravity.CENTER);
        mText.setLayoutParams(params);
        addView(mText);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void intelligence() {
        // Total less than or equal to finished plus error means nothing is pending; for example,
        // total 3 with 2 finished and 1 failed hides the banner, and so does a total of 0.
        if (AnimatedStripeHelper.getInstance().getTotal() <=
                AnimatedStripeHelper.getInstance().getCurFinish() + AnimatedStripeHelper.getInstance().getCurError()) {
            this.setVisibility(View.GONE);
            isAnimating = false;
            animationView.cancelAnimation();
            AnimatedStripeHelper.getInstance().setTotal(0);
            AnimatedStripeHelper.getInstance().setCurFinish(0);
            AnimatedStripeHelper.getInstance().setCurError(0);
        } else {
            this.setVisibility(View.VISIBLE);
            if (!isAnimating) {
                isAnimating = true;
                mErrorBg.setVisibility(View.GONE);
                animationView.playAnimation();
            }
            // This counter grows with every call; for a single video whose progress has reached
            // 100, the label switches to PROCESSING only once the counter reaches 15, and until
            // then the previous text stays.
            AnimatedStripeHelper.getInstance().setProgressTotal(AnimatedStripeHelper.getInstance().getProgressTotal() + 1);
            if (AnimatedStripeHelper.getInstance().getTotal() == 1) {
                // For one task, a video below 100 shows its percent, such as "42%", while a
                // non-video task shows PROCESSING at once.
                if (AnimatedStripeHelper.getInstance().getProgress() < 100 && AnimatedStripeHelper.isVideo) {
                    mText.setText(AnimatedStripeHelper.getInstance().getProgress() + "%");
                } else {
                    if (AnimatedStripeHelper.isVideo) {
                        Log.d("intelligence", "AnimatedStripeHelper.getInstance().getProgress()" + AnimatedStripeHelper.getInstance().getProgress() + "" +
                                "AnimatedStripeHelper.getInstance().getProgressTotal()---" + AnimatedStripeHelper.getInstance().getProgressTotal() + "" +
                                "--------AnimatedStripeHelper.isVideo" + AnimatedStripeHelper.isVideo);
                        if (AnimatedStripeHelper.getInstance().getProgressTotal() >= 15) {
                            mText.setText(R.string.PROCESSING);
                        }
                    } else {
                        mText.setText(R.string.PROCESSING);
                    }
                }
            } else {
                // For several tasks, the label shows the current task's number (finished + error +
                // 1) out of the total; for example, 1 finished, 0 failed and a total of 3 give 2
                // and 3.
                mText.setText(String.format(getContext().getString(R.string.PROCESSING_d_d),
                        AnimatedStripeHelper.getInstance().getCurFinish() + AnimatedStripeHelper.getInstance().getCurError() + 1,
                        AnimatedStripeHelper.getInstance().getTotal()));
            }

        }
    }
}
