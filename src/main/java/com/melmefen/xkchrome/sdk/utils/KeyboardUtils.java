/*
 * Asks the system input method manager to open or close the soft keyboard for one EditText. The
 * manager is looked up from the given context on each call.
 */
package com.melmefen.xkchrome.sdk.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for an input field.
 */
public class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void hideSoftKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The field's window token picks the window whose keyboard closes; flag 0 hides it
            // regardless of how it was opened.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the field and opens the keyboard for it; the cursor stays where it is.
     */
    public static void showSoftKeyboardFocus(Context context, EditText editText) {
        // Focus is requested first because the input method only opens for the view that currently
        // has focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a soft request, which the system may decline, for example when a
            // hardware keyboard is attached.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
