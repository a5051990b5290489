/*
 * Lets the user tune the flash-alert patterns for calls and SMS, save them, and test them on the
 * device flash. onViewCreated loads the stored values from SessionManager into fields and seek
 * bars, then attaches this fragment as the listener, so each seek-bar move writes back to the
 * store and the label. The test buttons start a background thread that blinks the flash: below
 * Android M it uses the old Camera torch mode, and from M on it uses CameraManager.setTorchMode.
 * The UI thread and the blink threads share the flag and timing fields. The call test repeats
 * until stopBlinking is set, while the SMS test ends after its count; a battery receiver lives as
 * long as the view and shows the current level.
 */
package com.lorlefen.flashalerts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.lorlefen.flashalerts.databinding.FragmentSettingsBinding;
import com.lorlefen.flashalerts.utils.SessionManager;
import evbetra.app.speakerlouder90.ApplicationGlobal;

import java.io.IOException;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One listener for every button and seek bar; onClick and onProgressChanged tell them apart by
 * view id.
 */
public class SettingsFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Read by the call-blink threads at each step, and once true they turn the flash off and
     * return. Set by the stop button and onPause, and cleared when any test starts.
     */
    boolean stopBlinking = false;
    /**
     * True while a call test runs; the SMS test button returns early while it is set, and the stop
     * button clears it.
     */
    boolean isCallTesting = false;
    /**
     * Gate shared by both test buttons: it starts true, and a click only starts a test while it is
     * true. The M-and-later SMS thread clears it while blinking and sets it back when done, and
     * flashOnOreo reads it to choose which pattern to run.
     */
    boolean isSMSTesting = true;
    /**
     * Tracks whether the flash is lit so the blink loops alternate between on and off; each test
     * resets it to false before its thread starts.
     */
    boolean isFlashOn = false;

    private FragmentSettingsBinding binding;
    Context mContext;
    /**
     * Each test reloads these values from SessionManager before it starts. Times and delays are
     * passed to Thread.sleep, so they are in milliseconds.
     */
    int numberOfFlashes = 5;
    int smsNumberOfFlashes = 2;
    int delayBetweenFlashes = 200;
    int smsFlashOnTime = 5;
    int smsFlashOffTime = 3;
    int flashOnTime = 5;
    int flashOffTime = 3;
    /**
     * Last level received from the battery broadcast; it holds 20 until the first broadcast
     * arrives.
     */
    int batteryLevel = 20;
    BroadcastReceiver receiver;
    /**
     * Used only below Android M. A blink thread opens it lazily, then releases and nulls it when
     * it ends, so the next test opens it again.
     */
    Camera camera;
    Camera.Parameters parameters;
    SessionManager sessionManager;
    /**
     * Set from M on by flashOnOreo, which also sets mCameraId to the last back-facing camera id
     * that reports a flash unit.
     */
    CameraManager mCameraManager;
    String mCameraId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState
    ) {
        binding = FragmentSettingsBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mContext = getActivity();
        Context context = getContext();
        // getContext returns null once the fragment is detached; requireNonNull fails here before
        // SessionManager is built from it.
        Objects.requireNonNull(context);
        sessionManager = SessionManager.Companion.getInstance(context);
        // Load the stored call-test settings; a key that was never saved falls back to the default
        // given here.
        numberOfFlashes = sessionManager.getInt("number_of_flashes", 5);
        delayBetweenFlashes = sessionManager.getInt("flash_delay", 50);
        flashOffTime = sessionManager.getInt("flash_off_time", 10);
        flashOnTime = sessionManager.getInt("flash_on_time", 10);

        smsNumberOfFlashes = sessionManager.getInt("sms_number_of_flashes", 5);
        smsFlashOffTime = sessionManager.getInt("sms_flash_off_time", 10);
        smsFlashOnTime = sessionManager.getInt("sms_flash_on_time", 10);


        receiver = new BatteryReceiver();

        // The bars are set before their listeners are attached below, so restoring them does not
        // fire onProgressChanged and write the values back.
        binding.seekBarBatteryThreshold
            .setProgress(sessionManager.getInt("battery_level", 20));
        binding.seekBarFlashInterval
            .setProgress(sessionManager.getInt("flash_delay", 50));
        binding.seekBarNumberOfFlashes
            .setProgress(sessionManager.getInt("number_of_flashes", 5));

        binding.seekBarFlashOnTime
            .setProgress(sessionManager.getInt("flash_on_time", 5));
        binding.seekBarFlashOffTime
            .setProgress(sessionManager.getInt("flash_off_time", 3));

        binding.seekBarNumberOfFlashesSms
            .setProgress(sessionManager.getInt("sms_number_of_flashes", 5));
        binding.seekBarFlashOnTimeSms
            .setProgress(sessionManager.getInt("sms_flash_on_time", 5));
        binding.seekBarFlashOffTimeSms
            .setProgress(sessionManager.getInt("sms_flash_off_time", 3));

        // Labels are filled from the bars rather than the fields, so they match what the bars show
        // after setProgress clamps each value to its range.
        binding.tvBatteryThresholdNumeric.setText(binding.seekBarBatteryThreshold.getProgress() + "%");
        binding.tvFlashIntervalNumeric.setText(binding.seekBarFlashInterval.getProgress() + "ms");
        binding.tvNumberOfFlashesNumeric.setText(binding.seekBarNumberOfFlashes.getProgress() + "");

        binding.tvFlashOnTimeNumeric.setText(binding.seekBarFlashOnTime.getProgress() + "ms");
        binding.tvFlashOffTimeNumeric.setText(binding.seekBarFlashOffTime.getProgress() + "ms");

        binding.tvNumberOfFlashesNumericSms.setText(binding.seekBarNumberOfFlashesSms.getProgress() + "");
        binding.tvFlashOnTimeNumericSms.setText(binding.seekBarFlashOnTimeSms.getProgress() + "ms");
        binding.tvFlashOffTimeNumericSms.setText(binding.seekBarFlashOffTimeSms.getProgress() + "ms");

        // This fragment handles all three buttons and all eight bars.
        binding.btnStopTestSettings.setOnClickListener(this);
        binding.btnSettingsTestSettings.setOnClickListener(this);
        binding.btnSettingsTestSms.setOnClickListener(this);
        binding.seekBarNumberOfFlashes.setOnSeekBarChangeListener(this);
        binding.seekBarFlashInterval.setOnSeekBarChangeListener(this);
        binding.seekBarBatteryThreshold.setOnSeekBarChangeListener(this);

        binding.seekBarFlashOffTime.setOnSeekBarChangeListener(this);
        binding.seekBarFlashOnTime.setOnSeekBarChangeListener(this);

        binding.seekBarFlashOffTimeSms.setOnSeekBarChangeListener(this);
        binding.seekBarFlashOnTimeSms.setOnSeekBarChangeListener(this);
        binding.seekBarNumberOfFlashesSms.setOnSeekBarChangeListener(this);

        // BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level right
        // after registering and then each change. It is registered on the activity context, and
        // onDestroyView unregisters it with that same context.
        mContext.registerReceiver(
            receiver, new IntentFilter("android.intent.action.BATTERY_CHANGED")
        );

        // Shows a banner in flBanner through the manager held by ApplicationGlobal.
        ApplicationGlobal.instance.getWortiseManager().showBanner(binding.flBanner);
    }

    @Override public void onPause() {
        super.onPause();
        // Ends a running call-test thread at its next step, which also turns the flash off. The
        // SMS threads do not read this flag and run to their count.
        stopBlinking = true;
    }


    /**
     * Unregisters when the view that registered the receiver goes, through mContext, the same
     * activity that registered it; a different context would make unregisterReceiver throw
     * IllegalArgumentException.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        mContext.unregisterReceiver(receiver);
    }

    /**
     * Below M only: camera and parameters must already be set by a blink thread. Torch mode keeps
     * the LED lit while the preview runs.
     */
    public void flashOn() {
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        camera.startPreview();
        isFlashOn = true;
    }

    /**
     * Counterpart of flashOn: FLASH_MODE_OFF plus a stopped preview keeps the LED dark until the
     * next flashOn restarts the preview.
     */
    public void flashOff() {
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        camera.stopPreview();
        isFlashOn = false;
    }

    /**
     * SMS pattern below M. It reloads the SMS settings, then lights the flash smsNumberOfFlashes
     * times on a new thread. With 2 flashes, 10 ms on and 10 ms off, it runs on 10, off 10, on 10
     * and then leaves the loop, because i counts only on-phases; stopping the preview and
     * releasing the camera turns off that last flash.
     */
    public void smsBlinkFlashOnCallBeforeMarshmallow() {
        isFlashOn = false;
        stopBlinking = false;
        smsNumberOfFlashes = sessionManager.getInt("sms_number_of_flashes", 2);
        smsFlashOffTime = sessionManager.getInt("sms_flash_off_time", 10);
        smsFlashOnTime = sessionManager.getInt("sms_flash_on_time", 10);
        new Thread() {
            @Override public void run() {
                try {
                    // Reuses a camera already held by another test. Otherwise it opens the default
                    // camera and starts a preview with no surface so the torch can be driven.
                    if (camera == null) {
                        camera = Camera.open();
                        parameters = camera.getParameters();
                        try {
                            camera.setPreviewDisplay(null);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        camera.startPreview();
                    }
                    int i = 0;
                    // isFlashOn switches between the two branches. With a count of zero the loop
                    // is skipped and the camera is simply released.
                    while (i < smsNumberOfFlashes) {
                        if (!isFlashOn) {
                            flashOn();
                            sleep(smsFlashOnTime);
                            i++;
                        } else {
                            flashOff();
                            sleep(smsFlashOffTime);
                        }
                    }

                    if (camera != null) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure the camera is released so that a later test can open it
                    // again.
                    if (camera != null) {
                        camera.release();
                        camera = null;
                    }
                }
            }
        }.start();
    }

    // Set flash that is in sms test
    public void smsBlinkFlashOnCallAfterMarshmallow() {
        // Called from flashOnOreo after it has set mCameraManager and mCameraId. Same count-based
        // loop as the pre-M SMS pattern, but it drives setTorchMode on that id.
        isFlashOn = false;
        stopBlinking = false;
        smsNumberOfFlashes = sessionManager.getInt("sms_number_of_flashes", 5);
        smsFlashOffTime = sessionManager.getInt("sms_flash_off_time", 10);
        smsFlashOnTime = sessionManager.getInt("sms_flash_on_time", 10);
        new Thread() {
            @Override public void run() {
                try {
                    int i = 0;
                    while (i < smsNumberOfFlashes) {
                        if (!isFlashOn) {
                            mCameraManager.setTorchMode(mCameraId, true);
                            // Clearing isSMSTesting on each on-phase makes both test buttons
                            // return early while this run lasts.
                            isSMSTesting = false;
                            isFlashOn = true;
                            sleep(smsFlashOnTime);
                            i++;
                        } else {
                            mCameraManager.setTorchMode(mCameraId, false);
                            isFlashOn = false;
                            sleep(smsFlashOffTime);
                        }
                    }

                    // Turns the torch off after the last on-phase and reopens the gate for both
                    // buttons.
                    if (mCameraId != null) {
                        mCameraManager.setTorchMode(mCameraId, false);
                        isFlashOn = false;
                        isSMSTesting = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The gate is reopened on failure too, so the buttons are not left blocked.
                    isSMSTesting = true;
                }
            }
        }.start();
    }

    //Blink on call, when flashes are off next flashes after this delay
    public void blinkFlashOnCallBeforeMarshmallow() {
        // Call pattern below M. It reloads the call settings and starts a thread that repeats
        // bursts until stopBlinking is set.
        isFlashOn = false;
        stopBlinking = false;
        numberOfFlashes = sessionManager.getInt("number_of_flashes", 5);
        delayBetweenFlashes = sessionManager.getInt("flash_delay", 50);
        flashOffTime = sessionManager.getInt("flash_off_time", 10);
        flashOnTime = sessionManager.getInt("flash_on_time", 10);
        new Thread() {
            @Override public void run() {
                try {
                    if (camera == null) {
                        camera = Camera.open();
                        parameters = camera.getParameters();
                        try {
                            camera.setPreviewDisplay(null);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        camera.startPreview();
                    }
                    int i;

                    // Each outer pass is one burst. With 3 flashes, 10 ms on, 10 ms off and a 50
                    // ms delay, a burst goes on, off, on, off, on, and then the count branch turns
                    // off and waits 50 ms. About 100 ms later i resets and the burst repeats.
                    while (true) {
                        i = 0;
                        while (true) {
                            if (!stopBlinking) {
                                if (i < numberOfFlashes) {
                                    if (!isFlashOn) {

                                        flashOn();
                                        // flashOnTime is read on every pass, so moving its seek
                                        // bar changes a test that is already running.
                                        sleep(flashOnTime);
                                        i++;

                                    } else {
                                        flashOff();
                                        sleep(flashOffTime);
                                    }
                                } else {
                                    flashOff();
                                    sleep(delayBetweenFlashes);
                                    break;
                                }
                            } else {
                                // Stop requested: the camera is released here because this path
                                // returns from inside the endless loop.
                                if (camera != null) {
                                    camera.stopPreview();
                                    camera.release();
                                    camera = null;

                                }
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (camera != null) {
                        camera.release();
                        camera = null;
                    }
                }
            }
        }.start();
    }


    /**
     * From Android M on. It scans every camera id, keeps the last back-facing one with a flash,
     * and starts one of the two torch patterns only when such an id was found.
     */
    public void flashOnOreo() {
        mCameraManager =
            (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : mCameraManager.getCameraIdList()) {

                CameraCharacteristics characteristics =
                    mCameraManager.getCameraCharacteristics(id);
                int lensDirection =
                    characteristics.get(CameraCharacteristics.LENS_FACING);

                if (lensDirection == CameraCharacteristics.LENS_FACING_BACK) {
                    // Back-facing camera; use it if it has a flash unit.
                    boolean hasFlash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    if (hasFlash) {
                        mCameraId = id;
                    }
                }
            }

            if (mCameraId != null) {
                // isSMSTesting picks the pattern. The SMS button reaches here with it true, while
                // the call button clears it first to get the call pattern.
                if (isSMSTesting) {
                    smsBlinkFlashOnCallAfterMarshmallow();
                    isSMSTesting = false;
                } else {
                    blinkFlashOnCallAfterMarshmallow();
                }
                // Reset once either pattern has started. The SMS thread clears it again on its
                // first on-phase, and during a call test the SMS button is held off by
                // isCallTesting instead.
                isSMSTesting = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call pattern from M on: the same burst cycle as the pre-M version, driven through
     * setTorchMode on mCameraId.
     */
    public void blinkFlashOnCallAfterMarshmallow() {
        isFlashOn = false;
        stopBlinking = false;
        numberOfFlashes = sessionManager.getInt("number_of_flashes", 5);
        delayBetweenFlashes = sessionManager.getInt("flash_delay", 50);
        flashOffTime = sessionManager.getInt("flash_off_time", 10);
        flashOnTime = sessionManager.getInt("flash_on_time", 10);

        new Thread() {
            @Override public void run() {
                try {
                    int i;

                    while (true) {
                        i = 0;
                        while (true) {
                            if (!stopBlinking) {
                                if (i < numberOfFlashes) {
                                    if (isFlashOn) {
                                        mCameraManager.setTorchMode(mCameraId, false);
                                        isFlashOn = false;

                                        sleep(flashOffTime);
                                    } else {

                                        mCameraManager.setTorchMode(mCameraId, true);
                                        isFlashOn = true;
                                        // stopBlinking is checked again right after lighting so
                                        // that a stop skips the on-time wait. The break then leads
                                        // to the stop branch, which turns the torch off and
                                        // returns.
                                        if (!stopBlinking) {
                                            sleep(flashOnTime);
                                            i++;
                                        } else {
                                            break;
                                        }
                                    }
                                } else {
                                    // Count reached: torch off, then wait delayBetweenFlashes
                                    // before the next burst.
                                    isFlashOn = false;
                                    mCameraManager.setTorchMode(mCameraId, false);

                                    sleep(delayBetweenFlashes);
                                    break;
                                }
                            } else {


                                if (mCameraId != null) {
                                    mCameraManager.setTorchMode(mCameraId, false);

                                }
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * Each click that starts or stops a test also reports to the ApplicationGlobal click counter;
     * its callback ignores the result.
     */
    @Override public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_stop_test_settings:
                // Clearing isCallTesting lets the SMS test start again, and the two buttons swap
                // visibility back.
                stopBlinking = true;
                isCallTesting = false;
                binding.btnStopTestSettings.setVisibility(View.INVISIBLE);
                binding.btnSettingsTestSettings.setVisibility(View.VISIBLE);
                ApplicationGlobal.instance.getAdMobManager()
                    .buttonClickCount(requireActivity(), new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean) {
                            return null;
                        }
                    });
                break;
            case R.id.btn_settings_test_sms:
                // While the call test runs, isCallTesting blocks this SMS test until the stop case
                // clears it.
                if (isCallTesting) {
                    return;
                }
                // Below M the SMS thread never touches isSMSTesting, so this gate stays open
                // there.
                if (isSMSTesting) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        smsBlinkFlashOnCallBeforeMarshmallow();

                    } else {
                        flashOnOreo();
                    }
                } else {
                    return;
                }
                ApplicationGlobal.instance.getAdMobManager()
                    .buttonClickCount(requireActivity(), new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean) {
                            return null;
                        }
                    });
                break;
            case R.id.btn_settings_test_settings:
                // A call test starts only while no M-and-later SMS run holds the gate.
                if (isSMSTesting) {
                    isCallTesting = true;
                    stopBlinking = false;
                    // Swaps the buttons so that only stop is shown while the test runs.
                    binding.btnStopTestSettings.setVisibility(View.VISIBLE);
                    binding.btnSettingsTestSettings.setVisibility(View.INVISIBLE);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        blinkFlashOnCallBeforeMarshmallow();
                    } else {
                        // Cleared so that flashOnOreo takes the call branch.
                        isSMSTesting = false;
                        flashOnOreo();
                    }
                } else {
                    return;
                }
                ApplicationGlobal.instance.getAdMobManager()
                    .buttonClickCount(requireActivity(), new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean) {
                            return null;
                        }
                    });
                break;
        }
    }


    /**
     * Every change, whether from the user or from code, saves the bar's value under its key and
     * updates the label. The timing cases also update the fields a running thread reads, so a
     * running test picks up new times at its next step. The count cases only save, and the blink
     * methods reread the counts when a test starts.
     */
    @Override public void onProgressChanged(
        SeekBar seekBar, int progress, boolean fromUser
    ) {
        switch (seekBar.getId()) {
            case R.id.seekBarNumberOfFlashes:
                sessionManager
                    .putInt("number_of_flashes", seekBar.getProgress());
                binding.tvNumberOfFlashesNumeric.setText(seekBar.getProgress() + "");
                break;

            case R.id.seekBarNumberOfFlashesSms:
                sessionManager
                    .putInt("sms_number_of_flashes", seekBar.getProgress());
                binding.tvNumberOfFlashesNumericSms.setText(seekBar.getProgress() + "");

                break;

            case R.id.seekBarFlashInterval:
                sessionManager.putInt("flash_delay", seekBar.getProgress());
                binding.tvFlashIntervalNumeric.setText(seekBar.getProgress() + " ms");
                delayBetweenFlashes =
                    seekBar.getProgress();
                break;

            case R.id.seekBarBatteryThreshold:
                // Only stored and shown here; nothing in this fragment acts on the threshold.
                sessionManager.putInt("battery_level", seekBar.getProgress());
                binding.tvBatteryThresholdNumeric.setText(seekBar.getProgress() + "%");
                break;

            case R.id.seekBarFlashOnTime:
                sessionManager.putInt("flash_on_time", seekBar.getProgress());
                binding.tvFlashOnTimeNumeric.setText(seekBar.getProgress() + "ms");
                flashOnTime = seekBar.getProgress();
                break;

            case R.id.seekBarFlashOffTime:
                sessionManager.putInt("flash_off_time", seekBar.getProgress());
                binding.tvFlashOffTimeNumeric.setText(seekBar.getProgress() + " ms");
                flashOffTime = seekBar.getProgress();
                break;

            case R.id.seekBarFlashOnTimeSms:
                sessionManager
                    .putInt("sms_flash_on_time", seekBar.getProgress());
                binding.tvFlashOnTimeNumericSms.setText(seekBar.getProgress() + "ms");
                smsFlashOnTime = seekBar.getProgress();
                break;

            case R.id.seekBarFlashOffTimeSms:
                sessionManager
                    .putInt("sms_flash_off_time", seekBar.getProgress());
                binding.tvFlashOffTimeNumericSms.setText(seekBar.getProgress() + "ms");
                smsFlashOffTime = seekBar.getProgress();
                break;


        }
    }

    /**
     * Touching a bar also counts as a click for the ApplicationGlobal counter.
     */
    @Override public void onStartTrackingTouch(SeekBar seekBar) {
        ApplicationGlobal.instance.getAdMobManager()
            .buttonClickCount(requireActivity(), new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean aBoolean) {
                    return null;
                }
            });
    }

    /**
     * Nothing to do here, because each value is already saved while the bar moves.
     */
    @Override public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Runs on the main thread for each battery broadcast while registered; it is unregistered in
     * onDestroyView, so it only touches binding while the view exists.
     */
    private class BatteryReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            // Reads the raw level extra, 0 if absent, and shows it with a percent sign.
            batteryLevel = intent.getIntExtra("level", 0);
            binding.tvCurrentBattery.setText(batteryLevel + "%");
        }
    }
}
