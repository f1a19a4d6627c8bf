/*
 * Drives the app's account screens under Robolectric against the local test server inherited from
 * WithLocalServer. It checks each outcome on screen and by asking the server again through
 * ApiHelper. A test clicks a screen's button, then takes the activity that click started with
 * open, and polls the server's asynchronous answers with waitFor. enterEmail ticks the privacy box
 * before continuing, because without it the first screen only toasts the privacy tip. validate
 * turns ApiHelper's callback into a blocking call. The After hook clears the required app version
 * so the forced-update test cannot leak into later tests on the same server.
 */
package com.melmefen.xkchrome.circle;

import static com.melmefen.xkchrome.sdk.FreshSdkApp.open;
import static com.melmefen.xkchrome.sdk.FreshSdkApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melmefen.xkchrome.AppStart;
import com.melmefen.xkchrome.MainActivity;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.WithLocalServer;
import com.melmefen.xkchrome.base.api.exception.XkSocialGeneralThrowable;
import com.melmefen.xkchrome.base.force.ForceUploadDialog;
import com.melmefen.xkchrome.circle.helper.ApiHelper;
import com.melmefen.xkchrome.circle.helper.AppSocialGlobal;
import com.melmefen.xkchrome.sdk.SdkCoreTest;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.ui.EditProfileActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Accounts: sign-up through the auth screens, sign-in, change and forgotten password, forced update. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends WithLocalServer {

    /**
     * Runs after every test and resets the server's required app version to null. The server is
     * shared by all tests of the class, so a requirement set by the forced-update test would
     * otherwise reach the tests that follow it.
     */
    @After
    public void acceptEveryVersion() {
        server.requireAppVersion(null);
    }

    @Test
    public void signingUpThroughTheAuthScreensReachesWelcomeAndLogsTheSdkIn() throws Exception {
        // The sdk asks for a sign-in (code -1003); the app's listener opens its first auth screen.
        TeamCircleSDK.getInstance().openAccountActivity();
        // open takes the activity the previous step started. An address the server does not know
        // leads from the email screen to create password, then create username, then welcome.
        AuthFirstActivity first = open(AuthFirstActivity.class);
        enterEmail(first, "new.rider@example.com");

        AuthCreatePasswordActivity password = open(AuthCreatePasswordActivity.class);
        type(password, R.id.password_text, "secret12");
        password.findViewById(R.id.continue_btn).performClick();

        AuthCreateUsernameActivity username = open(AuthCreateUsernameActivity.class);
        type(username, R.id.username_text, "newrider");
        username.findViewById(R.id.continue_btn).performClick();

        // Reaching the welcome screen means the account now exists. The app's stored userId must
        // equal what the server returns for the same email and password. Each validate call is its
        // own server round trip.
        open(AuthWelcomeActivity.class);
        int userId = AppSocialGlobal.getInstance().userId;
        assertEquals(userId, validate("new.rider@example.com", "secret12").optInt("userId"));
        assertEquals("newrider", validate("new.rider@example.com", "secret12").optString("username"));
        // The sdk's login follows the app's own sign-in asynchronously, so it is polled. Its
        // third-party id is the app's userId as a string, e.g. 42 becomes "42".
        waitFor("the sdk's user login", () -> UserRepository.getInstance().isLogin());
        assertEquals(String.valueOf(userId), UserRepository.getInstance().getThirdPartyId());
        // All three earlier auth screens have closed once the flow completes.
        assertTrue(first.isFinishing() && password.isFinishing() && username.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndTheRightOneSignsIn() throws Exception {
        // signUp makes the account on the server and returns its id. Because the email is then
        // known, the first screen leads to AuthPasswordActivity rather than the create-password
        // screen.
        int userId = SdkCoreTest.signUp("known@example.com", "known1");
        AuthFirstActivity first = Robolectric.buildActivity(AuthFirstActivity.class).setup().get();
        enterEmail(first, "known@example.com");
        AuthPasswordActivity password = open(AuthPasswordActivity.class);
        // Looked up once, before the clicks, so the lambda below polls this same view.
        View error = password.findViewById(R.id.error);

        type(password, R.id.password_text, "wrong123");
        password.findViewById(R.id.continue_btn).performClick();
        // The wrong password is answered asynchronously. The error view shows, the server's
        // message is toasted, and the password field is emptied for the next try.
        waitFor("the error", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("The password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) password.findViewById(R.id.password_text)).getText().toString());

        // The retry reuses the same screen. A successful sign-in finishes it and leaves the
        // account's id in AppSocialGlobal.
        type(password, R.id.password_text, "abc1234");
        password.findViewById(R.id.continue_btn).performClick();
        waitFor("the sign-in", password::isFinishing);
        assertEquals(userId, AppSocialGlobal.getInstance().userId);
    }

    @Test
    public void theProfileEditorsChangePasswordRowOpensTheChangeWhichTakesTheOldPasswordOnly() throws Exception {
        // signedIn makes the account and signs it in, so the sdk's profile editor has a user. Its
        // change-password row starts the app's ChangePasswordActivity.
        int userId = SdkCoreTest.signedIn("change@example.com", "change1");
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        profile.findViewById(R.id.change_password).performClick();
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        View error = change.findViewById(R.id.error_message);

        // A wrong old password keeps the screen open with its error shown. The new password stays
        // in its field, so the retry only retypes the old one.
        type(change, R.id.old_password_text, "wrong123");
        type(change, R.id.new_password_text, "newpass9");
        change.findViewById(R.id.done).performClick();
        waitFor("the error", () -> error.getVisibility() == View.VISIBLE);
        assertFalse(change.isFinishing());

        type(change, R.id.old_password_text, "abc1234");
        change.findViewById(R.id.done).performClick();
        waitFor("the change", change::isFinishing);
        // The server now accepts the new password for the same user id.
        assertEquals(userId, validate("change@example.com", "newpass9").optInt("userId"));
    }

    @Test
    public void forgotPasswordPostsTheResetForm() throws Exception {
        // The screen is built with no intent, so the address to reset comes from the userEmail set
        // here beforehand.
        AppSocialGlobal.getInstance().userEmail = "forgetful@example.com";
        AuthPasswordActivity password = Robolectric.buildActivity(AuthPasswordActivity.class).setup().get();

        password.findViewById(R.id.forget_password).performClick();

        // The tap shows an alert dialog at once. The form reaches the server in the background,
        // and the server records each address it was asked to mail, so that list is polled.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        waitFor("the form", () -> server.passwordEmails().contains("forgetful@example.com"));
    }

    @Test
    public void anAnswerWithError000306ShowsTheForcedUpdateDialogWhoseButtonOpensTheStoresPage() throws Exception {
        // With a required version set, the server answers the email check with the error that
        // brings up the forced-update dialog. The After hook clears the requirement again.
        server.requireAppVersion("999.0");
        AuthFirstActivity first = Robolectric.buildActivity(AuthFirstActivity.class).setup().get();

        enterEmail(first, "old.app@example.com");

        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content is the ForceUploadDialog view itself, the first child of the
        // window's content frame.
        View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof ForceUploadDialog);
        dialog.findViewById(R.id.tvConfirm).performClick();
        // The confirm button starts a view intent on the market link for this package, aimed at
        // the com.android.vending package.
        Intent store = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + first.getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void signUpWaitsForThePrivacyPolicyAndTheSignInShowsIt() throws Exception {
        // Without the privacy tick, continue only toasts the tip and starts no activity.
        AuthFirstActivity first = Robolectric.buildActivity(AuthFirstActivity.class).setup().get();
        type(first, R.id.email_text, "careless@example.com");
        first.findViewById(R.id.continue_btn).performClick();
        assertEquals(first.getString(R.string.xk_no_agree_privacy_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With the launcher's main screen running, signing in brings up the privacy policy dialog.
        // Confirming it dismisses the dialog and leaves the main screen open.
        MainActivity main = (MainActivity) AppStart.startLauncher();
        int userId = SdkCoreTest.signUp("careful@example.com", "careful1");
        SdkCoreTest.signIn(userId, "careful@example.com");
        waitFor("the privacy policy", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.flRootView));
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    /**
     * The tick comes first: without it, continue would only toast the privacy tip.
     */
    private static void enterEmail(AuthFirstActivity first, String email) {
        first.findViewById(R.id.ivPrivacy).performClick();
        type(first, R.id.email_text, email);
        first.findViewById(R.id.continue_btn).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The server's answer to the app's password check: the user, or a failure. */
    private static JSONObject validate(String email, String password) throws InterruptedException {
        // The AtomicReference carries the callback's answer to the test thread. null means no
        // answer yet, so waitFor polls until either callback has set it.
        AtomicReference<Object> answer = new AtomicReference<>();
        ApiHelper.getInstance().validatePassword(email, password, new ApiHelper.ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Only the resultData object is kept, so callers read userId and username straight
                // from it.
                answer.set(result.optJSONObject("resultData"));
            }

            @Override
            public void onFail(XkSocialGeneralThrowable throwable) {
                answer.set(throwable);
            }
        });
        waitFor("the password check", () -> answer.get() != null);
        // The answer's text is the failure message, so a refused check shows the throwable that
        // caused it.
        assertTrue(String.valueOf(answer.get()), answer.get() instanceof JSONObject);
        return (JSONObject) answer.get();
    }
}
