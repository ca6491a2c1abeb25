// Stand-in for androidx.core's NotificationManagerCompat: hands the question on to the platform
// NotificationManager.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;

public final class NotificationManagerCompat {
    private final NotificationManager notificationManager;

    private NotificationManagerCompat(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @NonNull
    public static NotificationManagerCompat from(@NonNull Context context) {
        return new NotificationManagerCompat(context);
    }

    public boolean areNotificationsEnabled() {
        // Unlike androidx, there is no app-op fallback for API levels below 24.
        return notificationManager == null || notificationManager.areNotificationsEnabled();
    }
}
