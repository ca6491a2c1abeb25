/*
 * Puts the view of an in-feed ad, fetched for one placement, into a ViewGroup the caller supplies.
 * bindToGroup loads the ad and sizes its view in one of two ways: full screen width with a height
 * from a ratio, or a fixed 300 by 250 passed through v0. It then centers the view and adds it to
 * the group. The loaded flag stops any later call from adding it again. createLayout gives a
 * full-width, wrap-height RelativeLayout that can serve as that group.
 */
package com.calsavex.ads.containers;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.calsavex.ads.Controller;
import com.calsavex.ads.exceptions.AdViewException;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.exceptions.DioSdkInternalException;

import v0.e_2;

import y0.f_2;

public class InfeedContainer {
	private com.calsavex.ads.b_2 manager;
	private Context context;
	private String placementId;
	private com.calsavex.ads.ads.b_2 ad;
	private View adView;
	private boolean loaded;
	
	public InfeedContainer(Context context, com.calsavex.ads.b_2 adManager, String placementId) {
		this.context = context;
		this.placementId = placementId;
		this.manager = adManager;
		this.loaded = false;
	}
	
	/**
	 * Only y0.b_2 ads are accepted. DioSdkInternalException and AdViewException from D or getView
	 * are logged, and any other exception propagates to the caller.
	 */
	private void loadAd(com.calsavex.ads.ads.b_2 ad_1) throws DioSdkException {
		if (ad_1 != null) {
			if (ad_1 instanceof y0.b_2) {
				ad = ad_1;
			} else {
				throw new DioSdkException("trying to load a non-infeed ad as infeed");
			}
			try{
				if(!ad.u()) {
					ad.D(context);
				}
				adView = ((y0.b_2) ad).getView();
			} catch(DioSdkInternalException e) {
				Log.e(getClass().getSimpleName(), e.getLocalizedMessage());
			} catch(AdViewException e) {
				Log.e(getClass().getSimpleName(), "Player is not defined");
			}
		}
	}
	
	public static RelativeLayout createLayout(@NonNull Context context) {
		// The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(params);
		return layout;
	}
	
	public void bindToGroup(ViewGroup group) {
		// loaded is set only after the view has been added, so a call that found no ad or no view
		// tries again next time.
		if (loaded) { return;}
		try {
			// If the fetch throws, the check below still sees whatever ad and adView an earlier
			// call left.
			loadAd(manager.d(placementId).g().f());
		} catch (DioSdkException e) {
			Log.e(getClass().getSimpleName(), e.getLocalizedMessage());
		}
		
		if(ad == null || adView == null) { return; }
		
		RelativeLayout.LayoutParams adViewParams;

		// The manager is cast to e_2, so a manager of any other type throws ClassCastException
		// here.
		boolean fitWidth = ((e_2) manager).h();
		boolean preferVideoRatio = ((e_2) manager).g();
		
		if (fitWidth) {
			int screenWidth = Controller.E().a.h();
			float heightRatio;
			// The ad's own u0/x0 ratio is used only when g() is true and the ad is an f_2;
			// otherwise the height is about five sixths of the width. For example, a screen width
			// of 1080 times 0.8333333F is just under 900, which the int cast truncates to 899.
			if (preferVideoRatio && ad instanceof f_2) {
				heightRatio = (float) ad.u0() / ad.x0();
			} else {
				heightRatio = 0.8333333F;
			}
			adViewParams = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * heightRatio));
		} else {
			adViewParams = new RelativeLayout.LayoutParams(com.calsavex.ads.ads.b_2.v0(300), com.calsavex.ads.ads.b_2.v0(250));
		}
		
		adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		adView.setLayoutParams(adViewParams);
		
		RelativeLayout.LayoutParams actualContainerParams = new RelativeLayout.LayoutParams(-1, -2);
		actualContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The group's own layout params are replaced: full width, wrap height, centered in its
		// parent.
		group.setLayoutParams(actualContainerParams);
		if(adView.getParent() != null) {
			((ViewGroup) adView.getParent()).removeView(adView);
		}
		group.addView(adView);
		loaded = true;
	}
}
