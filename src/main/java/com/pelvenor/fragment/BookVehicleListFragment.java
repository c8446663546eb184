/*
 * Fetches the signed-in user's booked vehicles from the server and shows them as a list of rows.
 * onActivityCreated first loads a sub-type label map and then calls init, which sets up the
 * RecyclerView and starts the request with the stored user id. The Retrofit callback replaces
 * searchList with the server's list, attaches a fresh VehicleListAdapter and switches the empty
 * message on or off. The adapter reads searchList and displayTruckValue straight from the
 * fragment, so both must be set before any row binds.
 */
package com.pelvenor.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvenor.R;
import com.pelvenor.globle.CommonUtils;
import com.pelvenor.globle.Consts;
import com.pelvenor.globle.Preferences;
import com.pelvenor.model.MyBookVehicleListDataSet;
import com.pelvenor.navdrawer.BaseFragment;
import com.pelvenor.webservice.ApiClass;
import com.pelvenor.webservice.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookVehicleListFragment extends BaseFragment {
    View mView;
    RecyclerView rv_truck_list;
    VehicleListAdapter vehicleListAdapter;
    /**
     * Backing list for the adapter; it starts empty and is replaced, not appended to, on each
     * successful response.
     */
    ArrayList<MyBookVehicleListDataSet.PostData> searchList = new ArrayList<>();
    /**
     * Progress dialog created just before the request and dismissed in whichever callback runs.
     */
    Dialog dialog;
    TextView tv_empty;
    /**
     * Lookup from a sub-type code to its display label, used by onBindViewHolder.
     */
    HashMap<String, String> displayTruckValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_book_vehicle_list, container, false);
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
        // Loaded before init so that the map is ready before the request can return and rows bind.
        displayTruckValue = Consts.LoadTruck(1);
        init();
    }

    public void init() {
        rv_truck_list = (RecyclerView) mView.findViewById(R.id.rv_truck_list);
        // Vertical and not reversed, so the first item from the server appears at the top.
        rv_truck_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        tv_empty = (TextView) mView.findViewById(R.id.tv_empty);

        // The user id is read from preferences under the key "userid" and sent as is.
        apiCallForMyBookVehicleList(Preferences.getPreference(getActivity(), "userid"));
    }

    public void apiCallForMyBookVehicleList(String userid) {
        // Without a network connection nothing happens: no dialog, no request and no message.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            dialog = CommonUtils.createDialog(getActivity());
            new ApiClass(getActivity());
            // The ApiClass constructor is called with the activity before getClient; its instance
            // is not kept.
            ApiInterface mApiInterface = ApiClass.getClient().create(ApiInterface.class);
            HashMap<String, String> hashMap = new HashMap<>();
            try {
                hashMap.put("userid", "" + userid);
                // pageCount is always sent empty.
                hashMap.put("pageCount", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Call<MyBookVehicleListDataSet> mMyBookVehicleListDataSetCall = mApiInterface.getMyBookVehicleList(hashMap);
            mMyBookVehicleListDataSetCall.enqueue(new Callback<MyBookVehicleListDataSet>() {
                @Override
                public void onResponse(Call<MyBookVehicleListDataSet> call, Response<MyBookVehicleListDataSet> response) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The screen may have been left while the request ran: nothing is left to show.
                    if (getActivity() == null) return;
                    MyBookVehicleListDataSet result = response.body();
                    if (result != null) {
                        // Only the status "1" counts as success; any other status shows the server
                        // message and leaves the current list untouched.
                        if (result.getStatus() != null && result.getStatus().equals("1")) {
                            Log.i("PostVehicleListFragment", "Status : " + call.request().url());
                            Log.i("PostVehicleListFragment", "Message : " + result.getMessage());
                            if (result.getPostData() != null) {
                                Log.i("PostVehicleListFragment", "PostData : " + result.getPostData().toString());
                                // Each success swaps in the new list and builds a new adapter
                                // instead of notifying the old one, so the rows always reflect the
                                // latest response.
                                searchList.clear();
                                searchList = result.getPostData();
                                vehicleListAdapter = new VehicleListAdapter();
                                rv_truck_list.setAdapter(vehicleListAdapter);
                                // The empty message shows when the server sends no list or an
                                // empty one.
                                tv_empty.setVisibility(searchList.size() > 0 ? View.GONE : View.VISIBLE);
                            } else {
                                tv_empty.setVisibility(View.VISIBLE);
                            }
                            // The server message is shown on success as well as on failure.
                            Toast.makeText(getActivity(), "" + result.getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), "" + result.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A null body, for example when the response cannot be parsed, gets a
                        // generic message instead.
                        Toast.makeText(getActivity(), "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<MyBookVehicleListDataSet> call, Throwable t) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // On a network error the screen keeps its previous contents and says so.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
                    System.out.println("ERROR" + t.toString());
                }
            });
        }
    }

    private class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.ViewHolder> {
        View view;

        @Override
        public VehicleListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.search_vehicle_adapter, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(VehicleListAdapter.ViewHolder holder, int position) {
            // The "" + prefix shows the text "null" when an area is missing.
            holder.tv_from.setText("" + searchList.get(position).getFrom_area());
            holder.tv_to.setText("" + searchList.get(position).getTo_area());

            holder.tv_truck_type.setText("" + searchList.get(position).getTruck_type());
            // The three known raw types get fixed labels, matched ignoring case, so "TANKERS"
            // shows "Tankers"; any other value is shown as sent, and a null or empty type leaves
            // the field blank.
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

            // A vehicle with no ratings yet may come with a null or non-numeric average: no stars.
            try {
                // A numeric string maps directly to stars: "3.5" gives three and a half.
                holder.ratingBar.setRating(Float.valueOf(searchList.get(position).getTotal_average_ratings()));
            } catch (NumberFormatException | NullPointerException e) {
                holder.ratingBar.setRating(0);
            }

            // The label from displayTruckValue is shown when it exists and is non-empty; otherwise
            // the raw code is shown, and a null sub-type leaves the field blank.
            if (searchList.get(position).getTruck_sub_type() != null) {
                if (displayTruckValue.get(searchList.get(position).getTruck_sub_type()) != null && !displayTruckValue.get(searchList.get(position).getTruck_sub_type()).equalsIgnoreCase("")) {
                    holder.tv_truck_sub_type.setText("" + displayTruckValue.get(searchList.get(position).getTruck_sub_type()));
                } else {
                    holder.tv_truck_sub_type.setText("" + searchList.get(position).getTruck_sub_type());
                }
            } else {
                holder.tv_truck_sub_type.setText("");
            }
        }

        @Override
        public int getItemCount() {
            // Counts the current searchList, so it reports 0 until the first successful response
            // arrives.
            return searchList.size();
        }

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
                // filled stars white, background and partial stars light
                LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
                // Tinting is done in the holder constructor, so it runs once per created row view
                // rather than on every bind. The cast and the indices 0 to 2 assume the progress
                // drawable is a layer list with at least three layers.
                stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.light), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.light), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
