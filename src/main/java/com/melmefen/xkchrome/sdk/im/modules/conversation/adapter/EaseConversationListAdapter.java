/*
 * List adapter for conversation rows that delegates item binding to its base class and only
 * chooses which layout is shown when the list is empty.
 */
package com.melmefen.xkchrome.sdk.im.modules.conversation.adapter;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.im.adapter.EaseBaseDelegateAdapter;
import com.melmefen.xkchrome.sdk.im.modules.conversation.model.EaseConversationInfo;

public class EaseConversationListAdapter extends EaseBaseDelegateAdapter<EaseConversationInfo>{
    private int emptyLayoutId;

    @Override
    public int getEmptyLayoutId() {
        // A layout id of 0 means none was injected, so the built-in "no conversation" layout is
        // used.
        return emptyLayoutId == 0 ? R.layout.ease_layout_default_no_conversation_data : emptyLayoutId;
    }

    /**
     * inject empty data layout
     * @param layoutId
     */
    public void setEmptyLayoutId(int layoutId) {
        this.emptyLayoutId = layoutId;
        // The whole list is redrawn so a new empty layout replaces one already on screen.
        notifyDataSetChanged();
    }
}
