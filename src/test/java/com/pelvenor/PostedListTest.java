/*
 * Tests of the transporter's posted-vehicle list and the edit screen it opens. Vehicles are posted
 * straight to the backend, or through the post form for a newly registered company, then the list
 * is opened from the drawer. The tests read each row's bound views through the RecyclerView and
 * compare them with the server's list from vehicleList.php. Each edit ends either with a RESULT_OK
 * that the test hands back to MainActivity, making the list reload, or with a refusal or network
 * error that leaves the form filled.
 */
package com.pelvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvenor.fragment.PostVehicleListFragment;
import com.pelvenor.globle.Consts;
import com.pelvenor.globle.Preferences;
import com.pelvenor.model.VehicleListDataSet;
import com.pelvenor.navdrawer.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

public class PostedListTest extends AppTestBase {

    @Test
    public void drawerListShowsPendingRowsDeletesOneAndOpensAnotherForEdit() throws Exception {
        String userid = storeSession(register("transpoter", "Nadia", "Karim")).getUserid();
        // Sub-types are posted in lowercase with underscores. The list shows them in uppercase
        // with spaces, as "oil_tankers" becomes "OIL TANKERS".
        postVehicle(userid, "Dubai", "Ajman", "trailer", "30", "14");
        postVehicle(userid, "Sharjah", "Fujairah", "oil_tankers", "8000", "5");
        MainActivity main = openPostedList();
        // Waiting for row 1 ensures that both posted rows are bound before they are read.
        await(() -> row(main, 1) != null);
        assertEquals(main.getString(R.string.lbl_post_vehicle_list), main.textViewname.getText().toString());
        // Opened from the drawer, the list hides the company block.
        assertEquals(View.GONE, main.findViewById(R.id.ll_comp_info).getVisibility());
        assertEquals("Dubai", text(row(main, 0), R.id.tv_from));
        assertEquals("TRAILER", text(row(main, 0), R.id.tv_truck_sub_type));
        assertEquals("Pending", text(row(main, 0), R.id.tv_status));
        assertEquals("OIL TANKERS", text(row(main, 1), R.id.tv_truck_sub_type));

        click(row(main, 0).findViewById(R.id.iv_delete));
        // The delete icon first asks for confirmation, and the positive button of that dialog
        // carries out the delete.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // A null row 1 means only one row is left in the list.
        await(() -> "Vehicle deleted successfully".equals(ShadowToast.getTextOfLatestToast()) && row(main, 1) == null);
        assertEquals("Sharjah", text(row(main, 0), R.id.tv_from));
        List<VehicleListDataSet.PostData> held = held(userid);
        assertEquals(1, held.size());
        assertEquals("Sharjah", held.get(0).getFrom_area());

        // The edit screen opens prefilled from the row it was started from.
        click(row(main, 0).findViewById(R.id.iv_edit));
        EditPostVehicleActivity edit = next(main);
        assertEquals("Sharjah", text(edit, R.id.bts_from_city));
        assertEquals("OIL TANKERS", text(edit, R.id.bts_select_truck));
        assertEquals("8000", text(edit, R.id.edt_capacity));

        // A row whose status is null still shows.
        answer("{\"status\":\"1\",\"message\":\"1 vehicle(s)\",\"postData\":[{\"postId\":\"9\",\"from_area\":\"Khor Fakkan\",\"status\":null}]}");
        // The list is reloaded by calling the fragment's method directly. The null-status row must
        // still be shown with its area.
        PostVehicleListFragment screen = (PostVehicleListFragment) container(main);
        screen.apiCallForVehicleList();
        await(() -> row(main, 0) != null && "Khor Fakkan".equals(text(row(main, 0), R.id.tv_from)));
        // The delete is started through the fragment and the screen is left before its reply.
        leaveBeforeReply(main, () -> screen.apiCallForDeleteVehicle("9"));
    }

    @Test
    public void editChangesFieldsTruckTypeAndPictureThenTheListReloads() throws Exception {
        // As a company just registered through the app: its session is only in MainActivity's "datas".
        String email = uniqueEmail();
        // registerCompany ends on a screen whose next activity is MainActivity, already showing
        // the post form.
        MainActivity main = next(RegistrationTest.registerCompany(email));
        PostVehicleTest.fill(main, "Ajman", "Dubai", "FLATBED", "20", "12", "AJM 1");
        click(main.findViewById(R.id.tv_submit));
        // rv_truck_list is absent until the list fragment replaces the form, so the lookup is
        // checked before reading a row.
        await(() -> main.findViewById(R.id.rv_truck_list) != null && row(main, 0) != null);
        click(row(main, 0).findViewById(R.id.iv_edit));
        EditPostVehicleActivity edit = next(main);
        assertEquals("FLATBED", text(edit, R.id.bts_select_truck));

        ((TextView) edit.findViewById(R.id.edt_capacity)).setText("25");
        ((TextView) edit.findViewById(R.id.bts_select_truck)).setText("CEMENT MIXER ( CONCRETE TRUCK )");
        // The edit activity is both host and owner, because img_name is declared on it.
        PostVehicleTest.takePicture(edit, edit);
        click(edit.findViewById(R.id.iv_terms));
        click(edit.findViewById(R.id.tv_submit));
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The RESULT_OK is handed back to MainActivity by hand, which makes the list reload with
        // the new sub-type.
        shadowOf(main).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        await(() -> row(main, 0) != null && "CEMENT MIXER ( CONCRETE TRUCK )".equals(text(row(main, 0), R.id.tv_truck_sub_type)));

        String postId = held(login(email).getUserid()).get(0).getPostId();
        List<VehicleListDataSet.PostData> found = new Gson().fromJson(call("searchVehicle.php", "from_area", "Ajman",
                "to_area", "Dubai", "truck_sub_type", "cement_mixer"), VehicleListDataSet.class).getPostData();
        // Matching on postId picks this run's vehicle out of any others found on the same route.
        VehicleListDataSet.PostData vehicle = found.stream().filter(v -> v.getPostId().equals(postId)).findFirst().orElseThrow();
        assertEquals("25", vehicle.getCapacity());
        assertNotNull(vehicle.getImage());
    }

    @Test
    public void refusedOrFailedEditKeepsTheFormAndAPickWithoutPathIsDropped() throws Exception {
        String userid = storeSession(register("transpoter", "Laila", "Mansour")).getUserid();
        postVehicle(userid, "Ajman", "Ras Al Khaimah", "lowbed", "18", "9");
        MainActivity main = openPostedList();
        await(() -> row(main, 0) != null);
        click(row(main, 0).findViewById(R.id.iv_edit));
        EditPostVehicleActivity edit = next(main);
        // Deleting the vehicle on the server behind the open form makes the edit be refused with
        // "No such vehicle".
        call("deleteVechicle.php", "vehicle_id", held(userid).get(0).getPostId(), "userid", userid);

        click(edit.findViewById(R.id.iv_terms));
        click(edit.findViewById(R.id.tv_submit));
        await(() -> "No such vehicle".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals("Ras Al Khaimah", text(edit, R.id.bts_to_city));

        // Binding port 0 takes a free port. Once the socket is closed, connections to it fail,
        // which gives the generic error below.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Pointing the base URL at that port makes the next submit fail at the network level.
        Preferences.setPreference(edit, Consts.BASE_VALUE, "http://127.0.0.1:" + closed + "/");
        click(edit.findViewById(R.id.tv_submit));
        await(() -> "Something went wrong please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Ras Al Khaimah", text(edit, R.id.bts_to_city));
        // A tag of "1" shows that the ticked terms survive the failed request.
        assertEquals("1", edit.findViewById(R.id.iv_terms).getTag());

        // A gallery entry whose file path is empty, as on newer media providers, opens no crop.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(PostVehicleTest.MediaScanner.class, MediaStore.AUTHORITY);
        click(edit.findViewById(R.id.tv_select_image));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.imageViewgallery));
        Intent pick = shadowOf(edit).getNextStartedActivity();
        // The result is entry "1" under the pick's URI. MediaScanner answers it with a null path,
        // so no crop is started.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "1")));
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    /** From the app's start for the stored transporter, opens the drawer and taps its posted-vehicles row. */
    private static MainActivity openPostedList() {
        // The stored session makes start() return MainActivity for the transporter.
        MainActivity main = (MainActivity) start();
        ((DrawerLayout) main.findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false);
        View row = main.findViewById(R.id.ll_post_vehicle_list);
        // The posted-vehicles row must be visible for this session before it is tapped.
        assertEquals(View.VISIBLE, row.getVisibility());
        click(row);
        // As in the drawer login, 300 ms of looper time lets the delayed fragment switch run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(container(main) instanceof PostVehicleListFragment);
        return main;
    }

    private static View row(MainActivity main, int position) {
        // A holder exists only for bound positions, so null means the row is absent or not laid
        // out yet.
        RecyclerView.ViewHolder holder = ((RecyclerView) main.findViewById(R.id.rv_truck_list)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<VehicleListDataSet.PostData> held(String userid) {
        // Parses the server's current list for the user with Gson, in the order the server returns
        // it.
        return new Gson().fromJson(call("vehicleList.php", "userid", userid), VehicleListDataSet.class).getPostData();
    }
}
