/*
 * Runs the sdk's start-up against the local server, with a STANDARD plan granted once for the
 * whole class. Init logs the customer in and reports initSuccess. A later app sign-in makes the
 * sdk log the user in, fetch the profile and statistics, and cache the profile in MMKV. The other
 * sdk test classes also call the static helpers here. Each helper blocks through waitFor until a
 * callback or a repository state shows its step is done, and they build on each other in this
 * order: init, sign-up, sign-in, then the wait for the sdk login.
 */
package com.melmefen.xkchrome.sdk;

import static com.melmefen.xkchrome.sdk.FreshSdkApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.melmefen.xkchrome.WithLocalServer;
import com.melmefen.xkchrome.base.api.exception.XkSocialGeneralThrowable;
import com.melmefen.xkchrome.circle.helper.ApiHelper;
import com.melmefen.xkchrome.circle.helper.AppSocialGlobal;
import com.melmefen.xkchrome.sdk.listener.TeamCircleListener;
import com.melmefen.xkchrome.sdk.model.UserData;
import com.melmefen.xkchrome.sdk.model.bean.ProfileBean;
import com.melmefen.xkchrome.sdk.repository.IMUserRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** The sdk's core with a plan: its customer login at init, and the user's login after the app's sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest extends WithLocalServer {

    @BeforeClass
    public static void grantThePlan() {
        // The plan is granted before any test runs, so the customer login at init already sees it;
        // all the class's tests share this one grant.
        server.grantPlan("STANDARD");
    }

    @Test
    public void initLogsTheCustomerInAndCallsInitSuccess() throws Exception {
        awaitInit();

        // A non-empty token shows the customer login stored its token even though no user has
        // signed in, as the last assertion confirms.
        assertFalse(TextUtils.isEmpty(UserRepository.getInstance().loadAccessToken()));
        // The STANDARD plan gives the high status: the sdk counts as registered.
        assertTrue(TeamCircleSDK.getInstance().isRegister());
        assertTrue(TeamCircleSDK.getInstance().isTeamStatusHigh());
        assertFalse(UserRepository.getInstance().isLogin());
    }

    @Test
    public void userLoginAfterTheAppsSignInSavesAccountProfileAndStatistics() throws Exception {
        awaitInit();
        // The server-issued user id returned here becomes the sdk account's thirdPartyId, as
        // checked below.
        int userId = signUp("stats@example.com", "rider1");
        // On the server, the sdk account of this user already follows one other account.
        String token = sdkLogin(String.valueOf(userId)).get("accessToken").getAsString();
        // Logging a second third-party id in creates the account to be followed; only its
        // accountId is needed.
        String friend = sdkLogin("friend").get("accountId").getAsString();
        // The follow is posted with the user's own sdk token before the app sign-in, so the
        // statistics fetched after sign-in should give a following count of 1.
        sdkPost("v1/account/" + friend + "/follow", "{}", token);

        signIn(userId, "stats@example.com");

        // Waiting on the following count, not only on a profile being present, ensures the
        // statistics have arrived before the fields below are read.
        waitFor("the statistics", () -> UserRepository.getInstance().getMe() != null
                && UserRepository.getInstance().getMe().getFollowingNum() == 1);
        UserData me = UserRepository.getInstance().getMe();
        assertTrue(UserRepository.getInstance().isLogin());
        assertEquals(String.valueOf(userId), me.getThirdPartyId());
        assertEquals("rider1", me.getAccountName());
        assertEquals("stats@example.com", me.getAccountEmail());
        assertFalse(TextUtils.isEmpty(me.getAccountId()));
        // The cached profile stored under account_profile_bean is checked as raw JSON text; the
        // empty default fails both contains checks.
        String stored = MMKV.defaultMMKV().getString("account_profile_bean", "");
        assertTrue(stored, stored.contains("\"followingNum\":1") && stored.contains("\"accountName\":\"rider1\""));
    }

    @Test
    public void aProfileWithoutAnImNameIsNotCachedAndTheNextProfileIs() throws Exception {
        awaitInit();
        ProfileBean named = new ProfileBean();
        named.setEmUserName("im-rider");
        named.setAccountName("rider");

        // Sign-in and profile edits save the profile as the server gives it: here without an IM name.
        IMUserRepository.getInstance().saveOrUpdateIMUserInfo(new ProfileBean());
        // The second save carries an IM name, and the lookup by that name must find it even though
        // the first, nameless save came before it.
        IMUserRepository.getInstance().saveOrUpdateIMUserInfo(named);

        // The nickname is expected to equal the saved accountName, rider.
        assertEquals("rider", IMUserRepository.getInstance().getIMUserInfo("im-rider").getNickname());
    }

    /**
     * Waits for initSuccess through a newly registered listener that is never removed, so every
     * call leaves one more listener registered.
     */
    public static void awaitInit() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        TeamCircleSDK.getInstance().registerTeamCircleListener(new TeamCircleListener() {
            @Override
            public void initSuccess() {
                done.set(true);
            }
        });
        waitFor("initSuccess", done::get);
    }

    /** A new user through the app's sign-up call; returns the user id. */
    public static int signUp(String email, String username) throws InterruptedException {
        AtomicInteger id = new AtomicInteger();
        // The password is fixed for every test user. onSuccess reads the new id from resultData,
        // where optInt gives 0 if it is missing, which leaves the wait below polling.
        ApiHelper.getInstance().signUp(email, "abc1234", username, new ApiHelper.ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                id.set(result.optInt("resultData"));
            }

            @Override
            public void onFail(XkSocialGeneralThrowable throwable) {
                // A failed call throws from the callback instead of setting the id.
                throw new AssertionError(throwable.getMessage());
            }
        });
        // An id of 0 means no success yet, so the wait needs a positive id.
        waitFor("sign-up", () -> id.get() > 0);
        return id.get();
    }

    /** The app's sign-in, as the auth screens end it. */
    public static void signIn(int userId, String email) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        // The email goes on the global before signIn, since signIn itself is passed only the user
        // id.
        AppSocialGlobal.getInstance().userEmail = email;
        AppSocialGlobal.getInstance().signIn(userId, false, new AppSocialGlobal.FoundationCallback() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onError(XkSocialGeneralThrowable throwable) {
                throw new AssertionError(throwable.getMessage());
            }
        });
        waitFor("sign-in", done::get);
    }

    /** A new app user signed up and signed in, and the sdk's login of that user done; returns the user id. */
    public static int signedIn(String email, String username) throws InterruptedException {
        int userId = signUp(email, username);
        signIn(userId, email);
        // Callers get control back only once the sdk has logged in this same app user.
        awaitSdkLogin(userId);
        return userId;
    }

    /** Waits for the sdk's login of this app user (the app signs the sdk in after its own sign-in). */
    public static void awaitSdkLogin(int userId) throws InterruptedException {
        // The thirdPartyId check ties the login to this user, not to whichever account happens to
        // be logged in.
        waitFor("the sdk's user login", () -> UserRepository.getInstance().isLogin()
                && String.valueOf(userId).equals(UserRepository.getInstance().getThirdPartyId()));
    }

    /**
     * Logs a third-party id into the sdk's login endpoint without a token and returns the result.
     * The account name is the id with an x appended, so friend becomes friendx. The id is placed
     * in the JSON unescaped, so it must not contain quotes.
     */
    private static JsonObject sdkLogin(String thirdPartyId) throws Exception {
        return sdkPost("v2/account/login", "{\"thirdPartyId\":\"" + thirdPartyId + "\",\"accountName\":\"" + thirdPartyId + "x\"}", null)
                .getAsJsonObject();
    }
}
