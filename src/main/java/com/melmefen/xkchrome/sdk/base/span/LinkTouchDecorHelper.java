/*
 * Tracks one pressed ITouchableSpan across a touch gesture and must be fed every event of it in
 * order. ACTION_DOWN finds the span under the finger, marks it pressed, selects its text and
 * remembers it weakly. ACTION_MOVE drops the press once the finger leaves that span. Any other
 * action ends the gesture and clicks the span only on ACTION_UP. After each event, widgets
 * implementing ISpanTouchFix are told whether a span was hit.
 */
package com.melmefen.xkchrome.sdk.base.span;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.ref.WeakReference;

//总结：将以下放到onTouchEvent就OK
public class LinkTouchDecorHelper {

    /**
     * Null between gestures and after a cancelled press; weak, so the helper does not keep a span
     * alive.
     */
    private WeakReference<ITouchableSpan> mPressedSpanRf;

    /**
     * 将以下放到onTouchEvent。作用：使Span内的文字的点击态更好,而且让event穿透到textview的点击和长按事件中
     *
     * @param widget 一般是textview
     * @param buffer span内容一般是spannableString
     * @param event  motionEvent
     * @return 是否已经处理了点击事件，选择此处理并touch事件穿透，则返回flase
     */
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ITouchableSpan pressedSpan = getPressedSpan(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                Selection.setSelection(buffer,
                        buffer.getSpanStart(pressedSpan),
                        buffer.getSpanEnd(pressedSpan));
                mPressedSpanRf = new WeakReference<>(pressedSpan);
            }
            if (widget instanceof ISpanTouchFix) {
                // ACTION_DOWN事件未分发到onclick，所以在这里设置标志位
                ((ISpanTouchFix) widget).setTouchSpanHit(pressedSpan != null);
            }
            return pressedSpan != null;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            ITouchableSpan pressedSpan = getPressedSpan(widget, buffer, event);
            ITouchableSpan touchSpan = mPressedSpanRf != null ? mPressedSpanRf.get() : null;
            // MOVE never sets a new span, so sliding off a span and back does not restore the
            // press, and no click follows on ACTION_UP.
            if (touchSpan != null && touchSpan != pressedSpan) {
                touchSpan.setPressed(false);
                touchSpan = null;
                mPressedSpanRf = null;
                Selection.removeSelection(buffer);
            }
            if (widget instanceof ISpanTouchFix) {
                // ACTION_MOVE事件未分发到onclick，所以在这里设置标志位
                ((ISpanTouchFix) widget).setTouchSpanHit(touchSpan != null);
            }
            return touchSpan != null;

        } else {
            // Covers ACTION_UP, ACTION_CANCEL and every other action; the stored span and the
            // selection are always cleared here.
            boolean hasPerformClick = false;
            ITouchableSpan touchSpan = mPressedSpanRf != null ? mPressedSpanRf.get() : null;
            if (touchSpan != null) {
                touchSpan.setPressed(false);
                hasPerformClick = (event.getAction() == MotionEvent.ACTION_UP);
                if (hasPerformClick)
                    touchSpan.onClick(widget);
            }
            mPressedSpanRf = null;
            Selection.removeSelection(buffer);
            if (widget instanceof ISpanTouchFix) {
                // 在这里取消标志位
                ((ISpanTouchFix) widget).setTouchSpanHit(hasPerformClick);
            }
            return hasPerformClick;
        }
    }

    public ITouchableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts view coordinates to layout coordinates: with x 120, total left padding 20 and
        // scrollX 0, layout x is 100.
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        ITouchableSpan touchedSpan = null;
        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        try {
            int off = layout.getOffsetForHorizontal(line, x);

            // Touches past either end of a line get offset -1, so the span at the line's nearest
            // character is not hit.
            if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
                off = -1;
            }

            ITouchableSpan[] links = spannable.getSpans(off, off, ITouchableSpan.class);
            if (links.length > 0) {
                // When spans overlap, the first one returned by getSpans wins.
                touchedSpan = links[0];
            }
            return touchedSpan;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return null;
        }
    }

}
