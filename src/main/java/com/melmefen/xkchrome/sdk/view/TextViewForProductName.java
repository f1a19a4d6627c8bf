/*
 * Gives a product-name text view the theme's product name font and colour. Every constructor calls
 * init after super, so these replace any typeface or colour set in XML.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmefen.xkchrome.sdk.repository.ThemeRepository;

/**
 * Product names: the theme's product name font and colour, falling back to the bundled Roboto Regular.
 */
public class TextViewForProductName extends AppCompatTextView {

    public TextViewForProductName(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TextViewForProductName(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextViewForProductName(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A font from the theme takes priority, as in EditTextRegular.
        if (ThemeRepository.getInstance().getTextFontProductName() != null) {
            this.setTypeface(ThemeRepository.getInstance().getTextFontProductName());
        } else {
            // Without a theme font, the regular asset is read again on each construction.
            this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
        }
        // A colour of 0 counts as unset and keeps the colour from XML or the default.
        if (ThemeRepository.getInstance().getTextColorProductName() != 0) {
            this.setTextColor(ThemeRepository.getInstance().getTextColorProductName());
        }
    }
}
