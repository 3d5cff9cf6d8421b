/*
 * Holds process-wide statics: the application context and instance, set in onCreate, plus the
 * ads-enabled flag, which starts false.
 */
package com.valdara.rastreiocorreios;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {

    public static Boolean adsEnabled = false;
    public static Context appContext;
    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        instance = this;
    }

}
