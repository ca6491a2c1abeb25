/*
 * Fetches the device advertising id and its limit-ad-tracking flag and caches the result in an
 * AtomicReference, which is set at most once. c() and e() both read through d(). When nothing is
 * cached, d() runs the fetch inline on a non-main thread or hands it to the executor on the main
 * thread. Until a result is stored it returns the shared unknown value, with a null id and
 * tracking not limited. g() fills the cache ahead of time on the executor.
 */
package com.criteo.publisher.m0;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.criteo.publisher.o2_2;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import logging.Logger;
import logging.LoggerFactory;

public class b_2 {

  @NonNull
  private final Logger a = LoggerFactory.getLogger(getClass());

  @NonNull
  private final Context c;

  @NonNull
  private final Executor d;

  @NonNull
  private final f_2 b;

  @NonNull
  private final AtomicReference<c_2> e = new AtomicReference<>();

  public b_2(
      @NonNull Context context,
      @NonNull Executor executor,
      @NonNull f_2 fetcher) {
    this.c = context;
    this.d = executor;
    this.b = fetcher;
  }

  @WorkerThread
  private void a() {
    c_2 adInfo;

    try {
      c_2 googleAdInfo = b.a(c);
      // With limited tracking, the fetched id is dropped and the shared limited-tracking value is
      // cached in its place.
      if (googleAdInfo.d()) {
        adInfo = c_2.e();
      } else {
        adInfo = c_2.b(googleAdInfo.c());
      }

    } catch (e_2 e) {
      adInfo = c_2.a();
      a.log("Error getting advertising id", e);
    } catch (Exception e) {
      m_2.a(new d_2(e));
      return;
    }

    // compareAndSet keeps the first stored result if two fetches race, for example one from g()
    // and one run inline.
    e.compareAndSet(null, adInfo);
  }

  private c_2 d() {
    if (e.get() == null) {
      // The fetch blocks on a service call, so on the main thread it is queued instead. The read
      // below may then still see null and return the unknown value for this call.
      if (f()) {
        d.execute(new o2_2() {
          @Override
          public void a() {
            b_2.this.a();
          }
        });
      } else {
        a();
      }
    }

    c_2 adInfo = e.get();
    if (adInfo == null) {
      return c_2.a();
    } else {
      return adInfo;
    }
  }

  /**
   * Return {@code true} if currently running on main thread.
   *
   * @return {@code true} if main thread, {@code false} otherwise
   */
  private boolean f() {
    Looper mainLooper = Looper.getMainLooper();
    if (mainLooper == null) {
      return false;
    }

    Thread mainThread = mainLooper.getThread();
    return Thread.currentThread().equals(mainThread);
  }

  @Nullable
  public String c() {
    return d().c();
  }

  public boolean e() {
    return d().d();
  }

  public void g() {
      d.execute(new o2_2() {
        @Override
        public void a() {
          b_2.this.c();
        }
      });
  }

  static class d_2 extends Exception {
    d_2(Throwable cause) {
      super("Error getting advertising id", cause);
    }
  }

  static class e_2 extends Exception {
    e_2(Throwable cause) {
      super("play-services-ads-identifier does not seems to be in the classpath", cause);
    }
  }

  @VisibleForTesting
  static class c_2 {
    /**
     * Shared instances: c is the unknown value (null id, not limited), and d is the
     * limited-tracking value returned by e().
     */
    private static final c_2 c = new c_2(null, false);
    private static final c_2 d = new c_2("", true);

    @Nullable
    private final String a;
    private final boolean b;

    @VisibleForTesting
    c_2(@Nullable String id, boolean limitAdTracking) {
      this.a = id;
      this.b = limitAdTracking;
    }

    static c_2 a() {
      return c;
    }

    static c_2 b(String id) {
      return new c_2(id, false);
    }

    static c_2 e() {
      return d;
    }

    @Nullable
    public String c() {
      return a;
    }

    public boolean d() {
      return b;
    }
  }

  public static class f_2 {

    @WorkerThread
    c_2 a(@NonNull Context context) throws Exception {
      try {
        AdvertisingIdClient.Info advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        return new c_2(advertisingInfo.getId(), advertisingInfo.isLimitAdTrackingEnabled());
      } catch (LinkageError e) {
        // A linkage error means play-services-ads-identifier is not available.
        throw new e_2(e);
      }
    }
  }
}
