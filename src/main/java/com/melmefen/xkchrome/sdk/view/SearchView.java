/*
 * Builds a search box in code: a search icon, a single-line text field that takes the remaining
 * width, and a clear button shown only while there is text. Edits to the field reach an optional
 * listener of the nested TextWatcher interface after a 200 ms pause, on the main thread.
 * setOnEditorActionListener passes an editor action listener through to the field. getText returns
 * the field's text, and getInputEditText exposes the field itself.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;

public class SearchView extends LinearLayout {
    private EditTextRegular etSearch;
    private ImageView ivClear;
    private TextWatcher textWatcher;
    /**
     * Bound to the main looper, so debounced callbacks run on the UI thread. It holds only this
     * view's pending text callbacks, which lets each event clear all of them at once.
     */
    private Handler delayHandler = new Handler(Looper.getMainLooper());
    private TextView.OnEditorActionListener onEditorActionListener;

    /**
     * The same three callbacks as Android's TextWatcher, but called after the debounce rather than
     * during the edit.
     */
    public interface TextWatcher {
        void afterTextChanged(Editable s);
        void beforeTextChanged(CharSequence s, int start, int count, int after);
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public SearchView(Context context) {
        super(context);
        init(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor runs this, so every instance gets the same children in the same order:
     * icon, field, clear button.
     */
    private void init(Context context) {
        setBackground(ContextCompat.getDrawable(context, R.drawable.bg_search) );
        setOrientation(LinearLayout.HORIZONTAL);
        ImageView ivSearch = new ImageView(context);
        // Sizes are in dp and converted to pixels. The icon's 5 dp padding is reused as the gap
        // before the field.
        int searchImageSize = DisplayUtils.dpToPx(context, 26);
        int searchImageMarginLeft = DisplayUtils.dpToPx(context, 12);
        int imagePadding = DisplayUtils.dpToPx(context, 5);
        LinearLayout.LayoutParams searchImageParams = new LinearLayout.LayoutParams(searchImageSize, searchImageSize);
        searchImageParams.gravity = Gravity.CENTER_VERTICAL;
        searchImageParams.setMargins(searchImageMarginLeft, 0, 0, 0);
        ivSearch.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
        ivSearch.setLayoutParams(searchImageParams);
        ivSearch.setFocusableInTouchMode(true);
        ivSearch.setFocusable(true);
        ivSearch.setImageResource(ThemeRepository.getInstance().getThemeAttrResourceId(context, R.attr.search_left_icon));
        this.addView(ivSearch);

        etSearch = new EditTextRegular(context);
        // Width 0 with weight 1 lets the field take whatever width the icon and clear button
        // leave.
        LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        editTextParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        editTextParams.setMargins(imagePadding, 0, searchImageMarginLeft, 0);
        etSearch.setLayoutParams(editTextParams);
        etSearch.setHint(R.string.common_search);
        etSearch.setHintTextColor(ThemeRepository.getInstance().getAssistTextColor());
        etSearch.setTextSize(ThemeRepository.getInstance().getContentTextSize());
        etSearch.setTextColor(ThemeRepository.getInstance().getMainTextColor());
        etSearch.setMaxLines(1);
        etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        etSearch.setBackground(null);
        etSearch.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(etSearch);
        etSearch.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Each event cancels every pending post before posting its own, so only the latest
                // one survives a burst of typing. Android calls before, on and after in that order
                // for one edit, so normally only afterTextChanged reaches the listener, 200 ms
                // after the last keystroke.
                delayHandler.removeCallbacksAndMessages(null);
                delayHandler.postDelayed(()->{
                    if (textWatcher != null) {
                        textWatcher.beforeTextChanged(s, start, count, after);
                    }
                },200);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                delayHandler.removeCallbacksAndMessages(null);
                delayHandler.postDelayed(()->{
                    if (textWatcher != null) {
                        textWatcher.onTextChanged(s, start, before, count);
                    }
                },200);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // ivClear is created later in init, but this code runs only when the text changes,
                // after init has finished.
                ivClear.setVisibility(TextUtils.isEmpty(s.toString()) ? GONE : VISIBLE);
                delayHandler.removeCallbacksAndMessages(null);
                delayHandler.postDelayed(()->{
                    if (textWatcher != null) {
                        textWatcher.afterTextChanged(s);
                    }
                },200);
            }
        });
        if (onEditorActionListener != null) {
            etSearch.setOnEditorActionListener(onEditorActionListener);
        }

        ivClear = new ImageView(context);
        int clearImageSize = DisplayUtils.dpToPx(context, 16);
        int clearImageMarginRight = DisplayUtils.dpToPx(context, 12);
        LinearLayout.LayoutParams clearImageParams = new LinearLayout.LayoutParams(clearImageSize, clearImageSize);
        clearImageParams.gravity = Gravity.CENTER_VERTICAL;
        clearImageParams.setMargins(0, 0, clearImageMarginRight, 0);
        ivClear.setLayoutParams(clearImageParams);
        ivClear.setImageResource(ThemeRepository.getInstance().getThemeAttrResourceId(context, R.attr.search_clear_icon));
        ivClear.setVisibility(GONE);
        this.addView(ivClear);
        // Setting empty text triggers afterTextChanged, so the listener also receives the empty
        // text after the delay.
        ivClear.setOnClickListener((v)->{
            ivClear.setVisibility(GONE);
            etSearch.setText("");
        });
    }

    public void setTextChangedListener(TextWatcher watcher) {
        textWatcher = watcher;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        this.onEditorActionListener = onEditorActionListener;
        // The null check covers a call made before init has created the field; otherwise the
        // listener is applied at once.
        if (etSearch != null) {
            etSearch.setOnEditorActionListener(onEditorActionListener);
        }
    }

    /**
     * Returns the current content as a String, read at the time of the call rather than after the
     * debounce.
     */
    public String getText() {
        return etSearch.getText().toString();
    }
    public EditText getInputEditText() {return etSearch; }
}
