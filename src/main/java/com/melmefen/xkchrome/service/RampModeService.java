/*
 * Runs a once-per-second background check that switches off ramp mode on each controller in
 * AppGlobal.melmefenControllers after 15 minutes. onHandleIntent starts a Timer whose task scans
 * the shared controller list. The task stops the timer itself when the list is null or empty, or
 * when no controller still has ramp mode on. Starting again first cancels any running timer, so at
 * most one check runs per service instance.
 */
package com.melmefen.xkchrome.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.helper.MelmeFenController;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class RampModeService extends IntentService {

    public static final String TAG = RampModeService.class.getSimpleName();

    public static final String RampModeService = "RampModeService";

    Timer timer;
    RampModeTimerChecker rampModeTimerChecker;

    public RampModeService() {
        super(RampModeService);
    }

    public RampModeService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        startTimerCheck();
        Log.i(TAG, "Ramp mode service started");
    }

    private void startTimerCheck()
    {
        if(timer != null || rampModeTimerChecker != null)
        {
            stopTimerCheck();
        }
        // scheduleAtFixedRate with a delay of 0 runs the first check at once and then every 1000
        // ms on the Timer's own thread, after onHandleIntent has returned.
        timer = new Timer();
        rampModeTimerChecker = new RampModeTimerChecker();

        timer.scheduleAtFixedRate(
                rampModeTimerChecker,
                0,
                1000);
        Log.i(TAG, "Ramp mode timer check started");
    }

    /**
     * Tolerates null fields, so it can run twice in one tick; when called from inside the task,
     * the current run still finishes.
     */
    private void stopTimerCheck() {
        if(timer != null)
        {
            timer.cancel();
        }

        if(rampModeTimerChecker!=null) {
            rampModeTimerChecker.cancel();
        }

        timer = null;
        rampModeTimerChecker = null;
        Log.i(TAG, "Ramp mode timer check stoped");
    }

    private class RampModeTimerChecker extends TimerTask {
        public void run(){

            // A non-null empty list stops the timer but still falls through; the loop then does
            // nothing and stopTimerCheck runs again.
            if(AppGlobal.melmefenControllers == null || AppGlobal.melmefenControllers.size() == 0)
            {
                stopTimerCheck();
                if (AppGlobal.melmefenControllers == null)
                {
                    return;
                }
            }

            boolean isAnyDeviceStillInRampMode = false;
            for (MelmeFenController melmeFenController: AppGlobal.melmefenControllers) {
                if(!melmeFenController.isRampModeOn())
                {
                    continue;
                }

                long startDate = melmeFenController.getRampModeOnStartTime();
                long endDate = System.currentTimeMillis();
                // Example: a start 900,400 ms ago gives 15 whole minutes, so ramp mode is switched
                // off; 899,999 ms gives 14, so it stays on.
                long diff = endDate - startDate;
                long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);

                if(diffInMinutes >= 15)
                {
                    melmeFenController.setRampModeOn(false);
                    melmeFenController.setRampModeOnStartTime(0);
                    //send broadcast to update UI
                    LocalBroadcastManager.getInstance(RampModeService.this).sendBroadcast(new Intent("RampModeChanged"));
                }
                // This is set even for a controller switched off in this tick, so the timer runs
                // one more second and stops on the next tick if no other controller is on.
                isAnyDeviceStillInRampMode = true;
            }

            if(!isAnyDeviceStillInRampMode)
            {
                stopTimerCheck();
            }
        }
    }
}
