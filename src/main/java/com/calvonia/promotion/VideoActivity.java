/*
 * Plays the media player shared through VideoPlayerHolder on a surface that fits a box of 90% of
 * the screen while keeping the video's aspect ratio. onCreate only reads the intent: whether the
 * video is local, the promoted app name for non-local videos, and the video size. The whole layout
 * is rebuilt in showVideo on every onResume, and playback starts when the new surface is created,
 * while onPause pauses a playing player. On close or back, a non-local video's player is stopped,
 * released and cleared from the holder, whereas a local one is paused and rewound to the start so
 * it stays usable. Each exit path then calls the matching AdPlugInCore callback.
 */
package com.calvonia.promotion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.calvonia.adplugincore.AdPlugInCore;
import util.ResourceHelper;
import com.calvonia.adplugincore.VideoPlayerHolder;

public class VideoActivity extends Activity {

	/**
	 * Stays empty for a local video, which also gets no click handler.
	 */
	private String appName = "";
	private int videoWidth;
	private int videoHeight;
	private View closeButton;
	private boolean localVideo = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		localVideo = intent.getBooleanExtra("LocalVideo", false);
		if (!localVideo)
			appName = intent.getStringExtra("appname");
		
		// The fit in showVideo divides by these, so positive sizes are expected.
		videoWidth = intent.getIntExtra("videowidth", 0);
		videoHeight = intent.getIntExtra("videoheight", 0);
	}
	
	@Override
	protected void onPause ()
	{
		super.onPause();
		// The player can already be null after a close or click released it.
		if (VideoPlayerHolder.getInstance().player != null && VideoPlayerHolder.getInstance().player.isPlaying())
			VideoPlayerHolder.getInstance().player.pause();
	}
	
	@Override
	protected void onResume ()
	{
		super.onResume();

		// Inflating the layout again gives a fresh surface, whose creation restarts the paused
		// player.
		showVideo();
	}
	
	private void showVideo()
	{
		int layoutId = ResourceHelper.getResourceId(
				getApplicationContext().getPackageName(), "layout", "video");
		setContentView(layoutId);
		int videoAnimId;
		
		// base layout
		int videoViewId = ResourceHelper.getResourceId(
				getApplicationContext().getPackageName(), "id", "videosurface");
		SurfaceView videoView = (SurfaceView) findViewById(videoViewId);
		SurfaceHolder holder = videoView.getHolder();
		holder.addCallback(new SurfaceHolder.Callback() {					
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {}
			
			@Override
			public void surfaceCreated(SurfaceHolder holder) {	
				// Expects the holder's player to exist already; start continues it from where
				// onPause or a rewind left it.
				VideoPlayerHolder.getInstance().player.setDisplay(holder);
				VideoPlayerHolder.getInstance().player.start();
			}
			
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
		});
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		Display display = getWindowManager().getDefaultDisplay();
		final int dWidth = display.getWidth();
		final int dHeight = display.getHeight();
		int newWidth = (int) (dWidth * 0.9);
		int newHeight = (int) (dHeight * 0.9);
		
		// fit the video into 90% of the screen, keeping its aspect ratio
		if (((float)newWidth * videoHeight / videoWidth) < newHeight)
		{
			// Example: a 1080x1920 screen gives a 972x1728 box; a 1280x720 video needs
			// 972*720/1280 = 546 of height, so the surface is 972x546 with left margin 54 and top
			// margin 687.
			newHeight = (int) ((float)newWidth * videoHeight / videoWidth);
		} else 
		{
			newWidth = (int) ((float)newHeight * videoWidth / videoHeight);
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(newWidth, newHeight);
		params.gravity = Gravity.TOP;
		params.leftMargin = (dWidth - newWidth) / 2;
		params.topMargin = (dHeight - newHeight) / 2;		
		videoView.setLayoutParams(params);	
		
		// add additional elements
		if (!localVideo)
		{
			videoView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onVideoClick();
				}
			});
		}
		
		int closeBtnId = ResourceHelper.getResourceId(
				getApplicationContext().getPackageName(), "id", "closeBtn");
		closeButton = findViewById(closeBtnId);
		// Provisional size applied before the first draw; the pre-draw listener then moves the
		// button.
		FrameLayout.LayoutParams closeButtonLayout = new FrameLayout.LayoutParams(newWidth / 8, newWidth / 8);
		closeButton.getViewTreeObserver().addOnPreDrawListener(
		    	    new ViewTreeObserver.OnPreDrawListener() {
		    	        @Override
		    	        public boolean onPreDraw() {
		    	        	closeButton.getViewTreeObserver().removeOnPreDrawListener(this);
							Display display = getWindowManager().getDefaultDisplay();
							int dWidth = display.getWidth();
							int dHeight = display.getHeight();
							int newWidth = (int) (dWidth * 0.9);
							int newHeight = (int) (dHeight * 0.9);
					    	// Sized from the unfitted box width, before the fit below, so the
					    	// button is always an eighth of 90% of the screen width, 121 pixels in
					    	// the example.
					    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams (newWidth / 8, newWidth / 8);
							if ((float)newWidth * videoHeight / videoWidth < newHeight)
							{
								newHeight = (int) ((float)newWidth * videoHeight / videoWidth);
							} else
							{
								newWidth = (int) ((float)newHeight * videoWidth / videoHeight);
							}
							// place the close button in the video's top right corner
							params.gravity = Gravity.TOP;
					    	// Right edge of the video minus the button's measured width, placing
					    	// it at the video's top right.
					    	params.leftMargin = newWidth  + (dWidth - newWidth) / 2 - closeButton.getWidth();
							params.topMargin = (dHeight - newHeight) / 2;
							closeButton.setLayoutParams(params);						
							return true;
		    	        }
		    	    });
		
		closeButton.setLayoutParams(closeButtonLayout);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onVideoClose();
			}
		});
		
		int btnId = ResourceHelper.getResourceId(
				getApplicationContext().getPackageName(), "id", "validateBtn");
		View btn = findViewById(btnId);
		// 8 is View.GONE.
		btn.setVisibility(8);
		
		int videoFrameId = ResourceHelper.getResourceId(
				getApplicationContext().getPackageName(), "id", "videoFrame");
		View videoFrame = findViewById(videoFrameId);
		if (videoFrame != null)
		{
			videoAnimId = ResourceHelper.getResourceId(
					getApplicationContext().getPackageName(), "anim", "popup");
			// A zero id is skipped, so the popup animation is optional.
			if (videoAnimId != 0)
			{
				videoFrame.setAnimation(AnimationUtils.loadAnimation(this, videoAnimId));
			}
		}		
	}
	
	private void onVideoClick()
	{	
		PromotionHelper.openPackage(this, appName);
		// finish is called first; the player is then released and cleared, so a later onPause
		// finds it null.
		finish();
		VideoPlayerHolder.getInstance().player.stop();
		VideoPlayerHolder.getInstance().player.release();						
		VideoPlayerHolder.getInstance().player = null;	
		if (AdPlugInCore.callbackinterface != null){
			AdPlugInCore.callbackinterface.onPushAdVideoClickListener();
			AdPlugInCore.callbackinterface.onPushAdVideoClickListener(appName);
		}
	}
	
	private void onVideoClose()
	{
		finish();	
		if(!localVideo) {
			VideoPlayerHolder.getInstance().player.stop();
			VideoPlayerHolder.getInstance().player.release();						
			VideoPlayerHolder.getInstance().player = null;	
		} else {
			// A local video keeps its player, rewound to the start, for a later showing.
			VideoPlayerHolder.getInstance().player.pause();
			VideoPlayerHolder.getInstance().player.seekTo(0);
		}
		
		overridePendingTransition(0, ResourceHelper.getResourceId(
				getApplicationContext().getPackageName(), "anim", "fade_out"));
		if (!localVideo){
			if (AdPlugInCore.callbackinterface != null)
				AdPlugInCore.callbackinterface.onPushAdVideoCloseListener();	
		} else {
			if (AdPlugInCore.callbackinterface != null)
				AdPlugInCore.callbackinterface.onLocalVideoCloseListener();	
		}
	}

	/**
	 * Same steps as onVideoClose, replacing the default back behaviour.
	 */
	@Override
	public void onBackPressed()
	{
		finish();
		if(!localVideo) {
			VideoPlayerHolder.getInstance().player.stop();
			VideoPlayerHolder.getInstance().player.release();						
			VideoPlayerHolder.getInstance().player = null;	
		} else {
			VideoPlayerHolder.getInstance().player.pause();
			VideoPlayerHolder.getInstance().player.seekTo(0);
		}
		
		overridePendingTransition(0, ResourceHelper.getResourceId(
				getApplicationContext().getPackageName(), "anim", "fade_out"));
		if (!localVideo){
			if (AdPlugInCore.callbackinterface != null)
				AdPlugInCore.callbackinterface.onPushAdVideoCloseListener();	
		} else {
			if (AdPlugInCore.callbackinterface != null)
				AdPlugInCore.callbackinterface.onLocalVideoCloseListener();	
		}
	}
}
