/*
 * Exercises the navigation drawer as a guest and as stored users of each role, checking which rows
 * are visible, which fragment the container shows and the toolbar title each row sets. Sessions
 * come from storeSession, so the drawer reads the role and names the same way it would after a
 * real login. Rows are tapped with the drawer reopened each time, and each tap waits for the new
 * fragment to resume and for any backend call to finish before the next one.
 */
package com.pelvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.pelvenor.fragment.AboutUsFragment;
import com.pelvenor.fragment.BookVehicleListFragment;
import com.pelvenor.fragment.ContactUSFragment;
import com.pelvenor.fragment.HomeFragment;
import com.pelvenor.fragment.HowToUseFragment;
import com.pelvenor.fragment.LiveUpdateFragment;
import com.pelvenor.fragment.PackagesFragment;
import com.pelvenor.fragment.PostVehicleFragment;
import com.pelvenor.fragment.PostVehicleListFragment;
import com.pelvenor.fragment.VehicleFragment;
import com.pelvenor.globle.Preferences;
import com.pelvenor.navdrawer.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The drawer's rows, its role-dependent account part and sign out. */
public class DrawerTest extends AppTestBase {

    /**
     * Listed in the order of shownRows' id array, not the layout's order.
     */
    static final String GUEST_ROWS = "ll_login ll_packages ll_about_us";

    @Test
    public void guestRowsOpenTheirScreens() {
        MainActivity main = guest();
        openDrawer(main);
        assertEquals(GUEST_ROWS, shownRows(main));

        // These rows lie outside shownRows' id list; each must still swap the container and set
        // its title.
        tapRow(main, R.id.ll_vehicle, VehicleFragment.class, R.string.lbl_vehicle);
        tapRow(main, R.id.ll_packages, PackagesFragment.class, R.string.lbl_packages);
        tapRow(main, R.id.ll_howtouse, HowToUseFragment.class, R.string.lbl_how_to_use);
        tapRow(main, R.id.ll_about_us, AboutUsFragment.class, R.string.lbl_about_us);
        tapRow(main, R.id.ll_contactus, ContactUSFragment.class, R.string.lbl_contact_us);
        tapRow(main, R.id.ll_live_update, LiveUpdateFragment.class, R.string.lbl_live_update);
        tapRow(main, R.id.ll_home, HomeFragment.class, R.string.lbl_home);

        openDrawer(main);
        click(main.findViewById(R.id.ll_login));
        // The login start follows a delay, so the looper is moved forward in time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals("1", login.intent.getStringExtra("status"));
        // Login is opened for a result with request code 1001 and status "1".
        assertEquals(1001, login.requestCode);
    }

    @Test
    public void rowsAndAccountFollowStoredRole() {
        MainActivity main = mainAs("user", "Sara", "Ali");
        openDrawer(main);
        // A "user" role gets booked vehicles and about us, but no posting rows.
        assertEquals("ll_logout ll_about_us ll_book_vehicle_list tv_username", shownRows(main));
        assertEquals("Sara Ali", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(Preferences.getPreference(main, "email"), ((TextView) main.findViewById(R.id.tv_emailid)).getText().toString());
        tapRow(main, R.id.ll_book_vehicle_list, BookVehicleListFragment.class, R.string.lbl_book_vehicle_list);

        // The new session overwrites the first one's keys; a transporter starts on the post form.
        main = mainAs("transpoter", "Omar", "Khan");
        assertTrue(container(main) instanceof PostVehicleFragment);
        openDrawer(main);
        assertEquals("ll_logout ll_packages ll_post_vehicle ll_post_vehicle_list ll_book_vehicle_list tv_username", shownRows(main));
        assertEquals("Omar Khan", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        tapRow(main, R.id.ll_post_vehicle_list, PostVehicleListFragment.class, R.string.lbl_post_vehicle_list);
        tapRow(main, R.id.ll_post_vehicle, PostVehicleFragment.class, R.string.lbl_post_vehicle);
    }

    @Test
    public void signOutAsksThenRemovesSessionAndShowsHome() {
        MainActivity main = mainAs("transpoter", "Omar", "Khan");
        // Cancelling keeps the stored session and the current screen.
        signOutAnswer(main, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(Preferences.getPreference(main, "userid").length() > 0);
        assertTrue(container(main) instanceof PostVehicleFragment);

        signOutAnswer(main, DialogInterface.BUTTON_POSITIVE);
        await(() -> container(main) instanceof HomeFragment);
        assertEquals(main.getString(R.string.lbl_home), main.textViewname.getText().toString());
        // All six session keys read back as "", the default for a missing key.
        for (String key : new String[]{"userid", "username", "email", "role", "first_name", "last_name"}) {
            assertEquals(key, "", Preferences.getPreference(main, key));
        }
        openDrawer(main);
        // After sign out the drawer shows the guest rows again.
        assertEquals(GUEST_ROWS, shownRows(main));
    }

    private static void signOutAnswer(MainActivity main, int button) {
        openDrawer(main);
        click(main.findViewById(R.id.ll_logout));
        // The confirm dialog appears after a delay, so the looper is moved forward in time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getButton(button));
        // Either button must close the dialog.
        assertFalse(dialog.isShowing());
    }

    private static MainActivity guest() {
        LoginActivity login = (LoginActivity) start();
        click(login.findViewById(R.id.tv_guest_customer));
        return next(login);
    }

    private static MainActivity mainAs(String usertype, String first, String last) {
        storeSession(register(usertype, first, last));
        return (MainActivity) start();
    }

    private static void openDrawer(MainActivity main) {
        // The drawer view is the container around the drawer fragment, not the fragment's own
        // view.
        View drawerView = (View) main.findViewById(R.id.fragment_drawer).getParent();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer);
        // a row's animated close never ends here: end it, so that opening reports "opened" again
        drawer.closeDrawer(drawerView, false);
        // Opening and closing without animation keeps the drawer state settled for the next tap.
        drawer.openDrawer(drawerView, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawer's role-dependent rows and account name that are shown, by id name. */
    private static String shownRows(MainActivity main) {
        int[] ids = {R.id.ll_login, R.id.ll_logout, R.id.ll_packages, R.id.ll_about_us, R.id.ll_post_vehicle,
                R.id.ll_post_vehicle_list, R.id.ll_book_vehicle_list, R.id.tv_username};
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            if (main.findViewById(id).getVisibility() == View.VISIBLE) {
                // Gives the id's name, such as "ll_login", so the result reads as names.
                shown.append(' ').append(main.getResources().getResourceEntryName(id));
            }
        }
        // trim drops the leading space; with no visible ids the result is "".
        return shown.toString().trim();
    }

    /** Opens the drawer, taps the row and waits for its screen in the container. */
    private static void tapRow(MainActivity main, int rowId, Class<? extends Fragment> screen, int titleId) {
        openDrawer(main);
        click(main.findViewById(rowId));
        // Waits for resumed, not only attached, so the title has been set before it is read.
        await(() -> screen.isInstance(container(main)) && container(main).isResumed());
        assertEquals(main.getString(titleId), main.textViewname.getText().toString());
        // a screen that calls the backend gets its answer before the next row replaces it
        await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
