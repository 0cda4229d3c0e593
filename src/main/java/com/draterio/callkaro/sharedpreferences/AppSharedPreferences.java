package com.draterio.callkaro.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the login flag and string values such as the login user id, the
 * login type and the chosen branch. An absent key reads as "", never null.
 */
public class AppSharedPreferences {
    private static final String PREFERENCES_NAME = "callkaro_preferences";
    private static final String KEY_IS_LOGIN = "is_login";
    private final SharedPreferences sharedPreferences;

    private AppSharedPreferences(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static AppSharedPreferences getsharedprefInstance(Context context) {
        return new AppSharedPreferences(context);
    }

    public boolean isLogin() {
        return sharedPreferences.getBoolean(KEY_IS_LOGIN, false);
    }

    public void setLogin(boolean isLogin) {
        sharedPreferences.edit().putBoolean(KEY_IS_LOGIN, isLogin).apply();
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
