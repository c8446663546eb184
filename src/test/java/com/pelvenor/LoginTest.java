/*
 * Robolectric tests for the login screen's four paths: logging in from the launcher, logging in
 * from the drawer, the forgot-password dialog, and continuing as a guest. Each test registers an
 * account through the base class when it needs one. It then reaches the login screen with start()
 * or from MainActivity's drawer and fills the form with submit(). Server replies arrive
 * asynchronously, so the tests wait with await() before checking toasts, stored preferences and
 * the next activity. The login-from-drawer path returns a result, which the tests must hand back
 * to MainActivity themselves.
 */
package com.pelvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelvenor.fragment.HomeFragment;
import com.pelvenor.fragment.PostVehicleFragment;
import com.pelvenor.globle.Preferences;
import com.pelvenor.navdrawer.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Log in, forgot password, continue as guest, and the login form's rules. */
public class LoginTest extends AppTestBase {

    @Test
    public void loginFromLauncherStoresSessionAndOpensMainScreen() {
        // The role passed to register decides the stored role: "user" is read back as "subscriber"
        // below, and "transpoter" as "truck_transporter" in the next test.
        String email = register("user", "Sara", "Ali");
        // The cast holds because no session is stored yet. After storeSession, the other test
        // classes get MainActivity from start() instead.
        LoginActivity login = (LoginActivity) start();

        submit(login, email, PASSWORD);
        // The login reply comes back off the click, so the test waits for the screen to finish
        // before reading the next activity and the preferences.
        await(login::isFinishing);

        assertTrue(next(login) instanceof MainActivity);
        assertEquals("Logged in successfully", ShadowToast.getTextOfLatestToast());
        // The stored userid must equal the one the backend returns for the same email through
        // login(email).
        assertEquals(login(email).getUserid(), Preferences.getPreference(login, "userid"));
        assertEquals("subscriber", Preferences.getPreference(login, "role"));
        assertEquals("Sara", Preferences.getPreference(login, "first_name"));
        // The request URL, which the app logs, carries no credentials: they go in the form body.
        assertTrue(ShadowLog.getLogsForTag("ContentValues").stream().anyMatch(log -> log.msg.equals("Status : " + base + "authentication.php")));
    }

    @Test
    public void loginFromDrawerReturnsResultAndMainScreenFollowsRole() {
        String email = register("transpoter", "Omar", "Haddad");
        // A guest MainActivity is opened first so that the login screen is launched from its
        // drawer and returns a result to it.
        MainActivity main = guest();
        LoginActivity login = loginFromDrawer(main, email);

        // When started from the drawer, the login screen ends with RESULT_OK and starts no
        // activity of its own.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("truck_transporter", Preferences.getPreference(login, "role"));
        // Robolectric does not pass results back on its own, so the login's intent and result code
        // are delivered to MainActivity by hand.
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
        // For the transporter role, MainActivity swaps its container to PostVehicleFragment, which
        // is why the title reads "Post vehicle".
        await(() -> container(main) instanceof PostVehicleFragment);
        assertEquals("Post vehicle", main.textViewname.getText().toString());
    }

    @Test
    public void customerLoginFromDrawerAndRecreationLeaveOneScreen() {
        String email = register("user", "Noor", "Hassan");
        start();
        // The controller is kept so that the same MainActivity can be recreated below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        LoginActivity login = loginFromDrawer(main, email);

        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
        // Idling the main looper commits pending fragment transactions before the container's
        // children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(container(main) instanceof HomeFragment);
        // A single child proves that handling the login result replaced the home screen rather
        // than adding a second one on top.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.container)).getChildCount());
        // After recreation, the restored fragments and any added again must still come to one view
        // in the container.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void forgotPasswordClosesDialogOnlyForKnownEmail() {
        String email = register("user", "Lina", "Saad");
        LoginActivity login = (LoginActivity) start();
        click(login.findViewById(R.id.tv_forgot_password));
        // The forgot-password link opens a dialog, so its fields are found on the latest dialog,
        // not on the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edt_email = dialog.findViewById(R.id.edt_email);

        // An unregistered address gets a toast and leaves the dialog open so that the user can
        // correct it.
        edt_email.setText(uniqueEmail());
        click(dialog.findViewById(R.id.tv_getpassword_forgotpasswordpopup));
        await(() -> "No account has this email".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        edt_email.setText(email);
        click(dialog.findViewById(R.id.tv_getpassword_forgotpasswordpopup));
        // A known address makes the dialog close once the reply arrives.
        await(() -> !dialog.isShowing());
        assertEquals("Password reset instructions were sent to " + email, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestOpensMainScreenWithoutSession() {
        MainActivity main = guest();

        assertTrue(container(main) instanceof HomeFragment);
        assertEquals("Home", main.textViewname.getText().toString());
        // A guest stores no userid, and a missing preference reads back as an empty string.
        assertEquals("", Preferences.getPreference(main, "userid"));
    }

    @Test
    public void loginFormChecksInOrderAndRefusedLoginStoresNothing() {
        String email = register("user", "Huda", "Karim");
        LoginActivity login = (LoginActivity) start();

        // These three checks raise their toasts synchronously, with no await. The form therefore
        // validates in this order, empty email, malformed email, empty password, before any
        // request is sent.
        submit(login, "", "");
        assertEquals("Enter email", ShadowToast.getTextOfLatestToast());
        submit(login, "huda", "");
        assertEquals("Enter valid email", ShadowToast.getTextOfLatestToast());
        submit(login, email, "");
        assertEquals("Enter password", ShadowToast.getTextOfLatestToast());

        // A wrong password is rejected only by the server, so this case needs await.
        submit(login, email, "wrong1");
        await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login leaves the session empty.
        assertEquals("", Preferences.getPreference(login, "userid"));
    }

    private static void submit(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.edt_email)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        // The caller waits afterwards if the click leads to a server request.
        click(login.findViewById(R.id.tv_login));
    }

    /** Taps the drawer's login row, logs in there and returns the login screen once it finishes. */
    private static LoginActivity loginFromDrawer(MainActivity main, String email) {
        click(main.findViewById(R.id.ll_login));
        // Advancing the main looper by 300 ms runs the work the drawer click posts with a delay,
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        LoginActivity login = next(main);
        submit(login, email, PASSWORD);
        // Returning only after finishing ensures the result code has been set for the caller.
        await(login::isFinishing);
        return login;
    }

    private static MainActivity guest() {
        Activity login = start();
        click(login.findViewById(R.id.tv_guest_customer));
        // Continuing as a guest needs no server reply, so the login screen has already finished
        // right after the click.
        assertTrue(login.isFinishing());
        return next(login);
    }
}
