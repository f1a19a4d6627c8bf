/*
 * Gives a regular text view the theme's regular font and colour. Every constructor runs init after
 * super, so the theme overrides any typeface or colour set in XML.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmefen.xkchrome.sdk.repository.ThemeRepository;

/**
 * Regular text: the theme's regular font and colour, the same rules as EditTextRegular.
 */
public class TextViewRegular extends AppCompatTextView {

    public TextViewRegular(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TextViewRegular(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextViewRegular(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A font from the theme takes priority. Otherwise the bundled Roboto asset is used.
        if (ThemeRepository.getInstance().getTextFontRegular() != null) {
            this.setTypeface(ThemeRepository.getInstance().getTextFontRegular());
        } else {
            // The asset is read again on each construction.
            this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
        }
        // A colour of 0 counts as unset, which leaves the XML or default colour.
        if (ThemeRepository.getInstance().getTextColorRegular() != 0) {
            this.setTextColor(ThemeRepository.getInstance().getTextColorRegular());
        }
    }
}
