/*
 * Opens the conversation-list screen only for a signed-in user whose stored "customer.has.im" flag
 * is true; otherwise it hands off to the SDK's IM activation flow. Once created, the activity sets
 * a themed back icon that closes it, then attaches one conversation list fragment into its
 * container, reusing a fragment the manager already holds under the "Conversation" tag.
 */
package com.melmefen.xkchrome.sdk.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.mmkv.MMKV;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.ui.fragment.ConversationListFragment;

public class IMMessageActivity extends BaseActivity {
    /**
     * Launches nothing when the sign-in check says a sign-in is needed; because the flag defaults
     * to false, a missing key takes the activation path.
     */
    public static void start(Context context) {
        if (UserRepository.getInstance().checkIfNeedSignIn())
            return;
        MMKV kv = MMKV.defaultMMKV();
        if (kv.getBoolean("customer.has.im", false)) {
            Intent intent = new Intent(context, IMMessageActivity.class);
            context.startActivity(intent);
        } else {
            TeamCircleSDK.getInstance().toOpenIMFunction();
        }
    }

    private ConversationListFragment mConversationListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_immessage);
        initView();
    }

    private void initView() {
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setImageResource(ThemeRepository.getInstance().getIconBack());
        ivBack.setOnClickListener(v -> {
            finish();
        });
        loadFragment();
    }

    private void loadFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (mConversationListFragment == null) {
            // After a configuration change the fragment manager restores the fragment it had
            // added, so looking it up by tag first keeps a second copy from being stacked in the
            // container.
            mConversationListFragment = (ConversationListFragment) fm.findFragmentByTag("Conversation");
        }
        if (mConversationListFragment == null) {
            mConversationListFragment = new ConversationListFragment();
        }
        FragmentTransaction ft = fm.beginTransaction();
        // The transaction is committed only when the fragment is not yet attached, so a reused,
        // already-added fragment leaves it uncommitted.
        if (!mConversationListFragment.isAdded()) {
            ft.add(R.id.flFragment, mConversationListFragment, "Conversation");
            ft.show(mConversationListFragment).commit();
        }
    }
}
