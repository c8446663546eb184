/*
 * Drives the booking screens end to end: each test registers fresh accounts and posts vehicles
 * through the backend, then works the app's views and checks both the screens and the backend's
 * replies. A vehicle's unique capacity acts as a search key, so each test finds only its own
 * vehicle even when the backend holds many. Screens are reached in order: launcher, MainActivity,
 * a search, a result row, TruckInformationActivity, then the booking and rating dialogs. Replies
 * arrive asynchronously, so each step waits on a visible condition before the next tap.
 */
package com.pelvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvenor.fragment.BookVehicleListFragment;
import com.pelvenor.model.SearchVehicleDataSet;
import com.pelvenor.navdrawer.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Truck information, booking while logged out, my booked vehicles, the rating average. */
public class BookingTest extends AppTestBase {

    @Test
    public void customerBooksCallsNumbersAndRates() {
        // "transpoter" is the usertype spelling the backend and app compare against.
        String owner = register("transpoter", "Khalid", "Noor");
        String capacity = seedVehicle(owner);
        // With a stored session the launcher opens MainActivity, which the cast below relies on.
        String customer = storeSession(register("user", "Sara", "Ali")).getUserid();
        MainActivity main = (MainActivity) start();

        TruckInformationActivity truck = openTruck(main, capacity);
        // The truck screen prefixes each value with a space; the company name is register's last
        // name plus " Cargo".
        assertEquals(" Noor Cargo", text(truck, R.id.tv_company_name));
        assertEquals(" " + capacity, text(truck, R.id.tv_capacity));
        assertEquals(" Omar", text(truck, R.id.tv_driver_name));

        Dialog confirmation = book(truck);
        assertEquals("Noor Cargo", text(confirmation, R.id.tv_company_name));
        // 0501234567 is the contact number register sends; the driver's name and number come from
        // postVehicle.
        assertEquals("0501234567", text(confirmation, R.id.tv_company_no));
        assertEquals("Omar", text(confirmation, R.id.tv_driver_name));
        assertEquals("0507654321", text(confirmation, R.id.tv_driver_no));
        // Checks the backend recorded the booking, using its own key spelling vehical_id.
        assertTrue(call("myBookedVehicle.php", "userid", customer).contains("\"vehical_id\":\"" + vehicle(capacity).getPostId() + "\""));

        // Tapping a number without CALL_PHONE asks for the permission instead of dialling.
        click(confirmation.findViewById(R.id.tv_driver_no));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(truck).getLastRequestedPermission().requestedPermissions[0]);
        // Discards the activity the permission request started, so the next check sees only calls.
        shadowOf(truck).getNextStartedActivity(); // the system's permission dialog
        // Request code 2 with empty results, as when the request is cancelled, must start no call.
        truck.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(shadowOf(truck).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        truck.onRequestPermissionsResult(2, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The dialled number is the shown number with +971 put in front: 0507654321 becomes
        // tel:+9710507654321.
        assertCall(truck, "tel:+9710507654321");
        // Permission is already granted now, so this tap dials at once.
        click(confirmation.findViewById(R.id.tv_company_no));
        assertCall(truck, "tel:+9710501234567");

        rate(truck, confirmation, 4);
        assertEquals("Thank you for rating", ShadowToast.getTextOfLatestToast());
        // A single rating of 4 gives an average of "4".
        assertEquals("4", vehicle(capacity).getTotal_average_ratings());
    }

    @Test
    public void latestRatingOfEachUserCountsAndSkipRatesNothing() {
        String capacity = seedVehicle(register("transpoter", "Khalid", "Noor"));
        String first = register("user", "Sara", "Ali");
        String second = register("user", "Mona", "Saleh");

        storeSession(first);
        MainActivity main = (MainActivity) start();
        // The same row view is reused for every later tap, so the list must stay on screen between
        // visits.
        View row = search(main, capacity).getChildAt(0);
        rateAs(first, main, row, 2);
        // The same user rates 2 and then 4; only the later rating should remain.
        rateAs(first, main, row, 4);
        TruckInformationActivity truck = openTruckAs(second, main, row);
        click(book(truck).findViewById(R.id.tv_done));
        // Skip closes the truck screen without sending a rating, so the count stays at the first
        // user's single rating.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_skip));
        assertTrue(truck.isFinishing());
        assertEquals("1", vehicle(capacity).getTotal_ratings());
        rateAs(second, main, row, 5);

        // Searching again after the tap lets the list show the updated ratings.
        click(main.imgfilter);
        RecyclerView list = search(main, capacity);
        // 4.5 is the mean of the first user's latest 4 and the second user's 5; the replaced 2 is
        // not counted.
        assertEquals(4.5f, ((RatingBar) list.getChildAt(0).findViewById(R.id.ratingBar)).getRating(), 0.01f);
        assertEquals("2", vehicle(capacity).getTotal_ratings());
    }

    @Test
    public void guestTappingRowCanRegisterOrLogInAndThenSeesTheTruck() {
        String capacity = seedVehicle(register("transpoter", "Khalid", "Noor"));
        String customer = register("user", "Sara", "Ali");
        // Without a session the launcher opens LoginActivity.
        LoginActivity start = (LoginActivity) start();
        click(start.findViewById(R.id.tv_guest_customer));
        MainActivity main = next(start);
        View row = search(main, capacity).getChildAt(0);

        // As a guest, tapping a row shows a dialog instead of the truck screen.
        click(row);
        // The neutral button opens LoginActivity with call "0", which finishes at once and starts
        // SelectionActivity.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL));
        LoginActivity register = next(main);
        assertEquals("0", register.getIntent().getStringExtra("call"));
        assertTrue(register.isFinishing());
        assertEquals(SelectionActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        click(row);
        // The positive button opens LoginActivity for a login that returns to booking.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        LoginActivity login = next(main);
        assertEquals("1", login.getIntent().getStringExtra("status"));
        assertEquals("booking", login.getIntent().getStringExtra("type"));
        ((TextView) login.findViewById(R.id.edt_email)).setText(customer);
        ((TextView) login.findViewById(R.id.edt_password)).setText(PASSWORD);
        click(login.findViewById(R.id.tv_login));
        await(login::isFinishing);

        // After the login reply, MainActivity itself starts the truck screen, so the test waits
        // for that start.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        TruckInformationActivity truck = next(main);
        assertEquals(" " + capacity, text(truck, R.id.tv_capacity));
        // The same action from outside the app opens nothing.
        main.sendBroadcast(new Intent(Intent.ACTION_MAIN));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the looper runs any receiver first, so a null here means the broadcast opened
        // nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void bookedVehiclesListsOnlyThisUsersBookings() throws Exception {
        String owner = register("transpoter", "Khalid", "Noor");
        String capacity = seedVehicle(owner);
        String other = seedVehicle(owner);
        String customer = storeSession(register("user", "Sara", "Ali")).getUserid();
        // Each vehicle is booked by a different customer, but only the first customer's session is
        // stored.
        call("bookVehicle.php", "userid", customer, "vehicle_id", vehicle(capacity).getPostId());
        call("bookVehicle.php", "userid", login(register("user", "Mona", "Saleh")).getUserid(), "vehicle_id", vehicle(other).getPostId());
        MainActivity main = (MainActivity) start();

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer);
        drawer.openDrawer((View) main.findViewById(R.id.fragment_drawer).getParent(), false);
        click(main.findViewById(R.id.ll_book_vehicle_list));
        // tv_empty appears once the list screen's view exists; rows come later with the reply.
        await(() -> main.findViewById(R.id.tv_empty) != null);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_truck_list);
        await(() -> list.getChildCount() > 0);

        assertEquals("My booked vehicles", main.textViewname.getText().toString());
        // Only one of the two bookings belongs to this user.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Dubai", text(row, R.id.tv_from));
        assertEquals("Sharjah", text(row, R.id.tv_to));
        assertEquals("Tankers", text(row, R.id.tv_truck_type));
        // The posted sub type key "tankers" is shown as WATER TANKERS.
        assertEquals("WATER TANKERS", text(row, R.id.tv_truck_sub_type));

        // A booking whose vehicle has a null average rating shows no stars.
        answer("{\"status\":\"1\",\"message\":\"1 booking(s)\",\"postData\":[{\"from_area\":\"Ajman\",\"to_area\":\"Dubai\",\"total_average_ratings\":null}]}");
        // From here on the screen's requests go to the server answer() started, which returns the
        // fixed reply.
        BookVehicleListFragment screen = (BookVehicleListFragment) container(main);
        screen.apiCallForMyBookVehicleList(customer);
        // Waits until the Ajman row has replaced the earlier Dubai row.
        await(() -> list.getChildCount() > 0 && "Ajman".equals(text(list.getChildAt(0), R.id.tv_from)));
        // A null average must show as zero stars.
        assertEquals(0f, ((RatingBar) list.getChildAt(0).findViewById(R.id.ratingBar)).getRating(), 0f);
        // Passes only if the reply still closes the progress dialog after the screen is removed.
        leaveBeforeReply(main, () -> screen.apiCallForMyBookVehicleList(customer));
    }

    /** Posts a vehicle for the transporter; returns its capacity, above any posted before. */
    private static String seedVehicle(String owner) {
        // Milliseconds times 1000 plus the counter's last three digits: millis 5 and counter 1007
        // give 5000 + 7 = 5007. The time part dominates, and within one millisecond up to 1000
        // counter steps stay distinct.
        String capacity = "" + (System.currentTimeMillis() * 1000 + counter.incrementAndGet() % 1000);
        postVehicle(login(owner).getUserid(), "Dubai", "Sharjah", "tankers", capacity, "12");
        return capacity;
    }

    private static SearchVehicleDataSet.PostData vehicle(String capacity) {
        // Capacity is unique per seed, so the first result is this vehicle; an empty result makes
        // get(0) throw.
        return new Gson().fromJson(call("searchVehicle.php", "capacity", capacity), SearchVehicleDataSet.class).getPostData().get(0);
    }

    /** Searches on the home form by capacity alone and returns the shown list. */
    private static RecyclerView search(MainActivity main, String capacity) {
        // Waits until the home form is shown.
        await(() -> main.findViewById(R.id.tv_find) != null);
        ((TextView) main.findViewById(R.id.edt_capacity)).setText(capacity);
        click(main.findViewById(R.id.tv_find));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_truck_list);
        // The list shows only after the search reply arrives and binds at least one row.
        await(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        return list;
    }

    private static TruckInformationActivity openTruck(MainActivity main, String capacity) {
        // Capacity matches one vehicle, so the first row is the seeded one.
        click(search(main, capacity).getChildAt(0));
        return next(main);
    }

    /** Taps BOOK NOW and returns the confirmation dialog. */
    private static Dialog book(TruckInformationActivity truck) {
        click(truck.findViewById(R.id.tv_booking));
        // The progress dialog shown first has no tv_done, so this waits for the reply's
        // confirmation dialog.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_done) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void rate(TruckInformationActivity truck, Dialog confirmation, int stars) {
        // Done on the confirmation opens the rating dialog.
        click(confirmation.findViewById(R.id.tv_done));
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(stars);
        click(rating.findViewById(R.id.ratingSubmitButton));
        // The truck screen finishes only after the rating reply arrives.
        await(truck::isFinishing);
    }

    /** Taps the result row as the given user, who has just logged in. */
    private static TruckInformationActivity openTruckAs(String email, MainActivity main, View row) {
        // The session must exist before the tap, or the guest dialog opens instead.
        storeSession(email);
        click(row);
        return next(main);
    }

    private static void rateAs(String email, MainActivity main, View row, int stars) {
        TruckInformationActivity truck = openTruckAs(email, main, row);
        rate(truck, book(truck), stars);
    }

    private static void assertCall(TruckInformationActivity truck, String number) {
        // Consumes the next started activity, so each call is checked only once.
        Intent intent = shadowOf(truck).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals(number, intent.getDataString());
    }

    /**
     * Reads a view's text by id; the overloads below do the same on a dialog and on a row.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
