/*
 * Robolectric tests that drive h_2's permission checks and requests against a started
 * UnityPlayerActivity, then read back what the shadow activity recorded: the last permission
 * request with its code, and the activities started for a result. The album test follows one chain
 * end to end: a storage request with code 102, the grant delivered for that code, a GET_CONTENT
 * pick with code 103, a crop with code 104 that writes to an output Uri, and a Unity message
 * carrying the cropped file's path. The Unity callback for id 65 lives in the static
 * MJSDK.mapCallbackUnity, so it is removed after each test.
 */
package com.facebook.m.t.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.calratec.sdk.base.MJSDK;

import com.raldavio.shoot2048.free.UnityPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import testsupport.Game;

/** Permission checks and requests made through h_2, and the album pick that waits for one (requests 102, 103, 104; Unity id 65). */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    @After
    public void forgetTheGameCallback() {
        // The callback map is static and outlives the test, so the album registration would
        // otherwise reach later tests; removing an absent key does nothing.
        MJSDK.mapCallbackUnity.remove(65);
    }

    @Test
    public void checksAnswerOneOnlyOnceThePermissionIsGranted() {
        UnityPlayerActivity game = Game.start();
        h_2 gate = h_2.getInstance();
        // The three results are joined into one string so one assert covers all of them; with
        // nothing granted, each prints 0.
        assertEquals("000", "" + gate.MJIHMP() + gate.MJIPCG() + gate.MJIPG(Manifest.permission.ACCESS_FINE_LOCATION));
        // Granting these three through the application's shadow is enough to turn every one of the
        // checks above to 1.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals("111", "" + gate.MJIHMP() + gate.MJIPCG() + gate.MJIPG(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void requestsAskForWhatIsNotGrantedWithTheirRequestCodes() {
        UnityPlayerActivity game = Game.start();
        h_2 gate = h_2.getInstance();
        // With nothing granted, the microphone request uses code 100, while the camera request and
        // a request for a named permission both use 105.
        gate.MJRqMP();
        assertRequested(game, 100, Manifest.permission.RECORD_AUDIO);
        gate.MJRqCa();
        assertRequested(game, 105, Manifest.permission.CAMERA);
        gate.MJRqP(Manifest.permission.ACCESS_FINE_LOCATION);
        assertRequested(game, 105, Manifest.permission.ACCESS_FINE_LOCATION);

        // Once RECORD_AUDIO is granted, MJRqMP makes no request, so the last recorded request is
        // still the location one from before.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        gate.MJRqMP();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        // storage is asked for below Android 10 only
        gate.MJRqES();
        // Code 105 is expected either way: a storage request uses 105, and with no request the
        // earlier location request is still the last one.
        assertEquals(105, shadowOf(game).getLastRequestedPermission().requestCode);
    }

    @Test
    public void pickedAndCroppedPictureReachesTheGame() throws Exception {
        UnityPlayerActivity game = Game.start();
        // Album results for id 65 are sent to SDKCallBack.OnSelectAlbumCallBack, which the last
        // assert looks for.
        MJSDK.sbUCBFns(65, "SDKCallBack", "OnSelectAlbumCallBack");
        h_2.getInstance().sctFAm();
        // The pick does not start at once; storage is asked for first with code 102.
        assertEquals(102, shadowOf(game).getLastRequestedPermission().requestCode);
        shadowOf(game).getNextStartedActivity(); // the system's permission screen

        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant for code 102 is delivered by calling the activity's result method directly,
        // and only this lets the pick go on.
        game.onRequestPermissionsResult(102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        assertEquals("103 android.intent.action.GET_CONTENT image/*", pick.requestCode + " " + pick.intent.getAction() + " " + pick.intent.getType());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Returning the picked Uri with RESULT_OK is what starts the crop, with code 104 and that
        // same Uri as its data.
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(game).getNextStartedActivityForResult();
        assertEquals("104 com.android.camera.action.CROP " + picked, crop.requestCode + " " + crop.intent.getAction() + " " + crop.intent.getData());

        // The crop activity never runs here, so the test writes a 16 by 16 PNG to the path in the
        // crop's "output" extra to give the game a file to find.
        Uri output = crop.intent.getParcelableExtra("output");
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop answers RESULT_OK with no data intent; one idle pass lets the game find
        // mycrop_image.png in the external cache and message its absolute path.
        shadowOf(game).receiveResult(crop.intent, Activity.RESULT_OK, null);
        Game.idle(1);
        File cropped = new File(game.getExternalCacheDir(), "mycrop_image.png");
        assertTrue(cropped.isFile());
        assertTrue(Game.unityMessages().contains("OnSelectAlbumCallBack(" + cropped.getAbsolutePath() + ")"));
    }

    /**
     * Code and permissions are compared as one string, such as "100
     * [android.permission.RECORD_AUDIO]", so a failure shows both, and any extra permission in the
     * request fails the check.
     */
    private static void assertRequested(UnityPlayerActivity game, int code, String permission) {
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(code + " [" + permission + "]", request.requestCode + " " + Arrays.toString(request.requestedPermissions));
    }
}
