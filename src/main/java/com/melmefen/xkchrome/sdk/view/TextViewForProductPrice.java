/*
 * Gives a price text view the theme's price font and colour. Every constructor calls init after
 * super, so these replace any typeface or colour from XML.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmefen.xkchrome.sdk.repository.ThemeRepository;

/**
 * Product prices: the theme's price font and colour. Without a price font it uses bold italic, the
 * default the UI settings give for prices.
 */
public class TextViewForProductPrice extends AppCompatTextView {

    public TextViewForProductPrice(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TextViewForProductPrice(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextViewForProductPrice(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A font from the theme takes priority, as in EditTextRegular.
        if (ThemeRepository.getInstance().getTextFontProductPrice() != null) {
            this.setTypeface(ThemeRepository.getInstance().getTextFontProductPrice());
        } else {
            // Built from the system default family, so no asset is read.
            this.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
        }
        // A colour of 0 counts as unset and keeps the colour from XML or the default, the same
        // rule as the other themed views.
        if (ThemeRepository.getInstance().getTextColorProductPrice() != 0) {
            this.setTextColor(ThemeRepository.getInstance().getTextColorProductPrice());
        }
    }
}
