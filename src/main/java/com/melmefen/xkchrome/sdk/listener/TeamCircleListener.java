package com.melmefen.xkchrome.sdk.listener;

import com.melmefen.xkchrome.sdk.api.enity.TeamCircleThrowable;
import com.melmefen.xkchrome.sdk.model.bean.ShareJson;

/**
 * Every callback has an empty default, so an implementation overrides only the events it handles.
 * Unhandled events, including errors passed to circleError, are silently ignored.
 */
public interface TeamCircleListener {
    default void loginSuccess(String accountId){}
    default void initSuccess() {}
    default void logoutSuccess() {}
    default void teamCircleTapProduct(String productCode) {}
    default void onEditProfile(String accountName, String avatarUrl, String bio) {}
    default void onShareJsonDownloaded(ShareJson shareJsonContent) {}
    default void onDeleteAccount() {}
    default void circleError(TeamCircleThrowable teamCircleThrowable) {}

    /**
     * Notifies the number of unread messages.
     * @param conversationUnreadMessageNumber The number of unread messages
     */
    default void onMessageChanged(int conversationUnreadMessageNumber) {}

    /**
     * Notifies the number of unread notifications.
     *
     * @param notificationNumber The number of unread notifications
     */
    default void onNotificationStateChanged(int notificationNumber) {}
}
