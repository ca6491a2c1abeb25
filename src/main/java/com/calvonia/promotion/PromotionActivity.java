/*
 * Shows a promotion banner image over the screen and reports the user's choice through
 * AdPlugInCore's callback interface. onCreate reads the image path, package name and two int flags
 * from the launching intent, then fits the bitmap into a box of 90% of the screen. It places the
 * close button first at the box's bottom left and then, once measured, at the banner's top right.
 * Tapping the banner or the install button opens the promoted package, while the close button and
 * back key finish with a fade-out. Every exit goes through finish, which deletes the image file
 * when the delete flag is 0.
 */
package com.calvonia.promotion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonia.adplugincore.AdPlugInCore;
import util.ResourceHelper;

import java.io.File;

public class PromotionActivity extends Activity 
{
	private String packageName;
	private String imagePath;
	/**
	 * When 0, finish deletes the file at imagePath; any other value keeps it.
	 */
	private int needDeleteFile = 0;
	private int showInstallAnimation = 0;
	/**
	 * Ratio of displayed banner size to bitmap pixels; it stays 1.0 when the bitmap fails to load
	 * and is used only to scale the install button.
	 */
	private float scale = 1.0f;
		
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		int layoutId = ResourceHelper.getResourceId(
				getApplicationContext().getPackageName(), "layout", "promotion");
		setContentView(layoutId);
		
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("com.calvonia.EXTRA_TMP_IMAGE_PATH");
		packageName = intent.getStringExtra("com.calvonia.EXTRA_PACKAGE_NAME");
		needDeleteFile = intent.getIntExtra("com.calvonia.EXTRA_IFNEEDDELETEFILE",0);
		showInstallAnimation = intent.getIntExtra("com.calvonia.EXTRA_SHOWINSTALLANIMATION",0);
		assert (imagePath != null);
		assert (packageName != null);
				
		int imgId = ResourceHelper.getResourceId(
				getApplicationContext().getPackageName(), "id", "banner_image");
		ImageView img = (ImageView) findViewById(imgId);

		Display display = getWindowManager().getDefaultDisplay();
		final int dWidth = display.getWidth();
		final int dHeight = display.getHeight();
		int newWidth = (int) (dWidth * 0.9);
		int newHeight = (int) (dHeight * 0.9);
		
		Bitmap bitmap = PromotionHelper.loadBitmap(imagePath);		
		if (bitmap != null )
		{
			img.setImageBitmap(bitmap);
			// fit the banner into 90% of the screen, keeping its aspect ratio
			if (((float)newWidth * bitmap.getHeight() / bitmap.getWidth()) < newHeight)
			{
				// Example: a 1080x1920 screen gives a 972x1728 box; a 600x400 bitmap needs
				// 972*400/600 = 648 of height, under 1728, so the banner is 972x648 and scale is
				// 648/400 = 1.62.
				newHeight = (int) ((float)newWidth * bitmap.getHeight() / bitmap.getWidth());
				scale = (float)newHeight / bitmap.getHeight();
			} else 
			{
				// Here the bitmap is relatively tall, so height stays at the box and width shrinks
				// to match.
				newWidth = (int) ((float)newHeight * bitmap.getWidth() / bitmap.getHeight());
				scale = (float)newWidth / bitmap.getWidth();
			}
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(newWidth, newHeight);
			params.gravity = Gravity.TOP;
			// Centres the banner: in the example, left margin (1080-972)/2 = 54 and top margin
			// (1920-648)/2 = 636.
			params.leftMargin = (dWidth - newWidth) / 2;
			params.topMargin = (dHeight - newHeight) / 2;
			
			img.setLayoutParams(params);
		}
		
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBannerClick();
			}
		});
		
		final int closeBtnId = ResourceHelper.getResourceId(
				getApplicationContext().getPackageName(), "id", "closeBtn");
		ImageView closeBtn = (ImageView) findViewById(closeBtnId);
		// Provisional square, an eighth of the banner width, at the banner's bottom left; the
		// pre-draw listener below moves it.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(newWidth / 8, newWidth / 8);
		params.gravity = Gravity.BOTTOM;
		params.leftMargin = (dWidth - newWidth) / 2 ;
		params.bottomMargin = (dHeight - newHeight) / 2 ;
		closeBtn.setLayoutParams(params);
	
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onCloseClick();
			}
		});
		
		// Captured as finals so the listener can repeat the fit calculation. Without an image the
		// 90% box itself stands in for the banner.
		final int bitmapHeight = bitmap != null ? bitmap.getHeight() : newHeight;
		final int bitmapWidth = bitmap != null ? bitmap.getWidth() : newWidth;
		closeBtn.getViewTreeObserver().addOnPreDrawListener(
		    	    new ViewTreeObserver.OnPreDrawListener() {
		    	        @Override
		    	        public boolean onPreDraw() {
		    	        	ImageView cb = (ImageView) findViewById(closeBtnId);
		    	        	// Removed on its first call so the button is repositioned only once.
		    	        	cb.getViewTreeObserver().removeOnPreDrawListener(this);
							Display display = getWindowManager().getDefaultDisplay();
							int dWidth = display.getWidth();
							int dHeight = display.getHeight();
							int newWidth = (int) (dWidth * 0.9);
							int newHeight = (int) (dHeight * 0.9);
							if (((float)newWidth * bitmapHeight / bitmapWidth) < newHeight)
							{
								newHeight = (int) ((float)newWidth * bitmapHeight / bitmapWidth);
							} else
							{
								newWidth = (int) ((float)newHeight * bitmapWidth / bitmapHeight);
							}
					    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams (newWidth / 8, newWidth / 8);
							// place the close button in the banner's top right corner
							params.gravity = Gravity.TOP;
					    	// Right edge of the banner minus the button's measured width, which is
					    	// only known once layout has run; in the example 972 + 54 - 121 = 905
					    	// for a 121-pixel button.
					    	params.leftMargin = newWidth  + (dWidth - newWidth) / 2 - cb.getWidth();
							params.topMargin = (dHeight - newHeight) / 2;
							cb.setLayoutParams(params);
		    	   
		    	            // Returning true lets this frame draw.
		    	            return true;
		    	        }
		    	    });
		
		// set invisible confirm button
		int confirmBtnId = ResourceHelper.getResourceId(
				getApplicationContext().getPackageName(), "id", "validateBtn");
		ImageView confirmBtn = (ImageView) findViewById(confirmBtnId);
		// 8 is View.GONE.
		confirmBtn.setVisibility(8);
	
		int installBtnId = ResourceHelper.getResourceId(
				getApplicationContext().getPackageName(), "id", "installBtn");
		TextView installBtn = (TextView) findViewById(installBtnId);
		if (installBtn != null)
		{
			// PromotionManager always passes 0, so on that path the install button is hidden.
			if (showInstallAnimation == 0)
			{
				installBtn.setVisibility(8);				
			}else{
				// Example: width 1080 and a 600-pixel bitmap give 1080 / 375 = 2.88, so with scale
				// 1.62 the button is drawn at 0.5625 of its size.
				float ianimationScaleFactor = dWidth / (bitmapWidth / 1.6f);
				installBtn.setScaleX (scale / ianimationScaleFactor);
				installBtn.setScaleY (scale / ianimationScaleFactor);
				installBtn.setOnClickListener(new OnClickListener() {		
					@Override
					public void onClick(View arg0) {
						onBannerClick();
					}
				});
			}
		}	
	}	

	private void onBannerClick()
	{
		PromotionHelper.openPackage(this, packageName);
		// finish runs before the callbacks, so the image file may already be deleted when they
		// fire.
		finish();
		if (AdPlugInCore.callbackinterface != null){
			AdPlugInCore.callbackinterface.onPushAdClickListener();
			AdPlugInCore.callbackinterface.onPushAdClickListener(packageName);
		}		
	}
	
	private void onCloseClick()
	{
		finish();

		// The exit animation override follows finish so it applies to this activity's closing
		// transition.
		overridePendingTransition(0, ResourceHelper.getResourceId(
				getApplicationContext().getPackageName(), "anim", "fade_out"));
		if (AdPlugInCore.callbackinterface != null)
			AdPlugInCore.callbackinterface.onPushAdCloseListener();
	}
	
	@Override
	public void finish ()
	{
		if (needDeleteFile == 0)
		{
			File file = new File(imagePath);
			file.delete();
		}
		
		super.finish();
	}
	
	/**
	 * Replaces the default back behaviour with the same close path as the close button, including
	 * the close callback.
	 */
	@Override
	public void onBackPressed()
	{
		finish();
		overridePendingTransition(0, ResourceHelper.getResourceId(
				getApplicationContext().getPackageName(), "anim", "fade_out"));
		if (AdPlugInCore.callbackinterface != null)
			AdPlugInCore.callbackinterface.onPushAdCloseListener();
	}
}
