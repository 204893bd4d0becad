/*
 * Runs statue, the manifest's launcher, through Robolectric and checks what a user and the config
 * sync see. A gallery selection starts an image decode on the AsyncTask executor that AppTestBase
 * holds paused, so select() runs it by hand and the preview can be compared by colour with the
 * full image. The set, save and share buttons are checked by the wallpaper they set, the file and
 * MediaStore insert they make, the chooser they open and the message soumil shows. The last tests
 * put configs in the database node or in the "putting" cache, whose version is in "every", and
 * check which one a launch applies, read back mostly through the "dominate" debug flag.
 */
package com.Belnoro.wallpaper.sparklyimage.glitterwallpaper.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class StatueTest extends AppTestBase {

    /**
     * Maps a gallery position to the drawable named in R.array.amateurs, with the resource type
     * taken from the "forms" setting; getIdentifier returns 0 when no such resource exists.
     */
    int resource(int position) {
        String name = context.getResources().getStringArray(R.array.amateurs)[position];
        return context.getResources().getIdentifier(name, setting("forms"), context.getPackageName());
    }

    /** The colour of the full image at a gallery position. */
    int colour(int position) {
        // Only pixel (0, 0) is read, and the tests compare it with the centre of a scaled or
        // re-encoded copy, which matches only when the image has the same colour at both points.
        return BitmapFactory.decodeResource(context.getResources(), resource(position)).getPixel(0, 0);
    }

    static int centre(Bitmap bitmap) {
        // Integer division picks the middle pixel, so a 5 by 3 bitmap gives (2, 1).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Selects a gallery item as a swipe would and lets its decode finish. */
    void select(statue activity, int position) {
        ((Gallery) activity.findViewById(R.id.evelyn)).setSelection(position);
        // The first idle delivers the selection and queues the decode on the paused executor,
        // runAll performs it, and the second idle lets its result reach the preview on the main
        // thread.
        idle();
        decodes.runAll();
        idle();
    }

    RemoteConfig cached() {
        // The cache is the RemoteConfig stored as Gson JSON under "putting".
        return new Gson().fromJson(setting("putting"), RemoteConfig.class);
    }

    ConfigNode remote() {
        // A one-element array lets the anonymous listener hand the value out; idle delivers the
        // read, and the result is null when the node is empty.
        final ConfigNode[] value = new ConfigNode[1];
        node().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue(ConfigNode.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    void assertShowsMessage(statue activity, String message) {
        // getNextStartedActivity consumes the intent, so each started activity is checked once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(soumil.class.getName(), next.getComponent().getClassName());
        assertEquals(message, shown(Robolectric.buildActivity(soumil.class, next).setup().get()));
    }

    /** The file that the MediaStore insert names must hold the image's own bytes, in Downloads. */
    File assertSaved(statue activity, int position) throws IOException {
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        File saved = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The file sits one folder below Downloads, not directly in it.
        assertEquals(downloads, saved.getParentFile().getParentFile());
        assertTrue(values.getAsString(MediaStore.MediaColumns.MIME_TYPE).startsWith("image/"));
        // The saved file must match the raw resource byte for byte, so the image is copied, not
        // re-encoded.
        try (InputStream image = context.getResources().openRawResource(resource(position))) {
            assertArrayEquals(image.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        return saved;
    }

    void assertSharedImage(statue activity, int position) throws IOException {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        // The receiving app needs this read grant to open the uri.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(context.getPackageName(), uri.getAuthority());
        // The uri is read through the content resolver, as the receiving app would read it, and
        // decoded back into a bitmap.
        try (InputStream png = context.getContentResolver().openInputStream(uri)) {
            assertEquals(colour(position), centre(BitmapFactory.decodeStream(png)));
        }
    }

    @Test
    public void launchDecodesSettingsSeedsTheLaunchAndFillsTheGallery() {
        statue activity = launch().get();

        String[] full = context.getResources().getStringArray(R.array.amateurs);
        // The two image arrays and the gallery must agree in length, position for position.
        assertEquals(full.length, context.getResources().getStringArray(R.array.portland).length);
        assertEquals(full.length, ((Gallery) activity.findViewById(R.id.evelyn)).getAdapter().getCount());
        for (int position = 0; position < full.length; position++) {
            assertNotEquals(0, resource(position));
        }
        long range = Long.parseLong(setting("behalf"));
        long draw = prefs().getLong("guardian" + setting("udyan"), 0);
        // The draw stored under "guardian" plus the "udyan" key lies between 1 and "behalf"
        // inclusive.
        assertTrue(draw >= 1 && draw <= range);
        // A fresh launch sets "concerns" to "abhyudita" and the farms text "devkumar" to
        // "personal", and "abuse" set to true means the roll kept the gated ads on.
        assertEquals(setting("abhyudita"), setting("concerns"));
        assertEquals(setting("personal"), setting("devkumar"));
        assertTrue(prefs().getBoolean("abuse", false));
        assertFalse(prefs().getBoolean("dominate", true));
        // With nothing cached yet, the built-in defaults are cached under the built-in version.
        assertEquals(range, prefs().getLong("every", 0));
        assertEquals(setting("uses"), cached().terminator);
    }

    @Test
    public void selectingAnItemDecodesItsFullImageIntoThePreview() {
        statue activity = launch().get();
        ImageView preview = activity.findViewById(R.id.hunt);

        select(activity, 0);
        assertEquals(colour(0), centre(((BitmapDrawable) preview.getDrawable()).getBitmap()));
        select(activity, 2);
        assertEquals(colour(2), centre(((BitmapDrawable) preview.getDrawable()).getBitmap()));
    }

    @Test
    public void destroyCancelsARunningDecode() {
        // Destroy comes before the held decode runs; once it does run, the preview still has no
        // drawable, so its result never reaches the destroyed activity.
        ActivityController<statue> controller = launch();
        ImageView preview = controller.get().findViewById(R.id.hunt);

        controller.pause().stop().destroy();
        decodes.runAll();
        idle();
        assertNull(preview.getDrawable());
    }

    @Test
    public void setMakesTheSelectedImageTheWallpaperAndSaysSo() {
        statue activity = launch().get();
        select(activity, 1);

        // Set applies the selected item, here position 1.
        activity.findViewById(R.id.pierce).performClick();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(colour(1), centre(wallpaper));
        // Besides setting the wallpaper, the activity returns RESULT_OK and opens soumil with the
        // "defined" text.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertShowsMessage(activity, setting("defined"));
    }

    @Test
    public void saveCopiesTheImageIntoADownloadsFolderAndSaysWhere() throws IOException {
        // Granted before launch, so a save writes at once without asking.
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        statue activity = launch().get();
        select(activity, 2);

        activity.findViewById(R.id.sided).performClick();
        activity.findViewById(R.id.sided).performClick(); // a second save replaces the file

        File saved = assertSaved(activity, 2);
        String message = setting("ekapad");
        // The message is the "chidananda" text followed by the saved file's name.
        assertTrue(message.startsWith(setting("chidananda")));
        assertTrue(message.endsWith(saved.getName()));
        assertShowsMessage(activity, message);
    }

    @Test
    public void withoutWritePermissionSaveAsksAndOnlyAGrantReplaysIt() throws IOException {
        statue activity = launch().get();
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        activity.findViewById(R.id.sided).performClick();
        assertEquals(asked[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Taking the dialog off the queue means the later null check sees only what the save
        // itself starts.
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        // A denial neither inserts a file nor opens a message.
        activity.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only the grant replays the save, of position 0, since nothing was selected.
        activity.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSaved(activity, 0);
        assertShowsMessage(activity, setting("ekapad"));
    }

    @Test
    public void shareWithTheGrantedPermissionHandsAPngOfTheImageToTheChooser() throws IOException {
        statue activity = launch().get();
        select(activity, 1);

        activity.findViewById(R.id.cuban).performClick();
        // Share asks for the same storage permission and sends the image only after the grant.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        activity.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED});

        assertSharedImage(activity, 1);
    }

    @Test
    public void anEmptyNodeGetsTheDefaultConfigUploaded() {
        launch();
        // An empty node, with Play services installed, makes the next launch upload its built-in
        // config.
        node().setValue(null);
        installPlayServices();

        launch();

        ConfigNode uploaded = remote();
        // The upload carries the built-in version "behalf", the built-in roll limit "vegetation"
        // and the "uses" terminator, and the cache's version follows it.
        assertEquals(Long.parseLong(setting("behalf")), uploaded.pulin);
        assertEquals(Long.parseLong(setting("vegetation")), uploaded.wichita.fairfield);
        assertEquals(setting("uses"), uploaded.wichita.terminator);
        assertEquals(uploaded.pulin, prefs().getLong("every", 0));
    }

    @Test
    public void aNodeOfAnotherVersionReplacesTheCacheAndIsApplied() {
        launch();
        RemoteConfig debug = config("", "");
        // With the terminator equal to the "toxicology" setting, applying this config turns
        // "dominate", the debug flag, on.
        debug.fairfield = 0;
        debug.terminator = setting("toxicology");
        serve(7, debug);

        launch();

        // Version 7 differs from the cached one, so the node replaces the cache.
        assertEquals(7, prefs().getLong("every", 0));
        assertEquals(setting("toxicology"), cached().terminator);
        assertTrue(prefs().getBoolean("dominate", false));
        // Every roll is above a fairfield of 0, so the gated ads are off for this launch.
        assertFalse(prefs().getBoolean("abuse", true));
    }

    @Test
    public void version999KeepsACurrentCacheButNotAnOldOne() {
        launch();
        RemoteConfig debug = config("", "");
        debug.terminator = setting("toxicology");
        // After the first launch the cache is at the built-in version, so this node at 999 is not
        // taken.
        serve(999, debug);

        launch();
        assertEquals(setting("uses"), cached().terminator);
        assertFalse(prefs().getBoolean("dominate", true));

        // Lowered to 5, the cached version counts as old, and the same node now replaces it.
        prefs().edit().putLong("every", 5).apply();
        launch();
        assertEquals(999, prefs().getLong("every", 0));
        assertTrue(prefs().getBoolean("dominate", false));
    }

    @Test
    public void offlineTheCacheIsAppliedOnlyWhenNotOlderThanTheBuiltInVersion() {
        launch();
        // The cache now holds a debug config, and whether a launch applies it shows in "dominate".
        long builtIn = Long.parseLong(setting("behalf"));
        RemoteConfig debug = config("", "");
        debug.terminator = setting("toxicology");
        prefs().edit().putString("putting", new Gson().toJson(debug)).putLong("every", builtIn - 1).apply();

        // Without Play services.
        launch();
        // A cache one version below "behalf" is not applied; at "behalf" it is.
        assertFalse(prefs().getBoolean("dominate", true));
        prefs().edit().putLong("every", builtIn).apply();
        launch();
        assertTrue(prefs().getBoolean("dominate", false));

        // Without a network, even with Play services.
        installPlayServices();
        // There is no active network, so the node is not read even with Play services present.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        prefs().edit().putLong("every", builtIn - 1).apply();
        launch();
        assertFalse(prefs().getBoolean("dominate", true));
        prefs().edit().putLong("every", builtIn).apply();
        launch();
        assertTrue(prefs().getBoolean("dominate", false));
    }
}
