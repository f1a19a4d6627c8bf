/*
 * A text view that starts hidden, shows its text clamped to two lines, and on a click grows to
 * full height with a height-and-fade animation. setDefaultText resets the state and sets
 * mRelayout. The next visible onMeasure then lays out the text with no line limit, records the
 * full height, clamps back to two lines and records the collapsed height. onClick uses those
 * heights to build an ExpandCollapseAnimation, and onTouchEvent drops touches until it ends.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.base.span.SpanTouchFixTextView;

/**
 * 可展开/折叠文本的TextView
 */
public class ExpandableTextView extends SpanTouchFixTextView implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 2;        //默认收起的最大行数。
    public static float tagSize = 0f;
    private static final int DEFAULT_ANIM_DURATION = 300; //默认动画执行时间
    private static final float DEFAULT_ANIM_ALPHA_START = 0.7f; //默认文字执行透明度的起始值

    private OnExpandStateChangeListener mListener;
    private int mMaxCollapsedLines; //最大显示行
    /**
     * Full height of all lines plus compound padding, recorded in onMeasure; the expand animation
     * ends at this height.
     */
    private int mTextHeightWithMaxLines;
    private int mCollapsedHeight; //折叠状态时的高度
    private int mAnimationDuration; //动画时间
    private float mAnimAlphaStart; //文字淡入淡出的起始值

    private boolean mRelayout = false; //View的大小是否已经变化
    private boolean mCollapsed = true; //当前是否是折叠状态
    private boolean mAnimating; //当前是否正在执行动画
    /**
     * True only after onMeasure found more lines than the collapsed limit; with short text it
     * stays false and clicks do nothing.
     */
    private boolean mMeasure = false; //当前expanded是否都显示完了所有文字

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    private void init() {
        mMaxCollapsedLines = MAX_COLLAPSED_LINES;
        mAnimationDuration = DEFAULT_ANIM_DURATION;
        mAnimAlphaStart = DEFAULT_ANIM_ALPHA_START;
        setVisibility(GONE);
        // setForceDarkAllowed exists only from API 29, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }
        setOnClickListener(this);
    }

    /**
     * 切换收缩状态.
     */
    @Override
    public void onClick(View v) {
        // expanded is false only while collapsed and measured with more than two lines; otherwise
        // the listener receives true and the click ends here without animating.
        boolean expanded = mCollapsed ? !mMeasure : true;
        if (mListener != null) {
            mListener.onExpandStateBefore(expanded);
        }
        if (expanded) {
            return;
        }
        mCollapsed = !mCollapsed;
        // Set before the animation starts so onTouchEvent drops touches until onAnimationEnd
        // clears it.
        mAnimating = true;
        Animation animation;
        if (mCollapsed) {
            animation = new ExpandCollapseAnimation(this, getHeight(), mCollapsedHeight);
        } else {
            animation = new ExpandCollapseAnimation(this, getHeight(), mTextHeightWithMaxLines);
        }
        //保持动画结束时的状态
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                applyAlphaAnimation(ExpandableTextView.this, mAnimAlphaStart);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The final height survives clearAnimation because applyTransformation wrote it
                // into the layout params.
                clearAnimation();
                mAnimating = false;
                if (mListener != null) {
                    mListener.onExpandStateChanged(ExpandableTextView.this, !mCollapsed);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means no click is delivered, so a second tap cannot start another
        // animation midway.
        if (mAnimating) {
            return false; //执行扩展动画的时候，不执行任何的点击逻辑。
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //当前view的大小是否已经变化
        if (mRelayout && getVisibility() != GONE) {
            mRelayout = false;
            // Temporarily expand. This way we can measure the entire expanded
            // text height
            setMaxLines(Integer.MAX_VALUE);
            //调用父类的measure布局出来
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Text within the limit returns after one pass with no line limit set and mMeasure
            // false, so it shows in full.
            if (getLineCount() <= mMaxCollapsedLines) {
                return;
            }
            // 重新获取一下现在的文本高度
            mTextHeightWithMaxLines = getRealTextViewHeight(this);

            // Doesn't fit in collapsed mode. Collapse text view as needed.
            // 收缩的时候，还原设置。
            if (mCollapsed) {
                setMaxLines(mMaxCollapsedLines);
            }

            //重新测量
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // 获取缩减的情况下的在这个宽度下的高度
            if (mCollapsed) {
                // With 40 px lines and 8 px top and bottom padding, two lines measure 96 px here,
                // while five lines gave 216 px above.
                mCollapsedHeight = getMeasuredHeight();
            }
            //是否执行完测量了
            mMeasure = true;
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 设置展开和收缩中的监听.
     *
     * @param listener 监听
     */
    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * 设置默认收缩文字文本.
     *
     * @param text 收缩的文本内容
     */
    public void setDefaultText(CharSequence text) {
        // Reset the collapsed state and request a new measurement.
        mCollapsed = true;
        mRelayout = true;
        mMeasure = false;
        //如果文本是""，我们直接就不显示了吧？
        int visibility = TextUtils.isEmpty(text) ? GONE : VISIBLE;
        // Empty or null text hides the view, and onMeasure skips the two-pass work while it is
        // GONE.
        setVisibility(visibility);
        super.setText(text, BufferType.NORMAL);
        // Clears the fixed height an earlier animation left in the layout params; the view needs
        // layout params before this call.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.requestLayout();
        setMovementMethodDefault();
    }

    /**
     * 字体渐变动画.
     *
     * @param textView 带动画的TextView
     * @param alpha    渐变目标值
     */

    private static void applyAlphaAnimation(View textView, float alpha) {
        textView.setAlpha(alpha);
    }

    /**
     * 获取TextView的高度：文本height+上下padding.
     *
     * @return TextView 的高度
     */
    private static int getRealTextViewHeight(TextView textView) {
        // getLineTop at index lineCount is the bottom of the last line: five 40 px lines give 200,
        // plus 8 + 8 padding gives 216. getLayout() is set here because super.onMeasure has just
        // run.
        int textHeight = textView.getLayout().getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return textHeight + padding;
    }

    /**
     * 展开收缩动画.
     */
    class ExpandCollapseAnimation extends Animation {
        private final View mTargetView; //执行动画的View
        private final int mStartHeight; //动画的起始高度
        private final int mEndHeight;   //动画目标高度

        public ExpandCollapseAnimation(View view, int startHeight, int endHeight) {
            mTargetView = view;
            mStartHeight = startHeight; //动画开始高度
            mEndHeight = endHeight; //动画的目标高度
            setDuration(mAnimationDuration);    //设置执行的动画的时长
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear height: from 96 to 216 at time 0.5 gives 156. setMaxHeight replaces the
            // two-line limit from onMeasure with a pixel limit that follows the animation.
            int newHeight = (int) (mStartHeight + (mEndHeight - mStartHeight) * interpolatedTime);
            setMaxHeight(newHeight);
            // Alpha climbs from mAnimAlphaStart to 1, so a start of 0.7 gives 0.85 at time 0.5; a
            // start of 1 leaves nothing to fade.
            if (Float.compare(mAnimAlphaStart, 1.0f) != 0) {
                applyAlphaAnimation(ExpandableTextView.this, mAnimAlphaStart + interpolatedTime * (1.0f - mAnimAlphaStart));
            }
            mTargetView.getLayoutParams().height = newHeight;
            //通知重新布局
            mTargetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * 可展开和收缩View的接口.
     */
    public interface OnExpandStateChangeListener {
        /**
         * 展开和收缩状态改变.
         *
         * @param textView  展开和收缩的view
         * @param isExpanded Text Expand or Collapse
         */
        public void onExpandStateChanged(TextView textView, boolean isExpanded);

        /**
         * Called on every click before any change, with the value computed in onClick.
         */
        public void onExpandStateBefore(boolean expand);
    }
}
