// Stand-in for XPopup's BasePopupView (library not served): a small replacement that inflates the
// popup's getImplLayoutId() into itself and shows itself in a full-screen Dialog over a shade,
// calling onCreate once, onShow after each show and beforeDismiss/doAfterDismiss around dismiss.
package com.melmefen.xkchrome.sdk.view.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x80000000;

    public PopupInfo popupInfo = new PopupInfo();
    /** Where the popup's own layout sits on the screen; set by the subclasses. */
    int implGravity = Gravity.CENTER;
    private Dialog dialog;
    private boolean created;

    public BasePopupView(@NonNull Context context) {
        super(context);
        // A tap on the shade around the popup's layout closes it, unless the builder said not to.
        setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) {
                dismiss();
            }
        });
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void beforeDismiss() {
    }

    protected void doAfterDismiss() {
    }

    /** Adds the popup's views; runs once before onCreate. */
    void addContent() {
        if (getImplLayoutId() == 0) {
            return;
        }
        View impl = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) impl.getLayoutParams();
        lp.gravity = implGravity;
        // Touches on the popup itself stay there and do not reach the shade.
        impl.setClickable(true);
        addView(impl, lp);
    }

    public BasePopupView show() {
        if (dialog != null && dialog.isShowing()) {
            return this;
        }
        if (!created) {
            created = true;
            addContent();
            onCreate();
        }
        if (dialog == null) {
            dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setCancelable(false);
            dialog.setOnKeyListener((d, keyCode, event) -> {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.dismissOnBackPressed) {
                    dismiss();
                }
                return true;
            });
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        setBackground(shade());
        dialog.show();
        // Show and dismiss happen at once, with no animation, so onShow runs right after the
        // dialog appears and doAfterDismiss right after it closes, unlike XPopup, which calls them
        // when its animations end.
        onShow();
        return this;
    }

    public void dismiss() {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        beforeDismiss();
        dialog.dismiss();
        doAfterDismiss();
        if (popupInfo.isDestroyOnDismiss) {
            // Dropped views are built again, with onCreate, if the popup is shown once more.
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            removeAllViews();
            dialog = null;
            created = false;
        }
    }

    private Drawable shade() {
        Drawable shadow = new ColorDrawable(popupInfo.hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        if (popupInfo.hasBlurBg && getContext() instanceof Activity) {
            View decor = ((Activity) getContext()).getWindow().getDecorView();
            if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                // The screen drawn at an eighth of its size and stretched back reads as a blur.
                Bitmap small = Bitmap.createBitmap(decor.getWidth() / 8 + 1, decor.getHeight() / 8 + 1,
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(small);
                canvas.scale(1 / 8f, 1 / 8f);
                decor.draw(canvas);
                BitmapDrawable blur = new BitmapDrawable(getResources(), small);
                blur.setFilterBitmap(true);
                return new LayerDrawable(new Drawable[]{blur, shadow});
            }
        }
        return shadow;
    }
}
