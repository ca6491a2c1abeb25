/*
 * Reads the display metrics of the given context to report the screen size in density-independent
 * units and whether the smaller side reaches 600 dp.
 */
package com.criteo.publisher.m0;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.criteo.publisher.model.AdSize;

import logging.Logger;
import logging.LoggerFactory;

public class i_2 {
  private final Logger a = LoggerFactory.getLogger(getClass());

  @NonNull
  private final Context b;

  public i_2(@NonNull Context context) {
    this.b  = context;
  }

  private DisplayMetrics b() {
    Resources res = b.getResources();
    DisplayMetrics dm = res.getDisplayMetrics();
    return dm;
  }

  public AdSize a() {
    DisplayMetrics dm = b();
    // Pixels are divided by density and rounded; for example, 1080x1920 px at density 3.0 gives
    // 360x640.
    int width = Math.round(dm.widthPixels / dm.density);
    int height = Math.round(dm.heightPixels / dm.density);

    return new AdSize(width, height);
  }

  public boolean c() {
    DisplayMetrics dm = b();
    int width = dm.widthPixels;
    int height = dm.heightPixels;
    int smallestWidth = Math.min(width, height);
    float density = dm.density;
    // The smaller side in pixels is compared with 600 dp converted to pixels. For example, 1200 px
    // at density 2.0 meets 1200 exactly, so the result is true.
    return smallestWidth >= 600 * density;
  }

  /**
   * Returns true whatever the display.
   */
  public boolean d() {
    return true;
  }

}
