package com.facebook.m.t.s;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.raldavio.shoot2048.free.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import testsupport.Game;

/** Mail and share: each h_2 call to the chooser that goes out; a share that fails is kept for the permission result. */
@RunWith(RobolectricTestRunner.class)
public class MailShareTest {

    private static final String FILES = "content://com.raldavio.shoot2048.free.fileprovider/files/";
    private static final String LINK = "https://play.google.com/store/apps/details?id=com.example.game";

    @Test
    public void mailCarriesAddressSubjectTextAndTheAttachment() throws Exception {
        UnityPlayerActivity game = Game.start();
        File log = file(game, "report.txt");
        h_2.getInstance().mlWA("help@example.org", "Feedback", "Hello", log.getPath());

        Intent mail = chosen("Choose Email Client");
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"help@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse(FILES + "report.txt"), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void mailWithAttachmentsCarriesTheFilesThatExistAndAnEmptyAddressAsItIs() throws Exception {
        UnityPlayerActivity game = Game.start();
        File a = file(game, "a.txt");
        File b = file(game, "b.png");
        h_2.getInstance().mlWMA("", "Bug", "Body", new String[]{a.getPath(), "", game.getFilesDir() + "/gone.txt", b.getPath()});

        Intent mail = chosen("Choose Email Client");
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{""}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("[" + FILES + "a.txt, " + FILES + "b.png]", files.toString());
    }

    @Test
    public void mailtoLinkCarriesSubjectAndBodyAndFallsBackToASendtoChooser() {
        Game.start();
        h_2.getInstance().sdMaU("", "Support", "Hi there", "Line 1");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("mailto:?subject=Hi%20there&body=Line%201", view.getDataString());

        // no app takes the mailto VIEW: the system chooser gets a SENDTO mail
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, filter);
        h_2.getInstance().sdMaU("help@example.org", "Support", "Hi", "Body");
        Intent mail = chosen("Send email");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"help@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("mailto:help%40example.org?subject=Hi&body=Body", mail.getSelector().getDataString());
    }

    @Test
    public void mailFooterCarriesTheAppVersionAndTheDevice() {
        Game.start();
        String footer = h_2.getInstance().gElBd();
        assertTrue(footer, footer.startsWith("\r\n\r\n--------------------------\r\nPlease don't delete the important info below!\r\n"
                + "Version=1.8.14 native=84 sdk=v2.8.6.14\r\n"));
        assertTrue(footer, footer.contains("os Ver=Android OS 15 / API-35 / "));
        assertTrue(footer, footer.matches("(?s).*Screen=\\d+x\\d+\r\n.*memory=\\d+M / \\d+M\r\n--------------------------"));
    }

    @Test
    public void shareCarriesTextStoreLinkAndTheImage() throws Exception {
        UnityPlayerActivity game = Game.start();
        mediaStore(true);
        h_2.getInstance().saA("Top score 2048! ", picture(game).getPath(), "com.example.game", "score");

        Intent share = chosen("Share");
        assertEquals("image/png", share.getType());
        assertEquals("Top score 2048! " + LINK, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("content://media/external/images/media/score.png"), share.getParcelableExtra(Intent.EXTRA_STREAM));

        h_2.getInstance().saAAU("Just text", "", "com.example.game", "score");
        share = chosen("Share");
        assertEquals("text/plain", share.getType());
        assertEquals("Just text", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareToAnAppGoesToItThroughTheFileProviderOrElseToAllApps() throws Exception {
        UnityPlayerActivity game = Game.start();
        mediaStore(true);
        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(facebook);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/png");
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(facebook, filter);

        h_2.getInstance().saAF("Look ", picture(game).getPath(), "com.example.game", "shot");
        Intent share = chosen("Share");
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals("Look " + LINK, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("content://com.raldavio.shoot2048.free.fileprovider/external/screenshoot/shot.png"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));

        h_2.getInstance().saAT("Look ", picture(game).getPath(), "com.example.game", "shot");
        share = chosen("Share");
        assertNull(share.getPackage());
        assertEquals(Uri.parse("content://media/external/images/media/shot.png"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareThatFailedForTheStoragePermissionGoesOutOnceItIsGranted() throws Exception {
        UnityPlayerActivity game = Game.start();
        mediaStore(false);
        h_2.getInstance().saA("Top ", picture(game).getPath(), "com.example.game", "score");
        assertNull(shadowOf(game).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent share = chosen("Share");
        assertEquals("Top " + LINK, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("content://media/external/images/media/score.png"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void refusedPermissionAsksAgainFromTheDialogOrSharesTheTextAlone() throws Exception {
        UnityPlayerActivity game = Game.start();
        mediaStore(false);
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        h_2.getInstance().saAAU("Top ", picture(game).getPath(), "com.example.game", "score");

        refuse(game);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(game.getWindow().getAttributes().token, dialog.getWindow().getAttributes().token);
        assertEquals(game.getString(com.calratec.sdk.R.string.storage_permissions_remind), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Game.idle(1);
        assertEquals(101, shadowOf(game).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(game).getNextStartedActivity().getAction());

        refuse(game);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Game.idle(1);
        Intent share = chosen("Share");
        assertEquals("text/plain", share.getType());
        assertEquals("Top ", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void refusedPermissionWithoutRationaleSharesTheTextAlone() throws Exception {
        UnityPlayerActivity game = Game.start();
        mediaStore(false);
        h_2.getInstance().saA("Top ", picture(game).getPath(), "com.example.game", "score");

        refuse(game);
        Intent share = chosen("Share");
        assertEquals("text/plain", share.getType());
        assertEquals("Top " + LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static void refuse(UnityPlayerActivity game) {
        game.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
    }

    /** The chooser that went out, checked for its title; returns the intent it offers. */
    private static Intent chosen(String title) {
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static File file(UnityPlayerActivity game, String name) throws Exception {
        File f = new File(game.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(name.getBytes());
        }
        return f;
    }

    private static File picture(UnityPlayerActivity game) throws Exception {
        File f = new File(game.getFilesDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The device's media store; it keeps a picture only while the app holds the storage permission. */
    private static void mediaStore(boolean permitted) {
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Robolectric.setupContentProvider(Media.class, "media");
    }

    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("no storage permission");
            }
            Uri picture = Uri.withAppendedPath(uri, values.getAsString("_display_name"));
            shadowOf(getContext().getContentResolver()).registerOutputStream(picture, new ByteArrayOutputStream());
            return picture;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
