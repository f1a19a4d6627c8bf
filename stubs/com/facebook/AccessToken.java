// Stands in for the Facebook SDK's AccessToken (facebook-core): the token of a signed-in Facebook
// user, here holding that user's profile (id, name, email) as Facebook's Graph API has it.
package com.facebook;

import android.os.Bundle;

public final class AccessToken {

    private final Bundle user;

    /**
     * The SDK builds tokens from token, app and user ids, not a profile.
     */
    public AccessToken(Bundle user) {
        this.user = user;
    }

    public String getUserId() {
        return user.getString("id");
    }

    Bundle getUser() {
        return user;
    }
}
