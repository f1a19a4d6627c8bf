/*
 * An EditText that takes its font and text colour from ThemeRepository when constructed. Each
 * constructor repeats the same two steps: use the theme's regular typeface if one is set,
 * otherwise load the bundled Roboto regular font from assets, then apply the theme's regular text
 * colour if it is non-zero. A change to either rule has to be made in all three constructors.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.melmefen.xkchrome.sdk.repository.ThemeRepository;

public class EditTextRegular extends AppCompatEditText {

    public EditTextRegular(@NonNull Context context) {
        super(context);
        if (ThemeRepository.getInstance().getTextFontRegular() != null) {
            this.setTypeface(ThemeRepository.getInstance().getTextFontRegular());
        } else {
            // createFromAsset builds a new Typeface for each instance and throws a
            // RuntimeException if the asset file is missing.
            this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
        }
        // Zero counts as no theme colour, so the XML or default colour stays; a colour value of 0,
        // fully transparent black, cannot be applied this way.
        if(ThemeRepository.getInstance().getTextColorRegular() != 0){
            this.setTextColor(ThemeRepository.getInstance().getTextColorRegular());
        }
    }

    public EditTextRegular(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        if (ThemeRepository.getInstance().getTextFontRegular() != null) {
            this.setTypeface(ThemeRepository.getInstance().getTextFontRegular());
        } else {
            this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
        }
        if(ThemeRepository.getInstance().getTextColorRegular() != 0){
            this.setTextColor(ThemeRepository.getInstance().getTextColorRegular());
        }
    }

    public EditTextRegular(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (ThemeRepository.getInstance().getTextFontRegular() != null) {
            this.setTypeface(ThemeRepository.getInstance().getTextFontRegular());
        } else {
            this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
        }
        if(ThemeRepository.getInstance().getTextColorRegular() != 0){
            this.setTextColor(ThemeRepository.getInstance().getTextColorRegular());
        }
    }
}
