/*
 * Counts started and resumed activities to tell the session listener when the first activity is
 * created and when the app enters the foreground or background. It also reports when the last
 * started activity stops. The pause flag f separates a switch between two activities from a real
 * exit.
 */
package com.criteo.publisher.m0;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import session.SessionListener;

public class e_2 implements Application.ActivityLifecycleCallbacks {

  private final SessionListener b;
  private final com.criteo.publisher.i_2 c;

  // number of started activities
  private int d;
  // number of resumed activities
  private int e;
  // set on pause, cleared on the next resume or stop
  private boolean f;
  // whether the first activity was already created
  private boolean g;

  public e_2(SessionListener sessionListener,
             com.criteo.publisher.i_2 sessionMonitor) {
    this.b = sessionListener;
    this.c = sessionMonitor;

    d = 0;
    e = 0;
    f = false;
    g = false;

  }

  @Override
  public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    if (!g) {
      g = true;
      b.onFirstActivityCreated();
    }
  }

  @Override
  public void onActivityDestroyed(@NonNull Activity activity) {
  }

  @Override
  public void onActivityPaused(@NonNull Activity activity) {
    f = true;

    e--;
  }

  @Override
  public void onActivityResumed(@NonNull Activity activity) {
    // A resume with no activity resumed and no pending pause means the app came from the
    // background. During a switch from A to B, A's pause sets f, so no foreground event fires.
    if (e == 0 && !f) {
      b.onForeground();
    }
    f = false;

    e++;
  }

  @Override
  public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
  }

  @Override
  public void onActivityStarted(@NonNull Activity activity) {
    d++;
  }

  @Override
  public void onActivityStopped(@NonNull Activity activity) {
    // Runs only when the last started activity stops. Background is reported only if a pause was
    // not followed by a resume, and then c.s() is called.
    if (d == 1) {
      if (f && e == 0) {
        b.onBackground();
      }
      b.onLastActivityStopped();

      c.s();
    }
    f = false;

    d--;
  }

}
