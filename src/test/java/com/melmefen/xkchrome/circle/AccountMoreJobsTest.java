/*
 * Covers third-party sign-in, push messages and leaving the account, using the app's screens and
 * the sdk's AccountSettingsActivity against the shared local server. Push handling runs in the
 * real service, which messagingService looks up from the manifest and builds. Google and Facebook
 * logins are answered by catching the activity started for a result and returning a prepared
 * result intent. The delete flow is followed with shownDialog, which picks each dialog by its
 * positive button's text. Results are checked on the server through validate and accountTypes.
 */
package com.melmefen.xkchrome.circle;

import static com.melmefen.xkchrome.sdk.FreshSdkApp.open;
import static com.melmefen.xkchrome.sdk.FreshSdkApp.waitFor;
import static com.melmefen.xkchrome.sdk.FreshSdkApp.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melmefen.xkchrome.AppStart;
import com.melmefen.xkchrome.MainActivity;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.WithLocalServer;
import com.melmefen.xkchrome.base.api.exception.XkSocialGeneralThrowable;
import com.melmefen.xkchrome.circle.helper.ApiHelper;
import com.melmefen.xkchrome.circle.helper.AppSocialGlobal;
import com.melmefen.xkchrome.sdk.SdkCoreTest;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.ui.AccountSettingsActivity;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Accounts: Google and Facebook sign-in, push badge, sign-out and account deletion from the sdk's settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountMoreJobsTest extends WithLocalServer {

    @Test
    public void aPushMessageRaisesTheCircleTabsBadge() throws Exception {
        // The Circle tab starts with the plain selector icon; the message's badge is what later
        // swaps it.
        MainActivity main = (MainActivity) AppStart.startLauncher();
        assertEquals(R.drawable.ic_tab_circle_selector, circleIcon(main));

        // The data payload describes a like notification, and its badge "2" becomes the app's
        // notification number.
        Bundle data = new Bundle();
        data.putString("notificationType", "LIKE_POST");
        data.putString("badge", "2");
        data.putString("user", "{\"username\":\"fan\"}");
        messagingService().onMessageReceived(new RemoteMessage(data));
        // The service posts its work to the main looper. Idling the looper runs those posts before
        // the counter and the tab icon are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(2, AppSocialGlobal.getInstance().getNotificationNumber());
        assertEquals(R.drawable.ic_tab_circle_news_selector, circleIcon(main));
    }

    @Test
    public void signingOutInTheSdksSettingsSignsTheAppOutOnTheServer() throws Exception {
        int userId = SdkCoreTest.signedIn("leaving@example.com", "leaving1");
        // A new token makes the app report this device for the user. Waiting for exactly one
        // report gives the sign-out something to remove.
        messagingService().onNewToken("push-token-1");
        waitFor("the device report", () -> server.deviceReports(userId).size() == 1);

        AccountSettingsActivity settings = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        settings.findViewById(R.id.tvSignOut).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("the screen to close", settings::isFinishing);
        // Both sides are signed out: the app's userId falls back to -1 and the sdk has no user.
        // The server drops the device report afterwards, so that is polled.
        assertEquals(-1, AppSocialGlobal.getInstance().userId);
        assertFalse(UserRepository.getInstance().isLogin());
        waitFor("the app server's sign-out", () -> server.deviceReports(userId).isEmpty());
    }

    @Test
    public void deletingTheAccountFromTheSdksSettingsRemovesTheUserAndSignsTheAppOut() throws Exception {
        int userId = SdkCoreTest.signedIn("gone@example.com", "gone1");
        // The main screen must be running so the last step can click its profile button.
        MainActivity main = (MainActivity) AppStart.startLauncher();

        AccountSettingsActivity settings = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        settings.findViewById(R.id.tvDeleteAccount).performClick();
        // Tapping delete closes settings at once. The remaining steps are dialogs, each found by
        // shownDialog as it appears: continue, then password verify, then the final delete.
        assertTrue(settings.isFinishing());
        shownDialog(R.string.button_continue).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AlertDialog verify = shownDialog(R.string.verify_button_text);
        ((EditText) verify.findViewById(R.id.etPwd)).setText("abc1234");
        verify.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shownDialog(R.string.delete).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("the sdk's sign-out", () -> !UserRepository.getInstance().isLogin());
        // After deletion the server no longer accepts the password, so validate returns the
        // failure rather than JSON.
        assertTrue(validate("gone@example.com", "abc1234") instanceof XkSocialGeneralThrowable);
        assertFalse(main.isFinishing());
        // The app is signed out too: its user is gone, and the Circle tab's profile button asks to sign in.
        assertEquals(-1, AppSocialGlobal.getInstance().userId);
        // The id kept in MMKV under APP_USER_ID is gone as well; it is read here with -1 as the
        // default.
        assertEquals(-1, MMKV.defaultMMKV().getInt(AppSocialGlobal.APP_USER_ID, -1));
        main.findViewById(R.id.me).performClick();
        // With no user, the profile button starts the first auth screen, which nextStarted
        // expects.
        nextStarted(AuthFirstActivity.class);
    }

    @Test
    public void aKnownRiderSigningInWithGoogleIsSignedInToTheSdk() throws Exception {
        // The account exists by email only, so the Google login has to sign in to it rather than
        // start a sign-up.
        int userId = SdkCoreTest.signUp("g.rider@example.com", "grider1");
        AuthFirstActivity first = Robolectric.buildActivity(AuthFirstActivity.class).setup().get();
        first.findViewById(R.id.ivPrivacy).performClick();
        first.findViewById(R.id.google_btn).performClick();

        // The Google button starts an activity for a result. Answering it with RESULT_OK and a
        // GoogleSignInAccount extra hands the app the Google id g-123 and the known email.
        ShadowActivity.IntentForResult signIn = shadowOf(first).getNextStartedActivityForResult();
        shadowOf(first).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount",
                new GoogleSignInAccount("g-123", "g.rider@example.com", "G Rider", null)));

        waitFor("the sign-in", first::isFinishing);
        assertEquals(userId, AppSocialGlobal.getInstance().userId);
        SdkCoreTest.awaitSdkLogin(userId);
        // The server keeps the link as a GOOGLE account type whose token is the Google id;
        // accountTypes formats it as "GOOGLE g-123".
        assertTrue(accountTypes(userId).contains("GOOGLE g-123"));
    }

    @Test
    public void aNewRiderSigningUpWithFacebookKeepsTheFacebookAccount() throws Exception {
        // No account exists for this email, so the Facebook login continues into the sign-up
        // screens and asks for a password and a username.
        AuthFirstActivity first = Robolectric.buildActivity(AuthFirstActivity.class).setup().get();
        first.findViewById(R.id.ivPrivacy).performClick();
        first.findViewById(R.id.facebook_btn).performClick();

        ShadowActivity.IntentForResult login = shadowOf(first).getNextStartedActivityForResult();
        // The result carries id, name and email extras, the way the Facebook login screen returns
        // them.
        shadowOf(first).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "fb-77").putExtra("name", "Fb Rider").putExtra("email", "fb.rider@example.com"));

        AuthCreatePasswordActivity password = open(AuthCreatePasswordActivity.class);
        ((EditText) password.findViewById(R.id.password_text)).setText("secret12");
        password.findViewById(R.id.continue_btn).performClick();
        AuthCreateUsernameActivity username = open(AuthCreateUsernameActivity.class);
        ((EditText) username.findViewById(R.id.username_text)).setText("fbrider");
        username.findViewById(R.id.continue_btn).performClick();

        open(AuthWelcomeActivity.class);
        int userId = AppSocialGlobal.getInstance().userId;
        // The new user's account types include the Facebook id as a FACEBOOK entry.
        assertTrue(accountTypes(userId).contains("FACEBOOK fb-77"));
        SdkCoreTest.awaitSdkLogin(userId);
    }

    @Test
    public void aGoogleAccountIsVerifiedWithGoogleBeforeItIsDeleted() throws Exception {
        int userId = SdkCoreTest.signUp("g.gone@example.com", "ggone1");
        AtomicReference<JSONObject> linked = new AtomicReference<>();
        // The Google id g-456 is linked directly through checkThirdParty before the sdk signs in.
        // onFail throws, so a refused link fails the test.
        ApiHelper.getInstance().checkThirdParty("g.gone@example.com", "g-456", 1, new ApiHelper.ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                linked.set(result);
            }

            @Override
            public void onFail(XkSocialGeneralThrowable throwable) {
                throw new AssertionError(throwable.getMessage());
            }
        });
        waitFor("the Google link", () -> linked.get() != null);
        SdkCoreTest.signIn(userId, "g.gone@example.com");
        SdkCoreTest.awaitSdkLogin(userId);
        MainActivity main = (MainActivity) AppStart.startLauncher();

        Robolectric.buildActivity(AccountSettingsActivity.class).setup().get().findViewById(R.id.tvDeleteAccount).performClick();
        shownDialog(R.string.button_continue).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // For this account, the verify button is clicked without typing a password, and it starts
        // a Google login from the main screen.
        shownDialog(R.string.verify_button_text).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        // The returned id g-456 matches the linked one. The email's capitals differ from the
        // stored address, yet the flow still reaches the final delete dialog.
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount",
                new GoogleSignInAccount("g-456", "G.Gone@example.com", "G Gone", null)));
        shownDialog(R.string.delete).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("the sdk's sign-out", () -> !UserRepository.getInstance().isLogin());
        assertTrue(validate("g.gone@example.com", "abc1234") instanceof XkSocialGeneralThrowable);
    }

    /** The Firebase messaging service the manifest names, created as the system would. */
    private static FirebaseMessagingService messagingService() {
        // Resolves the service registered for the messaging event within this package, then builds
        // and creates it through Robolectric so that its onCreate runs. A class that cannot be
        // loaded fails the test with an AssertionError.
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        try {
            Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
            return (FirebaseMessagingService) Robolectric.buildService(type).create().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static int circleIcon(MainActivity main) {
        // The Circle tab is the one at index 2. Its icon's shadow records the drawable resource
        // the icon was created from, which is compared with the selectors.
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        ImageView icon = tabs.getTabAt(2).getCustomView().findViewById(R.id.tab_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Waits for the delete flow's dialog whose positive button reads the given text. Not the latest
     * AlertDialog: the loading spinner that the flow shows between its steps is a ProgressDialog,
     * which Robolectric also keeps as the latest AlertDialog until the server's answer comes in.
     */
    private static AlertDialog shownDialog(int positive) throws InterruptedException {
        String label = RuntimeEnvironment.getApplication().getString(positive);
        AtomicReference<AlertDialog> shown = new AtomicReference<>();
        // Each poll scans every dialog Robolectric has recorded. If several showing AlertDialogs
        // carry the label, the last one recorded wins. contentEquals compares the button's
        // CharSequence with the label's text.
        waitFor("the dialog with " + label, () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog && dialog.isShowing()
                        && label.contentEquals(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText())) {
                    shown.set((AlertDialog) dialog);
                }
            }
            return shown.get() != null;
        });
        return shown.get();
    }

    /** The user's account types on the server as "TYPE token", as the delete flow asks for them. */
    private static List<String> accountTypes(int userId) throws InterruptedException {
        // queryAccountType asks about AppSocialGlobal's current userId. The id is therefore
        // swapped to the given one for the call and restored once the answer is in.
        int signedIn = AppSocialGlobal.getInstance().userId;
        AppSocialGlobal.getInstance().userId = userId;
        AtomicReference<JSONArray> answer = new AtomicReference<>();
        ApiHelper.getInstance().queryAccountType(new ApiHelper.ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                answer.set(result.optJSONArray("resultData"));
            }

            @Override
            public void onFail(XkSocialGeneralThrowable throwable) {
                // A failure yields an empty list, so a contains check on it simply fails.
                answer.set(new JSONArray());
            }
        });
        waitFor("the account types", () -> answer.get() != null);
        AppSocialGlobal.getInstance().userId = signedIn;
        List<String> types = new ArrayList<>();
        for (int i = 0; i < answer.get().length(); i++) {
            // Each entry becomes userType and userToken joined by a space, e.g. GOOGLE and g-123
            // give "GOOGLE g-123".
            types.add(answer.get().optJSONObject(i).optString("userType") + " " + answer.get().optJSONObject(i).optString("userToken"));
        }
        return types;
    }

    /** The server's answer to the app's password check: the user's JSON or the failure. */
    private static Object validate(String email, String password) throws InterruptedException {
        // Unlike AccountJobsTest's helper, this one returns the whole result or the throwable
        // without asserting, so a test can expect the failure.
        AtomicReference<Object> answer = new AtomicReference<>();
        ApiHelper.getInstance().validatePassword(email, password, new ApiHelper.ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                answer.set(result);
            }

            @Override
            public void onFail(XkSocialGeneralThrowable throwable) {
                answer.set(throwable);
            }
        });
        waitFor("the password check", () -> answer.get() != null);
        return answer.get();
    }
}
