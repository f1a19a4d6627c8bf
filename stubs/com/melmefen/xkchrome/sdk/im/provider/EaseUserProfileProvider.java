// Stand-in for EaseIMKit's EaseUserProfileProvider (renamed under sdk.im; not served under this
// name): the app's source of IM users' names and avatars.
package com.melmefen.xkchrome.sdk.im.provider;

import com.melmefen.xkchrome.sdk.im.domain.EaseUser;

public interface EaseUserProfileProvider {
    /** Null when the user is not known. */
    EaseUser getUser(String username);
}
