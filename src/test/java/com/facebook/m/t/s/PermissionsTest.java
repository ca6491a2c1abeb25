package com.facebook.m.t.s;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.raldavio.shoot2048.free.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Game;

/** Permission checks and requests made through h_2. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    @Test
    public void checksAnswerOneOnlyOnceThePermissionIsGranted() {
        UnityPlayerActivity game = Game.start();
        h_2 gate = h_2.getInstance();
        assertEquals("000", "" + gate.MJIHMP() + gate.MJIPCG() + gate.MJIPG(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals("111", "" + gate.MJIHMP() + gate.MJIPCG() + gate.MJIPG(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void requestsAskForWhatIsNotGrantedWithTheirRequestCodes() {
        UnityPlayerActivity game = Game.start();
        h_2 gate = h_2.getInstance();
        gate.MJRqMP();
        assertRequested(game, 100, Manifest.permission.RECORD_AUDIO);
        gate.MJRqCa();
        assertRequested(game, 105, Manifest.permission.CAMERA);
        gate.MJRqP(Manifest.permission.ACCESS_FINE_LOCATION);
        assertRequested(game, 105, Manifest.permission.ACCESS_FINE_LOCATION);

        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        gate.MJRqMP();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        // storage is asked for below Android 10 only
        gate.MJRqES();
        assertEquals(105, shadowOf(game).getLastRequestedPermission().requestCode);
    }

    private static void assertRequested(UnityPlayerActivity game, int code, String permission) {
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(code, request.requestCode);
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
    }
}
