/*
 * Drives MainActivity under Robolectric and checks what a user sees and hears: background and bar
 * colours, window brightness, button images and visibility, the sounds played, the ad banner and
 * the menu screens. Each test launches through StartApp.launch and moves the main looper on with
 * idle, so posted work such as consent answers and colour ticks runs only when a test advances the
 * clock. setUp resets the process-wide consent state and records every media player created, and
 * assertPlays reads the last of them. Every colour check goes through shown, which also requires
 * the navigation bar to match the background.
 */
package com.norlevia.rgbflashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The jobs of the main screen, through MainActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The order the tests expect for both hand taps and the auto cycle, starting at white; index i
     * % 9 sends the ninth step back to white.
     */
    private static final int[] COLORS = {R.color.white, R.color.pink, R.color.red, R.color.orange,
            R.color.yellow, R.color.green, R.color.blue, R.color.violet, R.color.purple};

    /**
     * Every player created, in order; assertPlays looks only at the last one, so the sound checked
     * must be the most recent one made.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ActivityController<? extends Activity> controller;
    private MainActivity activity;

    /**
     * The consent information is one static object, so a status of OBTAINED left by an earlier
     * test could otherwise carry over and skip the form.
     */
    @Before
    public void setUp() {
        // A new process: consent not yet asked, and the default answers of the consent stand-in.
        UserMessagingPlatform.getConsentInformation(null).setUpForTest(true, false, false);
        // Set before launch, so every player created from here on is caught, including any made
        // while the activity starts.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Starts the app and lets the consent step run. */
    private void start() throws Exception {
        // setup runs create, start, resume and visible in order; the consent answers are only
        // posted to the looper, so the banner is not settled yet.
        controller = StartApp.launch().setup();
        activity = (MainActivity) controller.get();
        // Runs the posted consent steps, and the ones they post in turn, without moving the clock,
        // so no auto-mode tick falls due yet.
        idle(0);
    }

    private void idle(long ms) {
        // idleFor moves the looper's clock on by ms and runs every task due up to the new time,
        // including ones posted meanwhile; with 0 it only drains what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    /** The colour that the screen, status bar and navigation bar all show. */
    private int shown() {
        // Throws ClassCastException if the background is not a plain ColorDrawable.
        int background = ((ColorDrawable) view(R.id.constraintLayout).getBackground()).getColor();
        assertEquals(background, activity.getWindow().getNavigationBarColor());
        return background;
    }

    private int color(int colorId) {
        return ContextCompat.getColor(activity, colorId);
    }

    private int image(int buttonId) {
        // Compares the resource id the drawable was loaded from, not its pixels, so each state has
        // to use its own drawable resource.
        return shadowOf(((ImageButton) view(buttonId)).getDrawable()).getCreatedFromResId();
    }

    private float brightness() {
        // The window's own override: 1.0 is full, and BRIGHTNESS_OVERRIDE_NONE (-1) leaves the
        // system's level.
        return activity.getWindow().getAttributes().screenBrightness;
    }

    /** Asserts that the last sound made is the given one and that it plays. */
    private void assertPlays(int soundId) {
        // Throws IndexOutOfBoundsException if no player has been created yet.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        // Same android.resource URI form that StartApp.launch registers media info for, so the id
        // has to be a raw resource.
        assertEquals(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + soundId),
                player.getDataSource());
        // Checked before the clock moves: each sound is registered as 150 ms long, and idling past
        // that would complete the playback.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    private void assertDark() {
        assertEquals(color(R.color.black), shown());
        assertEquals(R.drawable.btn_imgoff_black, image(R.id.pwr_btn));
        assertEquals(View.VISIBLE, view(R.id.auto_btn).getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    private void assertSpeedButtons(int visibility) {
        assertEquals(visibility, view(R.id.speed_btn_1).getVisibility());
        assertEquals(visibility, view(R.id.speed_btn_2).getVisibility());
        assertEquals(visibility, view(R.id.speed_btn_3).getVisibility());
    }

    private List<AdView> banners() {
        FrameLayout container = (FrameLayout) view(R.id.ad_view_container);
        List<AdView> banners = new ArrayList<>();
        // Assumes every child of the container is an AdView; any other view throws
        // ClassCastException.
        for (int i = 0; i < container.getChildCount(); i++)
            banners.add((AdView) container.getChildAt(i));
        return banners;
    }

    @Test
    public void startShowsTheDarkScreenWithItsMenu() throws Exception {
        start();
        assertDark();
        // INVISIBLE exactly, so buttons hidden with GONE would fail.
        assertSpeedButtons(View.INVISIBLE);
        RoboMenu menu = new RoboMenu(activity);
        // Inflated by hand into a RoboMenu, since nothing opens the options menu in this test.
        activity.onCreateOptionsMenu(menu);
        assertEquals("About", menu.findItem(R.id.mnuAbout).getTitle().toString());
        assertEquals("More apps", menu.findItem(R.id.mnuMoreApps).getTitle().toString());
    }

    @Test
    public void powerButtonLightsTheWindowAndDarksItAgain() throws Exception {
        start();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // A level other than 1.0 is set first, so the off step is shown to put back this earlier
        // value rather than a default.
        params.screenBrightness = 0.3f;
        activity.getWindow().setAttributes(params);

        click(R.id.pwr_btn);
        assertEquals(color(R.color.white), shown());
        assertEquals(color(R.color.white), activity.getWindow().getStatusBarColor());
        assertEquals(1.0f, brightness(), 0f);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(View.INVISIBLE, view(R.id.auto_btn).getVisibility());
        assertEquals(R.drawable.btn_imgon_white, image(R.id.pwr_btn));
        assertPlays(R.raw.btn_switch_on_sound);

        click(R.id.pwr_btn);
        assertDark();
        assertEquals(0.3f, brightness(), 0f);
        assertPlays(R.raw.btn_switch_off_sound);
    }

    @Test
    public void tapsStepThroughTheColoursOnlyWhileLitByHand() throws Exception {
        start();
        // A tap on the dark screen must change nothing.
        click(R.id.constraintLayout);
        assertEquals(color(R.color.black), shown());

        click(R.id.pwr_btn);
        // From white, tap i shows COLORS[i % 9]: tap 1 pink, tap 2 red, and tap 9 wraps back to
        // white, each with the select sound.
        for (int i = 1; i <= COLORS.length; i++) {
            click(R.id.constraintLayout);
            assertEquals(color(COLORS[i % COLORS.length]), shown());
            assertPlays(R.raw.strobe_speed_select_sound);
        }

        click(R.id.pwr_btn);
        click(R.id.auto_btn);
        idle(0);
        // After nine taps and the power button the colour is white again; the first auto tick
        // shows white, so a tap that stepped the colour would show pink here.
        click(R.id.constraintLayout);
        assertEquals(color(R.color.white), shown());
    }

    @Test
    public void autoModeCyclesEvery1800msAndWraps() throws Exception {
        start();
        click(R.id.auto_btn);
        assertPlays(R.raw.btn_switch_on_sound);
        idle(0);
        assertEquals(color(R.color.white), shown());
        assertEquals(1.0f, brightness(), 0f);
        assertSpeedButtons(View.VISIBLE);
        // The chosen button's image follows the colour shown, as the _white and _pink images in
        // the next test show.
        assertEquals(R.drawable.btn_imgautoon2_white, image(R.id.speed_btn_2));
        assertEquals(R.drawable.btn_imgautooff1_white, image(R.id.speed_btn_1));

        // Still white at 1799 ms, so the first change comes no sooner than 1800 ms; each further
        // 1800 ms then steps once: pink by 3599 ms, red by 5399 ms, and white again at the ninth
        // step, by 17999 ms.
        idle(1799);
        assertEquals(color(R.color.white), shown());
        for (int i = 1; i <= COLORS.length; i++) {
            idle(1800);
            assertEquals(color(COLORS[i % COLORS.length]), shown());
        }
    }

    @Test
    public void speedButtonsSetTheRateAndWarnWhenChosenAgain() throws Exception {
        start();
        click(R.id.auto_btn);
        idle(1000);
        // Chosen 1000 ms into an 1800 ms wait: pink comes 600 ms after the click, at 1600 ms, and
        // the old tick at 1800 ms must be dropped, or orange would show by 2200 ms.
        click(R.id.speed_btn_3);
        assertPlays(R.raw.strobe_speed_select_sound);
        assertEquals(color(R.color.white), shown());
        assertEquals(R.drawable.btn_imgautoon3_white, image(R.id.speed_btn_3));
        assertEquals(R.drawable.btn_imgautooff2_white, image(R.id.speed_btn_2));
        idle(600);
        assertEquals(color(R.color.pink), shown());
        assertEquals(R.drawable.btn_imgautoon3_pink, image(R.id.speed_btn_3));

        // Choosing the speed already on only plays the warning sound: colour and image stay, and
        // the next step still comes at 2200 ms.
        click(R.id.speed_btn_3);
        assertPlays(R.raw.already_selected_or_warning_sound2);
        assertEquals(color(R.color.pink), shown());
        assertEquals(R.drawable.btn_imgautoon3_pink, image(R.id.speed_btn_3));
        idle(600);
        assertEquals(color(R.color.red), shown());

        click(R.id.speed_btn_1);
        assertEquals(R.drawable.btn_imgautoon1_red, image(R.id.speed_btn_1));
        // Speed 1 steps between 5900 and 6100 ms: still red 5900 ms after the click, orange by
        // 6100 ms.
        idle(5900);
        assertEquals(color(R.color.red), shown());
        idle(200);
        assertEquals(color(R.color.orange), shown());

        // A speed chosen while purple shows moves the "on" image at once, and the cycle wraps.
        click(R.id.speed_btn_3);
        // From orange, 3100 ms holds five 600 ms steps: through yellow, green, blue and violet to
        // purple.
        idle(3100);
        assertEquals(color(R.color.purple), shown());
        click(R.id.speed_btn_2);
        assertEquals(R.drawable.btn_imgautoon2_purple, image(R.id.speed_btn_2));
        // Speed 2's 1800 ms step is expected within 1900 ms, and the step after purple wraps to
        // white.
        idle(1900);
        assertEquals(color(R.color.white), shown());
    }

    @Test
    public void powerButtonStopsAutoMode() throws Exception {
        start();
        click(R.id.auto_btn);
        idle(1800);
        click(R.id.pwr_btn);
        assertDark();
        assertSpeedButtons(View.INVISIBLE);
        assertPlays(R.raw.btn_switch_off_sound);
        // Twenty seconds with no change shows that no tick is left pending after the power button.
        idle(20000);
        assertDark();
    }

    @Test
    public void leavingDarkensAndComingBackRestoresTheMode() throws Exception {
        start();
        click(R.id.pwr_btn);
        click(R.id.constraintLayout);
        click(R.id.constraintLayout);
        // Leaving while red shows by hand: while stopped the screen is dark and the brightness
        // override released; on return red and full brightness come back.
        controller.pause().stop();
        assertDark();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, brightness(), 0f);
        controller.restart().start().resume();
        idle(0);
        assertEquals(color(R.color.red), shown());
        assertEquals(1.0f, brightness(), 0f);

        click(R.id.pwr_btn);
        click(R.id.auto_btn);
        idle(0); // the step that lights the window, then one tick
        idle(1800);
        controller.pause().stop();
        assertDark();
        // Five seconds stopped with no change: the auto cycle must not run while the activity is
        // stopped.
        idle(5000);
        assertDark();
        controller.restart().start().resume();
        idle(0);
        // Red at once and orange one 1800 ms step later: the cycle carries on rather than starting
        // over at white.
        assertEquals(color(R.color.red), shown());
        assertSpeedButtons(View.VISIBLE);
        idle(1800);
        assertEquals(color(R.color.orange), shown());
    }

    @Test
    public void backDarkensAndGoesHomeWithoutFinishing() throws Exception {
        start();
        click(R.id.pwr_btn);
        // A full press, down then up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertDark();
        // The next started intent must be the home screen's, and isFinishing false means the
        // activity is not closed.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void consentStepComesBeforeEachBanner() throws Exception {
        // No visible() and no idle yet, so nothing posted has run and no banner may exist.
        controller = StartApp.launch().create().start().resume();
        activity = (MainActivity) controller.get();
        assertTrue(banners().isEmpty());
        controller.visible();
        idle(0);
        // The default setup makes consent required with a form, and showing the form sets
        // OBTAINED, so the whole consent path has run before the banner.
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, UserMessagingPlatform.getConsentInformation(activity).getConsentStatus());
        List<AdView> first = banners();
        assertEquals(1, first.size());
        assertEquals(activity.getString(R.string.ad_unit_id), first.get(0).getAdUnitId());
        // 320 is the width in dp of Robolectric's default screen, so the banner is expected to
        // span it.
        assertEquals(320, first.get(0).getAdSize().getWidth());
        assertNotNull(first.get(0).getAdRequest());

        // A pause and resume must replace the banner: the old one destroyed, which clears its
        // request in AdView, and a new one loaded.
        controller.pause().resume();
        List<AdView> second = banners();
        assertEquals(1, second.size());
        assertNotSame(first.get(0), second.get(0));
        assertNull(first.get(0).getAdRequest());
        assertNotNull(second.get(0).getAdRequest());
    }

    @Test
    public void consentStepEndsWhenNotRequiredOrFailing() throws Exception {
        // Each row is consentRequired, updateFails, formLoadFails: consent not required, the
        // update failing, and the form failing to load; each must still end in one banner.
        boolean[][] outcomes = {{false, false, false}, {true, true, false}, {true, false, true}};
        for (boolean[] outcome : outcomes) {
            // Puts the status back to UNKNOWN before each fresh launch.
            UserMessagingPlatform.getConsentInformation(null).setUpForTest(outcome[0], outcome[1], outcome[2]);
            start();
            assertEquals(1, banners().size());
        }
    }

    @Test
    public void menuOpensAbout() throws Exception {
        opensFromMenu(R.id.mnuAbout, AboutActivity.class, R.string.app_name, R.string.about_text);
    }

    @Test
    public void menuOpensMoreApps() throws Exception {
        opensFromMenu(R.id.mnuMoreApps, MoreAppsActivity.class, R.string.more_apps_text);
    }

    /**
     * Each of textIds is a string resource that must appear exactly once on the opened screen.
     */
    private void opensFromMenu(int itemId, Class<? extends Activity> screen, int... textIds) throws Exception {
        start();
        shadowOf(activity).clickMenuItem(itemId);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Robolectric only records started intents, so the screen is built here from the recorded
        // intent.
        Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
        for (int textId : textIds) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches ignoring case and as contained text, so a longer text
            // holding the same words would also count.
            opened.findViewById(android.R.id.content).findViewsWithText(found, opened.getString(textId),
                    View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, found.size());
        }
    }
}
