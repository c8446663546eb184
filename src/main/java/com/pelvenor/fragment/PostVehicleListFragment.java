/*
 * Shows the signed-in user's posted vehicles, or another user's when a nested "datas" bundle
 * supplies a userid, as a list fetched from the server, with delete and edit actions on each row.
 * onActivityCreated loads the sub-type label map and calls init, which binds the views, starts the
 * list request and may fill a company info panel from stored preferences. The list callback
 * replaces searchList and installs a fresh VehicleListAdapter, which reads that field for every
 * row. Deleting posts the vehicle id and then reloads the list, and editing opens
 * EditPostVehicleActivity with request code 1024, whose OK result also triggers a reload.
 */
package com.pelvenor.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvenor.EditPostVehicleActivity;
import com.pelvenor.R;
import com.pelvenor.globle.CommonUtils;
import com.pelvenor.globle.Consts;
import com.pelvenor.globle.Preferences;
import com.pelvenor.model.RqsDataSet;
import com.pelvenor.model.VehicleListDataSet;
import com.pelvenor.navdrawer.BaseFragment;
import com.pelvenor.webservice.ApiClass;
import com.pelvenor.webservice.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostVehicleListFragment extends BaseFragment {

    View mView;

    RecyclerView rv_truck_list;

    VehicleListAdapter vehicleListAdapter;

    /**
     * Written only by the list callback and read by the adapter through this field, so the adapter
     * always sees whichever list is current rather than one captured when it was built.
     */
    ArrayList<VehicleListDataSet.PostData> searchList = new ArrayList<>();

    /**
     * Both request methods store their dialog here, and each callback dismisses whatever this
     * field references when the response arrives.
     */
    Dialog dialog;

    TextView tv_empty;

    LinearLayout ll_comp_info;

    TextView tv_company_name, tv_company_no, tv_pro_name, tv_company_email;

    /**
     * Maps a truck sub-type key to its display text. It is filled before init runs, so it is set
     * before the adapter binds any row.
     */
    HashMap<String, String> displayTruckValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_post_vehicle_list, container, false);
        return mView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1024 is the request code the edit click passes to startActivityForResult, so only a
        // successful return from that screen reloads the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 1024) {
            apiCallForVehicleList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loaded before init because onBindViewHolder reads this map and would fail on null.
        displayTruckValue = Consts.LoadTruck(1);
        init();
    }

    public void init() {

        rv_truck_list = (RecyclerView) mView.findViewById(R.id.rv_truck_list);
        rv_truck_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        tv_empty = (TextView) mView.findViewById(R.id.tv_empty);

        ll_comp_info = (LinearLayout) mView.findViewById(R.id.ll_comp_info);
        tv_company_name = (TextView) mView.findViewById(R.id.tv_company_name);
        tv_company_no = (TextView) mView.findViewById(R.id.tv_company_no);
        tv_pro_name = (TextView) mView.findViewById(R.id.tv_pro_name);
        tv_company_email = (TextView) mView.findViewById(R.id.tv_company_email);

        // The request is started before the arguments are checked, so the company panel is filled
        // while the list is still loading.
        apiCallForVehicleList();

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Only a "status" argument equal to "0", ignoring case, shows the panel. With no
            // arguments, or any other status, ll_comp_info keeps its layout visibility.
            if (bundle.containsKey("status") && bundle.getString("status").equalsIgnoreCase("0")) {
                ll_comp_info.setVisibility(View.VISIBLE);
                tv_company_name.setText("" + Preferences.getPreference(getActivity(), "last_name"));
                // Unlike the other panel fields, the company number is a fixed string rather than
                // a stored preference.
                tv_company_no.setText("0123456789");
                // The "" + prefix and the string join turn a missing preference into the text
                // "null" rather than throwing.
                tv_pro_name.setText(Preferences.getPreference(getActivity(), "first_name") + " " + Preferences.getPreference(getActivity(), "last_name"));
                tv_company_email.setText("" + Preferences.getPreference(getActivity(), "email"));
            }
        }
    }

    public void apiCallForVehicleList() {
        // With no network nothing happens: no dialog, no request and no message, and the list
        // keeps its current contents.
        if (CommonUtils.isNetworkAvailable(getActivity())) {

            dialog = CommonUtils.createDialog(getActivity());
            new ApiClass(getActivity());
            ApiInterface mApiInterface = ApiClass.getClient().create(ApiInterface.class);
            HashMap<String, String> hashMap = new HashMap<>();
            try {
                // The id comes from the nested "datas" argument bundle when one is present,
                // otherwise from the stored "userid" preference. Either way, "" + turns a null
                // into the text "null".
                if (getArguments() != null && getArguments().getBundle("datas") != null)
                    hashMap.put("userid", "" + getArguments().getBundle("datas").get("userid"));
                else
                    hashMap.put("userid", "" + Preferences.getPreference(getActivity(), "userid"));
                // pageCount is always sent empty, so the request asks for the list without a page
                // number.
                hashMap.put("pageCount", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Call<VehicleListDataSet> mVehicleListDataSetCall = mApiInterface.getVehicleList(hashMap);

            mVehicleListDataSetCall.enqueue(new Callback<VehicleListDataSet>() {
                @Override
                public void onResponse(Call<VehicleListDataSet> call, Response<VehicleListDataSet> response) {

                    // The dialog is closed before the activity check so it does not stay open when
                    // the fragment has been detached.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The screen may have been left while the request ran: nothing is left to show.
                    if (getActivity() == null) return;

                    VehicleListDataSet result = response.body();

                    if (result != null) {

                        // Only a status of exactly "1" counts as success. Any other value,
                        // including null, shows the server's message in a toast and leaves the
                        // list unchanged.
                        if (result.getStatus() != null && result.getStatus().equals("1")) {

                            Log.i("PostVehicleListFragment", "Status : " + call.request().url());

                            Log.i("PostVehicleListFragment", "Message : " + result.getMessage());

                            if (result.getPostData() != null) {

                                Log.i("PostVehicleListFragment", "PostData : " + result.getPostData().toString());

                                // Clearing first empties the previous list before the field is
                                // pointed at the new one from the response.
                                searchList.clear();
                                searchList = result.getPostData();

                                // A non-empty result builds a new adapter rather than notifying
                                // the old one, so the RecyclerView rebinds every row from the new
                                // searchList.
                                if (searchList != null && searchList.size() > 0) {

                                    vehicleListAdapter = new VehicleListAdapter();
                                    rv_truck_list.setAdapter(vehicleListAdapter);
                                    tv_empty.setVisibility(View.GONE);
                                } else {
                                    // An empty result keeps whatever adapter exists and notifies
                                    // it. getItemCount then reads the new empty list and returns
                                    // 0, and the empty message appears.
                                    if (vehicleListAdapter != null)
                                        vehicleListAdapter.notifyDataSetChanged();
                                    tv_empty.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A null data list keeps the existing list object but empties it,
                                // so getItemCount returns 0 and no stale rows remain.
                                searchList.clear();

                                if (vehicleListAdapter != null)
                                    vehicleListAdapter.notifyDataSetChanged();

                                tv_empty.setVisibility(View.VISIBLE);
                            }
                        } else {

                            Toast.makeText(getActivity(), "" + result.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {

                        // A null body, for example from an error HTTP status with no parsable
                        // body, gets a generic message, and the list keeps its rows.
                        Toast.makeText(getActivity(), "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<VehicleListDataSet> call, Throwable t) {

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // Network failures close the dialog and say so, and the list keeps whatever it
                    // showed before.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    System.out.println("ERROR" + t.toString());
                }
            });
        }
    }


    /**
     * Same userid rule as the list request, plus the vehicle_id of the row. On success the list is
     * requested again, so the deleted row disappears only after that second response.
     */
    public void apiCallForDeleteVehicle(String vehicle_id) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {

            dialog = CommonUtils.createDialog(getActivity());
            new ApiClass(getActivity());
            ApiInterface mApiInterface = ApiClass.getClient().create(ApiInterface.class);
            HashMap<String, String> hashMap = new HashMap<>();
            try {
                if (getArguments() != null && getArguments().getBundle("datas") != null)
                    hashMap.put("userid", "" + getArguments().getBundle("datas").get("userid"));
                else
                    hashMap.put("userid", "" + Preferences.getPreference(getActivity(), "userid"));

                // Called with a row's post id, not its vehicle id; the "" + prefix sends the text
                // "null" if that id is missing.
                hashMap.put("vehicle_id", "" + vehicle_id);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Call<RqsDataSet> mRqsDataSetCall = mApiInterface.getDeleteVechicle(hashMap);

            mRqsDataSetCall.enqueue(new Callback<RqsDataSet>() {
                @Override
                public void onResponse(Call<RqsDataSet> call, Response<RqsDataSet> response) {

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The screen may have been left while the request ran: nothing is left to show.
                    if (getActivity() == null) return;

                    RqsDataSet result = response.body();

                    if (result != null) {

                        if (result.getStatus() != null && result.getStatus().equals("1")) {

                            Log.i("PostVehicleListFragment", "Status : " + call.request().url());

                            Log.i("PostVehicleListFragment", "Message : " + result.getMessage());

                            // Starting the reload here shows a second dialog, and it is sent
                            // before the toast, so the success message appears while the new list
                            // loads.
                            apiCallForVehicleList();
                            Toast.makeText(getActivity(), "" + result.getMessage(), Toast.LENGTH_LONG).show();
                        } else {

                            Toast.makeText(getActivity(), "" + result.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {

                        Toast.makeText(getActivity(), "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<RqsDataSet> call, Throwable t) {

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // When detached the dialog is closed but no toast is shown.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), "Something went wrong please try again later.", Toast.LENGTH_LONG).show();

                    System.out.println("ERROR" + t.toString());
                }
            });
        }
    }

    /**
     * Inner class, so it reads the fragment's current searchList, displayTruckValue and resources
     * directly, and row actions call the fragment's request methods.
     */
    private class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.ViewHolder> {

        /**
         * Holds only the row most recently inflated. Each holder keeps its own item view, so rows
         * never depend on this field.
         */
        View view;

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_item_view;

            TextView tv_from, tv_to, tv_truck_type, tv_truck_sub_type, tv_status;

            ImageView iv_edit, iv_delete;

            public ViewHolder(View itemView) {
                super(itemView);

                ll_item_view = (LinearLayout) itemView.findViewById(R.id.ll_item_view);
                tv_from = (TextView) itemView.findViewById(R.id.tv_from);
                tv_to = (TextView) itemView.findViewById(R.id.tv_to);
                tv_truck_type = (TextView) itemView.findViewById(R.id.tv_truck_type);
                tv_truck_sub_type = (TextView) itemView.findViewById(R.id.tv_truck_sub_type);
                tv_status = (TextView) itemView.findViewById(R.id.tv_status);
                iv_edit = (ImageView) itemView.findViewById(R.id.iv_edit);
                iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            }
        }

        @Override
        public VehicleListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.postvehicle_list_adapter, parent, false);
            VehicleListAdapter.ViewHolder viewHolder = new VehicleListAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final VehicleListAdapter.ViewHolder holder, final int position) {

            // "" + shows the text "null" when an area is missing instead of throwing.
            holder.tv_from.setText("" + searchList.get(position).getFrom_area());
            holder.tv_to.setText("" + searchList.get(position).getTo_area());

            // Three known keys, matched ignoring case, get fixed labels, for example "TANKERS"
            // shows "Tankers". Any other non-empty value is shown as sent, and null or empty
            // clears the field so a recycled row shows no previous text.
            if (searchList.get(position).getTruck_type() != null && !searchList.get(position).getTruck_type().equalsIgnoreCase("")) {
                if (searchList.get(position).getTruck_type().equalsIgnoreCase("trucks"))
                    holder.tv_truck_type.setText("Trucks");
                else if (searchList.get(position).getTruck_type().equalsIgnoreCase("contruction_vehicles"))
                    holder.tv_truck_type.setText("Contruction Vehicles");
                else if (searchList.get(position).getTruck_type().equalsIgnoreCase("tankers"))
                    holder.tv_truck_type.setText("Tankers");
                else
                    holder.tv_truck_type.setText("" + searchList.get(position).getTruck_type());
            } else
                holder.tv_truck_type.setText("");

            // The sub-type key is looked up in displayTruckValue. A missing or empty entry falls
            // back to the raw key, and a null key clears the field. The null check also keeps
            // get(null) from running on the map.
            if (searchList.get(position).getTruck_sub_type() != null) {

                if (displayTruckValue.get(searchList.get(position).getTruck_sub_type()) != null
                        && !(displayTruckValue.get(searchList.get(position).getTruck_sub_type())).equalsIgnoreCase("")) {
                    holder.tv_truck_sub_type.setText("" + displayTruckValue.get(searchList.get(position).getTruck_sub_type()));
                } else {
                    holder.tv_truck_sub_type.setText("" + searchList.get(position).getTruck_sub_type());
                }
            } else
                holder.tv_truck_sub_type.setText("");

            // "pending", ignoring case, is shown with the accent colour, and every other status,
            // a missing one too, shows its raw text on the primary colour.
            if ("pending".equalsIgnoreCase(searchList.get(position).getStatus())) {
                holder.tv_status.setText("Pending");
                holder.tv_status.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            } else {
                holder.tv_status.setText("" + searchList.get(position).getStatus());
                holder.tv_status.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }

            // The listener captures this bind's position, so YES deletes the item that was at that
            // index when the row was bound.
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getResources().getString(R.string.app_name));
                    builder.setMessage("Are you sure to delete this vehicle?");
                    // The dialog cannot be dismissed by back or an outside tap, so the user has to
                    // choose YES or NO.
                    builder.setCancelable(false);
                    getActivity().setFinishOnTouchOutside(false);
                    builder.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // The dialog is closed first and then the post id is sent. The
                                    // row stays on screen until the list reloads after the server
                                    // confirms the delete.
                                    apiCallForDeleteVehicle(searchList.get(position).getPostId());
                                }
                            });

                    builder.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                }
            });

            holder.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(), EditPostVehicleActivity.class);
                    Bundle bundle = new Bundle();
                    // The edit screen gets status "1", the mode "edit" and the whole item as a
                    // Parcelable under "data", inside a bundle stored as the "bundle" extra.
                    bundle.putString("status","1");
                    bundle.putString("addedit", "edit");
                    bundle.putParcelable("data", searchList.get(position));
                    intent.putExtra("bundle", bundle);
                    // Started from the fragment, so the result comes back to this fragment's
                    // onActivityResult with code 1024.
                    startActivityForResult(intent, 1024);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the current searchList on each call, so replacing or clearing that list and
            // then notifying changes the row count.
            return searchList.size();
        }
    }
}
