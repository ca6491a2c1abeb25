/*
 * Posts a daily reminder notification at 9:00 from a started service. onStartCommand loads the
 * title, text and first notification id from private preferences, builds one notification that
 * opens UnityPlayerActivity, and starts a MessageThread. That thread checks the clock every minute
 * against nHour, nMinute and, for one-shot runs, nTargetDay, and posts the shared notification on
 * a match. onDestroy clears isRunning to end the loop.
 */
package com.raldavio.shoot2048.free;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;

import java.util.Calendar;

public class ServerPushService extends Service {

	/**
	 * Polls the wall clock rather than scheduling an alarm; with a 60-second sleep each minute is
	 * normally seen once, so the 9:00 match posts about once a day.
	 */
	class MessageThread extends Thread {
		
		/**
		 * Volatile so that onDestroy, running on the main thread, can stop the loop; the loop only
		 * notices after its current sleep ends.
		 */
		public volatile boolean isRunning = true;
		
		public void run() {
			while (isRunning) {
				try {
					Thread.sleep(60000);
					
					Calendar cal = Calendar.getInstance();
					int nHour = cal.get(Calendar.HOUR_OF_DAY);
					int nMinute = cal.get(Calendar.MINUTE);
					int nDay = cal.get(Calendar.DAY_OF_YEAR);
					
					boolean bOk = false;
					
					// nDay of -1 means repeat daily; any other value makes a one-shot that also
					// ends the thread once nTargetDay is reached.
					if( -1 == ServerPushService.this.nDay ){
						
						if( (nHour == ServerPushService.this.nHour) && (nMinute == ServerPushService.this.nMinute) ) {
							bOk = true;
						}
					} 
					else{
						
						if( (nHour == ServerPushService.this.nHour) && (nMinute == ServerPushService.this.nMinute) && (nDay == ServerPushService.this.nTargetDay) ) {	
							bOk = true;
							isRunning = false;
						}
					}
					
					if (bOk) {
						if (getServerMessage().equals("yes")) {
							messageNotificationManager.notify(messageNotificationID, messageNotification);
							// A fresh id each time keeps an earlier notification still on screen
							// from being replaced.
							messageNotificationID ++;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	private MessageThread messageThread = null;
	private Intent messageIntent = null;
	private PendingIntent messagePendingIntent = null;
	
	private int messageNotificationID = 1000;
	private int nDay = -1;
	private int nTargetDay = 0;
	private int nHour = 0;
	private int nMinute = 0;    
	private Notification messageNotification = null;
	private NotificationManager messageNotificationManager = null;

	/**
	 * Non-null while the polling thread is live, so repeated start commands do not spawn a second
	 * one.
	 */
	private MessageThread thread = null;

	@Override
	public void onDestroy() {
		if (thread != null) {
			thread.isRunning = false;
			thread = null;
		}
		super.onDestroy();
	}

	@Override
	  public int onStartCommand(Intent intent, int flags, int startId) {
		
		if (thread == null) {
			// The preferences file name resolves to notifi_ServerPushService, the same file the
			// other two services open by literal name.
			SharedPreferences settings = getSharedPreferences("notifi_"+ServerPushService.class.getSimpleName(), Context.MODE_PRIVATE);
			
			messageNotificationID = settings.getInt("id", 1000);
			nDay = -1;
			nHour = 9;
			nMinute = 0;
			
			String strTitle = settings.getString("title", "title");
			String strContext = settings.getString("content", "Good morning~ Don't forget to claim your daily gift!");
			
			Calendar cal = Calendar.getInstance();  
			nTargetDay = cal.get(Calendar.DAY_OF_YEAR);
			
			// For example nDay 3 on day 364 gives 367, wrapped to 2.
			if( -1 != nDay ){
				nTargetDay += nDay;
				if( nTargetDay > 365 )
					nTargetDay -= 365;
			}
	

			//在最上面的状态栏中显示通知
			messageNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			messagePendingIntent = PendingIntent.getActivity(ServerPushService.this, 0, messageIntent = new Intent(ServerPushService.this, UnityPlayerActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);;
			// Since Android 8 a notification posts only through a channel.
			messageNotificationManager.createNotificationChannel(new NotificationChannel("notifi_ServerPushService", strTitle, NotificationManager.IMPORTANCE_DEFAULT));
			messageNotification = new Notification.Builder(this, "notifi_ServerPushService")
			        .setContentTitle(strTitle)
			        .setContentText(strContext)
			        .setSmallIcon(R.mipmap.app_icon) 
			        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.app_icon))
			        .setContentIntent(messagePendingIntent)
			        .setTicker(strTitle)
			        .setAutoCancel(true)
			        .setWhen(0)
			        .setSound(Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.notifisound))
			        .build();
			
			thread = new MessageThread();
			thread.isRunning = true;
			thread.start();
		}

		  super.onStartCommand(intent, Service.START_STICKY, startId);
	    return Service.START_STICKY;// 返回START_STICKY时不需要重传Intent。
	  }

	public String getServerMessage() {
		return "yes";
	}

	/**
	 * Returning null makes this a started-only service.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
}
