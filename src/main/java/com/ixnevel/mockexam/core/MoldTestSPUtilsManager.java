/*
 * Wraps a private preferences file that holds the current city's id and name.
 */
package com.ixnevel.mockexam.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The mock exams' current city, kept in preferences.
 */
public class MoldTestSPUtilsManager {

    private static final String KEY_CITY_ID = "current_city_id";
    private static final String KEY_CITY_NAME = "current_city_name";

    private final SharedPreferences mPreferences;

    private MoldTestSPUtilsManager(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences("mold_test", Context.MODE_PRIVATE);
    }

    /**
     * Not a singleton: each call builds a new wrapper, but all of them use the application context
     * and the same file, so they share the stored values.
     */
    public static MoldTestSPUtilsManager getInstance(Context context) {
        return new MoldTestSPUtilsManager(context);
    }

    public void writeCurrentCityId(String id) {
        mPreferences.edit().putString(KEY_CITY_ID, id).apply();
    }

    /**
     * Id and name are written in separate applies, so a read between the two calls can see a new
     * id next to the old name.
     */
    public void writeCurrentCityName(String name) {
        mPreferences.edit().putString(KEY_CITY_NAME, name).apply();
    }

    public String readCurrentCityId() {
        return mPreferences.getString(KEY_CITY_ID, "");
    }
}
