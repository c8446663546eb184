/*
 * Shows a fixed HTML page about container trucks and finding trucks for loads in a WebView, with
 * one image whose address is built from a stored preference. onCreateView inflates the layout and
 * keeps it in mView. onActivityCreated then calls init, which reads the preference, builds the
 * HTML, hides the toolbar and loads the page. It also attaches a client that shows a progress
 * dialog while the page loads and stops links from opening. init reads mView, so it must not run
 * before onCreateView.
 */
package com.pelvenor.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.pelvenor.R;
import com.pelvenor.globle.Consts;
import com.pelvenor.globle.Preferences;
import com.pelvenor.navdrawer.BaseFragment;

public class HowToUseFragment extends BaseFragment {
	Bundle bundle;
	View mView;
	String how_to_use = "";
	ProgressDialog progressDialog;
	WebView webview;
	/**
	 * Prefix read from preferences in init; the image source is this value with about/3.jpg
	 * appended directly, so the prefix must end where a path can follow.
	 */
	String load_img = "";
	RelativeLayout rl_toolbar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept so init can later look up the toolbar and the WebView inside it.
		mView = inflater.inflate(R.layout.load_page_layout, container, false);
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
		// Runs here rather than in onCreateView because init needs the inflated mView as well as
		// the attached activity and its resources.
		init();
	}

	public void init() {
		bundle = getArguments();
		load_img = Preferences.getPreference(activity, Consts.BASE_VALUE_TX);
		// The whole page is one string with inline styles for justified text and side margins;
		// max-width 100% scales the image down to the view's width.
		how_to_use = "<!DOCTYPE html><html><body>" +
				"                <h2 style=\"text-align: justify; margin-left: 10px; color:rgb(6,53,121);margin-right: 5px;\">Find Container Trucks available in the Middle East. </h2>" +
				"                <p style=\"text-align: justify; margin-left: 10px; margin-right: 5px;\">Container trucks are commonly used freight transport vehicles in the form of a standardized and reusable steel container loaded on a truck. These boxes will travel on ships and then can be hauled by a truck, trailer or other transport without having to unload or reload the cargo it contains. Container lengths can vary from eight feet to nearly sixty feet but most commonly used are 40 feet and 20 feet length. Their heights can range from eight feet to a little over nine feet. There are millions of containers available across the world, suited to all types of cargo. These boxes can be fitted to a flatbed truck or trailer or to an lighter structure called skeleton trailer. The containers, always has to be secured by twist lock with the help of brackets and they may have barn doors or roll-up doors for easy access. The volume capacities of containers can range from anywhere between 33 cubic meters to 76 cubic meters or even more for the open top containers.</p>" +
				"                <img src=\" " + load_img + "about/3.jpg\" style=\"  display: inline;height: auto;max-width: 100%;\">" +
				"                <br></br>" +
				"                <p style=\"text-align: justify; margin-left: 10px; margin-right: 5px;\"><b>If you need a truck for your load</b> then truckfinder.example is without a doubt one of the easiest and more reliable ways for you to find a company to move your load. Unlike trying to source a truck and driver yourself there will be no fuss or hassle and you can be assured that we will be able to present you with lots of different shipping companies suitable for you. By being able to use an online service it means you're not having to contact several different shipping companies, getting different quotes, having to compare them and work out which is best. By using our platform you can see all this information instantly! </p>" +
				"                <p style=\"text-align: justify; margin-left: 10px; margin-right: 5px;\"><b>truckfinder.example are experts in our field</b> and we're happy to provide an excellent platform for you to find the right shipping company. All you have to is search for the shipping company you need and then you can arrange your shipping with them. Alternatively you can sign up and let the shipping companies look for you. This gives you time to focus on your business and other things in your life. Once the shipping company you have chosen has collected your load you can be confident that it will get to it's destination on time this gives you time and peace of mind. </p>" +
				"                <p style=\"text-align: justify; margin-left: 10px; margin-right: 5px;\"><b>We serve several countries in the area</b> such as Bahrain, Jordan, Oman, Qatar, Saudi Arabia and more. We will be able to provide you with many different shipping companies who also cover these areas meaning your cargo can get moving as soon as you need it to. The great thing about truckfinder.example is that you will know which truck and driver you are using and when it comes to needing to find a truck again you can go with the same shipping company. This gives you consistency which is important in any business transaction. Our online exchange area is easy to use and we have support on hand should you have any questions for us or need to make any changes to your request.</p>" +
				"            </body></html>";

		// Hidden so this page shows only the web content in the shared load_page_layout.
		rl_toolbar = (RelativeLayout) mView.findViewById(R.id.rl_toolbar);
		rl_toolbar.setVisibility(View.GONE);

		webview = (WebView) mView.findViewById(R.id.wb_page);
		// Turns on JavaScript and pinch zoom for the loaded page; the built-in HTML itself holds
		// no script.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setSupportZoom(true);
		// The page comes from the string above, not from a URL.
		webview.loadData(how_to_use, "text/html", "UTF-8");

		// Created before the client below because its onPageStarted shows this dialog; the title
		// is the app name from resources.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle("" + getResources().getString(R.string.app_name));
		progressDialog.setMessage("Please wait while page loads...");

		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Fires for the initial string load as well, so the dialog appears as soon as the
				// page starts loading.
				progressDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Checked first so that a finish with no dialog showing does nothing.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}
}
