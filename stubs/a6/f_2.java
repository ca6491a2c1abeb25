// Stand-in for Google UMP's UserMessagingPlatform (obfuscated a6.f_2): a(Context) =
// getConsentInformation, b(Context, success, failure) = loadConsentForm, which hands a form to the
// success listener on the main looper.
package a6;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class f_2 {
    public static c_2 a(Context context) {
        return new c_2(context);
    }

    public static void b(final Context context, final b_2 onLoaded, a_2 onFailed) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onLoaded.onConsentFormLoadSuccess(new a6.b_2(context));
            }
        });
    }

    // OnConsentFormLoadSuccessListener
    public interface b_2 {
        void onConsentFormLoadSuccess(a6.b_2 form);
    }

    // OnConsentFormLoadFailureListener
    public interface a_2 {
        void onConsentFormLoadFailure(e_2 formError);
    }
}
