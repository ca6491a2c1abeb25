/*
 * Builds a centered RelativeLayout around the view of a banner ad that the manager returns for one
 * placement. The layout is built lazily, on the first getContainer call. buildContainer gets the
 * ad through manager.d(placementId).g().f(). loadAd keeps the ad only if it is a Banner and takes
 * its view, which is then sized from v0 of x0 and u0. If no view can be obtained, getContainer
 * returns null.
 */
package com.calsavex.ads.containers;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.calsavex.ads.ads.Banner;
import com.calsavex.ads.exceptions.DioSdkException;

public class BannerContainer {
	private RelativeLayout container;
	private com.calsavex.ads.b_2 manager;
	private Context context;
	private String placementId;
	private com.calsavex.ads.ads.b_2 ad;
	private View adView;
	
	public BannerContainer(Context context, com.calsavex.ads.b_2 manager, String placementId) {
		this.context = context;
		this.placementId = placementId;
		this.manager = manager;
	}
	
	/**
	 * A null argument leaves ad and adView unchanged. An ad that is not a Banner is rejected
	 * before any field is written. Any exception from D or getView is only logged, so adView keeps
	 * its earlier value.
	 */
	private void loadAd(com.calsavex.ads.ads.b_2 ad_1) throws DioSdkException {
		if (ad_1 != null) {
			if (ad_1 instanceof Banner) {
				ad = ad_1;
			} else {
				throw new DioSdkException("Cannot load ad, current ad unit is not a banner");
			}
			try{
				if(!ad.u()) {
					ad.D(context);
				}
				adView = ((Banner) ad).getView();
			} catch(Exception e) {
				Log.e(getClass().getSimpleName(), e.getLocalizedMessage());
			}
		}
	}
	
	public void buildContainer() {
		try {
			// Any exception ends the build and leaves container null, including the non-banner
			// rejection thrown by loadAd.
			loadAd(manager.d(placementId).g().f());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if(ad != null) {
			if(adView != null) {
				// Both x0 and u0 go through v0 before they are used as the layout's pixel width
				// and height.
				int width = com.calsavex.ads.ads.b_2.v0(ad.x0());
				int height = com.calsavex.ads.ads.b_2.v0(ad.u0());
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				adView.setLayoutParams(params);
				
				container = new RelativeLayout(context);
				RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				container.setLayoutParams(containerParams);
				// A view can have only one parent, so it is detached first; otherwise addView
				// would throw when a rebuild reuses the same view.
				if(adView.getParent() != null) {
					((ViewGroup) adView.getParent()).removeView(adView);
				}
				container.addView(adView);
			}
		}
	}
	
	/**
	 * While container stays null, each call runs the whole build again.
	 */
	@Nullable
	public View getContainer() {
		if (container == null) {
			buildContainer();
		}
		return container;
	}
}
