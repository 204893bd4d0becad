package com.Belnoro.wallpaper.sparklyimage.glitterwallpaper.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** Starts the app as the device does and holds what the tests share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    final Application context = RuntimeEnvironment.getApplication();
    final PausedExecutorService decodes = new PausedExecutorService();

    @Before
    public void holdDecodes() {
        ShadowPausedAsyncTask.overrideExecutor(decodes);
    }

    SharedPreferences prefs() {
        return context.getSharedPreferences("pitambar", Context.MODE_PRIVATE);
    }

    String setting(String key) {
        return prefs().getString(key, "");
    }

    /** Starts the manifest's launcher activity. */
    ActivityController<statue> launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(statue.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(statue.class, intent).setup();
    }

    /** The remote node; the settings that name it are there after a first launch. */
    DatabaseReference node() {
        return FirebaseDatabase.getInstance().getReference(setting("salim") + setting("nucleotide"));
    }

    /** After a first launch: puts a config under the node and Play services on the device. */
    void serve(long version, RemoteConfig config) {
        ConfigNode node = new ConfigNode();
        node.pulin = version;
        node.wichita = config;
        node().setValue(node);
        installPlayServices();
    }

    void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(playServices);
    }

    /** A config that never loses its ads to the roll, with the two ad settings given. */
    static RemoteConfig config(String loadAndShow, String preload) {
        RemoteConfig config = new RemoteConfig();
        config.fairfield = 100;
        config.terminator = "release";
        config.sanatan21 = loadAndShow;
        config.sanatan22 = preload;
        return config;
    }

    /** The text of an activity whose content is one TextView. */
    static String shown(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs farms as started by the activity, then hands its result back as the system does. */
    void passFarms(statue activity, long memorials) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(farms.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(memorials, started.intent.getLongExtra("memorials", 0));
        farms waiting = Robolectric.buildActivity(farms.class, started.intent).setup().get();
        assertEquals(setting("personal"), shown(waiting));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(memorials / 2));
        assertFalse(waiting.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(memorials / 2));
        assertTrue(waiting.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(waiting).getResultCode(), shadowOf(waiting).getResultIntent());
    }
}
