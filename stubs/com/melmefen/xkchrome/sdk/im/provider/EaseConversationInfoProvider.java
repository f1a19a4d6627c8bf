// Stand-in for EaseIMKit's EaseConversationInfoProvider (renamed under sdk.im; not served under
// this name): the app's default avatar for each kind of conversation.
package com.melmefen.xkchrome.sdk.im.provider;

import android.graphics.drawable.Drawable;

public interface EaseConversationInfoProvider {
    /** typeKey is the conversation type's name (Chat, GroupChat, ChatRoom). */
    Drawable getDefaultTypeAvatar(String typeKey);
}
