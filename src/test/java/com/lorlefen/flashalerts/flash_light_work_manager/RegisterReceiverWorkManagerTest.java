/*
 * Runs the work-manager worker synchronously under Robolectric and checks that it starts the
 * call-flash foreground service only when the activity manager does not already list it. Each test
 * builds a fresh worker through runWorker, so the two cases share only the application object. The
 * second case seeds the shadow activity manager's running-services list before running the worker.
 */
package com.lorlefen.flashalerts.flash_light_work_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;

import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.lorlefen.flashalerts.flash_light_foreground_services.FlashOnCallForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RegisterReceiverWorkManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Passing Runnable::run as the executor makes doWork run on the calling thread, so the
     * started-service queue can be inspected as soon as it returns.
     */
    private ListenableWorker.Result runWorker() {
        return TestWorkerBuilder.from(app, RegisterReceiverWorkManager.class, Runnable::run).build().doWork();
    }

    @Test
    public void startsServiceWhenNotRunning() {
        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertEquals(FlashOnCallForegroundService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void leavesRunningServiceAlone() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, FlashOnCallForegroundService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(info));
        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
