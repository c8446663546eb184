/*
 * Validates emails, checks for a connected network, shows a blocking progress dialog and reads the
 * system status bar height, all as static helpers that keep no state between calls. Each method
 * depends only on its arguments, so callers may use them in any order.
 */
package com.pelvenor.globle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Window;
import android.widget.ProgressBar;

import com.pelvenor.R;

/**
 * Helpers shared by the screens: email check, network check, progress dialog, status bar height.
 */
public class CommonUtils {

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Same result as isValidEmail under a second name.
     */
    public static boolean isEmailValid(String email) {
        return isValidEmail(email);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, and this returns false.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shows and returns a progress dialog; the caller dismisses it.
     */
    public static Dialog createDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.TransparentProgressDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // The back key cannot dismiss it, so an error path that skips dismiss leaves the screen
        // blocked.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform's own dimension by name; a result of 0 means no such resource, and
        // the method then returns 0 pixels.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
