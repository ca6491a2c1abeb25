/*
 * Shows a full-screen loading screen while a background task installs MultiDex, records manifest
 * data through WfApp.installFinish, and then sends an empty message through the Messenger from the
 * launching intent. That message lets DexInstallHandler wake the thread waiting on WfApp.LOCK.
 * When the task ends, the activity finishes and the process exits.
 */
package com.calratec.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.raldavio.shoot2048.free.StringCrypto;
import com.calratec.sdk.R;

public class LoadResActivity extends Activity {
    public Messenger messenger;

    public static Messenger getMessenger(LoadResActivity activity) {
        return activity.messenger;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_load);
        Intent intent = getIntent();
        // The Messenger comes from the extra set by WfApp.DexInstallDeamonThread; it is null if
        // the extra is absent.
        messenger = intent.getParcelableExtra(StringCrypto.encodeText(""));
        new LoadDexTask().execute();
    }

    @Override
    public void onBackPressed() {
        //加载期间忽略返回键
    }

    public class LoadDexTask extends AsyncTask<Void, Integer, Void> {
        @Override
        public final Void doInBackground(Void... params) {
            try {
                WfApp.logTest(StringCrypto.encodeText(""));
                MultiDex.install(getApplication());
                WfApp.logTest(StringCrypto.encodeText(""));
                ((WfApp) getApplication()).installFinish(getApplication());
                // The message is sent only after both installs succeed; if either throws, the
                // catch logs the error and nothing is sent.
                Message message = new Message();
                LoadResActivity.getMessenger(LoadResActivity.this).send(message);
            } catch (Exception ex) {
                String errorMsg = ex.getLocalizedMessage();
                Log.e(StringCrypto.encodeText(""), errorMsg);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            LoadResActivity.this.finish();
            // This runs whether doInBackground succeeded or not, and it ends the whole process,
            // not just this activity.
            System.exit(0);
        }
    }
}
