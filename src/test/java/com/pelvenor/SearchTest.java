package com.pelvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvenor.fragment.LiveUpdateFragment;
import com.pelvenor.globle.BetterSpinner;
import com.pelvenor.model.SearchVehicleDataSet;
import com.pelvenor.navdrawer.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** Search vehicles and live update. */
public class SearchTest extends AppTestBase {

    @Test
    public void findListsMatchingVehicleAndFilterIconBringsFormBack() {
        String capacity = seedVehicle("Dubai", "Sharjah", "tankers");
        MainActivity main = openAsGuest();

        choose(main, R.id.bts_from_city, "Dubai");
        choose(main, R.id.bts_to_city, "Sharjah");
        choose(main, R.id.bts_select_truck, "WATER TANKERS");
        text(main, R.id.edt_capacity).setText(capacity);
        text(main, R.id.edt_floor).setText("12");
        click(main.findViewById(R.id.tv_find));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_truck_list);
        await(() -> list.getVisibility() == View.VISIBLE);

        assertEquals(1, list.getAdapter().getItemCount());
        assertRow(row(list, 0), "Dubai", "Sharjah", "WATER TANKERS");
        assertEquals(0f, ((RatingBar) row(list, 0).findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals(View.GONE, main.findViewById(R.id.ll_search_main).getVisibility());

        click(main.imgfilter);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_search_main).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, main.imgfilter.getVisibility());
    }

    @Test
    public void searchWithoutMatchShowsRefusalAndClearResetsTheForm() {
        String capacity = seedVehicle("Ajman", "Fujairah", "oil_tankers");
        MainActivity main = openAsGuest();

        choose(main, R.id.bts_from_city, "Fujairah");
        choose(main, R.id.bts_select_truck, "OIL TANKERS");
        text(main, R.id.edt_capacity).setText(capacity);
        click(main.findViewById(R.id.tv_find));
        await(() -> "No vehicle found for this search".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_search_main).getVisibility());

        click(main.findViewById(R.id.tv_clear));
        assertEquals("", text(main, R.id.bts_from_city).getText().toString());
        assertEquals("", text(main, R.id.bts_select_truck).getText().toString());
        assertEquals("", text(main, R.id.edt_capacity).getText().toString());
        assertEquals("Feet", text(main, R.id.bts_floor).getText().toString());

        text(main, R.id.edt_capacity).setText(capacity);
        click(main.findViewById(R.id.tv_find));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_truck_list);
        await(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getItemCount());
        assertRow(row(list, 0), "Ajman", "Fujairah", "OIL TANKERS");

        text(main, R.id.edt_capacity).setText("9" + capacity);
        leaveBeforeReply(main, main.findViewById(R.id.tv_find)::performClick);
    }

    @Test
    public void liveUpdateListsPostedVehicles() {
        seedVehicle("Umm Al Quwain", "Abu Dhabi", "flatbed");
        int posted = new Gson().fromJson(call("searchVehicle.php"), SearchVehicleDataSet.class).getPostData().size();
        MainActivity main = openAsGuest();

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer);
        drawer.openDrawer((View) main.findViewById(R.id.fragment_drawer).getParent(), false);
        click(main.findViewById(R.id.ll_live_update));
        await(() -> main.findViewById(R.id.tv_empty) != null);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_truck_list);
        await(() -> list.getAdapter() != null);

        assertEquals("Live update", main.textViewname.getText().toString());
        assertEquals(posted, list.getAdapter().getItemCount());
        assertRow(row(list, posted - 1), "Umm Al Quwain", "Abu Dhabi", "FLATBED");

        LiveUpdateFragment screen = (LiveUpdateFragment) container(main);
        leaveBeforeReply(main, screen::apiCallForSearchVehicle);
    }

    /** Posts a vehicle for a new transporter; returns its capacity, later than any posted before. */
    private static String seedVehicle(String from, String to, String truckKey) {
        String capacity = "" + (System.currentTimeMillis() * 1000 + counter.incrementAndGet() % 1000);
        postVehicle(login(register("transpoter", "Khalid", "Noor")).getUserid(), from, to, truckKey, capacity, "12");
        return capacity;
    }

    private static MainActivity openAsGuest() {
        LoginActivity login = (LoginActivity) start();
        click(login.findViewById(R.id.tv_guest_customer));
        MainActivity main = next(login);
        await(() -> main.findViewById(R.id.tv_find) != null);
        return main;
    }

    /** Opens the drop-down and taps the item, as a user picks it. */
    private static void choose(MainActivity main, int id, String item) {
        BetterSpinner spinner = (BetterSpinner) main.findViewById(id);
        click(spinner);
        ListAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i))) {
                ShadowListPopupWindow.getLatestListPopupWindow().getListView().performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(item, spinner.getText().toString());
    }

    private static TextView text(MainActivity main, int id) {
        return (TextView) main.findViewById(id);
    }

    /** Scrolls the list to the row and returns its view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertRow(View row, String from, String to, String subType) {
        assertEquals(from, ((TextView) row.findViewById(R.id.tv_from)).getText().toString());
        assertEquals(to, ((TextView) row.findViewById(R.id.tv_to)).getText().toString());
        assertEquals("Tankers", ((TextView) row.findViewById(R.id.tv_truck_type)).getText().toString());
        assertEquals(subType, ((TextView) row.findViewById(R.id.tv_truck_sub_type)).getText().toString());
        assertTrue(row.isShown());
    }
}
