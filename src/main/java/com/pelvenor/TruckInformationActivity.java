/*
 * Shows the details of a vehicle chosen on an earlier screen and passed in through the static
 * Consts.postData. Tapping booking sends a Retrofit request. On success a confirmation dialog
 * shows the company and driver contacts. A contact number can be tapped to place a phone call once
 * CALL_PHONE is granted. The confirmation's done button opens a rating dialog that submits a
 * rating or skips, and both end by finishing the activity. The flow runs in a fixed order, booking
 * then confirmation then rating, and the dialogs and the last tapped number are shared in fields
 * so later callbacks can reach them.
 */
package com.pelvenor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.pelvenor.globle.CommonUtils;
import com.pelvenor.globle.Consts;
import com.pelvenor.globle.Preferences;
import com.pelvenor.model.BookVehicleDataSet;
import com.pelvenor.model.RatingDataSet;
import com.pelvenor.model.SearchVehicleDataSet;
import com.pelvenor.webservice.ApiClass;
import com.pelvenor.webservice.ApiInterface;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TruckInformationActivity extends Activity {

    ImageView iv_back, iv_truck_img;
    /**
     * tv_done, submitRateButton and tv_skip live inside dialogs, so they stay null until
     * conformDilog or ratingDilog has built and shown those dialogs.
     */
    TextView tv_company_name, tv_capacity, tv_floor, tv_price, tv_done, tv_booking, tv_vehicle_no, tv_driver_name, submitRateButton, tv_skip;
    /**
     * dialog is the progress dialog shared by both API calls. conformDialog and rating_dialog are
     * kept so the rating callback and the skip button can dismiss both before finishing.
     */
    Dialog dialog, conformDialog, rating_dialog;
    /**
     * Set once in init. It supplies the displayed fields, the vehicle id for booking and rating,
     * and the company contact in the confirmation dialog.
     */
    SearchVehicleDataSet.PostData postData;
    RatingBar ratingBar;
    /**
     * Kept in a field because a permission grant arrives later, in onRequestPermissionsResult,
     * which dials the number stored here.
     */
    String telNo = "";
    /**
     * Request code passed to askForPermission and matched in the switch of
     * onRequestPermissionsResult.
     */
    static final int CALL = 0x2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.truck_info_layout);
        init();
    }

    private void init() {
        // Consts.postData must be non-null before this activity starts, because the log line below
        // dereferences it straight away.
        postData = Consts.postData;
        Log.i("TruckInfoActivity", "postData" + postData.toString());

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_truck_img = (ImageView) findViewById(R.id.iv_truck_img);

        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_capacity = (TextView) findViewById(R.id.tv_capacity);
        tv_floor = (TextView) findViewById(R.id.tv_floor);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_vehicle_no = (TextView) findViewById(R.id.tv_vehicle_no);
        tv_driver_name = (TextView) findViewById(R.id.tv_driver_name);

        // Picasso shows the noimage drawable while loading and on any load error, and scales the
        // result to 200 by 200 pixels.
        Picasso.with(this).load(postData.getImage()).placeholder(R.drawable.noimage).error(R.drawable.noimage).resize(200, 200).into(iv_truck_img);
        // Values are joined into strings, so a null field shows as the text "null" rather than
        // failing.
        tv_company_name.setText(" " + postData.getCompany_name());
        tv_capacity.setText(" " + postData.getCapacity());
        tv_floor.setText(" " + postData.getFloor());
        // A price of 5 appears as " 5AED/ km".
        tv_price.setText(" " + postData.getPrice_per_km() + "AED/ km");
        tv_vehicle_no.setText(" " + postData.getVehical_number());
        tv_driver_name.setText(" "+postData.getDrive_name());

        tv_booking = (TextView) findViewById(R.id.tv_booking);
        tv_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap creates a new progress dialog and a new booking request.
                apiCallForBookVehicle();
            }
        });
    }

    public void apiCallForBookVehicle() {
        // Without a network the method returns and shows nothing to the user.
        if (CommonUtils.isNetworkAvailable(this)) {
            dialog = CommonUtils.createDialog(this);
            // ApiClass is constructed with this context before getClient is used to build the
            // ApiInterface.
            new ApiClass(this);
            ApiInterface mApiInterface = ApiClass.getClient().create(ApiInterface.class);

            // The request map carries userid and vehicle_id. Appending "" turns any value, null
            // included, into a string.
            HashMap<String, String> hashMap = new HashMap<>();
            try {
                hashMap.put("userid", Preferences.getPreference(this, "userid") + "");
                hashMap.put("vehicle_id", postData.getPostId() + "");

            } catch (Exception e) {
                e.printStackTrace();
            }

            Call<BookVehicleDataSet> mBookVehicleDataSetCall = mApiInterface.getBookVehicle(hashMap);
            // enqueue runs the request in the background, and Retrofit on Android delivers both
            // callbacks on the main thread, so they can touch views and dialogs.
            mBookVehicleDataSetCall.enqueue(new Callback<BookVehicleDataSet>() {
                @Override
                public void onResponse(Call<BookVehicleDataSet> call, Response<BookVehicleDataSet> response) {

                    // The progress dialog is dismissed first so it closes on every branch below.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    BookVehicleDataSet result = response.body();

                    // Retrofit returns a null body for an unsuccessful HTTP response or an empty
                    // one, which falls to the generic message.
                    if (result != null) {
                        // Only status "1" counts as a booked vehicle. Any other status, including
                        // null, just toasts the server's message and keeps the user on this
                        // screen.
                        if (result.getStatus() != null && result.getStatus().equals("1")) {

                            Log.i("HomeFragment", "Status : " + call.request().url());
                            Log.i("HomeFragment", "Message : " + result.getMessage());
                            Log.i("HomeFragment", "PostData : " + result.getPostData().toString());

                            BookVehicleDataSet.PostData bookPostData = result.getPostData();

                            // The booking response provides the driver details, while the company
                            // details still come from postData.
                            conformDilog(bookPostData);

                            Toast.makeText(TruckInformationActivity.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(TruckInformationActivity.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(TruckInformationActivity.this, "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<BookVehicleDataSet> call, Throwable t) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The user sees the failure and can tap booking again.
                    Toast.makeText(TruckInformationActivity.this, "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    System.out.println("ERROR" + t.toString());
                }
            });
        }
    }

    /**
     * Submits a rating. Both a success and a server-side rejection close the dialogs and finish
     * the activity; only a missing body keeps the user on the rating dialog.
     */
    public void apiCallForRating(String userid, String truckid, String rating) {
        if (CommonUtils.isNetworkAvailable(this)) {
            dialog = CommonUtils.createDialog(this);
            new ApiClass(this);
            ApiInterface mApiInterface = ApiClass.getClient().create(ApiInterface.class);

            HashMap<String, String> hashMap = new HashMap<>();
            try {
                // Every value goes as a string. A float rating such as 4.0 arrives as "4.0".
                hashMap.put("userid", userid + "");
                hashMap.put("truckid", truckid + "");
                hashMap.put("rating", rating + "");

            } catch (Exception e) {
                e.printStackTrace();
            }

            Call<RatingDataSet> mRatingDataSetCall = mApiInterface.getRating(hashMap);
            mRatingDataSetCall.enqueue(new Callback<RatingDataSet>() {
                @Override
                public void onResponse(Call<RatingDataSet> call, Response<RatingDataSet> response) {

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    RatingDataSet result = response.body();

                    if (result != null) {
                        if (result.getStatus() != null && result.getStatus().equals("1")) {

                            Log.i("HomeFragment", "Status : " + call.request().url());
                            Log.i("HomeFragment", "Message : " + result.getMessage());

                            // Both dialogs are dismissed before finish so no dialog window
                            // outlives the activity.
                            if (rating_dialog != null && rating_dialog.isShowing()) {
                                rating_dialog.dismiss();
                            }

                            if (conformDialog != null && conformDialog.isShowing()) {
                                conformDialog.dismiss();
                            }
                            finish();

                            Toast.makeText(TruckInformationActivity.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            if (rating_dialog != null && rating_dialog.isShowing()) {
                                rating_dialog.dismiss();
                            }
                            if (conformDialog != null && conformDialog.isShowing()) {
                                conformDialog.dismiss();
                            }
                            finish();
                            Toast.makeText(TruckInformationActivity.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(TruckInformationActivity.this, "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<RatingDataSet> call, Throwable t) {
                    // Only the progress dialog closes here. The rating dialog stays open, so the
                    // user can submit again or skip.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    System.out.println("ERROR" + t.toString());
                }
            });
        }
    }

    /**
     * Builds and shows the confirmation dialog for a completed booking. It joins the company name
     * and number from postData with the driver name and number from the booking response, wires
     * the number fields to start a call, and wires done to open the rating dialog.
     */
    private void conformDilog(final BookVehicleDataSet.PostData bookPostData) {
        conformDialog = new Dialog(this);
        conformDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is full screen and titleless, with its width taken from Consts.width and its
        // height wrapping the content.
        conformDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        conformDialog.setContentView(R.layout.book_conformation_layout);
        conformDialog.getWindow().setLayout(Consts.width, WindowManager.LayoutParams.WRAP_CONTENT);
        conformDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        conformDialog.show();

        final TextView tv_com_name = (TextView) conformDialog.findViewById(R.id.tv_company_name);
        final TextView tv_company_no = (TextView) conformDialog.findViewById(R.id.tv_company_no);
        final TextView tv_driver_name = (TextView) conformDialog.findViewById(R.id.tv_driver_name);
        final TextView tv_driver_no = (TextView) conformDialog.findViewById(R.id.tv_driver_no);

        tv_com_name.setText("" + postData.getCompany_name());
        tv_company_no.setText("" + postData.getContact_number());
        tv_driver_name.setText("" + bookPostData.getDrive_name());
        tv_driver_no.setText("" + bookPostData.getDrive_contact_number());

        // Done opens the rating dialog on top of this one. The confirmation stays showing until a
        // rating result or skip dismisses both.
        tv_done = (TextView) conformDialog.findViewById(R.id.tv_done);
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ratingDilog(bookPostData);
            }
        });
        tv_driver_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a non-empty number starts a call. telNo is set before the permission check
                // because the grant callback reads it later.
                if (tv_driver_no.getText()!=null&&!tv_driver_no.getText().toString().equalsIgnoreCase("")){
                    telNo = tv_driver_no.getText().toString();
                    askForPermission(Manifest.permission.CALL_PHONE, CALL);
                }
            }
        });
        tv_company_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_company_no.getText()!=null&&!tv_company_no.getText().toString().equalsIgnoreCase("")){
                    telNo = tv_company_no.getText().toString();
                    askForPermission(Manifest.permission.CALL_PHONE, CALL);
                }
            }
        });
    }

    /**
     * Builds and shows the rating dialog. A rating above zero enables submit, which sends the
     * rating through apiCallForRating. Skip closes both dialogs and finishes without any request.
     */
    private void ratingDilog(final BookVehicleDataSet.PostData bookPostData) {
        rating_dialog = new Dialog(this);
        rating_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rating_dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rating_dialog.setContentView(R.layout.ratingbar_dialog);
        rating_dialog.getWindow().setLayout(Consts.width, WindowManager.LayoutParams.WRAP_CONTENT);
        rating_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rating_dialog.setCanceledOnTouchOutside(false);
        // Back presses and outside taps cannot close this dialog, so submit and skip are the only
        // ways out.
        rating_dialog.setCancelable(false);
        rating_dialog.show();

        ratingBar = (RatingBar) rating_dialog.findViewById(R.id.ratingBar);
        // A RatingBar's progress drawable is a layer list of background, secondary progress and
        // progress. Index 2 tints the filled stars with the accent colour, and indices 0 and 1 use
        // the divider colour.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();

        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.dividercolor), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.dividercolor), PorterDuff.Mode.SRC_ATOP);

        submitRateButton = (TextView) rating_dialog.findViewById(R.id.ratingSubmitButton);
        tv_skip = (TextView) rating_dialog.findViewById(R.id.tv_skip);

        ratingBar.setNumStars(5);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (ratingBar.getRating() == 0) {
                    submitRateButton.setEnabled(false);
                    submitRateButton.setTextColor(getResources().getColor(R.color.opaqueblack));
                } else {
                    submitRateButton.setEnabled(true);
                    submitRateButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        });
        submitRateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The truck id is the vehicle's post id from postData, not a value from the
                // booking response. A rating of 3.5 stars is sent as "3.5".
                apiCallForRating(Preferences.getPreference(TruckInformationActivity.this, "userid"), postData.getPostId(), String.valueOf(ratingBar.getRating()));
            }
        });
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip sends no rating. It closes the same two dialogs and finishes, as a rating
                // result does.
                if (rating_dialog != null && rating_dialog.isShowing()) {
                    rating_dialog.dismiss();
                }
                if (conformDialog != null && conformDialog.isShowing()) {
                    conformDialog.dismiss();
                }
                finish();
            }
        });
    }

    /**
     * If the permission is already granted, the number in telNo is dialled at once. Otherwise the
     * same request is issued on both rationale branches, and dialling waits for
     * onRequestPermissionsResult. The Integer request code is unboxed for requestPermissions.
     */
    private void askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        } else {

            // ACTION_CALL places the call directly rather than opening the dialer, which is why
            // CALL_PHONE must be granted first.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            // Calls prepend +971 to the displayed number, here and after a permission grant.
            callIntent.setData(Uri.parse("tel:+971" + telNo));
            this.startActivity(callIntent);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only permissions[0] is checked because askForPermission requests a single permission; a
        // cancelled request delivers an empty array and dials nothing.
        if (permissions.length > 0 && ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            // Only CALL is handled. Any other request code is ignored even when its permission was
            // granted.
            switch (requestCode) {
                case CALL:

                    final Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // The same country prefix as the direct path in askForPermission.
                    callIntent.setData(Uri.parse("tel:+971" + telNo));
                    // The permission is checked again right before startActivity, because
                    // ACTION_CALL without it would be refused.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(callIntent);
                    }
                    break;
            }
        }
    }
}
