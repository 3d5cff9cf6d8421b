package com.valdara.rastreiocorreios;

import android.content.Context;

import z0.f_2;

public class MyApplication extends f_2 {

    public static Boolean adsEnabled = false;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any activity is created, so every screen can read appContext.
        appContext = getApplicationContext();
    }

}
