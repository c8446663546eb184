/*
 * Fetches posted vehicles from the server with every search filter empty and lists each one's
 * route, truck type and sub-type. onActivityCreated first loads a map from truck sub-type codes to
 * display labels, then init sets up the list and starts the request. The Retrofit callback
 * replaces searchList with the server's list and attaches a new adapter. That adapter reads
 * searchList and the label map as each row binds, so both must be set first. A loading dialog from
 * CommonUtils is closed whether the call succeeds or fails.
 */
package com.pelvenor.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvenor.R;
import com.pelvenor.globle.CommonUtils;
import com.pelvenor.globle.Consts;
import com.pelvenor.model.SearchVehicleDataSet;
import com.pelvenor.navdrawer.BaseFragment;
import com.pelvenor.webservice.ApiClass;
import com.pelvenor.webservice.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveUpdateFragment extends BaseFragment {
	View mView;
	Dialog dialog;
	RecyclerView rv_truck_list;
	VehicleListAdapter vehicleListAdapter;
	/**
	 * Replaced by the response list on success; the adapter reads this field when binding, so rows
	 * always come from the latest list.
	 */
	ArrayList<SearchVehicleDataSet.PostData> searchList = new ArrayList<>();
	TextView tv_empty;
	/**
	 * Maps a sub-type code to its label; set in onActivityCreated before the request is sent and
	 * read only while rows are bound.
	 */
	HashMap<String, String> displayTruckValue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_live_update, container, false);
		// Sets the window background and lets the window resize for the soft keyboard.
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
		// Loaded before init starts the request, so the labels are in place by the time rows are
		// bound.
		displayTruckValue = Consts.LoadTruck(1);
		init();
	}

	public void init() {
		rv_truck_list = (RecyclerView) mView.findViewById(R.id.rv_truck_list);
		rv_truck_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

		tv_empty = (TextView) mView.findViewById(R.id.tv_empty);

		apiCallForSearchVehicle();
	}

	private class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.ViewHolder> {
		View view;

		class ViewHolder extends RecyclerView.ViewHolder {
			TextView tv_from, tv_to, tv_truck_type, tv_truck_sub_type;
			LinearLayout ll_item_view;

			public ViewHolder(View itemView) {
				super(itemView);

				ll_item_view = (LinearLayout) itemView.findViewById(R.id.ll_item_view);

				tv_from = (TextView) itemView.findViewById(R.id.tv_from);
				tv_to = (TextView) itemView.findViewById(R.id.tv_to);
				tv_truck_type = (TextView) itemView.findViewById(R.id.tv_truck_type);
				tv_truck_sub_type = (TextView) itemView.findViewById(R.id.tv_truck_sub_type);
			}
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The view field only holds the most recently inflated row; each holder keeps its own
			// references to its row's views.
			view = LayoutInflater.from(getActivity()).inflate(R.layout.vehicle_list_adapter, parent, false);
			VehicleListAdapter.ViewHolder viewHolder = new VehicleListAdapter.ViewHolder(view);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			holder.tv_from.setText("" + searchList.get(position).getFrom_area());
			holder.tv_to.setText("" + searchList.get(position).getTo_area());

			// Known codes are matched ignoring case and mapped to fixed labels: TRUCKS gives
			// Trucks and tankers gives Tankers, while an unknown code is shown as sent and a null
			// or empty one shows nothing.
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
				// A code found in the label map with a non-empty label shows that label; otherwise
				// the raw code is shown, and a null code shows nothing.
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
			return searchList.size();
		}
	}

	/* To POST Search Vehicle */
	public void apiCallForSearchVehicle() {
		// With no network the method does nothing: no dialog, no message, and the list stays as it
		// was.
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			dialog = CommonUtils.createDialog(getActivity());

			new ApiClass(getActivity());
			ApiInterface mApiInterface = ApiClass.getClient().create(ApiInterface.class);
			Call<SearchVehicleDataSet> mSearchVehicleDataSetCall;

			// Every filter is sent as an empty string with pageCount 0, and no other page is
			// requested from this screen.
			HashMap<String, String> hashMap = new HashMap<>();
			try {
				hashMap.put("from_area", "");
				hashMap.put("to_area", "");
				hashMap.put("truck_type", "");
				hashMap.put("truck_sub_type", "");
				hashMap.put("capacity", "");
				hashMap.put("floor", "");
				hashMap.put("pageCount", "0");
			} catch (Exception e) {
				e.printStackTrace();
			}

			mSearchVehicleDataSetCall = mApiInterface.getSearchVehicle(hashMap);

			mSearchVehicleDataSetCall.enqueue(new Callback<SearchVehicleDataSet>() {
				@Override
				public void onResponse(Call<SearchVehicleDataSet> call, Response<SearchVehicleDataSet> response) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					// The screen may have been left while the request ran: nothing is left to show.
					if (getActivity() == null) return;
					SearchVehicleDataSet result = response.body();
					if (result != null) {
						// Only status 1 can fill the list; any other status just shows the
						// server's message and leaves the list unchanged.
						if (result.getStatus() != null && result.getStatus().equals("1")) {
							Log.i("HomeFragment", "Status : " + call.request().url());
							Log.i("HomeFragment", "Message : " + result.getMessage());
							if (result.getPostData() != null) {
								Log.i("HomeFragment", "PostData : " + result.getPostData().toString());
								if (result.getPostData() != null) {
									Log.i("PostVehicleListFragment", "PostData : " + result.getPostData().toString());
									// The field then points at the response list and a fresh
									// adapter is attached, so every row is bound from the new
									// data.
									searchList.clear();
									searchList = result.getPostData();

									vehicleListAdapter = new VehicleListAdapter();
									rv_truck_list.setAdapter(vehicleListAdapter);

									// Hides the empty-list text once data is shown; if postData is
									// null, the text keeps whatever visibility it had.
									tv_empty.setVisibility(View.GONE);
								} else {
									tv_empty.setVisibility(View.VISIBLE);
								}
							}
						// The server's message is shown as a toast after status 1 too, not only
						// after other statuses.
						Toast.makeText(getActivity(), "" + result.getMessage(), Toast.LENGTH_LONG).show();
						} else {
						Toast.makeText(getActivity(), "" + result.getMessage(), Toast.LENGTH_LONG).show();
						}
					} else {
						// Retrofit gives a null body when no response could be parsed, for example
						// on an HTTP error, so a generic message is shown.
						Toast.makeText(getActivity(), "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onFailure(Call<SearchVehicleDataSet> call, Throwable t) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					// A network failure closes the dialog with a message.
					if (getActivity() == null) return;
					Toast.makeText(getActivity(), "Something went wrong please try again later.", Toast.LENGTH_LONG).show();
					System.out.println("ERROR" + t.toString());
				}
			});
		}
	}
}
