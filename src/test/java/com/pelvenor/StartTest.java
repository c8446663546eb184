package com.pelvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelvenor.globle.Consts;
import com.pelvenor.globle.Preferences;
import com.pelvenor.navdrawer.MainActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void launcherStoresBaseValuesAndOpensLogin() {
        Activity login = start();

        assertTrue(login instanceof LoginActivity);
        assertEquals("0", login.getIntent().getStringExtra("status"));
        assertEquals("http://127.0.0.1:8080/", Preferences.getPreference(login, Consts.BASE_VALUE));
        assertEquals("http://127.0.0.1:8080/", Preferences.getPreference(login, Consts.BASE_VALUE_TX));
        assertTrue(Consts.width > 0 && Consts.height > 0);
    }

    @Test
    public void launcherOpensMainScreenForStoredUser() {
        storeSession(register("user", "Sara", "Ali"));

        assertTrue(start() instanceof MainActivity);
    }
}
