/*
 * Finds one promotion to show and prepares its image before the caller shows it. loadCampaign
 * fetches a campaign through CampaignLoader. onCampaignLoaded then picks an item and starts a
 * video preload when the item has one. It either downloads the image with PhotoLoader or reuses
 * the cached file, after which onPhotoSaved marks the manager ready and calls onReady. Callers set
 * the listener, call loadCampaign, wait for onReady and then call show; onReady also fires when no
 * item was picked, so hasPromotion tells the two apart, and onFailed reports 1 for a campaign
 * failure and 2 for an image failure.
 */
package com.calvonia.promotion;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.calvonia.adplugincore.AdPlugInCore;
import com.calvonia.adplugincore.ResUtils;
import com.calvonia.adplugincore.VideoPlayerHolder;

public class PromotionManager 
{
	public interface PromotionListener {
		public void onReady(PromotionManager manager);
		public void onFailed(PromotionManager manager, int errorCode);
	}
	
	Activity activity;
	PromotionListener listener;
	/**
	 * Set only once the image path is known; item can be non-null while the image is still
	 * downloading.
	 */
	boolean ready;
	Campaign.CampaignItem item;
	Campaign campaign;
	CampaignLoader campaignLoader;
	PhotoLoader photoLoader;
	String imagePath;
	
	public PromotionManager(Activity activity) {
		this.activity = activity;
		this.listener = null;
		this.ready = false;
		this.item = null;
		this.campaignLoader = null;
		this.photoLoader = null;
		this.imagePath = null;
	}
	
	public void setListener(PromotionListener listener) {
		this.listener = listener;
	}
	
	public void loadCampaign(String server)
	{
		campaignLoader = new CampaignLoader(activity, server,
			new CampaignLoader.CampaignLoadListener() {
				@Override
				public void onFailed(int errorCode) {
					Log.d("Promotion",
						"onCampaignFailedToLoad");
					if (listener != null)
						listener.onFailed(PromotionManager.this, 1);
					campaignLoader = null;					
				}
				@Override
				public void onLoaded(Campaign campaign) {
					Log.d("Promotion",
							"onCampaignLoaded");
					onCampaignLoaded(campaign);
					campaignLoader = null;
				}
			}
		);
		campaignLoader.load();
	}
	
	public boolean hasPromotion()
	{
		return (item != null);
	}
	
	public void show() {
		if (ready && item != null)
		{
			Log.d("Promotion",
					"Showing promotion - " + imagePath);
			campaign.recordShow(activity, item);
			Intent intent = new Intent(activity.getApplicationContext(),
					PromotionActivity.class);
			intent.putExtra("com.calvonia.EXTRA_TMP_IMAGE_PATH", imagePath);
			intent.putExtra("com.calvonia.EXTRA_PACKAGE_NAME", item.getPackageName());
			// The item's keep-image value becomes PromotionActivity's delete flag, where 0 means
			// the file is deleted on finish.
			intent.putExtra("com.calvonia.EXTRA_IFNEEDDELETEFILE", item.getKeepImage());
			intent.putExtra("com.calvonia.EXTRA_SHOWINSTALLANIMATION", 0);
			activity.startActivity(intent);		
			int animId = ResUtils.getResourseIdByName(activity.getApplicationContext().getPackageName(), "anim", "fade_in");
			activity.overridePendingTransition(animId, 0);	
			if (AdPlugInCore.callbackinterface != null){
				AdPlugInCore.callbackinterface.onPushAdStartListener();
				AdPlugInCore.callbackinterface.onPushAdStartListener(item.getPackageName());
			}
		}
	}
	
	private void onCampaignLoaded(Campaign campaign)
	{
		this.campaign = campaign;
		// Index of the first not-installed item regardless of show count, used as the fallback
		// after a reset.
		int ad_index = -1;
		// pick the first promotion that is not installed and still has shows left
		for (int i = 0; i < campaign.getItems().size(); ++i)
		{			
			Campaign.CampaignItem promotion = (Campaign.CampaignItem) campaign.getItems().get(i);
			if (promotion.getShowCount() < promotion.getMaxShowCount() && 
					!PromotionHelper.isInstalled(activity, promotion.getPackageName()))
			{
				item = promotion;
				break;
			}
			if (-1 == ad_index && !PromotionHelper.isInstalled(activity, promotion.getPackageName()))
			{
				ad_index = i;
			}
			
			// Only reached when no item was picked earlier. If the last item has loop set to 1,
			// the campaign's counts are reset and the fallback becomes the pick; for example,
			// three uninstalled items all at their max shows with loop 1 on the last give ad_index
			// 0, so item becomes the first.
			if (i == campaign.getItems().size() - 1 && promotion.getLoop() == 1) {
				campaign.reset(activity);
			
				if (-1 != ad_index)
				{
					item = (Campaign.CampaignItem) campaign.getItems().get(ad_index);
				}
				Campaign.resetDone = true;
			}
		}
		
		if (item != null)
		{
			CacheEntry c = PromotionHelper.cache.get(item.getPackageName());	
			boolean needDowlowdPhoto = false;
			if (c == null)
			{			
				needDowlowdPhoto = true;
			} else
			{		
				// A newer version in the campaign than in the cache forces a fresh download.
				if (item.getVersion() > c.version)
				{
					needDowlowdPhoto = true;
				}
			}

			// The video preload starts whether or not the image needs downloading.
			if (item.getVideoFlag() != 0)
			{		
				VideoPlayerHolder.getInstance().loadVideo(activity, item.getPackageName(), item.getVideoUrl(), item.getVideoWidth(), item.getVideoHeight());
			}			

			if (needDowlowdPhoto)
			{
				Log.e("AdPlugInCore", "show in download");
				photoLoader = new PhotoLoader(activity, item.getImageUrl(),
						new PhotoLoader.PhotoLoadListener() {
							@Override
							public void onFailed(String url, int errorCode) {
								Log.d("Promotion",
										"onPhotoLoaded");
								if (listener != null) {
									listener.onFailed(PromotionManager.this, 2);
								}
								photoLoader = null;
							}

							@Override
							public void onLoaded(String url, String path) {
								Log.d("Promotion",
										"onPhotoLoaded - " + path);
								onPhotoSaved(url,path);
								photoLoader = null;
							}
						}
				);
				if (1 == item.getKeepImage())
				{
					photoLoader.load(true, item.getPackageName(), item.getVersion());
				}else
				{
					photoLoader.load(false, item.getPackageName(), item.getVersion());
				}
			} else {
				// Cached images live in the app's files directory under the name recorded in the
				// cache entry.
				String photoPath = activity.getApplicationContext().getFilesDir()
						.getAbsolutePath() + "/" + c.fileName;
				Log.e("AdPlugInCore", "save position:" + photoPath);
				onPhotoSaved(item.getImageUrl(), photoPath);
			}
		} else if (listener != null) {
			// No eligible item: onReady still fires, with hasPromotion false and show doing
			// nothing.
			listener.onReady(this);
		}
	}
	
	private void onPhotoSaved(String url, String path)
	{
		ready = true;
		imagePath = path;		
		if (listener != null) {
			listener.onReady(this);
		}
	}
}
