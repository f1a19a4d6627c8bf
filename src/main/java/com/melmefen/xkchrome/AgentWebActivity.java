/*
 * Opens a URL passed through an Intent extra in a full-screen AgentWeb view, and finishes
 * immediately when no URL was supplied.
 */
package com.melmefen.xkchrome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.melmefen.xkchrome.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.view.agentweb.AgentWeb;

public class AgentWebActivity extends BaseActivity {

    private static final String AGENT_WEB_URL = "agent_web_url";

    /**
     * Static launcher; the URL travels under AGENT_WEB_URL and is read back in onCreate.
     */
    public static void newInstance(Context context, String url) {
        Intent intent = new Intent(context, AgentWebActivity.class);
        intent.putExtra(AGENT_WEB_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The AgentWeb view is attached to the window's root content view and fills it.
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        String url = getIntent().getStringExtra(AGENT_WEB_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        } else if (!url.startsWith("http")) {
            url = "https://" + url;
        }
        AgentWeb.with(this).setAgentWebParent(viewGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                            .useDefaultIndicator()
                            .createAgentWeb()
                            .ready()
                            .go(url);
    }

}
