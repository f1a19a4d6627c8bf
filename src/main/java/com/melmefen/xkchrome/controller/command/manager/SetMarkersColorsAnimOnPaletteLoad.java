/*
 * Plays a list of wheel markers out to the LEDs one at a time. setMarkers stops any running
 * animation on the given markers and copies them into tempMarkers. After a 500 ms delay on the
 * handler, setMarkersRunnable expands group markers into copies of their members in wheelMarkers.
 * A Timer then takes one marker every 200 ms, sends its colour and moves a copy into animMarkers.
 * When wheelMarkers runs out, stopMarkerTimerTask cancels the timer and hands animMarkers to
 * SendBaseAnimation. The three lists are shared between the handler's thread and the Timer thread.
 */
package com.melmefen.xkchrome.controller.command.manager;

import android.content.Context;
import android.os.Handler;

import com.melmefen.xkchrome.MainActivity;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.tabs.Palette;
import com.melmefen.xkchrome.util.XKGColors;
import com.melmefen.xkchrome.util.XKGPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 this class is used to get selected ConnectedDeviceWheelList colors,
 and send color to LED base on selected color,
 */
public class SetMarkersColorsAnimOnPaletteLoad {

    private final String TAG = SetMarkersColorsAnimOnPaletteLoad.class.getSimpleName();

    Handler handler;
    private Timer setMarkerTimer;
    private SetMarkerTimerTask setMarkerTimerTask = null;

    Palette palette;
    SendColors sendColors;
    MainActivity mainActivity;
    SendBaseAnimation sendBaseAnimationToMarkers;

    /**
     * Queue of single markers waiting to be sent; each timer tick removes the head.
     */
    List<WheelMarker> wheelMarkers = new ArrayList<>();
    List<WheelMarker> tempMarkers = new ArrayList<>();
    /**
     * Markers already sent in this run, handed to SendBaseAnimation when the run stops.
     */
    List<WheelMarker> animMarkers = new ArrayList<>();

    public SetMarkersColorsAnimOnPaletteLoad(Palette palette){
        this.palette = palette;
        mainActivity = (MainActivity) palette.getActivity();

        sendColors = new SendColors();
        sendBaseAnimationToMarkers = new SendBaseAnimation();
        handler = new Handler();
    }

    public void setMarkers(List<WheelMarker> markers){

        // Stops running animations before new colours go out.
        new StopAnimation().stopAnimation(markers);

        tempMarkers = new ArrayList<>(markers);
        animMarkers.clear();
        // The 500 ms delay lets the posted stop commands go out before colours are sent.
        handler.postDelayed(setMarkersRunnable,500);


    }
    private Runnable setMarkersRunnable = new Runnable() {
        @Override
        public void run() {

            // An empty list schedules no timer, so nothing is sent.
            if(tempMarkers.size() == 0){
                return;
            }

            //use the animation type of the last marker
             palette.setAnimationType(tempMarkers.get(tempMarkers.size()-1).getAnimationType());

            // A marker with group members contributes one copy per member instead of itself, so a
            // group of three adds three entries to the queue.
            for(WheelMarker wheelMarker : tempMarkers){
                if(wheelMarker.getGroupMarkers().size() > 0){
                    for(WheelMarker groupMarker : wheelMarker.getGroupMarkers()){
                        wheelMarkers.add(new WheelMarker(groupMarker));
                    }
                }else {
                    wheelMarkers.add(new WheelMarker(wheelMarker));
                }
            }
            startMarkerTimerTask();
        }
    };

    private void startMarkerTimerTask(){

        animMarkers.clear();
        // Cancels any earlier timer so two tasks never drain the queue together; at this point
        // animMarkers is empty, so SendBaseAnimation first receives an empty list.
        stopMarkerTimerTask();

        setMarkerTimer = new Timer();
        setMarkerTimerTask = new SetMarkerTimerTask();
        int delay = 0;
        int period = 200;

        // The first tick runs at once and then one every 200 ms, so five queued markers finish
        // about 800 ms after the start.
        setMarkerTimer.schedule(setMarkerTimerTask, delay, period);
    }
    private void stopMarkerTimerTask(){

        if(setMarkerTimer != null){
            setMarkerTimer.cancel();
            setMarkerTimer = null;
        }

        if(setMarkerTimerTask != null){
            setMarkerTimerTask.cancel();
            setMarkerTimerTask = null;
        }

        // Runs on every stop, including the one from startMarkerTimerTask, so SendBaseAnimation
        // always gets the list as it stands at that moment.
        sendBaseAnimationToMarkers.setMarkers(animMarkers);

    }

    private class SetMarkerTimerTask extends TimerTask{

        @Override
        public void run() {


            if(wheelMarkers.size() > 0){
                WheelMarker marker = wheelMarkers.get(0);

                if(marker != null) {

                    // The copied marker is the one sent, so the queued object can be removed right
                    // after.
                    WheelMarker temp = new WheelMarker(marker);

                    animMarkers.add(new WheelMarker(temp));

                    if (wheelMarkers.size() > 0) {
                        wheelMarkers.remove(0);

                        // Removing the last marker stops the timer on this same tick, after its
                        // colour has been queued in animMarkers but before it is sent below.
                        if (wheelMarkers.size() == 0) {
                            //all tick has been done
                            //stop timer here
                            stopMarkerTimerTask();
                        }
                    } else {
                        //no markers left
                        //stop timer here
                        stopMarkerTimerTask();
                    }

                    if (temp.getWheelType() == XKGColors.WheelType.Color) {

                        // Colour wheels send the RGB value scaled by the marker's brightness.
                        int actualColor = XKGColors.getColorWithBrightness(
                                temp.getBrightness(),
                                temp.getColor());

                        sendColors.writeColors(actualColor, temp);

                    } else if (temp.getWheelType() == XKGColors.WheelType.Kelvin) {

                        // Kelvin wheels turn the base colour brightness into a display colour.
                        int kelvinToUIColor = XKGColors.kelvinToUIColor(temp.getBaseColorBrightness());

                        sendColors.writeColors(kelvinToUIColor, temp);

                    } else if (temp.getWheelType() == XKGColors.WheelType.Mono) {

                        if (palette != null && palette.getActivity() != null) {

                            // With no stored mono colour the default is White; a stored name that
                            // is not a MonoWheelColor constant makes valueOf throw.
                            String monoColorStr = palette.getActivity().getSharedPreferences(XKGPreference.MelmeFenPreference, Context.MODE_PRIVATE).getString("MonoLedColor", null);

                            XKGColors.MonoWheelColor monoWheelColor;
                            if (monoColorStr == null) {
                                monoWheelColor = XKGColors.MonoWheelColor.White;
                            } else {
                                monoWheelColor = XKGColors.MonoWheelColor.valueOf(monoColorStr);
                            }

                            // The value is inverted against the sector count: with 10 sectors and
                            // base brightness 4, sectorNumber is 6 and the value sent is 255 * 6 /
                            // 10 = 153.
                            float sectorNumber = XKGColors.WheelType.getTotalNumberOfSectors(XKGColors.WheelType.Mono) - temp.getBaseColorBrightness();


                            float v = 255 * sectorNumber;

                            int actualColorValue = 0;
                            float i = v / XKGColors.WheelType.getTotalNumberOfSectors(XKGColors.WheelType.Mono);

                            // The cast truncates, so 152.9 becomes 152.
                            actualColorValue = (int) i;


                            sendColors.writeColors(actualColorValue, temp);
                        }
                    }
                }
            }else {
                //stop timer here
                stopMarkerTimerTask();
            }
        }
    }
}
