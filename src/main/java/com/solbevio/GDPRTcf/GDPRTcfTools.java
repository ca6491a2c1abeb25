/*
 * Reads a consent string from the app's default SharedPreferences through the activity stored by
 * setMainActivity; setMainActivity must run before getTcfString, which otherwise fails on the null
 * activity field.
 */
package com.solbevio.GDPRTcf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.raldavio.shoot2048.free.StringCrypto;

public class GDPRTcfTools {
    private static Activity currentactivity;

    public static void setMainActivity(Activity mainActivity){
        currentactivity = mainActivity;
    }

    public static String getTcfString(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(currentactivity.getApplicationContext());
        String key = StringCrypto.encodeText("");
        // A missing key gives the default second argument instead of an exception.
        String tcString = sp.getString(key, "");
        sp.getInt(StringCrypto.encodeText(""), 0);
        return tcString;
    }
}
