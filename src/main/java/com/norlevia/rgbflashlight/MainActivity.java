/*
 * Turns the screen into a colored light: it forces window brightness to full and paints the status
 * bar, background and navigation bar one of nine colors. A manual mode lights the screen white and
 * lets taps on the background step through the colors. An auto mode uses a self-reposting Handler
 * chain to advance the color every 6000, 1800 or 600 ms, depending on the chosen speed. Four flags
 * record whether the screen is lit and which mode is chosen; lifecycle callbacks turn the light
 * off on pause and use the mode flags to bring it back on resume. A consent request runs first,
 * and only after it ends does onResume start loading an adaptive banner ad.
 */
package com.norlevia.rgbflashlight;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.lang.reflect.Method;

public class MainActivity extends AppCompatActivity {

    /**
     * The banner currently shown; replaced by loadBannerAd and destroyed by the teardown
     * callbacks.
     */
    private AdView adView;
    /**
     * Container that holds the single AdView; its measured width also sizes the banner.
     */
    private FrameLayout adContainerView;

    /**
     * Becomes true once the consent step ends, whether no form was needed, the form was answered,
     * or a request failed. onResume loads a banner only when this is set, so no ad request is made
     * before consent is settled.
     */
    private boolean GDPRConsentFormProcessCompleted = false;

    /**
     * Kept as a field because the asynchronous success listeners read the consent status from it
     * after the request returns.
     */
    private ConsentInformation consentInformation;
    private ConsentForm consentForm;

    /**
     * Window screenBrightness saved just before it is forced to full and written back by
     * disableFlashlight; it holds the value from the most recent enable call.
     */
    private float brightnessBeforeChanged;

    /**
     * Cached window and decor view, needed together to build the insets controllers that switch
     * bar icons between light and dark.
     */
    private Window window;
    private View decorView;

    /**
     * Most recently created sound player; each play method overwrites it, and each player releases
     * itself when it finishes.
     */
    private MediaPlayer mp;

    private ConstraintLayout mConstraintLayout;
    private ImageButton mTorchOnOffButton;
    private ImageButton mAutoSpeedButton1;
    private ImageButton mAutoSpeedButton2;
    private ImageButton mAutoSpeedButton3;
    private Button mTorchAutoButton;
    /**
     * Handler holding the pending auto-mode tick. flashlightAuto replaces it with a new Handler on
     * every call, so removing messages from it reaches only the most recently scheduled runnable.
     */
    private Handler mhandler;

    /**
     * True while the screen is lit at full brightness in either mode; set by the enable methods
     * and cleared by disableFlashlight.
     */
    private boolean flashlightEnabled = false;
    /**
     * Manual mode was chosen with the power button; it survives pause so onResume can relight the
     * screen.
     */
    private boolean flashlightSet = false;
    /**
     * Auto mode was chosen; it survives pause so onResume can restart the color cycle.
     */
    private boolean flashlightAutoSet = false;
    /**
     * Set only by onResume and consumed by the first auto step, so a resumed cycle moves on one
     * color instead of repeating the one shown at pause.
     */
    private boolean flashlightAutoResume = false;

    /**
     * Color index 1 to 9, in the order white, pink, red, orange, yellow, green, blue, violet,
     * purple; auto mode leaves 0 after purple so the next increment wraps to 1.
     */
    private int flashlightColorValue = 1;
    /**
     * Auto speed 1, 2 or 3, mapped in flashlightAuto to 6000, 1800 and 600 ms per color; 2 is the
     * default and is restored by the auto button.
     */
    private int flashlightSpeedValue = 2;

    //Disable default show and hide Action Bar Animation
    public static void disableABCShowHideAnimation(ActionBar actionBar) {
        // Any failure is swallowed and the default animation stays. A null bar throws on getClass
        // inside the try, which is why callers can pass getSupportActionBar() before checking it
        // for null.
        try {
            // getDeclaredMethod looks only at the runtime class of the bar, not its superclasses,
            // so the lookup succeeds only if that exact class declares the method.
            Method method = actionBar.getClass().getDeclaredMethod("setShowHideAnimationEnabled", boolean.class);
            method.invoke(actionBar, false);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Shared press animation, started on the power button and on a speed button when its click
        // changes the speed.
        final Animation mAnimationType1 = AnimationUtils.loadAnimation(this, R.anim.btn_animations_type1);

        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));

        adContainerView = findViewById(R.id.ad_view_container);

        mConstraintLayout = findViewById(R.id.constraintLayout);

        // Looked up once here; the click handlers and paint methods below all reuse these
        // references.
        mTorchOnOffButton = findViewById(R.id.pwr_btn);
        mAutoSpeedButton1 = findViewById(R.id.speed_btn_1);
        mAutoSpeedButton2 = findViewById(R.id.speed_btn_2);
        mAutoSpeedButton3 = findViewById(R.id.speed_btn_3);
        mTorchAutoButton = findViewById(R.id.auto_btn);

        // Cached for the insets controllers built here and in the enable and disable methods.
        window = getWindow();
        decorView = getWindow().getDecorView();

        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));

        //Make Status bar Icons Light on Dark Background
        WindowInsetsControllerCompat wic = new WindowInsetsControllerCompat(window, decorView);
        wic.setAppearanceLightStatusBars(false);
        wic.setAppearanceLightNavigationBars(false);

        // Speed buttons are shown only while auto mode runs; the power button and
        // disableFlashlight hide them again.
        mAutoSpeedButton1.setVisibility(View.INVISIBLE);
        mAutoSpeedButton2.setVisibility(View.INVISIBLE);
        mAutoSpeedButton3.setVisibility(View.INVISIBLE);

        //for Enabling GDPR Consent form
        getConsentstatus();
        // Power button toggles manual mode: from dark it lights the screen white at full
        // brightness, from lit it restores the dark screen, and either way it ends auto mode.
        mTorchOnOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset before enableFlashlight, which paints whatever flashlightColorValue holds,
                // so each switch-on starts white rather than at the last chosen color.
                flashlightColorValue = 1;

                try {

                    if (!flashlightEnabled) {

                        // The auto button is hidden while the screen is lit, so auto mode can only
                        // be started from the dark screen.
                        mTorchAutoButton.setVisibility(View.INVISIBLE);
                        enableFlashlight();
                        // Recorded so that onPause, which only turns the light off, leaves
                        // onResume able to relight the screen.
                        flashlightSet = true;


                        playOnSound();

                    } else {

                        // Pressing while lit also ends auto mode, because the auto chain sets
                        // flashlightEnabled too.
                        mTorchAutoButton.setVisibility(View.VISIBLE);
                        // Must run before flashlightAutoSet is cleared below. disableFlashlight
                        // stops the auto Handler only while that flag is still true, so clearing
                        // it first would leave the color ticks running.
                        disableFlashlight();
                        flashlightSet = false;


                        playOffSound();

                    }

                    // Whichever branch ran, auto mode is over, so its speed buttons are hidden and
                    // its flag is cleared.
                    mAutoSpeedButton1.setVisibility(View.INVISIBLE);
                    mAutoSpeedButton2.setVisibility(View.INVISIBLE);
                    mAutoSpeedButton3.setVisibility(View.INVISIBLE);
                    flashlightAutoSet = false;


                    v.startAnimation(mAnimationType1);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Auto button starts the color cycle at white with the medium speed; it does nothing if
        // the screen is already lit.
        mTorchAutoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                flashlightColorValue = 1;
                flashlightSpeedValue = 2;

                try {

                    // The screen is dark here, so flashlightAuto takes its first-step branch.
                    if (!flashlightEnabled) {
                        mTorchAutoButton.setVisibility(View.INVISIBLE);
                        mAutoSpeedButton1.setVisibility(View.VISIBLE);
                        mAutoSpeedButton2.setVisibility(View.VISIBLE);
                        mAutoSpeedButton3.setVisibility(View.VISIBLE);
                        // Posts the first step with a 0 ms delay, so it runs after this click
                        // handler returns; that step lights the screen and chains into the timed
                        // ticks.
                        flashlightAuto();
                        // Paints white with the speed 2 button images at once, before the posted
                        // first step runs.
                        flashlightAutoColorChange();
                        // Switches the recorded mode from manual to auto, which is what onResume
                        // and disableFlashlight check.
                        flashlightSet = false;
                        flashlightAutoSet = true;

                        playOnSound();



                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Speed button 1 selects the slowest cycle, 6000 ms per color.
        mAutoSpeedButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // Choosing the speed already active only plays the warning sound and leaves
                    // the running tick untouched.
                    if (flashlightSpeedValue != 1) {
                        // Drops the pending tick on the current Handler, since posted runnables
                        // carry message code 0. It is cleared before a new tick is scheduled, so
                        // the old and new delays don't both keep running.
                        mhandler.removeMessages(0);
                        flashlightSpeedValue = 1;
                        // The screen is lit in auto mode, so this schedules the next tick after
                        // the new delay; the color does not advance until that tick fires.
                        flashlightAuto();
                        // Repaints the current color with the new speed's button marked "on" right
                        // away, instead of waiting for the next tick.
                        flashlightAutoColorChange();

                        playAutoSpeedSelectSound();

                        v.startAnimation(mAnimationType1);

                    } else {
                        playAlreadySelectedOrWarningSound();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        // Speed button 2, the default 1800 ms per color; it follows the same steps as speed button
        // 1.
        mAutoSpeedButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    if (flashlightSpeedValue != 2) {
                        mhandler.removeMessages(0);
                        flashlightSpeedValue = 2;
                        flashlightAuto();
                        flashlightAutoColorChange();

                        playAutoSpeedSelectSound();

                        v.startAnimation(mAnimationType1);

                    } else {
                        playAlreadySelectedOrWarningSound();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        // Speed button 3, the fastest cycle at 600 ms per color; it follows the same steps as
        // speed button 1.
        mAutoSpeedButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    if (flashlightSpeedValue != 3) {
                        mhandler.removeMessages(0);
                        flashlightSpeedValue = 3;
                        flashlightAuto();
                        flashlightAutoColorChange();

                        playAutoSpeedSelectSound();

                        v.startAnimation(mAnimationType1);

                    } else {
                        playAlreadySelectedOrWarningSound();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });


        // Background taps step through the nine colors, but only in manual mode with the screen
        // lit; in auto mode or on the dark screen they do nothing.
        mConstraintLayout.setOnClickListener(v -> {

            if (flashlightEnabled && flashlightSet && !flashlightAutoSet) {
                // Wraps after purple: 9 goes back to 1 (white), while 4 (orange), for example,
                // becomes 5 (yellow).
                if (flashlightColorValue >= 9) {
                    flashlightColorValue = 1;
                    flashlightColorChange();

                    playAutoSpeedSelectSound();

                } else {
                    flashlightColorValue = flashlightColorValue + 1;
                    flashlightColorChange();

                    playAutoSpeedSelectSound();

                }
            }

        });


    }


    /**
     * Starts the consent flow. Each outcome either loads the form or marks the step complete,
     * initializes ads and calls onResume, so the banner loads without waiting for the next real
     * resume.
     */
    public void getConsentstatus() {
        consentInformation = UserMessagingPlatform.getConsentInformation(this);

        // Requests consent info with the user marked as not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {

                        // A form is loaded only when the platform reports one is available;
                        // otherwise there is nothing to ask, and the ad step starts right away.
                        if (consentInformation.isConsentFormAvailable())
                            loadform();
                        else {
                            GDPRConsentFormProcessCompleted = true;
                            mobileAdInitializer();
                            // Called directly so its GDPRConsentFormProcessCompleted check loads
                            // the banner now; it also reruns the flashlight restore logic with the
                            // current flags.
                            onResume();
                        }

                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    // A failed request does not block ads: it finishes the consent step the same
                    // way as the no-form case.
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {

                        {
                            GDPRConsentFormProcessCompleted = true;
                            mobileAdInitializer();
                            onResume();
                        }
                    }
                });

    }


    /**
     * Loads the consent form and decides from the current consent status whether to show it or to
     * end the consent step.
     */
    public void loadform() {
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentform) {

                        consentForm = consentform;

                        // UNKNOWN and REQUIRED show the form; NOT_REQUIRED and OBTAINED finish
                        // the consent step.
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN) {
                            // Shown over this activity; the flow continues only from the dismiss
                            // callback.
                            consentform.show(
                                    MainActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {

                                            // Reloads after dismissal so the status checks run
                                            // again with the updated status; if it still reads
                                            // REQUIRED or UNKNOWN, the form is shown once more.
                                            loadform();

                                        }
                                    });
                        }

                        // Checked after the show block, so a form that was just shown does not end
                        // the step here. The step ends on a later reload, once the status reads
                        // OBTAINED or NOT_REQUIRED.
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                            GDPRConsentFormProcessCompleted = true;
                            mobileAdInitializer();
                            onResume();
                        }

                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    // Failing to load the form also ends the consent step, so ads can still load.
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {

                        GDPRConsentFormProcessCompleted = true;
                        mobileAdInitializer();
                        onResume();
                    }
                });

    }

    //Initializing Mobile Ads Here
    public void mobileAdInitializer() {

        // Starts the ads SDK; the completion listener is empty, so nothing waits for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The posted runnable is empty; banner loading happens in loadBannerAd, which onResume
        // calls.
        adContainerView.post(
                new Runnable() {
                    @Override
                    public void run() {
                    }
                });
    }

    //Loading Banner Ad by calculating Anchored adaptive size
    private void loadBannerAd() {
        // Create an ad request.

        adView = new AdView(this);
        // A new AdView is built on each call, since the teardown callbacks destroy the previous
        // one.
        adView.setAdUnitId(getString(R.string.ad_unit_id));
        // Clears the container first so it never holds more than one AdView.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        // Size is computed after the view is added, from the container's width or else the screen
        // width.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest =
                new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        // Made visible now, even though the ad keeps loading in the background.
        adContainerView.setVisibility(View.VISIBLE);
    }

    /**
     * Converts the available width to dp and asks for an anchored adaptive banner size for that
     * width in the current orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Measured width in pixels; it stays 0 until the container has been laid out.
        float adWidthpixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthpixels == 0) {
            adWidthpixels = widthPixels;
        }

        // Pixels to dp, truncated: a 1080 px wide container at density 2.75 gives 392.7, so the
        // banner is requested at 392 dp.
        int adWidth = (int) (adWidthpixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Enters the lit state for manual mode. It hides the action bar without animation, forces full
     * brightness, turns the bars and background white with dark icons and hides the auto controls.
     * It then paints the current color.
     */
    private void enableFlashlight() {
        try {

            ActionBar mActionBar = getSupportActionBar();
            // Called before the null check; the helper swallows the failure on a null bar.
            disableABCShowHideAnimation(mActionBar);

            if (mActionBar != null)
                mActionBar.hide();


            // The current screenBrightness is saved before it is forced to full brightness,
            // so disableFlashlight can put it back. If no override was set, the saved value is the
            // "none" override, and restoring it returns control to the system setting.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            brightnessBeforeChanged = layoutParams.screenBrightness;
            layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
            getWindow().setAttributes(layoutParams);

            // Paints white here; the call after the try block then applies the chosen color, which
            // is white again when the power button has just reset the index to 1.
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            mConstraintLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.white));

            WindowInsetsControllerCompat wic = new WindowInsetsControllerCompat(window, decorView);
            // Dark icons, so they stay visible against the light colors.
            wic.setAppearanceLightStatusBars(true);
            wic.setAppearanceLightNavigationBars(true);


            // Power button's white "on" image; flashlightColorChange swaps it for the chosen
            // color's image.
            mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_white);
            mTorchAutoButton.setVisibility(View.INVISIBLE);
            mAutoSpeedButton1.setVisibility(View.INVISIBLE);
            mAutoSpeedButton2.setVisibility(View.INVISIBLE);
            mAutoSpeedButton3.setVisibility(View.INVISIBLE);


            // Set last, so it is reached only if every step above succeeded; an exception skips it
            // and leaves the screen counted as dark.
            flashlightEnabled = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outside the try, so the color is applied even if a step above failed. On resume it
        // restores the color chosen before the pause: with red (3) stored, the screen goes white
        // above and then red here.
        flashlightColorChange();


    }

    /**
     * Lit state for auto mode: the same action bar, brightness and icon steps as enableFlashlight,
     * but it paints through flashlightAutoColorChange and shows the speed buttons instead of
     * hiding them.
     */
    private void enableFlashlightAuto() {
        try {

            ActionBar mActionBar = getSupportActionBar();
            disableABCShowHideAnimation(mActionBar);

            if (mActionBar != null)
                mActionBar.hide();


            // Painted both before and after the other steps. Repeated calls with one index paint
            // the same color, and purple survives the repeat because 0 maps back to 9.
            flashlightAutoColorChange();

            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Saved again each time auto mode is lit, including on every resume, so
            // disableFlashlight restores the brightness that was in effect just before.
            brightnessBeforeChanged = layoutParams.screenBrightness;
            layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
            getWindow().setAttributes(layoutParams);

            WindowInsetsControllerCompat wic = new WindowInsetsControllerCompat(window, decorView);
            wic.setAppearanceLightStatusBars(true);
            wic.setAppearanceLightNavigationBars(true);

            // The three speed buttons stay visible while auto mode runs, and the auto button stays
            // hidden.
            mTorchAutoButton.setVisibility(View.INVISIBLE);
            mAutoSpeedButton1.setVisibility(View.VISIBLE);
            mAutoSpeedButton2.setVisibility(View.VISIBLE);
            mAutoSpeedButton3.setVisibility(View.VISIBLE);


            // Once this is true, the next flashlightAuto call schedules timed ticks instead of
            // another first step.
            flashlightEnabled = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        flashlightAutoColorChange();


    }


    /**
     * Returns to the dark screen. It stops the auto ticks if auto mode is set, restores the saved
     * brightness and the dark colors with light icons, and shows the auto button and action bar.
     * The mode flags are left alone, so onResume can restore the mode.
     */
    private void disableFlashlight() {
        try {
            // Only auto mode has a running Handler; in manual mode mhandler may never have been
            // created.
            if (flashlightAutoSet) {
                // A null token removes every pending callback and message on the current Handler,
                // which ends the color chain.
                mhandler.removeCallbacksAndMessages(null);
                mAutoSpeedButton1.setVisibility(View.INVISIBLE);
                mAutoSpeedButton2.setVisibility(View.INVISIBLE);
                mAutoSpeedButton3.setVisibility(View.INVISIBLE);
            }

            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Restores the value saved by the last enable call, including a saved "no override"
            // value.
            layoutParams.screenBrightness = brightnessBeforeChanged;
            getWindow().setAttributes(layoutParams);

            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
            mConstraintLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));

            //Make Status bar Icons Light on Dark Background
            WindowInsetsControllerCompat wic = new WindowInsetsControllerCompat(window, decorView);
            wic.setAppearanceLightStatusBars(false);
            wic.setAppearanceLightNavigationBars(false);


            // Button back to its off image, and the auto button shown again so auto mode can be
            // started.
            mTorchOnOffButton.setImageResource(R.drawable.btn_imgoff_black);
            mTorchAutoButton.setVisibility(View.VISIBLE);

            ActionBar mActionBar = getSupportActionBar();
            disableABCShowHideAnimation(mActionBar);

            if (mActionBar != null)
                mActionBar.show();


            // Cleared last; if a step above throws, the screen keeps counting as lit.
            flashlightEnabled = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Drives auto mode. With the screen dark, it posts a 0 ms first step that lights the screen
     * and then calls back here. With the screen lit, it posts one tick after the speed's delay,
     * which advances the color and calls back here, so each call posts a single runnable. A speed
     * outside 1 to 3 posts nothing, and exceptions are dropped.
     */
    private void flashlightAuto() {
        try {

            // Speed 1: 6000 ms per color, so a full nine-color cycle takes 54 s.
            if (flashlightSpeedValue == 1) {

                // First step, reached from the auto button or from onResume after a pause.
                if (!flashlightEnabled) {


                    mhandler = new Handler();
                    mhandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Set by onResume. The stored index is the color shown at pause, or 0
                            // after purple, so adding 1 moves on: blue (7) at pause resumes at
                            // violet (8), and 0 resumes at white.
                            if (flashlightAutoResume) {

                                flashlightColorValue = flashlightColorValue + 1;
                                flashlightAutoColorChange();
                                // Lights the screen and sets flashlightEnabled, so the recursive
                                // call below schedules a timed tick rather than another first
                                // step.
                                enableFlashlightAuto();
                                flashlightAutoResume = false;

                            } else {

                                flashlightAutoColorChange();
                                enableFlashlightAuto();

                            }

                            flashlightAuto();
                        }

                    }, 0);


                } else {

                    // Timed-tick branch; the screen is already lit.
                    mTorchAutoButton.setVisibility(View.INVISIBLE);
                    mhandler = new Handler();
                    mhandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Increment, then paint: purple leaves 0, so 0 + 1 gives white and the
                            // cycle repeats.
                            flashlightColorValue = flashlightColorValue + 1;
                            flashlightAutoColorChange();
                            flashlightAuto();
                        }

                    }, 6000);

                }

            } else if (flashlightSpeedValue == 2) {

                // Speed 2: 1800 ms per color, 16.2 s per full cycle, with the same structure as
                // speed 1.
                if (!flashlightEnabled) {


                    mhandler = new Handler();
                    mhandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (flashlightAutoResume) {

                                flashlightColorValue = flashlightColorValue + 1;
                                flashlightAutoColorChange();
                                enableFlashlightAuto();
                                flashlightAutoResume = false;

                            } else {

                                flashlightAutoColorChange();
                                enableFlashlightAuto();

                            }

                            flashlightAuto();
                        }

                    }, 0);


                } else {

                    mTorchAutoButton.setVisibility(View.INVISIBLE);
                    mhandler = new Handler();
                    mhandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            flashlightColorValue = flashlightColorValue + 1;
                            flashlightAutoColorChange();
                            flashlightAuto();
                        }

                    }, 1800);

                }


            } else if (flashlightSpeedValue == 3) {

                // Speed 3: 600 ms per color, 5.4 s per full cycle, with the same structure as
                // speed 1.
                if (!flashlightEnabled) {


                    mhandler = new Handler();
                    mhandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (flashlightAutoResume) {

                                flashlightColorValue = flashlightColorValue + 1;
                                flashlightAutoColorChange();
                                enableFlashlightAuto();
                                flashlightAutoResume = false;

                            } else {

                                flashlightAutoColorChange();
                                enableFlashlightAuto();

                            }

                            flashlightAuto();
                        }

                    }, 0);

                } else {

                    mTorchAutoButton.setVisibility(View.INVISIBLE);
                    mhandler = new Handler();
                    mhandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            flashlightColorValue = flashlightColorValue + 1;
                            flashlightAutoColorChange();
                            flashlightAuto();
                        }

                    }, 600);


                }
            }
        } catch (Exception e) {

        }

    }


    /**
     * Manual-mode painter: sets the status bar, background and navigation bar to the color for
     * flashlightColorValue, with the matching "on" power button image. It never changes the index
     * and leaves the speed buttons alone; a value outside 1 to 9 paints nothing.
     */
    private void flashlightColorChange() {

        switch (flashlightColorValue) {
            case 1:
                window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.white));

                mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_white);
                break;
            case 2:
                window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.pink));
                mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.pink));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.pink));

                mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_pink);
                break;
            case 3:
                window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.red));
                mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.red));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.red));

                mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_red);
                break;
            case 4:
                window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.orange));
                mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.orange));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.orange));

                mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_orange);
                break;
            case 5:
                window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.yellow));
                mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.yellow));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.yellow));

                mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_yellow);
                break;
            case 6:
                window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.green));
                mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.green));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.green));

                mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_green);
                break;
            case 7:
                window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.blue));
                mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.blue));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.blue));

                mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_blue);
                break;
            case 8:
                window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.violet));
                mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.violet));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.violet));

                mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_violet);
                break;
            case 9:
                window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.purple));
                mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.purple));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.purple));

                mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_purple);
                break;

        }


    }


    /**
     * Paints the current color and the three speed buttons together; only the button matching
     * flashlightSpeedValue gets its "on" image. Only case 9 and the check for 0 write to
     * flashlightColorValue, so repeated calls with values 1 to 8 repaint the same thing. That
     * matters because starting auto mode paints color 1 up to four times. The 0 left by purple
     * repaints purple, so a speed change before the next tick moves the "on" image too.
     */
    private void flashlightAutoColorChange() {

        if (flashlightColorValue == 0)
            flashlightColorValue = 9;

        // The speed picks which button gets the "on" image, while the color part of each case
        // matches flashlightColorChange. A speed outside 1 to 3 paints nothing.
        if (flashlightSpeedValue == 1) {

            switch (flashlightColorValue) {
                case 1:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.white));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_white);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautoon1_white);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautooff2_white);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautooff3_white);

                    break;
                case 2:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.pink));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.pink));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.pink));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_pink);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautoon1_pink);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautooff2_pink);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautooff3_pink);

                    break;
                case 3:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.red));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.red));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.red));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_red);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautoon1_red);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautooff2_red);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautooff3_red);

                    break;
                case 4:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.orange));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.orange));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.orange));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_orange);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautoon1_orange);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautooff2_orange);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautooff3_orange);

                    break;
                case 5:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.yellow));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.yellow));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.yellow));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_yellow);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautoon1_yellow);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautooff2_yellow);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautooff3_yellow);

                    break;
                case 6:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.green));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.green));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.green));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_green);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautoon1_green);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautooff2_green);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautooff3_green);

                    break;
                case 7:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.blue));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.blue));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.blue));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_blue);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautoon1_blue);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautooff2_blue);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautooff3_blue);

                    break;
                case 8:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.violet));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.violet));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.violet));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_violet);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautoon1_violet);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautooff2_violet);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautooff3_violet);

                    break;
                case 9:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.purple));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.purple));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.purple));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_purple);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautoon1_purple);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautooff2_purple);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautooff3_purple);

                    // Purple sets the value to 0, so the next tick's increment lands on 1 and the
                    // nine-color cycle repeats. A value above 9 matches no case and leaves the
                    // screen unchanged.
                    flashlightColorValue = 0;
                    break;

            }
        } else if (flashlightSpeedValue == 2) {
            // Speed 2 branch: the middle button gets the "on" image.
            switch (flashlightColorValue) {
                case 1:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.white));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_white);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautooff1_white);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautoon2_white);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautooff3_white);

                    break;
                case 2:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.pink));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.pink));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.pink));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_pink);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautooff1_pink);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautoon2_pink);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautooff3_pink);

                    break;
                case 3:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.red));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.red));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.red));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_red);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautooff1_red);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautoon2_red);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautooff3_red);

                    break;
                case 4:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.orange));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.orange));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.orange));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_orange);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautooff1_orange);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautoon2_orange);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautooff3_orange);

                    break;
                case 5:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.yellow));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.yellow));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.yellow));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_yellow);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautooff1_yellow);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautoon2_yellow);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautooff3_yellow);

                    break;
                case 6:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.green));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.green));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.green));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_green);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautooff1_green);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautoon2_green);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautooff3_green);

                    break;
                case 7:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.blue));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.blue));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.blue));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_blue);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautooff1_blue);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautoon2_blue);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautooff3_blue);

                    break;
                case 8:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.violet));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.violet));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.violet));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_violet);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautooff1_violet);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautoon2_violet);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautooff3_violet);

                    break;
                case 9:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.purple));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.purple));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.purple));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_purple);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautooff1_purple);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautoon2_purple);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautooff3_purple);

                    // Same reset to 0 as in the speed 1 branch, so the wrap to white works at
                    // every speed.
                    flashlightColorValue = 0;
                    break;

            }
        } else if (flashlightSpeedValue == 3) {
            // Speed 3 branch: the third button gets the "on" image.
            switch (flashlightColorValue) {
                case 1:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.white));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_white);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautooff1_white);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautooff2_white);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautoon3_white);

                    break;
                case 2:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.pink));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.pink));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.pink));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_pink);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautooff1_pink);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautooff2_pink);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautoon3_pink);

                    break;
                case 3:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.red));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.red));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.red));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_red);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautooff1_red);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautooff2_red);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautoon3_red);

                    break;
                case 4:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.orange));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.orange));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.orange));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_orange);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautooff1_orange);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautooff2_orange);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautoon3_orange);

                    break;
                case 5:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.yellow));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.yellow));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.yellow));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_yellow);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautooff1_yellow);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautooff2_yellow);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautoon3_yellow);

                    break;
                case 6:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.green));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.green));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.green));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_green);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautooff1_green);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautooff2_green);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautoon3_green);

                    break;
                case 7:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.blue));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.blue));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.blue));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_blue);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautooff1_blue);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautooff2_blue);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautoon3_blue);

                    break;
                case 8:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.violet));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.violet));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.violet));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_violet);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautooff1_violet);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautooff2_violet);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautoon3_violet);

                    break;
                case 9:
                    window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.purple));
                    mConstraintLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.purple));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.purple));

                    mTorchOnOffButton.setImageResource(R.drawable.btn_imgon_purple);

                    mAutoSpeedButton1.setImageResource(R.drawable.btn_imgautooff1_purple);
                    mAutoSpeedButton2.setImageResource(R.drawable.btn_imgautooff2_purple);
                    mAutoSpeedButton3.setImageResource(R.drawable.btn_imgautoon3_purple);

                    // Same reset to 0 as in the other two speed branches.
                    flashlightColorValue = 0;
                    break;

            }
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu be shown.
        getMenuInflater().inflate(R.menu.menu1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // About and More apps each open their own activity on top of this one; any other item goes
        // only to the superclass.
        switch (item.getItemId()) {
            case R.id.mnuAbout:
                Intent aboutScreen = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(aboutScreen);
                break;
            case R.id.mnuMoreApps:
                Intent moreAppsScreen = new Intent(MainActivity.this, MoreAppsActivity.class);
                startActivity(moreAppsScreen);
                break;


        }
        // Reached after both cases too, so the result comes from the superclass rather than a
        // fixed true.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Plays the switch-on sound with a fresh player each time.
     */
    private void playOnSound() {

        // A new player per call, so rapid presses overlap instead of restarting one sound.
        mp = MediaPlayer.create(MainActivity.this, R.raw.btn_switch_on_sound);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The parameter shadows the field, so this releases the player that finished, even
                // if the field already points to a newer one.
                mp.release();
            }
        });
        mp.start();
    }

    /**
     * Same pattern as playOnSound, with the switch-off sound.
     */
    private void playOffSound() {

        mp = MediaPlayer.create(MainActivity.this, R.raw.btn_switch_off_sound);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp.start();
    }


    /**
     * Same pattern; used for speed changes and for manual color steps.
     */
    private void playAutoSpeedSelectSound() {

        mp = MediaPlayer.create(MainActivity.this, R.raw.strobe_speed_select_sound);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp.start();
    }


    /**
     * Same pattern; played when the chosen speed is already active.
     */
    private void playAlreadySelectedOrWarningSound() {

        mp = MediaPlayer.create(MainActivity.this, R.raw.already_selected_or_warning_sound2);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp.start();

    }


    /**
     * Restores the recorded mode after a pause and, once consent is settled, loads a fresh banner;
     * the consent callbacks also call it directly.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {

            // Manual mode was on before the pause: relight the screen with the stored color.
            if (!flashlightEnabled && flashlightSet && !flashlightAutoSet) {

                enableFlashlight();

            } else if (!flashlightEnabled && !flashlightSet && flashlightAutoSet) {

                // Auto mode was on: the flag makes the first step advance one color, and
                // flashlightAuto, seeing the dark screen, posts that first step.
                flashlightAutoResume = true;
                flashlightAuto();


            } else if (flashlightEnabled && !flashlightSet && !flashlightAutoSet) {

                // Lit with neither mode recorded: turn the screen off.
                disableFlashlight();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each resume replaces the AdView that the pause destroyed.
        if (GDPRConsentFormProcessCompleted)
            loadBannerAd();


    }

    /**
     * Turns the light off without clearing the mode flags, so onResume can restore the mode, and
     * destroys the banner.
     */
    @Override
    protected void onPause() {


        // In auto mode this also stops the ticks, since flashlightAutoSet stays set.
        if (flashlightEnabled)
            disableFlashlight();

        // Destroy the AdView to perform clean-up.
        if (adView != null) {
            adView.destroy();
        }

        super.onPause();
    }


    /**
     * Repeats the teardown of onPause; after a normal pause flashlightEnabled is already false, so
     * the light step is skipped.
     */
    @Override
    protected void onStop() {

        if (flashlightEnabled)
            disableFlashlight();

        // Destroy the AdView to perform clean-up.
        if (adView != null) {
            adView.destroy();
        }

        super.onStop();
    }

    /**
     * Only defers to the superclass; restoring the light is left to onResume.
     */
    @Override
    public void onRestart() {
        super.onRestart();
    }


    /**
     * Turns the light off and destroys the banner, then sends the user to the home screen. super
     * is not called, so the default back handling that finishes the activity does not run.
     */
    @Override
    public void onBackPressed() {

        if (flashlightEnabled)
            disableFlashlight();

        // Destroy the AdView to perform clean-up.
        if (adView != null) {
            adView.destroy();
        }

        // ACTION_MAIN with CATEGORY_HOME, started as a new task, brings the launcher to the front
        // and leaves this activity in the background.
        Intent launchNewIntent = new Intent(Intent.ACTION_MAIN);
        launchNewIntent.addCategory(Intent.CATEGORY_HOME);
        launchNewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launchNewIntent);

    }//onBackPressed Ends Here


    /**
     * Same teardown as onPause, run before the superclass destroys the activity.
     */
    @Override
    public void onDestroy() {


        if (flashlightEnabled)
            disableFlashlight();

        // Destroy the AdView to perform clean-up.
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }


}//MainActivity Class Ends Here
