// Stand-in for EaseIMKit's OnConversationLoadListener (renamed under sdk.im; not served under this
// name): the conversation list has (re)loaded.
package com.melmefen.xkchrome.sdk.im.modules.conversation.interfaces;

import com.melmefen.xkchrome.sdk.im.modules.conversation.model.EaseConversationInfo;

import java.util.List;

public interface OnConversationLoadListener {
    void loadDataFinish(List<EaseConversationInfo> data);
}
