/*
 * Writes smart sensor light patterns to a device over BLE on a background thread.
 * setSmartSensorPattern gathers the PIR pattern and the optional vibration pattern and stores the
 * GATT connection. It then starts SetSensorPattern, which chooses the zones. If both patterns are
 * for smart sensors and isEqual finds them the same, one write goes to zone 3. Otherwise each
 * enabled pattern is written to zone 1 or 2, with a 300 ms pause after each write. The thread then
 * calls close() on the EditDeviceInfo it was built with.
 */
package com.melmefen.xkchrome.controller.command.manager;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.EditDeviceInfo;
import com.melmefen.xkchrome.PatternModel;
import com.melmefen.xkchrome.helper.PatternColorPalettes;
import com.melmefen.xkchrome.helper.WavePatternHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SetSmartSensorPattern {

    private final String TAG = SetSmartSensorPattern.class.getSimpleName();

    EditDeviceInfo editDeviceInfo;
    List<WavePatternHolder> patterns;
    BluetoothGatt gatt;
    /**
     * Pause in milliseconds after each BLE write, before the next write or close().
     */
    int interval = 300;


    public SetSmartSensorPattern(EditDeviceInfo mActivity){
        this.editDeviceInfo = mActivity;
    }

    public void setSmartSensorPattern(WavePatternHolder Smart_PIR_pattern, WavePatternHolder Smart_Vibration_pattern, BluetoothGatt gatt){

        patterns = new ArrayList<>();
        // Order matters: index 0 is the PIR pattern and is written to zone 1, index 1 the
        // vibration pattern and zone 2.
        patterns.add(Smart_PIR_pattern);

        if(Smart_Vibration_pattern != null){
            patterns.add(Smart_Vibration_pattern);
        }

        this.gatt = gatt;

        // Runs off the calling thread because the writes are spaced out with sleep.
        new SetSensorPattern().start();
    }


    private void setPattern(WavePatternHolder patternHolder, byte zone){



        List<Integer> colors = new ArrayList<>();
        // Colours are taken in palette order, which the payload keeps.
        for(PatternColorPalettes colorPalette : patternHolder.getColorPalettes()){
            colors.add(colorPalette.getColor());
        }

        List<Short> pattern = new PatternModel().getAnimationPayload(patternHolder.getBaseName(), patternHolder.getSpeed(), patternHolder.getBrightness(), colors);
        // With no payload for this pattern nothing is written and no log line appears; the caller
        // still sleeps and goes on.
        if (pattern == null) {
            return;
        }

        // The header starts with the target zone byte, followed by two fixed bytes.
        ArrayList<Byte> headerList = new ArrayList<>(Arrays.asList(zone, (byte)6, (byte)128));
        AppGlobal.mBluetoothLeService.setRGBDefaultAnimation(headerList, pattern, gatt);


        Log.i(TAG, "Smart sensor pattern has been set");
    }

    private class SetSensorPattern extends Thread {

        @Override
        public void run() {
            super.run();

            //for Smart PIR & Smart Vibration
            if(patterns == null){
                return;
            }

            try {

                WavePatternHolder Smart_sensor1_pattern = patterns.get(0);
                int pattern_size = patterns.size();

                // A single pattern is written only when its sensor status is on; close() is called
                // either way.
                if (pattern_size == 1) {
                    //only one smart sensor pattern

                    if (Smart_sensor1_pattern.isSmartSensorStatus()) {
                        setPattern(Smart_sensor1_pattern, (byte) 1);

                        sleep(interval);
                    }

                    editDeviceInfo.close();
                    return;

                }

                WavePatternHolder Smart_sensor2_pattern = patterns.get(1);

                // The shared zone 3 write is chosen only when both patterns are marked for smart
                // sensors and match on name, brightness, speed and colours.
                if (Smart_sensor1_pattern.isForSmartSensor() && Smart_sensor2_pattern.isForSmartSensor()
                        && isEqual(Smart_sensor1_pattern, Smart_sensor2_pattern)) {
                    //both sensors share the same pattern, set it on zone 3 at once

                    setPattern(Smart_sensor1_pattern, (byte) 3);

                    sleep(interval);

                    editDeviceInfo.close();

                } else {


                    if (Smart_sensor1_pattern.isSmartSensorStatus()) {

                        setPattern(Smart_sensor1_pattern, (byte) 1);
                        sleep(interval);

                    }

                    if (Smart_sensor2_pattern.isSmartSensorStatus()) {


                        setPattern(Smart_sensor2_pattern, (byte) 2);

                        sleep(interval);

                    }

                    //all work ends here
                    editDeviceInfo.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Compares two patterns field by field and returns false at the first difference.
     */
    public boolean isEqual(WavePatternHolder selectedPattern1, WavePatternHolder selectedPattern2){
        if(!selectedPattern1.getBaseName().equals(selectedPattern2.getBaseName())){
            return false;
        }

        if(selectedPattern1.getBrightness() != selectedPattern2.getBrightness()){
            return false;
        }

        if(selectedPattern1.getSpeed() != selectedPattern2.getSpeed()){
            return false;
        }

        List<Integer> colors_1 = new ArrayList<>();
        List<Integer> colors_2 = new ArrayList<>();

        for(PatternColorPalettes colorPalette : selectedPattern1.getColorPalettes()){
            colors_1.add(colorPalette.getColor());
        }
        for(PatternColorPalettes colorPalette : selectedPattern2.getColorPalettes()){
            colors_2.add(colorPalette.getColor());
        }

        // List.equals checks order and length, so colours [A, B] and [B, A] count as different.
        if(!colors_1.equals(colors_2)){
            return false;
        }

        return true;
    }
}
