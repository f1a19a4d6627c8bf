package com.melmefen.xkchrome.sdk.repository;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Applies the SDK's language setting to a context. The language is a BCP 47 tag such as "en" or
 * "de"; "system" or an empty value follows the device language.
 */
public class LanguageHelper {
    public static final LanguageHelper INSTANCE = new LanguageHelper();

    private LanguageHelper() {
    }

    /**
     * @param saveLanguage whether the language also becomes the stored setting
     * @param recreate     whether an Activity context is recreated to show the language at once
     * @return a context whose resources use the language
     */
    public Context switchLanguage(Context context, String language, boolean saveLanguage, boolean recreate) {
        if (saveLanguage) {
            LanguageRepository.getInstance().setLanguage_status(language);
        }
        Locale locale;
        if (TextUtils.isEmpty(language) || "system".equalsIgnoreCase(language)) {
            locale = Resources.getSystem().getConfiguration().locale;
        } else {
            locale = Locale.forLanguageTag(language);
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        Context localizedContext = context.createConfigurationContext(configuration);
        if (recreate && context instanceof Activity) {
            ((Activity) context).recreate();
        }
        return localizedContext;
    }
}
