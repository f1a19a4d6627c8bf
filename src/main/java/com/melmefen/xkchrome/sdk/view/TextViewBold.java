/*
 * Gives a bold text view the theme's bold font and colour. Every constructor runs init after
 * super, so the theme's values replace any typeface or text colour set in XML.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmefen.xkchrome.sdk.repository.ThemeRepository;

/**
 * Bold text: the theme's bold font and colour, falling back to the bundled Roboto Bold.
 */
public class TextViewBold extends AppCompatTextView {

    public TextViewBold(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TextViewBold(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextViewBold(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A font from the theme takes priority, as in EditTextRegular.
        if (ThemeRepository.getInstance().getTextFontBold() != null) {
            this.setTypeface(ThemeRepository.getInstance().getTextFontBold());
        } else {
            // The asset is loaded again on every construction.
            this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf"));
        }
        // A colour of 0 counts as unset and leaves the XML or default colour in place.
        if (ThemeRepository.getInstance().getTextColorBold() != 0) {
            this.setTextColor(ThemeRepository.getInstance().getTextColorBold());
        }
    }
}
