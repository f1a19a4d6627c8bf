/*
 * Opens a URL from the launch intent in a full-screen AgentWeb view attached to the activity's
 * content frame, with the default progress indicator. newInstance stores the URL under
 * AGENT_WEB_URL, and onCreate reads it back.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.view.agentweb.AgentWeb;

public class AgentWebActivity extends BaseActivity {

    private static final String AGENT_WEB_URL = "agent_web_url";


    public static void newInstance(Context context, String url) {
        Intent intent = new Intent(context, AgentWebActivity.class);
        intent.putExtra(AGENT_WEB_URL, url);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup parentView = findViewById(android.R.id.content);
        String url = getIntent().getStringExtra(AGENT_WEB_URL);
        // An empty or missing URL closes the screen before any web view is built.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // A value not starting with http, such as a bare host name, gets an https scheme; values
        // starting with http or https are kept as they are.
        if (!url.startsWith("http")) {
            url = "https://" + url;
        }

        AgentWeb.with(this)
                .setAgentWebParent(parentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);

    }

}
