// Stand-in for QMUI's QMUISpanTouchFixTextView (library not served): a small replacement, a
// TextView whose touchable spans get pressed and clicked through LinkTouchDecorHelper, while a
// touch that hits no span still reaches the view's own click and long-click listeners.
package com.melmefen.xkchrome.sdk.base.span;

import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class SpanTouchFixTextView extends AppCompatTextView implements ISpanTouchFix {
    private boolean touchSpanHit;

    public SpanTouchFixTextView(Context context) {
        this(context, null);
    }

    public SpanTouchFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanTouchFixTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMovementMethodDefault() {
        setMovementMethod(TouchDecorMovementMethod.INSTANCE);
    }

    @Override
    public void setTouchSpanHit(boolean hit) {
        touchSpanHit = hit;
    }

    @Override
    public boolean performClick() {
        return !touchSpanHit && super.performClick();
    }

    @Override
    public boolean performLongClick() {
        return !touchSpanHit && super.performLongClick();
    }

    private static final class TouchDecorMovementMethod extends LinkMovementMethod {
        static final TouchDecorMovementMethod INSTANCE = new TouchDecorMovementMethod();
        private final LinkTouchDecorHelper helper = new LinkTouchDecorHelper();

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            return helper.onTouchEvent(widget, buffer, event) || Touch.onTouchEvent(widget, buffer, event);
        }
    }
}
