/*
 * Shows the packages layout with two sign-up texts that both lead to the login screen for booking.
 * Each click listener calls signUp, which starts LoginActivity for a result with fixed extras. The
 * result is only passed on to the superclass, so nothing here acts on it.
 */
package com.pelvenor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvenor.LoginActivity;
import com.pelvenor.R;
import com.pelvenor.navdrawer.BaseFragment;

public class PackagesFragment extends BaseFragment {
	Bundle bundle;
	View mView;
	TextView tv_singup0, tv_singup1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_packages, container, false);
		return mView;
	}

	public void signUp() {
		// Request code 1001 and the extras status 1, type booking and call 1 are the same for both
		// sign-up texts.
		startActivityForResult(new Intent(activity, LoginActivity.class).putExtra("status", "1").putExtra("type", "booking").putExtra("call", "1"), 1001);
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
		// Runs here so the texts can be found in the view that onCreateView has already inflated.
		init();
	}

	public void init() {
		bundle = getArguments();

		tv_singup0 = (TextView) mView.findViewById(R.id.tv_singup0);
		tv_singup1 = (TextView) mView.findViewById(R.id.tv_singup1);

		tv_singup0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				signUp();
			}
		});
		tv_singup1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				signUp();
			}
		});
	}
}
