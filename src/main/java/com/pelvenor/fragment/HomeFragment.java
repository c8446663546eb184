/*
 * Lets a user search for vehicles between two cities, browse the results, and open a vehicle's
 * details or be asked to log in first. onActivityCreated loads two lookup maps from
 * Consts.LoadTruck and then calls init, which binds the search form, spinners, clear button and a
 * local broadcast receiver. A tap on find sends the form through apiCallForSearchVehicle. A
 * successful reply replaces searchList, hides the form, and shows the results list along with the
 * activity's filter icon, which switches back to the form. The list adapter reads searchList and
 * the display map, and a tapped row is stored in the shared Consts.postData before
 * TruckInformationActivity starts.
 */
package com.pelvenor.fragment;

import static android.content.ContentValues.TAG;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvenor.LoginActivity;
import com.pelvenor.R;
import com.pelvenor.TruckInformationActivity;
import com.pelvenor.globle.BetterSpinner;
import com.pelvenor.globle.CommonUtils;
import com.pelvenor.globle.Consts;
import com.pelvenor.globle.Preferences;
import com.pelvenor.model.SearchVehicleDataSet;
import com.pelvenor.navdrawer.BaseFragment;
import com.pelvenor.webservice.ApiClass;
import com.pelvenor.webservice.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment {
    View mView;
    LinearLayout ll_search_main;
    BetterSpinner bts_from_city, bts_to_city, bts_select_truck, bts_capacity, bts_floor;
    EditText edt_capacity, edt_floor, edt_price, edt_from_area, edt_to_area;
    TextView tv_clear, tv_find;

    /**
     * Unit choices for the capacity and floor spinners. The clear button writes their first
     * entries back as text.
     */
    String[] capacityList = {"Tons", "Liters"};
    String[] floorList = {"Feet", "Meter"};

    RecyclerView rv_truck_list;
    VehicleListAdapter vehicleListAdapter;
    /**
     * Rows shown by the adapter. Each successful search replaces the list rather than merging into
     * it, and rows are read by position in onBindViewHolder and in row clicks.
     */
    ArrayList<SearchVehicleDataSet.PostData> searchList = new ArrayList<>();

    Dialog dialog;
    /**
     * Built from Consts.LoadTruck(0). It is used as a lookup from the truck spinner's text to the
     * value sent as truck_sub_type.
     */
    HashMap<String, String> slectTruckValue;
    /**
     * Built from Consts.LoadTruck(1). It is looked up with a result's truck_sub_type to get the
     * label shown in its row.
     */
    HashMap<String, String> displayTruckValue;
    /**
     * Kept so that onDestroyView unregisters the same instance init registered.
     */
    BroadcastReceiver mReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_home, container, false);

        // Both settings apply to the host activity's whole window, not just this fragment's view.
        // The resize mode lets the layout shrink to stay above the soft keyboard.
        getActivity().getWindow().setBackgroundDrawableResource(R.drawable.bg_img);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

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
        // Both maps must exist before init, since the find button and the adapter read them.
        slectTruckValue = Consts.LoadTruck(0);
        displayTruckValue = Consts.LoadTruck(1);
        init();
    }

    public void init() {
        // activity is the host held through BaseFragment. Its filter icon starts hidden here and
        // is made visible only once results are on screen.
        activity.imgfilter.setVisibility(View.GONE);
        activity.imgfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to the form hides the results list but keeps searchList, so the next
                // search replaces it.
                activity.imgfilter.setVisibility(View.GONE);
                ll_search_main.setVisibility(View.VISIBLE);
                rv_truck_list.setVisibility(View.GONE);
            }
        });
        // Assigned after the listener above is set up, which works because the listener reads this
        // field only when it is clicked.
        ll_search_main = (LinearLayout) mView.findViewById(R.id.ll_search_main);

        LinearLayout ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
        // Tapping the bare content area hides the soft keyboard. The catch keeps a failed
        // input-service lookup from escaping the click.
        ll_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick(), rl_main called..");
                try {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        rv_truck_list = (RecyclerView) mView.findViewById(R.id.rv_truck_list);
        rv_truck_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        bts_from_city = (BetterSpinner) mView.findViewById(R.id.bts_from_city);
        bts_to_city = (BetterSpinner) mView.findViewById(R.id.bts_to_city);
        bts_select_truck = (BetterSpinner) mView.findViewById(R.id.bts_select_truck);
        bts_capacity = (BetterSpinner) mView.findViewById(R.id.bts_capacity);
        bts_floor = (BetterSpinner) mView.findViewById(R.id.bts_floor);
        edt_capacity = (EditText) mView.findViewById(R.id.edt_capacity);
        edt_floor = (EditText) mView.findViewById(R.id.edt_floor);
        edt_price = (EditText) mView.findViewById(R.id.edt_price);
        edt_from_area = (EditText) mView.findViewById(R.id.edt_from_area);
        edt_to_area = (EditText) mView.findViewById(R.id.edt_to_area);


        tv_find = (TextView) mView.findViewById(R.id.tv_find);
        tv_clear = (TextView) mView.findViewById(R.id.tv_clear);
        ArrayAdapter<String> capacityAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, capacityList);
        bts_capacity.setAdapter(capacityAdapter);

        ArrayAdapter<String> floorAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, floorList);
        bts_floor.setAdapter(floorAdapter);

        // One adapter feeds both city spinners, so they offer the same entries from Consts.coutry.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, Consts.coutry);
        bts_from_city.setAdapter(adapter);
        bts_to_city.setAdapter(adapter);

        ArrayAdapter<String> adapter_truck_type = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, Consts.truck_type);
        bts_select_truck.setAdapter(adapter_truck_type);

        tv_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The from and to spinner texts become from_area and to_area, and truck_type is
                // always sent empty. The truck spinner's text goes as truck_sub_type, followed by
                // the typed capacity and floor. The price field, the area fields and the unit
                // spinners are not passed.
                apiCallForSearchVehicle(bts_from_city.getText().toString(), bts_to_city.getText().toString(), "", bts_select_truck.getText().toString(), edt_capacity.getText().toString(), edt_floor.getText().toString());

            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the form only. searchList and the results list are left as they are.
                bts_from_city.setText("");
                bts_from_city.clearFocus();
                bts_to_city.setText("");
                bts_to_city.clearFocus();
                bts_select_truck.setText("");
                bts_select_truck.clearFocus();
                edt_capacity.setText("");
                edt_floor.setText("");
                edt_price.setText("");
                edt_from_area.setText("");
                edt_from_area.clearFocus();
                edt_to_area.setText("");
                // Resets the unit spinners to their first list entries instead of clearing them.
                bts_capacity.setText("Tons");
                bts_capacity.clearFocus();
                bts_floor.setText("Feet");
                bts_floor.clearFocus();
            }
        });
        // An ACTION_MAIN broadcast from this app (the login for a booking) opens truck information
        // when a user id is stored, using whatever Consts.postData last held.
        IntentFilter mFilter = new IntentFilter(Intent.ACTION_MAIN);
        // Registered with LocalBroadcastManager rather than the system, so only broadcasts sent
        // inside this app through that manager reach it, and onReceive runs on the main thread.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                if (Preferences.getPreference(getActivity(), "userid").length() > 0) {
                    startActivity(new Intent(getActivity(), TruckInformationActivity.class));
                }
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, mFilter);
    }

    /**
     * The receiver is registered in init, each time the view is created, and removed here; the
     * catch covers an activity that is already gone or a receiver not registered.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (mReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the search and returns at once, and with no network it does nothing at all. For a
     * chosen subtype, truck_sub_type is the value slectTruckValue holds for that spinner text. A
     * text missing from the map sends "null", since "" + null gives that string, and an empty
     * spinner sends an empty value.
     */
    public void apiCallForSearchVehicle(String from_area, String to_area, String truck_type, String truck_sub_type, String capacity, String floor) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            dialog = CommonUtils.createDialog(getActivity());

            new ApiClass(getActivity());
            ApiInterface mApiInterface = ApiClass.getClient().create(ApiInterface.class);
            HashMap<String, String> hashMap = new HashMap<>();
            try {
                hashMap.put("from_area", "" + from_area);
                hashMap.put("to_area", "" + to_area);
                hashMap.put("truck_type", "" + truck_type);
                if (!truck_sub_type.equalsIgnoreCase(""))
                    hashMap.put("truck_sub_type", "" + slectTruckValue.get(truck_sub_type));
                else
                    hashMap.put("truck_sub_type", "");
                hashMap.put("capacity", "" + capacity);
                hashMap.put("floor", "" + floor);
                // pageCount is always empty here; this screen never asks for another page.
                hashMap.put("pageCount", "");

            } catch (Exception e) {
                e.printStackTrace();
            }
            Call<SearchVehicleDataSet> mSearchVehicleDataSetCall = mApiInterface.getSearchVehicle(hashMap);
            mSearchVehicleDataSetCall.enqueue(new Callback<SearchVehicleDataSet>() {
                @Override
                public void onResponse(Call<SearchVehicleDataSet> call, Response<SearchVehicleDataSet> response) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The screen may have been left while the request ran: nothing is left to show.
                    if (getActivity() == null) return;
                    SearchVehicleDataSet mSearchVehicleDataSet = response.body();
                    if (mSearchVehicleDataSet != null) {
                        // Status "1" with a non-null list shows the results. Status "1" with a
                        // null list changes nothing on screen and shows no message.
                        if (mSearchVehicleDataSet.getStatus() != null && mSearchVehicleDataSet.getStatus().equals("1")) {
                            Log.i("HomeFragment", "Status : " + call.request().url());
                            Log.i("HomeFragment", "Message : " + mSearchVehicleDataSet.getMessage());
                            if (mSearchVehicleDataSet.getPostData() != null) {
                                Log.i("HomeFragment", "PostData : " + mSearchVehicleDataSet.getPostData().toString());
                                // clear() empties the old list object before the field points at
                                // the new one. The adapter created below reads the field, so it
                                // sees only the new results.
                                searchList.clear();
                                searchList = mSearchVehicleDataSet.getPostData();
                                // Swaps the form for the results and shows the filter icon that
                                // switches back.
                                activity.imgfilter.setVisibility(View.VISIBLE);
                                ll_search_main.setVisibility(View.GONE);
                                rv_truck_list.setVisibility(View.VISIBLE);
                                // A fresh adapter for each search makes the list start again from
                                // the new data.
                                vehicleListAdapter = new VehicleListAdapter();
                                rv_truck_list.setAdapter(vehicleListAdapter);
                            }
                        } else {
                            Toast.makeText(getActivity(), "" + mSearchVehicleDataSet.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<SearchVehicleDataSet> call, Throwable t) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // As in onResponse, the dialog is closed first, and nothing more is shown once
                    // the fragment is detached.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    System.out.println("ERROR" + t.toString());
                }
            });
        }
    }

    /**
     * Reads the fragment's searchList field on every call, so it always shows whatever list the
     * field currently holds.
     */
    private class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.ViewHolder> {
        View view;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.search_vehicle_adapter, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_from.setText("" + searchList.get(position).getFrom_area());
            holder.tv_to.setText("" + searchList.get(position).getTo_area());
            // Known type keys get fixed labels and are compared ignoring case, so "TANKERS" shows
            // "Tankers". Any other non-empty type is shown as sent, and a null or empty type shows
            // nothing.
            if (searchList.get(position).getTruck_type() != null && !searchList.get(position).getTruck_type().equalsIgnoreCase("")) {
                if (searchList.get(position).getTruck_type().equalsIgnoreCase("trucks")) {
                    holder.tv_truck_type.setText("Trucks");
                } else if (searchList.get(position).getTruck_type().equalsIgnoreCase("contruction_vehicles")) {
                    holder.tv_truck_type.setText("Contruction Vehicles");
                } else if (searchList.get(position).getTruck_type().equalsIgnoreCase("tankers")) {
                    holder.tv_truck_type.setText("Tankers");
                } else {
                    holder.tv_truck_type.setText("" + searchList.get(position).getTruck_type());
                }
            } else {
                holder.tv_truck_type.setText("");
            }
            if (searchList.get(position).getTruck_sub_type() != null) {
                // Prefers the label from displayTruckValue. When the map has no entry, or an empty
                // one, the raw subtype is shown instead.
                if (displayTruckValue.get(searchList.get(position).getTruck_sub_type()) != null && !displayTruckValue.get(searchList.get(position).getTruck_sub_type()).equalsIgnoreCase("")) {
                    holder.tv_truck_sub_type.setText("" + displayTruckValue.get(searchList.get(position).getTruck_sub_type()));
                } else {
                    holder.tv_truck_sub_type.setText("" + searchList.get(position).getTruck_sub_type());
                }

            } else {
                holder.tv_truck_sub_type.setText("");
            }
            // A vehicle with no ratings yet may come with a null or non-numeric average: no stars.
            try {
                holder.ratingBar.setRating(Float.valueOf(searchList.get(position).getTotal_average_ratings()));
            } catch (NumberFormatException | NullPointerException e) {
                holder.ratingBar.setRating(0);
            }
            holder.ll_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row is stored in the shared Consts.postData before either branch,
                    // so TruckInformationActivity and the broadcast path after login both read
                    // this item. position is the one captured when the row was bound.
                    Consts.postData = searchList.get(position);
                    // A non-empty stored userid counts as logged in.
                    if (Preferences.getPreference(getActivity(), "userid").length() > 0) {
                        startActivity(new Intent(getActivity(), TruckInformationActivity.class));
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getResources().getString(R.string.app_name));
                        builder.setMessage("You have to be authorised to use this feature.");
                        builder.setCancelable(false);
                        // This changes the host activity, not the dialog. setCancelable(false) is
                        // what stops the dialog from closing except through its buttons.
                        getActivity().setFinishOnTouchOutside(false);
                        builder.setNeutralButton("REGISTER", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Both login buttons start LoginActivity for a result with request
                                // code 1001 and type "booking", and REGISTER also adds call "0".
                                // onActivityResult here does nothing beyond calling super for that
                                // code.
                                startActivityForResult(new Intent(activity, LoginActivity.class).putExtra("status", "1").putExtra("type", "booking").putExtra("call", "0"), 1001);
                            }
                        });
                        builder.setPositiveButton("LOGIN", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                startActivityForResult(new Intent(activity, LoginActivity.class).putExtra("status", "1").putExtra("type", "booking"), 1001);
                            }
                        });
                        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
            });

        }

        /**
         * Looks up each row's views once, when the holder is created.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_item_view;
            TextView tv_from, tv_to, tv_truck_type, tv_truck_sub_type;
            RatingBar ratingBar;

            public ViewHolder(View itemView) {
                super(itemView);
                ll_item_view = (LinearLayout) itemView.findViewById(R.id.ll_item_view);
                tv_from = (TextView) itemView.findViewById(R.id.tv_from);
                tv_to = (TextView) itemView.findViewById(R.id.tv_to);
                tv_truck_type = (TextView) itemView.findViewById(R.id.tv_truck_type);
                tv_truck_sub_type = (TextView) itemView.findViewById(R.id.tv_truck_sub_type);
                ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
                // The cast and getDrawable(2) require a LayerDrawable with at least three layers.
                // Layer 2, the filled stars, turns white, and layers 0 and 1 turn the light
                // colour; SRC_ATOP keeps each star's own shape and transparency.
                LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
                stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.light), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.light), PorterDuff.Mode.SRC_ATOP);
            }
        }

        @Override
        public int getItemCount() {
            // Counts the list the field holds now. Because each search swaps the field and creates
            // a new adapter, the count matches the data that adapter shows.
            return searchList.size();
        }
    }
}
