/*
 * Tests of posting vehicles as a transporter whose session is stored before launch, so start()
 * opens MainActivity on PostVehicleFragment. fill() and takePicture() are also used by
 * PostedListTest. fill() ticks the terms, so it expects the form to start unticked. takePicture()
 * drives the whole picture flow: camera intent, a written photo, the CropImage result, then a wait
 * on the owner's img_name field until the form has stored the picture. MediaScanner stands in for
 * the media provider under MediaStore's authority and must be registered before the camera is
 * chosen.
 */
package com.pelvenor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvenor.crop.CropImage;
import com.pelvenor.fragment.PostVehicleFragment;
import com.pelvenor.fragment.PostVehicleListFragment;
import com.pelvenor.model.VehicleListDataSet;
import com.pelvenor.navdrawer.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

public class PostVehicleTest extends AppTestBase {

    @Test
    public void transporterPostsOneWithCameraPictureThenAnotherAndSubmits() throws Exception {
        String email = register("transpoter", "Hadi", "Nasser");
        // With the session stored, start() returns MainActivity, and the transporter's role opens
        // the post form.
        String userid = storeSession(email).getUserid();
        MainActivity main = (MainActivity) start();
        await(() -> container(main) instanceof PostVehicleFragment);
        // The nanoTime suffixes make each vehicle number unique, so search results can be matched
        // to this run's posts.
        String first = "PIC " + System.nanoTime(), second = "NOPIC " + System.nanoTime();

        fill(main, "Dubai", "Sharjah", "FLATBED", "20", "12", first);
        // Only the first post gets a picture; the second one's image is checked to be null below.
        takePicture(main, container(main));
        // "Add more" posts the form and then clears it for the next vehicle. The wait covers both
        // the toast and the cleared vehicle number.
        click(main.findViewById(R.id.tv_add_more));
        await(() -> "Vehicle posted successfully".equals(ShadowToast.getTextOfLatestToast())
                && text(main, R.id.edt_vehicle_no).isEmpty());
        assertEquals("", text(main, R.id.bts_from_city));
        // A tag of "0" means the terms are unticked again, which the next fill() relies on,
        // because its click toggles the tick.
        assertEquals("0", main.findViewById(R.id.iv_terms).getTag());

        fill(main, "Abu Dhabi", "Ajman", "WATER TANKERS", "9000", "6", second);
        click(main.findViewById(R.id.tv_submit));
        // Submitting posts the second vehicle and switches to the list; two rows show that both
        // posts were kept.
        await(() -> container(main) instanceof PostVehicleListFragment && rows(main) == 2);
        assertEquals(main.getString(R.string.lbl_post_vehicle_list), main.textViewname.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_comp_info).getVisibility());
        // The company block shows the registered last name and the email on this path. When the
        // list is opened from the drawer, PostedListTest expects the block to be hidden.
        assertEquals("Nasser", text(main, R.id.tv_company_name));
        assertEquals(email, text(main, R.id.tv_company_email));

        // The server lists the posts in the order they were made, so index 0 is the vehicle with
        // the picture.
        List<VehicleListDataSet.PostData> held = new Gson().fromJson(call("vehicleList.php", "userid", userid), VehicleListDataSet.class).getPostData();
        assertEquals(2, held.size());
        assertEquals(first, held.get(0).getVehical_number());
        // The bytes the server serves at the post's image URL must equal the file the form saved
        // under the app's "files" directory.
        byte[] saved = Files.readAllBytes(new File(main.getDir("files", 0), "Transx/transx_img.jpeg").toPath());
        try (InputStream in = new URL(held.get(0).getImage()).openStream()) {
            assertArrayEquals(saved, in.readAllBytes());
        }
        assertNull(held.get(1).getImage());
        // Searches use lowercase sub-types: "FLATBED" is found as "flatbed", and "WATER TANKERS"
        // as "tankers".
        assertTrue(call("searchVehicle.php", "from_area", "Dubai", "to_area", "Sharjah", "truck_sub_type", "flatbed").contains(first));
        assertTrue(call("searchVehicle.php", "from_area", "Abu Dhabi", "to_area", "Ajman", "truck_sub_type", "tankers").contains(second));
    }

    @Test
    public void postFormReportsTheFirstMissingFieldThenTheTerms() {
        String userid = storeSession(register("transpoter", "Rami", "Saleh")).getUserid();
        MainActivity main = (MainActivity) start();
        await(() -> container(main) instanceof PostVehicleFragment);
        // The three arrays are parallel. Each submit reports messages[i], then fields[i] is filled
        // with values[i] so that the next submit reports the following field.
        String[] messages = {"Select from city", "Select to city", "Select vehicle", "Enter capacity", "Enter floor",
                "Enter driver name", "Enter driver contact", "Enter vehicle no"};
        int[] fields = {R.id.bts_from_city, R.id.bts_to_city, R.id.bts_select_truck, R.id.edt_capacity, R.id.edt_floor,
                R.id.edt_driver_name, R.id.edt_driver_contact, R.id.edt_vehicle_no};
        String[] values = {"Dubai", "Fujairah", "LOWBED", "15", "10", "Omar", "0507654321", "RAK 7"};
        for (int i = 0; i < fields.length; i++) {
            click(main.findViewById(R.id.tv_submit));
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            ((TextView) main.findViewById(fields[i])).setText(values[i]);
        }
        // Two clicks tick and then untick the terms, so the only thing left missing is the
        // acceptance.
        click(main.findViewById(R.id.iv_terms));
        click(main.findViewById(R.id.iv_terms));
        click(main.findViewById(R.id.tv_submit));
        assertEquals("Please Accept Terms and conditions.", ShadowToast.getTextOfLatestToast());
        // The refused submit sent nothing, so the server still has no vehicles for this user.
        assertTrue(call("vehicleList.php", "userid", userid).contains("No vehicles posted yet"));

        // A third click ticks the terms again, so this submit passes validation.
        click(main.findViewById(R.id.iv_terms));
        leaveBeforeReply(main, main.findViewById(R.id.tv_submit)::performClick);
    }

    private static int rows(MainActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_truck_list);
        // The count is 0 until the list has an adapter.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Fills the post form (the price is optional) and ticks the terms. */
    static void fill(Activity form, String from, String to, String truck, String capacity, String floor, String vehicleNo) {
        ((TextView) form.findViewById(R.id.bts_from_city)).setText(from);
        ((TextView) form.findViewById(R.id.bts_to_city)).setText(to);
        ((TextView) form.findViewById(R.id.bts_select_truck)).setText(truck);
        ((TextView) form.findViewById(R.id.edt_capacity)).setText(capacity);
        ((TextView) form.findViewById(R.id.edt_floor)).setText(floor);
        ((TextView) form.findViewById(R.id.edt_driver_name)).setText("Omar");
        ((TextView) form.findViewById(R.id.edt_driver_contact)).setText("0507654321");
        ((TextView) form.findViewById(R.id.edt_vehicle_no)).setText(vehicleNo);
        // The click toggles the terms image, so it ticks only if the form starts unticked.
        click(form.findViewById(R.id.iv_terms));
    }

    /**
     * Takes a picture with the camera on the form of host (owner is the fragment or activity holding
     * the form), crops it with CropImage and waits until the form has saved it for the upload.
     */
    static void takePicture(Activity host, Object owner) throws Exception {
        // Granting the permissions beforehand lets the app go straight to the camera without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The provider is registered before the camera is chosen, because starting the camera goes
        // through it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        click(host.findViewById(R.id.tv_select_image));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.imageViewcamera));

        // No camera runs: the intent is only recorded, and the test writes the photo itself to the
        // intent's output path.
        Intent capture = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The output directory may not exist yet, so it is created before writing.
        photo.getParentFile().mkdirs();
        // The photo is a 90 by 40 solid blue PNG, enough for the crop step to decode.
        Bitmap bitmap = Bitmap.createBitmap(90, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data, because the camera's output is the file at EXTRA_OUTPUT.
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, null);

        Intent crop = shadowOf(host).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        // CropImage is built with the form's crop intent. setup() alone must finish it with
        // RESULT_OK and an "image-path" extra.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        assertNotNull(shadowOf(cropper).getResultIntent().getStringExtra("image-path"));
        // The cropper's own result intent is forwarded to the form, as the system would do.
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        // getDeclaredField looks only in the owner's own class, so img_name must be declared
        // there. This is why the owner is passed separately from the host.
        Field imgName = owner.getClass().getDeclaredField("img_name");
        imgName.setAccessible(true);
        // The form stores the cropped picture asynchronously, so the wait ends only once img_name
        // is no longer empty.
        await(() -> {
            try {
                return !"".equals(imgName.get(owner));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * The device's media provider as far as starting the camera needs it: the framework has it scan
     * the file:// output of an app that targets API 25 and passes on the address it answers (here the
     * file's own). Its gallery entries have no file path, as on newer providers.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Any call is answered with a file Uri built from its argument, so the address handed
            // back is the file's own.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor holds one row with a null in every requested column, so any path read
            // from it is null.
            MatrixCursor entry = new MatrixCursor(projection);
            entry.addRow(new Object[projection.length]);
            return entry;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
