/*
 * Same settings as its parent, except that setIconStore logs an error and returns false instead of
 * storing the icon.
 */
package com.melmefen.xkchrome.sdk.settting;

import com.melmefen.xkchrome.sdk.utils.L;

/**
 * 不支持 高级功能的 UI 设置
 */
public class LowTeamCircleUISetting extends HighTeamCircleUISetting {

    @Override
    public boolean setIconStore(int resId) {
        L.e("The currently selected package does not support this feature");
        return false;
    }
}
