package com.raldavio.shoot2048.free;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testsupport.Game;

/**
 * The start (mvn -q -Pstart test): the application and the game's activity come up from the
 * manifest, the game makes its first calls, and the log shows what each job hands back to the
 * game (lines tagged Unity).
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        // Android starts the Firebase and Facebook libraries' init providers (declared in the
        // manifest) with the app; Robolectric does not start manifest providers by itself.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        Game.idle(5);
        game.Init();
        game.InitAd();
        game.SDKInit(true);
        Game.idle(30);
    }
}
