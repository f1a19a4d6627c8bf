/*
 * Shows a short toast of the given text at the centre of the screen, through ToastCompat and the
 * context held by the TeamCircleSDK singleton.
 */
package com.melmefen.xkchrome.sdk.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import me.drakeet.support.toast.ToastCompat;

/**
 * toast帮助类
 */
public class T {
    public static void toast(String text) {
        ToastCompat cutomToast = ToastCompat.makeText(TeamCircleSDK.getInstance().getContext(), text, Toast.LENGTH_SHORT);
        cutomToast.setGravity(Gravity.CENTER, 0, 0);
        cutomToast.setText(text);
        cutomToast.show();
    }
}
