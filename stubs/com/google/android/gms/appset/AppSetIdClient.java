// Stand-in for Play services' AppSetIdClient: the app set id is a random UUID made once and kept
// in the app's SharedPreferences (app scope), so it is stable for the device.
package com.google.android.gms.appset;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class AppSetIdClient {
    private static final String STORE = "gms_appset";
    private static final String KEY_ID = "app_set_id";

    private final Context context;

    AppSetIdClient(Context context) {
        this.context = context.getApplicationContext();
    }

    @NonNull
    public Task<AppSetIdInfo> getAppSetIdInfo() {
        String id;
        synchronized (AppSetIdClient.class) {
            SharedPreferences prefs = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
            id = prefs.getString(KEY_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_ID, id).commit();
            }
        }
        return Tasks.forResult(new AppSetIdInfo(id));
    }
}
