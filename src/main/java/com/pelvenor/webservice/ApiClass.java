/*
 * Builds Retrofit clients on a base address read from preferences. Constructing the class copies
 * the stored address into a static field, and getClient uses whatever value that field holds.
 */
package com.pelvenor.webservice;

import android.content.Context;

import com.pelvenor.globle.Consts;
import com.pelvenor.globle.Preferences;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client on the base address that LoadSystems stored under Consts.BASE_VALUE.
 */
public class ApiClass {

    /**
     * Shared by all instances; until an ApiClass is constructed, getClient builds on this empty
     * value.
     */
    public static String BASE_URL = "";

    public ApiClass(Context context) {
        BASE_URL = Preferences.getPreference(context, Consts.BASE_VALUE);
    }

    /**
     * Builds a new Retrofit each call; Retrofit expects the base address to end with "/".
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
