/*
 * Positions a draggable product label over a photo. onLayout places the label from the fractions
 * stored in mTagData, and moveLabelTo centres it on a point and clamps it inside the image area.
 * LabelTouchListener turns a gesture into either a click or a drag; on release after a drag it
 * writes the new fractions back into mTagData before calling the callback. ACTION_CANCEL calls
 * requestLayout, which puts the label back at the stored fractions.
 */
package com.melmefen.xkchrome.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.TagData;

/**
 * A product tag being placed on a photo: the product name in a label centred on the tag's
 * position. The view covers the photo, but only the label takes touches: a tap reports onClick,
 * and when moving is allowed a drag moves the label within the image area and reports the new
 * position as fractions of it. The image area is width x height, centred in this view.
 */
public class TagView extends FrameLayout {

    private final ViewPager mViewPager;
    private final TagData mTagData;
    private final boolean mCanMove;
    private final int mAreaWidth;
    private final int mAreaHeight;
    private final TextView mLabel;
    /**
     * Distance in pixels a finger must travel before a press counts as a drag.
     */
    private final int mTouchSlop;
    private TagOnTouchCallback mTagOnTouchCallback;

    @SuppressLint("ClickableViewAccessibility")
    public TagView(Context context, ViewPager viewPager, TagData tagData, boolean canMove, int width, int height) {
        super(context);
        mViewPager = viewPager;
        mTagData = tagData;
        mCanMove = canMove;
        mAreaWidth = width;
        mAreaHeight = height;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        float density = getResources().getDisplayMetrics().density;
        mLabel = new TextView(context);
        mLabel.setText(tagData.productName);
        mLabel.setTextColor(getResources().getColor(R.color.whiteColor));
        mLabel.setTextSize(12);
        mLabel.setMaxLines(1);
        mLabel.setEllipsize(TextUtils.TruncateAt.END);
        // Long names are cut to one line, at most half the area width, with an ellipsis.
        mLabel.setMaxWidth(width / 2);
        int padding = (int) (6 * density);
        mLabel.setPadding(2 * padding, padding, 2 * padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(getResources().getColor(R.color.transparentBlack));
        background.setCornerRadius(4 * density);
        mLabel.setBackground(background);
        addView(mLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Only the label has a listener, so touches elsewhere on this full-photo view go to
        // whatever lies beneath.
        mLabel.setOnTouchListener(new LabelTouchListener());
    }

    public void setTagOnTouchCallback(TagOnTouchCallback tagOnTouchCallback) {
        this.mTagOnTouchCallback = tagOnTouchCallback;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout, after the label has been measured, so its size is known for
        // centring; it overwrites any drag position that was not saved to mTagData.
        moveLabelTo(areaLeft() + mTagData.percentX * mAreaWidth, areaTop() + mTagData.percentY * mAreaHeight);
    }

    private float areaLeft() {
        // The area is centred in the view; e.g. a 1080 px wide view with a 900 px area puts the
        // area's left edge at 90.
        return (getWidth() - mAreaWidth) / 2f;
    }

    private float areaTop() {
        return (getHeight() - mAreaHeight) / 2f;
    }

    /**
     * Centres the label on the point, kept inside the image area.
     */
    private void moveLabelTo(float centerX, float centerY) {
        float x = centerX - mLabel.getWidth() / 2f;
        float y = centerY - mLabel.getHeight() / 2f;
        // Clamps to the area; e.g. area left 90, width 900, label width 200: x may run from 90 to
        // 790, so a computed x of 850 becomes 790.
        x = Math.max(areaLeft(), Math.min(x, areaLeft() + mAreaWidth - mLabel.getWidth()));
        y = Math.max(areaTop(), Math.min(y, areaTop() + mAreaHeight - mLabel.getHeight()));
        mLabel.setX(x);
        mLabel.setY(y);
    }

    private class LabelTouchListener implements OnTouchListener {
        private float downRawX;
        private float downRawY;
        private float downLabelX;
        private float downLabelY;
        private boolean isDragging;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the label moves under the finger,
                    // which would shift coordinates relative to it.
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downLabelX = mLabel.getX();
                    downLabelY = mLabel.getY();
                    isDragging = false;
                    // Keeps the pager from taking the gesture as a page swipe.
                    if (mViewPager != null) {
                        mViewPager.requestDisallowInterceptTouchEvent(true);
                    }
                    // Consuming the down event makes the label receive the rest of the gesture.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    // Once the slop is passed the gesture stays a drag; with mCanMove false it
                    // never becomes one, so lifting always reports a click.
                    if (!isDragging && mCanMove && Math.hypot(dx, dy) > mTouchSlop) {
                        isDragging = true;
                    }
                    if (isDragging) {
                        // moveLabelTo expects a centre, so half the label's size is added to the
                        // top-left position.
                        moveLabelTo(downLabelX + dx + mLabel.getWidth() / 2f, downLabelY + dy + mLabel.getHeight() / 2f);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (mViewPager != null) {
                        mViewPager.requestDisallowInterceptTouchEvent(false);
                    }
                    if (isDragging) {
                        // Converts the clamped centre back to fractions; e.g. centre x 540 with
                        // area left 90 and width 900 gives 0.5.
                        mTagData.percentX = (mLabel.getX() + mLabel.getWidth() / 2f - areaLeft()) / mAreaWidth;
                        mTagData.percentY = (mLabel.getY() + mLabel.getHeight() / 2f - areaTop()) / mAreaHeight;
                        if (mTagOnTouchCallback != null) {
                            mTagOnTouchCallback.onMoveTo(mTagData.percentX, mTagData.percentY);
                        }
                    } else if (mTagOnTouchCallback != null) {
                        mTagOnTouchCallback.onClick();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    if (mViewPager != null) {
                        mViewPager.requestDisallowInterceptTouchEvent(false);
                    }
                    // A cancelled drag goes back to the stored position.
                    requestLayout();
                    return true;
                default:
                    // Other actions, such as a second pointer, are not consumed.
                    return false;
            }
        }
    }

    public interface TagOnTouchCallback {
        void onClick();

        /**
         * The label's new centre, as fractions (0..1) of the image area.
         */
        void onMoveTo(float percentX, float percentY);
    }
}
