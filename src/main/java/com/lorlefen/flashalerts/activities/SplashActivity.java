package com.lorlefen.flashalerts.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import evbetra.app.speakerlouder90.ApplicationGlobal;
import evbetra.app.speakerlouder90.activities.BaseActivity;
import com.lorlefen.flashalerts.databinding.ActivitySplashBinding;

// Splash screen that blinks the app icon before opening MainActivity.
public class SplashActivity extends BaseActivity<ActivitySplashBinding> {

    /**
     * Set to false once MainActivity has been started, so a later updatePremium does not start it
     * again.
     */
    boolean isSplash = true;

    boolean iapResponse = false;
    boolean animationFinish = false;

    @Override
    public ActivitySplashBinding getViewBinding() {
        return ActivitySplashBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        log("onCreate", null);
        firebaseEvent("splash_screen", null);

        // set up ad managers
        getAdMobManager().setUp(this);
        getWortiseManager().setUp(this);

        ApplicationGlobal.instance.getFirebaseRemoteConfig().fetchAndActivate();

        // start the icon animation
        setUpViews();
    }

    @Override
    public void updatePremium(boolean isActive) {
        // super runs first, then the response is recorded.
        super.updatePremium(isActive);
        iapResponse = true;
        // Before the animation ends, this only records iapResponse. The animation's forced call
        // starts MainActivity either way, unless the user has left.
        goNext(false);
    }

    // blinks the icon, then goes to the next activity
    private void setUpViews() {
        log("setUpViews", null);
        new Thread() {
            @Override
            public void run() {
                try {
                    // 8 steps of 500 ms, about 4 s in all. Even steps show imgViewIcon2 and odd
                    // steps show imgViewIcon.
                    for (int i = 0; i < 8; i++) {
                        if (i % 2 == 0) {
                            runOnUiThread(() -> {
                                binding.imgViewIcon2.setVisibility(View.VISIBLE);
                                binding.imgViewIcon.setVisibility(View.INVISIBLE);
                            });
                        } else {
                            runOnUiThread(() -> {
                                binding.imgViewIcon2.setVisibility(View.INVISIBLE);
                                binding.imgViewIcon.setVisibility(View.VISIBLE);
                            });
                        }
                        sleep(500);
                    }
                    // The flag and goNext run on the UI thread, like the visibility changes above.
                    runOnUiThread(() -> {
                        animationFinish = true;
                        goNext(true);
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    private void goNext(boolean force) {
        log("goNext", null);
        // force skips the flags, so the end of the animation opens MainActivity unless the user
        // has already left this screen.
        if (!isFinishing() && !isDestroyed() && ((isSplash && animationFinish && iapResponse) || force)) {
            isSplash = false;
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    protected String getClassName() {
        return SplashActivity.class.getSimpleName();
    }

    protected void setClassName(String className) {

    }
}
