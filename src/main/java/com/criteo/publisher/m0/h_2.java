/*
 * Passes results sent to this receiver on to an ad event listener. Only result code 100 is
 * handled: its Action extra maps 201 to CLOSE and 202 to CLICK, and any other code or action is
 * ignored.
 */
package com.criteo.publisher.m0;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;

import listener.AdEventListener;

public class h_2 extends ResultReceiver {

  @NonNull
  private final AdEventListener b;

  public h_2(@NonNull Handler handler, @NonNull AdEventListener callback) {
    super(handler);
    this.b = callback;
  }

  @Override
  protected void onReceiveResult(int resultCode, Bundle resultData) {
    if (resultCode == 100) {
      int action = resultData.getInt("Action");

      switch (action) {
        case 201:
          b.onAdEvent(com.criteo.publisher.p_2.CLOSE);
          break;

        case 202:
          b.onAdEvent(com.criteo.publisher.p_2.CLICK);
          break;
      }
    }
  }

}
