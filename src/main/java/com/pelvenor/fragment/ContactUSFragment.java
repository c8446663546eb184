/*
 * Shows a contact form and some fixed contact text rendered from HTML, and sends the form to the
 * server. The view is inflated in onCreateView, and init runs later from onActivityCreated, so it
 * can find every widget through mView. A tap on send checks the fields in a fixed order and only
 * then calls apiCallForContactUs. That method posts the four fields as a map through Retrofit,
 * reports the outcome with toasts, and clears the form when the status is "1".
 */
package com.pelvenor.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvenor.R;
import com.pelvenor.globle.CommonUtils;
import com.pelvenor.model.RqsDataSet;
import com.pelvenor.navdrawer.BaseFragment;
import com.pelvenor.webservice.ApiClass;
import com.pelvenor.webservice.ApiInterface;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUSFragment extends BaseFragment {
    /**
     * Inflated layout root. init and the network callback reach every widget through it, so it
     * must be set before init runs.
     */
    View mView;
    Bundle bundle;
    /**
     * Holds whatever CommonUtils.createDialog returned for the latest request. Both callbacks
     * close it only if it is still showing, so closing it twice does nothing.
     */
    Dialog dialog;
    EditText edt_name, edt_email, edt_subject, edt_your_message;
    TextView tv_contact, tv_send;
    /**
     * Overwritten in init with a fixed HTML snippet before anything is shown, so the empty start
     * value is never displayed.
     */
    String contactus = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_contactus, container, false);

        return mView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must come after onCreateView has set mView, and this callback follows it, because
        // every findViewById in init goes through mView.
        init();
    }

    public void init() {
        edt_name = (EditText) mView.findViewById(R.id.edt_name);
        edt_email = (EditText) mView.findViewById(R.id.edt_email);
        edt_subject = (EditText) mView.findViewById(R.id.edt_subject);
        edt_your_message = (EditText) mView.findViewById(R.id.edt_your_message);
        tv_send = (TextView) mView.findViewById(R.id.tv_send);

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks stop at the first failing field, in the order name, empty email,
                // email format, subject, message, and show one toast each. A field holding only
                // spaces is not equal to "" and passes its check.
                if (edt_name.getText() != null && edt_name.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Enter Name", Toast.LENGTH_LONG).show();
                } else if (edt_email.getText() != null && edt_email.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Enter email", Toast.LENGTH_LONG).show();
                } else if (!CommonUtils.isValidEmail(edt_email.getText().toString())) {
                    Toast.makeText(getActivity(), "Enter valid email", Toast.LENGTH_LONG).show();
                } else if (edt_subject.getText() != null && edt_subject.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Enter subject", Toast.LENGTH_LONG).show();
                } else if (edt_your_message.getText() != null && edt_your_message.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Enter your message", Toast.LENGTH_LONG).show();
                } else {
                    apiCallForContactUs();
                }
            }
        });

        contactus = "<!DOCTYPE html><html><body><h4>Trans - X</h4>Email: <a href=\"mailto:info@mail.example\">info@mail.example</a></p></body></html>";
        tv_contact = (TextView) mView.findViewById(R.id.tv_contact);
        // Html.fromHtml turns the markup into styled text, so the heading appears bold and the
        // tags are not printed as text.
        tv_contact.setText(Html.fromHtml(contactus));


    }

    /**
     * With no network, as CommonUtils.isNetworkAvailable reports it, this does nothing: no dialog,
     * no request and no toast. Otherwise it builds the request and returns at once, and the
     * outcome arrives later in a callback on the main thread.
     */
    public void apiCallForContactUs() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            dialog = CommonUtils.createDialog(getActivity());

            // The new instance is not kept. The client comes from the static ApiClass.getClient on
            // the next line.
            new ApiClass(getActivity());
            ApiInterface mApiInterface = ApiClass.getClient().create(ApiInterface.class);
            HashMap<String, String> hashMap = new HashMap<>();
            try {
                // The "" + prefix yields a plain String for each value. The four keys are the
                // field names the request carries.
                hashMap.put("name", "" + edt_name.getText().toString());
                hashMap.put("email", "" + edt_email.getText().toString());
                hashMap.put("subject", "" + edt_subject.getText().toString());
                hashMap.put("message", "" + edt_your_message.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Call<RqsDataSet> mRqsDataSetCall = mApiInterface.getContactUs(hashMap);
            mRqsDataSetCall.enqueue(new Callback<RqsDataSet>() {
                @Override
                public void onResponse(Call<RqsDataSet> call, Response<RqsDataSet> response) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The screen may have been left while the request ran: nothing is left to show.
                    if (getActivity() == null) return;
                    RqsDataSet mRqsDataSet = response.body();
                    if (mRqsDataSet != null) {
                        // Status "1" is the success case: the form is cleared and the server's
                        // message is shown. Any other status, including null, shows the message
                        // and leaves the fields as they are. A null message shows the text "null",
                        // because "" + null gives that string.
                        if (mRqsDataSet.getStatus() != null && mRqsDataSet.getStatus().equals("1")) {
                            Log.i("HomeFragment", "Status : " + call.request().url());
                            Log.i("HomeFragment", "Message : " + mRqsDataSet.getMessage());
                            edt_name.setText("");
                            edt_email.setText("");
                            edt_subject.setText("");
                            edt_your_message.setText("");
                            Toast.makeText(getActivity(), "" + mRqsDataSet.getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), "" + mRqsDataSet.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // Reached when body() is null, as Retrofit returns for a non-2xx reply or
                        // an empty body.
                        Toast.makeText(getActivity(), "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<RqsDataSet> call, Throwable t) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Transport failures close the dialog with a message.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    System.out.println("ERROR" + t.toString());
                }
            });
        }
    }
}
