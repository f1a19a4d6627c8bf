/*
 * Checks that, with no plan granted, the sdk's init still finishes the customer login but reports
 * neither registered nor high team status.
 */
package com.melmefen.xkchrome.sdk;

import static org.junit.Assert.assertFalse;

import android.text.TextUtils;

import com.melmefen.xkchrome.WithLocalServer;
import com.melmefen.xkchrome.sdk.repository.UserRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sdk's customer login when the server grants no plan. */
@RunWith(RobolectricTestRunner.class)
public class SdkNoPlanTest extends WithLocalServer {

    @Test
    public void withoutAPlanTheLoginCompletesButTheSdkStaysUnregistered() throws Exception {
        SdkCoreTest.awaitInit();

        // The stored token shows the login call itself succeeded, so the false flags below come
        // from the missing plan.
        assertFalse(TextUtils.isEmpty(UserRepository.getInstance().loadAccessToken()));
        // No plan leaves the status NON, and isRegister() needs another one.
        assertFalse(TeamCircleSDK.getInstance().isRegister());
        assertFalse(TeamCircleSDK.getInstance().isTeamStatusHigh());
    }
}
