package ads.loader;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.ads.AdRequest;
import com.raldavio.shoot2048.free.StringCrypto;

import java.lang.ref.WeakReference;

/**
 * Requests Amazon APS bids for one slot (a_2.initAmazon*Now builds one per slot id). The app key
 * is registered once at construction, as the MA2 Amazon adapters do. A bid comes back in the form
 * the ads of the mediation type take: the DTB response itself for MAX ("amazon_ad_response"), an
 * AdRequest for AdMob (mdt 2).
 */
public abstract class AmazonBidLoader {

    public interface BidListener {
        void onBid(@NonNull AmazonBidLoader loader, @NonNull Object bid);

        void onBidFailed(@NonNull AmazonBidLoader loader, @NonNull String message);
    }

    @NonNull
    public final String appKey;
    @NonNull
    public final String slotId;
    @NonNull
    public final WeakReference<Activity> activityRef;
    public final int mdt;
    public final boolean isTest;

    public AmazonBidLoader(@NonNull String appKey, @NonNull String slotId, @NonNull Activity activity, int mdt, boolean isTest) {
        this.appKey = appKey;
        this.slotId = slotId;
        this.activityRef = new WeakReference<>(activity);
        this.mdt = mdt;
        this.isTest = isTest;
        AdRegistration.getInstance(appKey, activity.getApplicationContext());
        AdRegistration.enableLogging(isTest);
        AdRegistration.enableTesting(isTest);
        AdRegistration.useGeoLocation(true);
        AdRegistration.setMRAIDSupportedVersions(new String[]{StringCrypto.encodeText(""),
                StringCrypto.encodeText(""), StringCrypto.encodeText("")});
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
        AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
    }

    /**
     * The bid size of the slot.
     */
    @NonNull
    public abstract DTBAdSize createSize();

    public final void requestBid(@NonNull BidListener listener) {
        DTBAdRequest request = new DTBAdRequest();
        request.setSizes(createSize());
        request.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                LogUtil.logDebug("amazon bid failed " + slotId + " " + adError.getMessage());
                listener.onBidFailed(AmazonBidLoader.this, String.valueOf(adError.getMessage()));
            }

            @Override
            public void onSuccess(DTBAdResponse response) {
                if (response == null) {
                    listener.onBidFailed(AmazonBidLoader.this, "null response");
                } else {
                    listener.onBid(AmazonBidLoader.this, 2 == mdt ? new AdRequest.Builder().build() : response);
                }
            }
        });
    }
}
