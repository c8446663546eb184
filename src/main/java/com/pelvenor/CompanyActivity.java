/*
 * Registers a company account from a form and then logs that account in. A click on the submit
 * view runs the field checks in a fixed order. The first failure shows a toast and stops, and only
 * a full pass reaches apiCallForAddEditUser, which posts the form as a string map through
 * Retrofit. A status of "1" from that call chains into LoginApiCall with the email and password
 * still in the form. A successful login opens MainActivity as a fresh task and finishes this
 * screen. Both requests keep the dialog from CommonUtils.createDialog in the shared dialog field,
 * so the login call replaces it after the registration callback has dismissed it.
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

public class CompanyActivity extends Activity {

    ImageView iv_back;
    TextView tv_submit;
    EditText edt_first_name, edt_last_name, edt_phone, edt_company_name, edt_company_address,
            edt_email, edt_username, edt_password;

    /**
     * Holds the dialog of the most recent request. Each request reassigns it, and each callback
     * dismisses whatever it holds at that moment, after checking for null and isShowing.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_company_account);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_img);
        // init() has to follow setContentView, because every findViewById in it looks up views in
        // this layout.
        init();

    }

    private void init() {

        edt_first_name = (EditText) findViewById(R.id.edt_first_name);
        edt_last_name = (EditText) findViewById(R.id.edt_last_name);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_company_name = (EditText) findViewById(R.id.edt_company_name);
        edt_company_address = (EditText) findViewById(R.id.edt_company_address);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_username = (EditText) findViewById(R.id.edt_username);
        edt_password = (EditText) findViewById(R.id.edt_password);

        // Focus starts on the first name field with its cursor hidden, and the click listener
        // below shows the cursor once the user taps that field.
        edt_first_name.requestFocus();
        edt_first_name.setCursorVisible(false);
        edt_first_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_first_name.setCursorVisible(true);
            }
        });

        tv_submit = (TextView) findViewById(R.id.tv_submit);

        /*............................close soft keyboard.....................................*/
        RelativeLayout rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        // Taps on the root layout hide the soft keyboard using the tapped view's window token. Any
        // exception from the input method service is printed and ignored.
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

                // Checks run top to bottom and only the first failure is reported, so a form
                // missing both first name and email shows just "Enter first name". A null
                // getText() skips that emptiness check rather than failing it. Whitespace-only
                // text is not equal to "" and so counts as filled.
                if (edt_first_name.getText() != null && edt_first_name.getText().toString().equals("")) {
                    Toast.makeText(CompanyActivity.this, "Enter first name", Toast.LENGTH_LONG).show();
                } else if (edt_last_name.getText() != null && edt_last_name.getText().toString().equals("")) {
                    Toast.makeText(CompanyActivity.this, "Enter last name", Toast.LENGTH_LONG).show();
                } else if (edt_phone.getText() != null && edt_phone.getText().toString().equals("")) {
                    Toast.makeText(CompanyActivity.this, "Enter contact no.", Toast.LENGTH_LONG).show();
                } else if (edt_company_name.getText() != null && edt_company_name.getText().toString().equals("")) {
                    Toast.makeText(CompanyActivity.this, "Enter company name", Toast.LENGTH_LONG).show();
                } else if (edt_company_address.getText() != null && edt_company_address.getText().toString().equals("")) {
                    Toast.makeText(CompanyActivity.this, "Enter company address", Toast.LENGTH_LONG).show();
                } else if (edt_email.getText() != null && edt_email.getText().toString().equals("")) {
                    Toast.makeText(CompanyActivity.this, "Enter email", Toast.LENGTH_LONG).show();
                } else if (!CommonUtils.isValidEmail(edt_email.getText().toString().trim())) {
                    Toast.makeText(CompanyActivity.this, "Enter valid email", Toast.LENGTH_LONG).show();
                } else if (edt_password.getText() != null && edt_password.getText().toString().equals("")) {
                    Toast.makeText(CompanyActivity.this, "Enter password", Toast.LENGTH_LONG).show();

                } else {
                    apiCallForAddEditUser(); // register the company account
                }

            }
        });

    }

    /**
     * Sends the company registration request. With no network it returns
     * silently, with no dialog and no message.
     */
    public void apiCallForAddEditUser() {

        if (CommonUtils.isNetworkAvailable(CompanyActivity.this)) {

            // The dialog is created before the request is queued and is dismissed only inside the
            // callbacks below.
            dialog = CommonUtils.createDialog(CompanyActivity.this);
            // An ApiClass is constructed with this activity before ApiClass.getClient() is used to
            // create the ApiInterface. The new instance itself is not kept.
            new ApiClass(CompanyActivity.this);
            ApiInterface mApiInterface = ApiClass.getClient().create(ApiInterface.class);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            try {

                // The "" prefixes only force a String, so each value is the field text as typed,
                // with no trimming.
                hashMap.put("first_name", "" + edt_first_name.getText().toString());
                hashMap.put("last_name", "" + edt_last_name.getText().toString());
                // user_name is built from the two name fields with a single space between them, so
                // first "A" and last "B" give "A B".
                hashMap.put("user_name", edt_first_name.getText().toString() + " " + edt_last_name.getText().toString());
                hashMap.put("email", "" + edt_email.getText().toString());
                // usertype is a fixed literal on this screen, whatever the form holds.
                hashMap.put("usertype", "transpoter");
                hashMap.put("company_name", "" + edt_company_name.getText().toString());
                hashMap.put("company_address", "" + edt_company_address.getText().toString());
                hashMap.put("contact_number", "" + edt_phone.getText().toString());
                hashMap.put("password", "" + edt_password.getText().toString());


            } catch (Exception e) {
                e.printStackTrace();
            }


            // getAddEditUser receives the whole map, and enqueue runs the call asynchronously,
            // reporting to the callback below.
            Call<RqsDataSet> mRqsDataSetCall = mApiInterface.getAddEditUser(hashMap);


            mRqsDataSetCall.enqueue(new Callback<RqsDataSet>() {
                @Override
                public void onResponse(Call<RqsDataSet> call, Response<RqsDataSet> response) {

                    // The dialog is dismissed before the body is read, so it also closes for an
                    // unsuccessful HTTP code. Retrofit's body() is null there, and the generic
                    // toast follows.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    RqsDataSet result = response.body();
                    if (result != null) {                                                   // Got Successfully
                        // Only the exact string "1" counts as success, and any other status, or
                        // null, shows the server message instead. The line labelled "Status" logs
                        // the request URL.
                        if (result.getStatus() != null && result.getStatus().equals("1")) {

                            Log.i("HomeFragment", "Status : " + call.request().url());
                            Log.i("HomeFragment", "Message : " + result.getMessage());

                            // The login reads the email and password from the form at response
                            // time, not from the map that was sent, and replaces the dialog field
                            // with a new dialog. The success toast appears right after the login
                            // is queued. If the device is offline by then, LoginApiCall does
                            // nothing and the user stays here with only the toast.
                            LoginApiCall( edt_email.getText().toString(),edt_password.getText().toString());
                            Toast.makeText(CompanyActivity.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();



                        } else {
                            // The message is concatenated with "", so a null message shows as the
                            // text "null".
                            Toast.makeText(CompanyActivity.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();    // error
                        }
                    } else {
                        Toast.makeText(CompanyActivity.this, "Something went wrong please try again later.", Toast.LENGTH_LONG).show();    // failure, no response body
                    }
                }

                @Override
                public void onFailure(Call<RqsDataSet> call, Throwable t) {

                    // Network failures close the dialog and tell the user.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(CompanyActivity.this, "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    // The error is printed to standard output rather than through Log.
                    System.out.println("ERROR" + t.toString());
                }
            });

        }
    }

    /**
     * Logs in with the given credentials and, on status "1", hands the returned user data to
     * MainActivity. It either stores the data in Preferences or carries it in a Bundle, depending
     * on this activity's launch intent. Offline it does nothing, like apiCallForAddEditUser.
     */
    public void LoginApiCall(String username, String password) {

        if (CommonUtils.isNetworkAvailable(CompanyActivity.this)) {

            dialog = CommonUtils.createDialog(CompanyActivity.this);
            new ApiClass(CompanyActivity.this);
            ApiInterface mApiInterface = ApiClass.getClient().create(ApiInterface.class);
            HashMap<String, String> hashMap = new HashMap<String, String>();

            try {

                // The username argument is sent under the "email" key, and the registration
                // callback passes the email field here. A null argument would be sent as the text
                // "null".
                hashMap.put("email", "" + username);
                hashMap.put("password", "" + password);

            } catch (Exception e) {
                e.printStackTrace();
            }

            Call<LoginDataSet> mLoginDataSetCall = mApiInterface.getLoginDetail(hashMap);

            mLoginDataSetCall.enqueue(new Callback<LoginDataSet>() {
                @Override
                public void onResponse(Call<LoginDataSet> call, Response<LoginDataSet> response) {

                    // Any exception while handling the response, such as a null user data object,
                    // is caught: the dialog is closed and the user told.
                    try {
                        LoginDataSet result = response.body();

                        if (result != null) {                                                   // Got Successfully
                            // Same success rule as registration: only the status string "1"
                            // proceeds.
                            if (result.getStatus() != null && result.getStatus().equals("1")) {
                                Log.i(TAG, "Status : " + call.request().url());
                                Log.i(TAG, "Message : " + result.getMessage());

                                // The launch intent decides where the user data goes. A String
                                // extra "status" equal to "1", in any letter case, stores it in
                                // Preferences. Anything else, including no extra at all, passes it
                                // to MainActivity as a Bundle and leaves Preferences untouched. An
                                // extra "status" that is not a String makes getStringExtra return
                                // null, and the call on it throws into the catch below.
                                if(getIntent().hasExtra("status") &&
                                        getIntent().getStringExtra("status").equalsIgnoreCase("1")) {

                                    //storing data
                                    Preferences.setPreference(CompanyActivity.this, "userid","" + result.getUserData().getUserid());
                                    Preferences.setPreference(CompanyActivity.this, "username", "" + result.getUserData().getUsername());
                                    Preferences.setPreference(CompanyActivity.this, "email","" + result.getUserData().getEmail());
                                    Preferences.setPreference(CompanyActivity.this, "role","" + result.getUserData().getRole());
                                    Preferences.setPreference(CompanyActivity.this, "first_name","" + result.getUserData().getFirst_name());
                                    Preferences.setPreference(CompanyActivity.this, "last_name","" + result.getUserData().getLast_name());

                                    // Only this branch shows the server message, because the
                                    // Bundle branch opens MainActivity without a toast.
                                    Toast.makeText(CompanyActivity.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();
                                    // NEW_TASK together with CLEAR_TASK empties the task, so Back
                                    // from MainActivity does not return to this form, and finish()
                                    // ends this activity as well.
                                    startActivity(new Intent(CompanyActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));                                             // Getting Success
                                    finish();
                                } else{
                                    Bundle bundle = new Bundle();
                                    //storing data
                                    bundle.putString("userid","" + result.getUserData().getUserid());
                                    // As with Preferences, concatenation with "" turns a null
                                    // field from the server into the text "null".
                                    bundle.putString("username", "" + result.getUserData().getUsername());
                                    bundle.putString("email","" + result.getUserData().getEmail());
                                    bundle.putString("role","" + result.getUserData().getRole());
                                    bundle.putString("first_name","" + result.getUserData().getFirst_name());
                                    bundle.putString("last_name","" + result.getUserData().getLast_name());

                                    // The six keys travel nested inside one Bundle extra named
                                    // "datas", not as top-level extras.
                                    startActivity(new Intent(CompanyActivity.this, MainActivity.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("datas",bundle));                                             // Getting Success
                                    finish();
                                }


                            } else {
                                Toast.makeText(CompanyActivity.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();    // error
                            }
                        } else {
                            Toast.makeText(CompanyActivity.this, "Something went wrong please try again later.", Toast.LENGTH_LONG).show();    // failure, no response body
                        }
                        // This dismissal runs after both branches, even when startActivity and
                        // finish() have already been called, because finish() does not stop this
                        // method.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        // Any exception in the block above, whether from the intent extra or from
                        // the user data, gets the same generic toast as a network failure and is
                        // not logged.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(CompanyActivity.this, "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<LoginDataSet> call, Throwable t) {
                    // A failed login closes the dialog, and the user stays on this form with the
                    // account already registered.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(CompanyActivity.this, "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    System.out.println("ERROR" + t.toString());
                }
            });
        }
    }

}
