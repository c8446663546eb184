/*
 * Registers a customer account from a form and then logs it in. Submit checks the fields in a
 * fixed order and stops at the first failure with a toast. A full pass calls
 * apiCallForAddEditUser, which posts the form as a string map with usertype "user". When
 * registration returns status "1", its callback calls LoginApiCall with the email and password
 * still in the form. A successful login stores the returned user data in Preferences before
 * opening MainActivity as a fresh task. Both requests share the dialog field, which each request
 * reassigns and each callback dismisses.
 */
package com.pelvenor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvenor.globle.CommonUtils;
import com.pelvenor.globle.Preferences;
import com.pelvenor.model.LoginDataSet;
import com.pelvenor.model.RqsDataSet;
import com.pelvenor.navdrawer.MainActivity;
import com.pelvenor.webservice.ApiClass;
import com.pelvenor.webservice.ApiInterface;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class CostomerActivity extends Activity {

    ImageView iv_back;
    TextView tv_submit;

    /**
     * Holds the dialog of whichever request ran last. LoginApiCall overwrites the registration
     * dialog after the registration callback has already dismissed it.
     */
    Dialog dialog;

    EditText edt_first_name, edt_last_name, edt_phone, edt_email, edt_username, edt_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_costemer_account);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_img);
        // init() comes after setContentView, because its findViewById lookups need this layout.
        init();
    }

    private void init() {

        edt_first_name = (EditText) findViewById(R.id.edt_first_name);
        edt_last_name = (EditText) findViewById(R.id.edt_last_name);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_password = (EditText) findViewById(R.id.edt_password);
        edt_username = (EditText) findViewById(R.id.edt_username);


        tv_submit = (TextView) findViewById(R.id.tv_submit);

        // The first name field takes focus with its cursor hidden until the user taps it.
        edt_first_name.requestFocus();
        edt_first_name.setCursorVisible(false);
        edt_first_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_first_name.setCursorVisible(true);
            }
        });

        /*............................close soft keyboard.....................................*/
        final RelativeLayout rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        // A tap on the root layout hides the soft keyboard using the tapped view's window token,
        // and any exception is printed and ignored.
        rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick(), rl_main called..");
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } catch (Exception k) {
                    k.printStackTrace();
                }
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the first failing check is reported, so an empty first name hides every
                // later problem. A null getText() skips the emptiness test, and text made only of
                // spaces passes it.
                if (edt_first_name.getText() != null && edt_first_name.getText().toString().equals("")) {
                    Toast.makeText(CostomerActivity.this, "Enter first name", Toast.LENGTH_LONG).show();
                } else if (edt_last_name.getText() != null && edt_last_name.getText().toString().equals("")) {
                    Toast.makeText(CostomerActivity.this, "Enter last name", Toast.LENGTH_LONG).show();
                } else if (edt_phone.getText() != null && edt_phone.getText().toString().equals("")) {
                    Toast.makeText(CostomerActivity.this, "Enter contact no.", Toast.LENGTH_LONG).show();
                } else if (edt_email.getText() != null && edt_email.getText().toString().equals("")) {
                    Toast.makeText(CostomerActivity.this, "Enter email", Toast.LENGTH_LONG).show();
                } else if (!CommonUtils.isValidEmail(edt_email.getText().toString())) {
                    Toast.makeText(CostomerActivity.this, "Enter valid email", Toast.LENGTH_LONG).show();
                } else if (edt_password.getText() != null && edt_password.getText().toString().equals("")) {
                    Toast.makeText(CostomerActivity.this, "Enter password", Toast.LENGTH_LONG).show();
                } else {
                    apiCallForAddEditUser(); // register the customer account
                }

            }
        });

    }

    /**
     * Sends the customer registration request. It does nothing when
     * offline, showing no dialog and no message.
     */
    public void apiCallForAddEditUser() {

        if (CommonUtils.isNetworkAvailable(CostomerActivity.this)) {

            // The dialog is created before the call is queued and is closed only by the callbacks.
            dialog = CommonUtils.createDialog(CostomerActivity.this);
            // An ApiClass is constructed with this activity before ApiClass.getClient() creates
            // the ApiInterface, and the instance is not kept.
            new ApiClass(CostomerActivity.this);
            ApiInterface mApiInterface = ApiClass.getClient().create(ApiInterface.class);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            try {

                hashMap.put("first_name", "" + edt_first_name.getText().toString());
                hashMap.put("last_name", "" + edt_last_name.getText().toString());
                // user_name joins the two name fields with one space, so "A" and "B" give "A B".
                hashMap.put("user_name", edt_first_name.getText().toString() + " " + edt_last_name.getText().toString());
                hashMap.put("email", "" + edt_email.getText().toString());
                // This screen always sends usertype "user", with no company fields in the map.
                hashMap.put("usertype", "user");
                hashMap.put("contact_number", "" + edt_phone.getText().toString());
                hashMap.put("password", "" + edt_password.getText().toString());

            } catch (Exception e) {
                e.printStackTrace();
            }

            Call<RqsDataSet> mRqsDataSetCall = mApiInterface.getAddEditUser(hashMap);

            mRqsDataSetCall.enqueue(new Callback<RqsDataSet>() {
                @Override
                public void onResponse(Call<RqsDataSet> call, Response<RqsDataSet> response) {

                    // The dialog closes before the body is checked, so an unsuccessful HTTP code,
                    // where Retrofit's body() is null, also ends in the generic toast.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    RqsDataSet result = response.body();
                    if (result != null) {                                                   // Got Successfully
                        // Only the exact status string "1" leads to login, and any other value
                        // shows the server message. The line labelled "Status" logs the request
                        // URL.
                        if (result.getStatus() != null && result.getStatus().equals("1")) {

                            Log.i("HomeFragment", "Status : " + call.request().url());
                            Log.i("HomeFragment", "Message : " + result.getMessage());

                            // Credentials are read from the form when the response arrives, not
                            // from the map that was sent. The toast below is shown right after the
                            // login is queued. If the device went offline meanwhile, LoginApiCall
                            // does nothing and no login follows.
                            LoginApiCall( edt_email.getText().toString(),edt_password.getText().toString());
                            Toast.makeText(CostomerActivity.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();



                        } else {

                            // Because of the "" concatenation, a null server message appears as
                            // the text "null".
                            Toast.makeText(CostomerActivity.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();    // error
                        }
                    } else {
                        Toast.makeText(CostomerActivity.this, "Something went wrong please try again later.", Toast.LENGTH_LONG).show();    // failure, no response body
                    }
                }

                @Override
                public void onFailure(Call<RqsDataSet> call, Throwable t) {

                    // On failure the dialog closes and a toast tells the user.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(CostomerActivity.this, "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    // The error goes to standard output rather than through Log.
                    System.out.println("ERROR" + t.toString());
                }
            });

        }
    }

    /**
     * Logs in by sending username under the "email" key. On status "1" it stores the user data in
     * Preferences and opens MainActivity. Offline it returns without any request, dialog or
     * message.
     */
    public void LoginApiCall(String username, String password) {

        if (CommonUtils.isNetworkAvailable(CostomerActivity.this)) {

            dialog = CommonUtils.createDialog(CostomerActivity.this);
            new ApiClass(CostomerActivity.this);
            ApiInterface mApiInterface = ApiClass.getClient().create(ApiInterface.class);
            HashMap<String, String> hashMap = new HashMap<String, String>();

            try {

                // A null argument would be sent as the text "null", and the registration callback
                // passes the form's email and password here.
                hashMap.put("email", "" + username);
                hashMap.put("password", "" + password);

            } catch (Exception e) {
                e.printStackTrace();
            }

            Call<LoginDataSet> mLoginDataSetCall = mApiInterface.getLoginDetail(hashMap);

            mLoginDataSetCall.enqueue(new Callback<LoginDataSet>() {
                @Override
                public void onResponse(Call<LoginDataSet> call, Response<LoginDataSet> response) {

                    // A missing user data object throws inside this try, and the handler then
                    // closes the dialog and tells the user.
                    try {
                        LoginDataSet result = response.body();

                        if (result != null) {                                                   // Got Successfully
                            // As in registration, only the status string "1" is treated as
                            // success.
                            if (result.getStatus() != null && result.getStatus().equals("1")) {
                                Log.i(TAG, "Status : " + call.request().url());
                                Log.i(TAG, "Message : " + result.getMessage());

                                //storing data
                                Preferences.setPreference(CostomerActivity.this, "userid","" + result.getUserData().getUserid());
                                // Values are concatenated with "", so a null field from the server
                                // is stored as the text "null". A null user data object throws and
                                // is handled by the catch below.
                                Preferences.setPreference(CostomerActivity.this, "username", "" + result.getUserData().getUsername());
                                Preferences.setPreference(CostomerActivity.this, "email","" + result.getUserData().getEmail());
                                Preferences.setPreference(CostomerActivity.this, "role","" + result.getUserData().getRole());
                                Preferences.setPreference(CostomerActivity.this, "first_name","" + result.getUserData().getFirst_name());
                                Preferences.setPreference(CostomerActivity.this, "last_name","" + result.getUserData().getLast_name());

                                // Success opens MainActivity without a toast. NEW_TASK with
                                // CLEAR_TASK empties the task so Back does not return to this
                                // form, and finish() closes it too.
                                startActivity(new Intent(CostomerActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));                                             // Getting Success
                                finish();

                            } else {
                                Toast.makeText(CostomerActivity.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();    // error
                            }
                        } else {
                            Toast.makeText(CostomerActivity.this, "Something went wrong please try again later.", Toast.LENGTH_LONG).show();    // failure, no response body
                        }
                        // The dismissal still runs after startActivity and finish(), because
                        // finish() does not end this method.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        // Any exception while reading the response gets the same generic toast as
                        // a network failure and is not logged.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(CostomerActivity.this, "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<LoginDataSet> call, Throwable t) {
                    // A failed login closes the dialog and leaves the user on this form, although
                    // the account has already been registered.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(CostomerActivity.this, "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    System.out.println("ERROR" + t.toString());
                }
            });
        }
    }


}
