/*
 * A foreground service that blinks the camera flash when an alert broadcast arrives, but only
 * while the battery is above a limit the user sets. onCreate registers one receiver for battery
 * changes and the alert action, and onStartCommand posts an ongoing notification and loads the
 * blink settings. When an alert arrives, the receiver unregisters itself and starts a thread that
 * flashes in bursts until the static stopBlinking is set; the thread then turns the flash off and
 * registers the receiver again. API 23+ drives the torch through CameraManager with a chosen
 * camera id, and older versions use the legacy Camera object. The receiver, the blink threads and
 * onDestroy share mCameraId, camera, isFlashOn and isThreadStarted.
 */
package com.lorlefen.flashalerts.flash_light_foreground_services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lorlefen.flashalerts.AppConstants;
import com.lorlefen.flashalerts.activities.SplashActivity;
import com.lorlefen.flashalerts.utils.SessionManager;
import evbetra.app.speakerlouder90.R;

import java.io.IOException;

public class FlashOnCallForegroundService extends Service {

    private static final String TAG = "FlashOnCallForeground";
    private final String NOTIFICATION_CHANNEL_ID = "com.lorlefen.flashlight";
    /**
     * Static and volatile, so a write from onDestroy or any other thread is seen by the running
     * blink loop. Each blink method sets it back to false before it starts a thread.
     */
    public static volatile boolean stopBlinking;
    /**
     * Selects the next phase in the blink loop. It is reset to false before each run so the first
     * step turns the flash on.
     */
    private boolean isFlashOn = false;
    /**
     * Marked true before a blink thread starts and cleared when the thread ends. While it is true,
     * another blink request stops the service.
     */
    private boolean isThreadStarted = false;
    /**
     * updateSession overwrites every value here except batteryLevel, which battery broadcasts set.
     * The three time values are the milliseconds passed to sleep.
     */
    private int numberOfFlashes = 5, flashOnTime = 10, batteryLevel = 40, batteryLimit = 30, flashOffTime = 5, delayBetweenFlashes = 50;

    private CameraManager mCameraManager;
    /**
     * Null until flashOnLollipop finds a back camera with a flash. It is cleared again when a
     * blink run ends or the service is destroyed.
     */
    private String mCameraId = null;
    private Camera camera = null;
    private Camera.Parameters parameters;

    /**
     * Every message goes out at error level, including plain progress messages; t may be null.
     */
    private static void log(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Battery-changed is a sticky broadcast, so registering here delivers the current level to
        // the receiver right away.
        registerAlertReceiver();
    }

    // Battery changes and "is_alert" broadcasts share one receiver.
    private void registerAlertReceiver() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        ifilter.addAction(AppConstants.IS_ALERT);
        registerReceiver(batteryReceiver, ifilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startMyForegroundService();

        // If the system kills and recreates the service, onStartCommand runs again with a null
        // intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // This teardown mirrors the two blink paths. API 23+ turns the torch off through
        // CameraManager. Older devices must stop the preview and release the Camera so it can be
        // opened again. The blink thread is told to stop first.
        stopBlinking = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mCameraId != null) {
                try {
                    mCameraManager.setTorchMode(mCameraId, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mCameraId = null;
            }
        } else {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }

        stopForeground(true);
        super.onDestroy();
    }

    //<editor-fold desc="Create notification channel and start foreground service">
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0 - API 26+
            NotificationChannel serviceChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Background Service", NotificationManager.IMPORTANCE_DEFAULT);
            serviceChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            serviceChannel.setShowBadge(false);
            // A null sound makes the channel silent. Creating a channel that already exists on a
            // later start does not reset the settings the user has changed.
            serviceChannel.setSound(null, null);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    private void startMyForegroundService() {

        //This is the intent that is fired when the notification is clicked
        Intent notificationIntent = new Intent(this, SplashActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        String text = getString(R.string.msg_service_start);

        createNotificationChannel();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        builder
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(text)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Priority affects ranking only where channels do not exist. From API 26 the channel
            // importance applies instead.
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        // Each start reuses notification id 2, so repeated starts update one notification instead
        // of adding more. The settings are then reloaded.
        startForeground(2, builder.build());
        updateSession();
        log("Service Started", null);
    }
    //</editor-fold>

    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Settings are reloaded on every broadcast, so a change takes effect at the next
            // battery tick or alert.
            updateSession();
            if (intent.getAction() != null && intent.getAction().equals(AppConstants.IS_ALERT)) {
                // The camera is searched for only when no id is held, and the id is kept until a
                // blink run ends or the service is destroyed.
                if (mCameraId == null) {
                    flashOnLollipop();
                }

                // The receiver stays unregistered while blinking, so further alerts are ignored
                // until the blink thread re-registers it. It is unregistered before the thread
                // starts, so a thread that ends at once cannot re-register it first.
                if (batteryLevel > batteryLimit) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On API 23+, if no back camera with a flash was found, nothing happens
                        // and the receiver stays registered.
                        if (mCameraId != null) {
                            unregisterReceiver(batteryReceiver);
                            blinkFlashOnCallAfterMarshmallow();
                        }
                    } else {
                        unregisterReceiver(batteryReceiver);
                        blinkFlashOnCallBeforeMarshmallow();
                    }
                } else {
                    // An alert at or below the battery limit shuts the service down instead of
                    // blinking.
                    unregisterReceiver(batteryReceiver);
                    stopForeground(true);
                    stopSelf();
                }
            } else {
                // Reads the raw "level" extra and falls back to 20 if it is absent.
                batteryLevel = intent.getIntExtra("level", 20);
                // Example: with a limit of 20, a level of 20 stops the service and a level of 21
                // keeps it running. An alert blinks only when the level is strictly above the
                // limit.
                if (batteryLimit >= batteryLevel) {
                    unregisterReceiver(batteryReceiver);
                    stopForeground(true);
                    stopSelf();
                }
            }
        }
    };

    private void updateSession() {
        SessionManager sessionManager = SessionManager.Companion.getInstance(this);
        // The "battery_level" setting feeds batteryLimit, not batteryLevel.
        batteryLimit = sessionManager.getInt("battery_level", 20);
        numberOfFlashes = sessionManager.getInt("number_of_flashes", 5);
        flashOffTime = sessionManager.getInt("flash_off_time", 20);
        flashOnTime = sessionManager.getInt("flash_on_time", 30);
        delayBetweenFlashes = sessionManager.getInt("flash_delay", 200);
    }

    //<editor-fold desc="Flash control">
    public void flashOn() {
        // Needs camera and parameters, which the pre-23 blink thread sets up. Calling this before
        // that setup throws NullPointerException.
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        camera.startPreview();
        isFlashOn = true;
    }

    public void flashOff() {
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        camera.stopPreview();
        isFlashOn = false;
    }
    //</editor-fold>

    // Picks the back-facing camera that has a flash unit
    private void flashOnLollipop() {
        mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            // The loop does not break, so the last back-facing camera with a flash in the list
            // wins. If either characteristic is null, unboxing throws, and the catch logs it and
            // leaves any earlier match in place.
            for (String id : mCameraManager.getCameraIdList()) {
                CameraCharacteristics cameraCharacteristics = mCameraManager.getCameraCharacteristics(id);
                if (cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_BACK) {
                    if (cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
                        mCameraId = id;
                    }
                }
            }
        } catch (Exception e) {
            log("flashOnLollipop", e);
        }
    }

    public void blinkFlashOnCallAfterMarshmallow() {
        log("blinkFlashOnCallAfterMarshmallow", null);
        isFlashOn = false;
        // A true left over from an earlier stop would end the new loop at once.
        stopBlinking = false;
        Thread cameraThread = new Thread() {
            @Override
            public void run() {

                try {
                    log("Thread Started", null);
                    isThreadStarted = true;
                    int currentFlash = 0;
                    while (!stopBlinking) {
                        // Example with 5 flashes, 30 ms on, 20 ms off and a 200 ms delay: each
                        // burst gives five 30 ms pulses separated by four 20 ms gaps, then 200 ms
                        // dark, about 430 ms per cycle.
                        if (currentFlash >= numberOfFlashes) {
                            isFlashOn = false;
                            mCameraManager.setTorchMode(mCameraId, false);
                            currentFlash = 0;
                            sleep(delayBetweenFlashes);
                        } else {
                            if (!isFlashOn) {
                                mCameraManager.setTorchMode(mCameraId, true);
                                isFlashOn = true;
                                sleep(flashOnTime);
                                currentFlash++;
                            } else {
                                mCameraManager.setTorchMode(mCameraId, false);
                                isFlashOn = false;
                                sleep(flashOffTime);
                            }
                        }
                    }
                    // onDestroy may already have cleared mCameraId. In that case the receiver is
                    // not registered again.
                    if (mCameraId != null) {
                        mCameraManager.setTorchMode(mCameraId, false);
                        mCameraId = null;
                        isThreadStarted = false;
                        registerAlertReceiver();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A torch error ends this run the same way, so the next alert can blink.
                    if (mCameraId != null) {
                        mCameraId = null;
                        isThreadStarted = false;
                        registerAlertReceiver();
                    }
                }
            }
        };

        // If an earlier blink thread is still marked as running, the service stops instead of
        // starting a second thread.
        if (!isThreadStarted) {
            isThreadStarted = true;
            cameraThread.start();
        } else {
            unregisterReceiver(batteryReceiver);
            stopForeground(true);
            stopSelf();
        }
    }

    public void blinkFlashOnCallBeforeMarshmallow() {
        log("blinkFlashOnCallBeforeMarshmallow", null);
        isFlashOn = false;
        stopBlinking = false;
        Thread cameraThread = new Thread() {

            @Override
            public void run() {

                try {
                    log("Thread Started", null);
                    isThreadStarted = true;
                    // The camera is opened once per run and released when the run ends, so the
                    // next alert opens it fresh.
                    if (camera == null) {
                        camera = Camera.open();
                        parameters = camera.getParameters();
                        try {
                            // The preview is started without a display surface. flashOn and
                            // flashOff then start and stop it around each mode change.
                            camera.setPreviewDisplay(null);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        camera.startPreview();
                    }
                    int currentFlash = 0;
                    while (!stopBlinking) {
                        // The same burst cycle as the API 23+ loop, using the legacy flash mode
                        // parameters.
                        if (currentFlash >= numberOfFlashes) {
                            flashOff();
                            currentFlash = 0;
                            sleep(delayBetweenFlashes);
                        } else {
                            if (!isFlashOn) {
                                flashOn();
                                sleep(flashOnTime);
                                currentFlash++;
                            } else {
                                flashOff();
                                sleep(flashOffTime);
                            }
                        }
                    }
                    // Releasing the camera lets a later run, or another app, open it again.
                    if (camera != null) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                        isThreadStarted = false;
                        registerAlertReceiver();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A camera error releases the camera and re-arms the receiver for the next alert.
                    if (camera != null) {
                        camera.release();
                        camera = null;
                    }
                    // Unlike the API 23+ error path, this one always clears the flag and registers
                    // the receiver again, even when camera was never opened.
                    isThreadStarted = false;
                    registerAlertReceiver();
                }
            }
        };

        if (!isThreadStarted) {
            isThreadStarted = true;
            cameraThread.start();
        } else {
            unregisterReceiver(batteryReceiver);
            stopForeground(true);
            stopSelf();
        }
    }
}
