package com.calvonia.promotion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.m.t.s.c_2;

/**
 * File and store helpers of the promotion screens.
 */
public class PromotionHelper {

    /**
     * The image file at path, decoded; null when it is missing or not an image.
     */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Opens the store page of the package (market:// first, the web page if no store app takes it).
     */
    public static void openPackage(Activity activity, String packageName) {
        c_2.MJOpSo(packageName);
    }
}
