/*
 * Gives an action text view the theme's action font and colour. Every constructor runs init after
 * super, so the theme's values replace any typeface or text colour that XML set.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmefen.xkchrome.sdk.repository.ThemeRepository;

/**
 * Action text: the theme's action font (the light font of the UI settings) and colour, falling back
 * to the bundled Roboto Light.
 */
public class TextViewForAction extends AppCompatTextView {

    public TextViewForAction(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TextViewForAction(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextViewForAction(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A font from the theme takes priority, as in EditTextRegular.
        if (ThemeRepository.getInstance().getTextFontAction() != null) {
            this.setTypeface(ThemeRepository.getInstance().getTextFontAction());
        } else {
            // Without a theme font, the light asset is read again on each construction.
            this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));
        }
        // A colour of 0 counts as unset and keeps the colour from XML or the default.
        if (ThemeRepository.getInstance().getTextColorAction() != 0) {
            this.setTextColor(ThemeRepository.getInstance().getTextColorAction());
        }
    }
}
