// Stands in for the Facebook SDK's CallbackManager (facebook-core): hands a screen's answer to the
// callback registered for its request code. Facebook's login cannot be had here (app id, servers).
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
