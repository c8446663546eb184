/*
 * Shows a login screen whose button checks the email and password fields and, when the network is
 * available, sends them through a Retrofit login call. A successful reply stores the user's id,
 * name, email, role and first and last names in preferences. When the launching intent carries a
 * "status" extra, the screen then either returns RESULT_OK or opens MainActivity. A
 * forgot-password popup sends a trimmed email through a second Retrofit call. Both calls share one
 * progress-dialog field, which their callbacks dismiss. With a "call" extra the screen starts
 * SelectionActivity at once and finishes itself on resume.
 */
package com.pelvenor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvenor.globle.CommonUtils;
import com.pelvenor.globle.Consts;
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

public class LoginActivity extends Activity {

    /**
     * Progress dialog from CommonUtils.createDialog, reused by both requests; each request
     * overwrites it, and its callbacks dismiss whichever one the field holds at that moment.
     */
    Dialog dialog;
    /**
     * Forgot-password popup, kept in a field so the success callback of the reset request can
     * close it; each call to displayDialog replaces it with a new instance.
     */
    Dialog forgotdialog;

    EditText edt_email, edt_password;
    TextView tv_login, tv_register, tv_forgot_password, tv_guest_customer;

    ImageView iv_back;
    LinearLayout ll_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init runs, because init looks up every view with
        // findViewById.
        setContentView(R.layout.new_login_layout);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_img);
        init();
    }

    private void init() {
        // The guest path opens MainActivity without any login and finishes this screen, so Back
        // does not return to it.
        tv_guest_customer = findViewById(R.id.tv_guest_customer);
        tv_guest_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        });


        edt_email = findViewById(R.id.edt_email);
        edt_password = findViewById(R.id.edt_password);

        // Tapping a field makes its cursor visible; nothing in this class hides the cursor again.
        edt_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_email.setCursorVisible(true);
            }
        });
        edt_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_password.setCursorVisible(true);
            }
        });
        tv_login = findViewById(R.id.tv_login);
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and only the first failure shows a toast, e.g. email "abc"
                // with an empty password gives "Enter valid email" and the password is never
                // checked. The email is not trimmed here, unlike in the forgot-password popup.
                if (edt_email.getText() != null && (edt_email.getText().toString().equals(""))) {
                    Toast.makeText(LoginActivity.this, "Enter email", Toast.LENGTH_LONG).show();
                }
                else if (!CommonUtils.isValidEmail(edt_email.getText().toString())) {
                    Toast.makeText(LoginActivity.this, "Enter valid email", Toast.LENGTH_LONG).show();
                } else if (edt_password.getText() != null && (edt_password.getText().toString().equals(""))) {
                    Toast.makeText(LoginActivity.this, "Enter password", Toast.LENGTH_LONG).show();
                } else {
                    // The request starts only after all three checks pass; LoginApiCall itself
                    // does no validation.
                    LoginApiCall("" + edt_email.getText().toString(), "" + edt_password.getText().toString());
                }
            }
        });

        ll_main = findViewById(R.id.ll_main);

        RelativeLayout rl_main = findViewById(R.id.rl_main);
        // Tapping the background hides the soft keyboard; any exception from the input service is
        // printed, not rethrown.
        rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "onClick(), rl_main called..");
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tv_register = findViewById(R.id.tv_register);
        // Registration opens SelectionActivity without finishing this screen, so Back comes back
        // to the login form.
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, SelectionActivity.class));
            }
        });

        tv_forgot_password = findViewById(R.id.tv_forgot_password);
        tv_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayDialog();
            }
        });

        // A "call" extra is forwarded unchanged to SelectionActivity; onResume sees the same extra
        // and finishes this activity, so it only passes the request through.
        if (getIntent().hasExtra("call")) {
            startActivity(new Intent(LoginActivity.this, SelectionActivity.class).putExtra("call", getIntent().getStringExtra("call")));
        }
    }


    @Override
    protected void onResume() {
        // getIntent returns the launching intent on every resume, so while the "call" extra is
        // present this activity finishes each time it resumes.
        if (getIntent().hasExtra("call")) {
            finish();
        }
        super.onResume();
    }


    /**
     * If CommonUtils.isNetworkAvailable returns false, the method returns without a request or a
     * progress dialog. Otherwise the reply arrives later in the callback.
     */
    public void LoginApiCall(String username, String password) {

        if (CommonUtils.isNetworkAvailable(LoginActivity.this)) {
            dialog = CommonUtils.createDialog(LoginActivity.this);
            ApiInterface mApiInterface = new ApiClass(LoginActivity.this).getClient().create(ApiInterface.class);
            // The server receives the credentials as a map with the keys "email" and "password".
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            try {
                hashMap.put("email", "" + username);
                hashMap.put("password", "" + password);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Call<LoginDataSet> mLoginDataSetCall = mApiInterface.getLoginDetail(hashMap);

            mLoginDataSetCall.enqueue(new Callback<LoginDataSet>() {
                @Override
                public void onResponse(Call<LoginDataSet> call, final Response<LoginDataSet> response) {

                    try {
                        LoginDataSet result = response.body();

                        // A null body, such as for a reply with no parsable content, gets the
                        // generic error toast instead of the server message.
                        if (result != null) {
                            // Success is the string "1" in the status field; any other status
                            // shows the server's own message and leaves the user on this screen.
                            if (result.getStatus() != null && result.getStatus().equals("1")) {
                                Log.i(TAG, "Status : " + call.request().url());
                                Log.i(TAG, "Message : " + result.getMessage());

                                // Each value is concatenated with "" before storing, so a null
                                // field is saved as the text "null".
                                Preferences.setPreference(LoginActivity.this, "userid", "" + result.getUserData().getUserid());
                                Preferences.setPreference(LoginActivity.this, "username", "" + result.getUserData().getUsername());
                                Preferences.setPreference(LoginActivity.this, "email", "" + result.getUserData().getEmail());
                                Preferences.setPreference(LoginActivity.this, "role", "" + result.getUserData().getRole());
                                Preferences.setPreference(LoginActivity.this, "first_name", "" + result.getUserData().getFirst_name());
                                Preferences.setPreference(LoginActivity.this, "last_name", "" + result.getUserData().getLast_name());

                                Toast.makeText(LoginActivity.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();

                                // The caller's "status" extra picks the exit: "1" (ignoring case)
                                // hands a result back, any other value opens MainActivity. Without
                                // the key, the user stays on this screen after a successful login.
                                if (getIntent().getExtras().containsKey("status")) {
                                    if (getIntent().getExtras().getString("status").equalsIgnoreCase("1")) {
                                        // For a booking flow, a broadcast with the MAIN action is
                                        // sent within the app before returning, so listeners can
                                        // react to the completed login.
                                        if (getIntent().hasExtra("type") && getIntent().getStringExtra("type").equalsIgnoreCase("booking")) {
                                            final Intent mainIntent = new Intent("android.intent.action.MAIN");
                                            LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(mainIntent);
                                        }
                                        // The result has to be set before finish so that it is
                                        // delivered to the activity that started this one.
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                        finish();
                                    }
                                }
                            } else {
                                Toast.makeText(LoginActivity.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                        }
                        // The progress dialog is closed once the reply is handled. The catch block
                        // closes it as well, because an exception thrown in between skips this
                        // step.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(LoginActivity.this, "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<LoginDataSet> call, Throwable t) {
                    // Dismiss Progress Dialog box  ..
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(LoginActivity.this, "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    // The failure is printed to standard output along with the generic toast.
                    System.out.println("ERROR" + t.toString());
                }
            });

        }
    }

    /**
     * Builds a new untitled popup on each call. It cannot be cancelled, so only its Cancel button
     * or a successful reset closes it.
     */
    public void displayDialog() {
        forgotdialog = new Dialog(this);
        forgotdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        forgotdialog.setContentView(R.layout.forgotpass_dialog);
        // The width is Consts.width minus the _20sdp dimension in pixels, e.g. 1080 minus 40 gives
        // 1040; the height wraps its content.
        forgotdialog.getWindow().setLayout(Consts.width - (int) getResources().getDimension(R.dimen._20sdp), WindowManager.LayoutParams.WRAP_CONTENT);
        forgotdialog.setCancelable(false);
        forgotdialog.show();

        final EditText mEmail = forgotdialog.findViewById(R.id.edt_email);
        final TextView mTvCancel = forgotdialog.findViewById(R.id.tv_cancel_forgotpasswordpopup);
        final TextView mTvGetPass = forgotdialog.findViewById(R.id.tv_getpassword_forgotpasswordpopup);

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotdialog.dismiss();
            }
        });
        mTvGetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and the request use the trimmed text, so input made only of spaces
                // counts as empty.
                if (mEmail.getText().toString().trim().length() == 0) {
                    Toast.makeText(LoginActivity.this, "Please enter Email id", Toast.LENGTH_LONG).show();
                    mEmail.requestFocus();
                } else if (!CommonUtils.isEmailValid(mEmail.getText().toString().trim())) {
                    Toast.makeText(LoginActivity.this, "Please enter valid Email id", Toast.LENGTH_LONG).show();
                    mEmail.requestFocus();
                } else {
                    apiCallForForgotPassword(mEmail.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Mirrors LoginApiCall: with no network it does nothing, and otherwise it sends only the
     * "email" key and reuses the shared progress-dialog field.
     */
    public void apiCallForForgotPassword(String emailID) {
        if (CommonUtils.isNetworkAvailable(LoginActivity.this)) {
            dialog = CommonUtils.createDialog(this);
            ApiInterface mApiInterface = new ApiClass(LoginActivity.this).getClient().create(ApiInterface.class);
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            try {
                hashMap.put("email", "" + emailID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Call<RqsDataSet> mRqsDataSetCall = mApiInterface.getForgotPassword(hashMap);

            mRqsDataSetCall.enqueue(new Callback<RqsDataSet>() {
                @Override
                public void onResponse(Call<RqsDataSet> call, final Response<RqsDataSet> response) {
                    // Dismiss Progress Dialog box  ..
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    RqsDataSet result = response.body();

                    if (result != null) {
                        if (result.getStatus() != null && result.getStatus().equals("1")) {
                            Log.i("HomeFragment", "Status : " + call.request().url());
                            Log.i("HomeFragment", "Message : " + result.getMessage());

                            // Only a status of "1" closes the popup. Other statuses show the
                            // server message and leave the popup open for another try.
                            if (forgotdialog != null && forgotdialog.isShowing()) {
                                forgotdialog.dismiss();
                            }
                            Toast.makeText(LoginActivity.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(LoginActivity.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<RqsDataSet> call, Throwable t) {
                    // On a network or parsing failure the popup stays open and only the generic
                    // toast is shown.
                    Toast.makeText(LoginActivity.this, "Something went wrong please try again later.", Toast.LENGTH_LONG).show();

                    // Dismiss Progress Dialog box  ..
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    System.out.println("ERROR" + t.toString());
                }
            });

        }
    }

}
