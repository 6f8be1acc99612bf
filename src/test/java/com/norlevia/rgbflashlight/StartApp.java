/*
 * Launches the app as a launcher does, by asking the package manager for its launch intent, after
 * giving every raw sound a length so media players accept it. MainActivityTest takes the
 * controller from launch() and drives the lifecycle itself, while start() runs the whole
 * lifecycle, drains the looper and draws the decor view into a bitmap saved as PNG.
 */
package com.norlevia.rgbflashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * The app's host, Robolectric, for trying the app by hand; not a test. The README's start command
 * runs it: it starts the app as a launcher would, lets the main looper run, and saves a picture of
 * the window to target/start.png. The tests start the app through launch() too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Length given to each of the app's raw sounds, in ms. */
    private static final int SOUND_MS = 150;

    /**
     * The host's part: gives the media player the app's raw sounds, asks the package manager for
     * the app's launch intent and builds that activity, to be started by the caller.
     */
    static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Each R.raw field is a static int resource id, read with getInt(null); all raw resources
        // are registered, so a new sound needs no change here.
        for (Field sound : R.raw.class.getFields()) {
            // MediaInfo takes the length and a preparation delay of 0, so a player prepares at
            // once and reports SOUND_MS as its duration.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + context.getPackageName() + "/" + sound.getInt(null)),
                    new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
        }
        // Null if the manifest names no launcher activity, which would throw NullPointerException
        // below.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity; no
        // lifecycle step has run on the returned controller.
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    @Test
    public void start() throws Exception {
        View window = launch().setup().get().getWindow().getDecorView();
        // Drains the posted work, such as the consent answers, so the picture shows the window
        // after them.
        shadowOf(Looper.getMainLooper()).idle();
        // Sized from the laid-out decor view; a width or height of 0 makes createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws real pixels because the class runs in native graphics mode.
        window.draw(new Canvas(picture));
        // Throws FileNotFoundException if the target folder does not exist; quality 100 is ignored
        // for PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
