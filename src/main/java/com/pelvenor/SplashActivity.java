package com.pelvenor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.pelvenor.globle.Consts;
import com.pelvenor.globle.LoadSystems;
import com.pelvenor.globle.Preferences;
import com.pelvenor.navdrawer.MainActivity;

/**
 * Launcher: stores the base addresses from the native library, records the screen size, then
 * opens the main screen for a stored user or the login screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, so the stored base addresses exist before either following screen starts.
        new LoadSystems(this).getSystemValue();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        Consts.width = displayMetrics.widthPixels;
        Consts.height = displayMetrics.heightPixels;

        // A non-empty stored "userid" counts as logged in; LoginActivity gets "status" "0".
        if (Preferences.getPreference(this, "userid").length() > 0) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class).putExtra("status", "0"));
        }
        // Finishing the splash keeps Back from returning to it.
        finish();
    }
}
