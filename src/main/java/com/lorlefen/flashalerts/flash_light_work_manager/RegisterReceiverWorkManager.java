/*
 * A WorkManager worker that checks whether FlashOnCallForegroundService is among the running
 * services and starts it if not. On Android 8.0 and later it uses startForegroundService, which
 * requires the started service to call startForeground soon afterwards. Older versions use
 * startService.
 */
package com.lorlefen.flashalerts.flash_light_work_manager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lorlefen.flashalerts.flash_light_foreground_services.FlashOnCallForegroundService;
import com.lorlefen.flashalerts.utils.CommonFunc;

/**
 * Enqueued hourly by MainActivity: restarts FlashOnCallForegroundService when it is not running.
 */
public class RegisterReceiverWorkManager extends Worker {

    public RegisterReceiverWorkManager(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        if (!CommonFunc.isMyServiceRunning(context)) {
            Intent intent = new Intent(context, FlashOnCallForegroundService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
        // Returns success whether or not a start was needed, so a completed check is never
        // retried.
        return Result.success();
    }
}
