/*
 * Robolectric tests of MainActivity that start it through a controller, with the tick period
 * written into its "milisegundos" field before setup, then drive the main looper by hand while
 * timer tasks arrive as the test sleeps. Ticks are counted from the activity's ShadowLog entries:
 * tags starting "Color " for painted ticks and "HILO 2" for secondary ticks.
 */
package com.ixbevan.com.handled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Starts MainActivity as the launcher does, with ticks of the given period. */
    private MainActivity start(int milisegundos) {
        controller = Robolectric.buildActivity(MainActivity.class);
        // Set before setup() so that creation already reads the chosen period.
        ReflectionHelpers.setField(controller.get(), "milisegundos", milisegundos);
        activity = controller.setup().get();
        return activity;
    }

    /** Waits for the next task that a timer hands to the UI thread, and runs it alone. */
    private void runNextTask() throws InterruptedException {
        // Polls while the looper has nothing queued and fails after 5 seconds; running one task at
        // a time lets each assertion see the state after exactly one tick.
        for (long end = System.currentTimeMillis() + 5000; shadowOf(Looper.getMainLooper()).isIdle(); Thread.sleep(1)) {
            assertTrue("no tick reached the UI thread", System.currentTimeMillis() < end);
        }
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    /** Ticks painted so far, setup's included: each one logs its colour. */
    private static int ticks() {
        int ticks = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.tag.startsWith("Color ")) ticks++;
        return ticks;
    }

    @After
    public void stopTimers() {
        // Skipped when a test has already destroyed the activity, such as destroyStopsBothTimers,
        // so destroy is not called twice.
        if (!activity.isDestroyed()) controller.destroy();
    }

    @Test
    public void startsFullScreenAndKeepsScreenOnWithNoticeShown() {
        int flags = start(1000).getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNotificacion).getVisibility());
    }

    @Test
    public void ticksPaintRootViewInColourOrderAndWrap() throws InterruptedException {
        View root = start(5).findViewById(R.id.pantallaPrincipal).getRootView();
        String[] colours = {"#084eff", "#ffffff", "#fa0707", "#ffffff"};
        // first includes the tick painted during setup; the loop stops once five more colour ticks
        // have been logged.
        for (int first = ticks(), tick = first; tick < first + 5; ) {
            runNextTask();
            tick = ticks();
            // The colour comes from the logged tick count, so the fifth tick, (5 - 1) % 4 = 0,
            // paints "#084eff" again, which shows the wrap.
            assertEquals(Color.parseColor(colours[(tick - 1) % 4]), ((ColorDrawable) root.getBackground()).getColor());
        }
    }

    @Test
    public void noticeHidesFromTheFortiethSecondaryTickOn() throws InterruptedException {
        View notice = start(50).findViewById(R.id.txtNotificacion);
        // The cap of 200 tasks ends the test if secondary ticks stop, since colour ticks share the
        // same queue.
        for (int tasks = 0, tick = 0; tick < 45; tasks++) {
            assertTrue("Timer_Tick2 ran " + tick + " times in " + tasks + " tasks", tasks < 200);
            runNextTask();
            tick = ShadowLog.getLogsForTag("HILO 2").size();
            // Secondary ticks 1 to 39 leave the notice visible; from the 40th on it must be
            // invisible.
            assertEquals(tick < 40 ? View.VISIBLE : View.INVISIBLE, notice.getVisibility());
        }
    }

    @Test
    public void destroyStopsBothTimers() throws InterruptedException {
        start(5);
        controller.destroy();
        // The first sleep lets any live timer post, idle() drains what came, and the second sleep
        // checks that nothing new arrives.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
        assertTrue("a tick reached the UI thread after destroy", shadowOf(Looper.getMainLooper()).isIdle());
    }
}
