// Stand-in for the customised ExpandableTextView library (not served): a small replacement that
// shows "[text](target)" markup as tappable text ("CONTENT_PREFIX" targets are the bold prefix,
// "LABEL" targets are tag labels, other targets are links reported as SELF, plain text reports
// CONTENT), and cuts text longer than the line limit with "... more"; tapping "more" opens the post
// from a post list, or else expands the text when asked to and tells the listener.
package com.melmefen.xkchrome.sdk.view.expandabletextview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmefen.xkchrome.sdk.view.expandabletextview.app.LinkType;
import com.melmefen.xkchrome.sdk.view.expandabletextview.app.StatusType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Expanding here is instant and leaves no link to contract the text again, so STATUS_CONTRACT is
 * never sent, unlike the library, which can animate the change and offer a contract link.
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final Pattern SELF_LINK = Pattern.compile("\\[([^\\[\\]]*)\\]\\(([^()]*)\\)");
    private static final String CONTENT_PREFIX = "CONTENT_PREFIX";
    private static final String LABEL = "LABEL";
    private static final String EXPAND_SUFFIX = "... ";
    private static final String EXPAND_TEXT = "more";
    private static final int LABEL_TEXT_COLOR = 0xFFF7B500;
    private static final int LABEL_BG_COLOR = 0x1AF7B500;

    private String content;
    private boolean expanded;
    private boolean needExpend = true;
    private int limitLines = 4;
    private boolean fromPostList;
    private boolean needRealExpandOrContract = true;
    private int expandTextColor = Color.GRAY;
    private int selfTextColor = Color.BLUE;
    private Typeface contentPrefixTypeface;
    private OnLinkClickListener linkClickListener;
    private OnExpandOrContractClickListener expandOrContractClickListener;
    private OnEnterPostDetailClickListener enterPostDetailClickListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setContent(String content) {
        this.content = content;
        expanded = false;
        render();
    }

    public void setLinkClickListener(OnLinkClickListener listener) {
        linkClickListener = listener;
    }

    public void setExpandOrContractClickListener(OnExpandOrContractClickListener listener,
                                                 boolean needRealExpandOrContract) {
        expandOrContractClickListener = listener;
        this.needRealExpandOrContract = needRealExpandOrContract;
    }

    public void setOnEnterPostDetailClickListener(OnEnterPostDetailClickListener listener) {
        enterPostDetailClickListener = listener;
    }

    public void setNeedExpend(boolean needExpend) {
        this.needExpend = needExpend;
        render();
    }

    public void setmLimitLines(int limitLines) {
        this.limitLines = limitLines;
        render();
    }

    public void setFromPostList(boolean fromPostList) {
        this.fromPostList = fromPostList;
    }

    public void setExpandTextColor(int color) {
        expandTextColor = color;
        render();
    }

    public void setContentTextColor(int color) {
        setTextColor(color);
    }

    public void setSelfTextColor(int color) {
        selfTextColor = color;
        render();
    }

    public void setContentTypeface(Typeface typeface) {
        setTypeface(typeface);
    }

    public void setContentPrefixTypeface(Typeface typeface) {
        contentPrefixTypeface = typeface;
        render();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            post(this::render);
        }
    }

    private void render() {
        if (content == null) {
            return;
        }
        SpannableStringBuilder text = parse(content);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (needExpend && !expanded && width > 0 && limitLines > 0) {
            StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width).build();
            if (layout.getLineCount() > limitLines) {
                text = cut(text, layout);
            }
        }
        setText(text);
    }

    /** Keeps the first limitLines lines, ending the last one with "... more". */
    private SpannableStringBuilder cut(SpannableStringBuilder text, Layout layout) {
        int line = limitLines - 1;
        float room = layout.getWidth() - getPaint().measureText(EXPAND_SUFFIX + EXPAND_TEXT);
        int end = Math.min(layout.getLineEnd(line), layout.getOffsetForHorizontal(line, Math.max(0, room)));
        while (end > layout.getLineStart(line) && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        SpannableStringBuilder shown = new SpannableStringBuilder(text.subSequence(0, end));
        shown.append(EXPAND_SUFFIX);
        int start = shown.length();
        shown.append(EXPAND_TEXT);
        shown.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onExpandClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(expandTextColor);
            }
        }, start, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return shown;
    }

    private void onExpandClick() {
        if (fromPostList && enterPostDetailClickListener != null) {
            enterPostDetailClickListener.onClick();
            return;
        }
        if (needRealExpandOrContract) {
            expanded = true;
            render();
        }
        if (expandOrContractClickListener != null) {
            expandOrContractClickListener.onClick(StatusType.STATUS_EXPAND);
        }
    }

    private SpannableStringBuilder parse(String markup) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        Matcher matcher = SELF_LINK.matcher(markup);
        int last = 0;
        while (matcher.find()) {
            appendContent(text, markup.substring(last, matcher.start()));
            String shown = matcher.group(1);
            String target = matcher.group(2);
            int start = text.length();
            if (CONTENT_PREFIX.equals(target)) {
                appendContent(text, shown);
                if (contentPrefixTypeface != null) {
                    text.setSpan(new TypefaceSpan(contentPrefixTypeface), start, text.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (LABEL.equals(target)) {
                text.append(' ').append(shown).append(' ');
                text.setSpan(new ForegroundColorSpan(LABEL_TEXT_COLOR), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new BackgroundColorSpan(LABEL_BG_COLOR), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.append(' ');
            } else {
                text.append(shown);
                text.setSpan(new LinkSpan(LinkType.SELF, shown, target), start, text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            last = matcher.end();
        }
        appendContent(text, markup.substring(last));
        return text;
    }

    private void appendContent(SpannableStringBuilder text, String part) {
        if (part.isEmpty()) {
            return;
        }
        int start = text.length();
        text.append(part);
        text.setSpan(new LinkSpan(LinkType.CONTENT, part, null), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private class LinkSpan extends ClickableSpan {
        private final LinkType type;
        private final String text;
        private final String target;

        LinkSpan(LinkType type, String text, String target) {
            this.type = type;
            this.text = text;
            this.target = target;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (linkClickListener != null) {
                linkClickListener.onLinkClickListener(type, text, target);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            if (type == LinkType.SELF) {
                ds.setColor(selfTextColor);
            }
        }
    }

    public interface OnLinkClickListener {
        void onLinkClickListener(LinkType type, String content, String selfContent);
    }

    public interface OnExpandOrContractClickListener {
        void onClick(StatusType type);
    }

    public interface OnEnterPostDetailClickListener {
        void onClick();
    }
}
