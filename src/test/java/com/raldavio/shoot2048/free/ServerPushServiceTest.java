/*
 * Builds ServerPushService under Robolectric, stores a title and text in its preferences file,
 * runs create and one start command, then reads the private messageNotification field to check the
 * notification it built.
 */
package com.raldavio.shoot2048.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ServerPushServiceTest {

    @Test
    public void builtNotificationCarriesStoredTitleAndTextAndOpensTheGame() {
        ServiceController<ServerPushService> controller = Robolectric.buildService(ServerPushService.class);
        // get() returns the instance before create(), so the preferences below are written before
        // onCreate and onStartCommand run.
        ServerPushService service = controller.get();
        // As UnityPlayerActivity.NotifyMsg stores them before it starts the services.
        service.getApplicationContext().getSharedPreferences("notifi_ServerPushService", Context.MODE_PRIVATE)
                .edit().putString("title", "Shoot n Merge").putString("content", "Your gift waits").commit();

        // Flags 0 and start id 1.
        controller.create().startCommand(0, 1);
        // Read before destroy runs, so the value checked is the one the start command built.
        Notification n = ReflectionHelpers.getField(service, "messageNotification");
        controller.destroy();

        assertEquals("Shoot n Merge", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your gift waits", n.extras.getString(Notification.EXTRA_TEXT));
        // The channel id matches the preferences file name used above.
        assertEquals("notifi_ServerPushService", n.getChannelId());
        // getSavedIntent gives the intent wrapped in the content PendingIntent; its component
        // being the game activity means a tap on the notification opens the game.
        Intent opened = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), opened.getComponent().getClassName());
    }
}
