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

import testsupport.Game;

/** Album pick and crop: requests 102, 103 and 104 to the cropped picture's path (Unity id 65). */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @After
    public void forgetTheGameCallback() {
        MJSDK.mapCallbackUnity.remove(65);
    }

    @Test
    public void pickedAndCroppedPictureReachesTheGame() throws Exception {
        UnityPlayerActivity game = Game.start();
        MJSDK.sbUCBFns(65, "SDKCallBack", "OnSelectAlbumCallBack");
        h_2.getInstance().sctFAm();
        assertEquals(102, shadowOf(game).getLastRequestedPermission().requestCode);
        shadowOf(game).getNextStartedActivity(); // the system's permission screen

        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game.onRequestPermissionsResult(102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(103, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(104, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());

        Uri output = crop.intent.getParcelableExtra("output");
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(game).receiveResult(crop.intent, Activity.RESULT_OK, null);
        Game.idle(1);
        File cropped = new File(game.getExternalCacheDir(), "mycrop_image.png");
        assertTrue(cropped.isFile());
        assertTrue(Game.unityMessages().contains("OnSelectAlbumCallBack(" + cropped.getAbsolutePath() + ")"));
    }
}
