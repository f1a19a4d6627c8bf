/*
 * Shows a centered popup whose body is a web page with the privacy policy, sized from the screen
 * height, and closed by a confirm button. The popup base class takes the content layout from
 * getImplLayoutId, then calls onCreate, where the page is attached and the button is wired.
 */
package com.melmefen.xkchrome.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.view.agentweb.AgentWeb;
import com.melmefen.xkchrome.sdk.view.xpopup.core.CenterPopupView;

public class PrivacyPolicyDialog extends CenterPopupView {
    public PrivacyPolicyDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_privacy_policy;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        FrameLayout flRootView = findViewById(R.id.flRootView);
        // Leaves a 160 dp margin: on a 2000 px screen where 160 dp is 480 px, the frame gets 1520
        // px.
        flRootView.getLayoutParams().height = DisplayUtils.getScreenHeight(getContext()) - DisplayUtils.dpToPx(getContext(), 160.0F);

        // The cast means the dialog must be built with an Activity context, or a
        // ClassCastException is thrown.
        AgentWeb.with((Activity) getContext())
                .setAgentWebParent(flRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()//创建agentWeb对象
                .ready()
                .go("https://www.privacy-site.example/privacy-policy");//loadUrl
        findViewById(R.id.tvConfirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming only closes the popup.
                dismiss();
            }
        });
    }
}
