/*
 * Handles the results of characteristic reads for controllers waiting in
 * AppGlobal.pairedControllerQueue. startCharRead starts a chain of reads, and each result reaches
 * manageData, which stores the value on the controller with that address and requests the next
 * read. When the configuration bytes arrive, addMarkers stores wheel markers and optional smart
 * sensor patterns for each zone, and addDevice marks the controller Ready, saves it and moves it
 * into AppGlobal.melmefenControllers. The finished controller is then dropped from the queue
 * through the shared tempControllerToRemove field, and the next Offline controller is connected.
 */
package com.melmefen.xkchrome.ble;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.graphics.ColorWheel;
import com.melmefen.xkchrome.helper.PatternColorPalettes;
import com.melmefen.xkchrome.helper.WavePatternHolder;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.helper.MelmeFenController;
import com.melmefen.xkchrome.util.XKGColors;
import com.melmefen.xkchrome.util.XKGPreference;

import java.util.ArrayList;
import java.util.List;

public class ManageServiceData {

    private final String TAG = ManageServiceData.class.getSimpleName();

    Context context;

    /**
     * One adapter per instance, shared by the marker, pattern, find-my-vehicle and controller
     * writes below.
     */
    MelmeFenDBAdapter db;

    public ManageServiceData(Context context) {
        this.context = context;
        db = new MelmeFenDBAdapter(context);
    }

    /**
     * Entry point of the read chain. Nothing happens when the service is null, and each result
     * comes back through manageData.
     */
    public void startCharRead(BluetoothGatt gatt){
        if(AppGlobal.mBluetoothLeService != null){
            AppGlobal.mBluetoothLeService.manageReadChracteristic(MelmeFenGattAttributes.CONTROLLER_NAME, gatt);
        }
    }

    /**
     * charUUID must be non-null, because a switch on a null String throws NullPointerException.
     * Every queued controller whose address matches deviceAdd is handled, not only the first.
     */
    public void manageData(String deviceAdd, Intent intent) {
        byte[] byteData = intent.getByteArrayExtra("BYTE_DATA");
        String data = intent.getStringExtra("EXTRA_DATA");
        String charUUID = intent.getStringExtra("CHARACTERISTIC_UUID");

        if(data!=null)
            Log.i(TAG, "Extra data : "+(data==null?"Empty":data));

        if(deviceAdd == null){
            return;
        }

        // Set only when configuration bytes were present, so the queue moves on only after a
        // controller is fully set up.
        boolean isDeviceFound = false;
        for (MelmeFenController melmeFenController : AppGlobal.pairedControllerQueue) {

            if(!melmeFenController.getBluetoothDevice().getAddress().equals(deviceAdd)){
                continue;
            }

            // Characteristics are read in a chain: name -> zone 1 -> zone 2 -> settings -> config
            switch (charUUID){
                case MelmeFenGattAttributes.CONTROLLER_NAME:
                    melmeFenController.setControllerName(data);
                    Log.i(TAG, "Controller name added : "+data);
                    AppGlobal.mBluetoothLeService.manageReadChracteristic(MelmeFenGattAttributes.ZONE_1_NAME, melmeFenController.getGatt());
                    break;
                case MelmeFenGattAttributes.ZONE_1_NAME:
                    melmeFenController.setZone1Name(data);
                    Log.i(TAG, "Zone1Name added : "+data);
                    AppGlobal.mBluetoothLeService.manageReadChracteristic(MelmeFenGattAttributes.ZONE_2_NAME, melmeFenController.getGatt());
                    break;
                case MelmeFenGattAttributes.ZONE_2_NAME:
                    melmeFenController.setZone2Name(data);
                    Log.i(TAG, "Zone2Name added : "+data);
                    AppGlobal.mBluetoothLeService.manageReadChracteristic(MelmeFenGattAttributes.SETTING, melmeFenController.getGatt());
                    break;
                // Byte 0 is the type code (1 means colour), byte 1 is the zone count and byte 2 is
                // the firmware revision, so at least three bytes are needed. addMarkers runs
                // before addDevice so that the zone checks in addDevice find the new markers.
                case MelmeFenGattAttributes.CONTROLLER_CONFIG:
                    Log.i(TAG, "Controller configuration : "+((byteData==null?"Empty":byteData.toString())));
                    if(byteData != null) {
                        addMarkers(deviceAdd, byteData);
                        addDevice(deviceAdd, byteData);
                        melmeFenController.setFirmwareRevision(byteData[2]);
                        isDeviceFound = true;

                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("NotifyAdapterMarkers"));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("PatternMarkersUpdate"));

                        Log.i(TAG, "Adapter and markers notified");
                    }
                    break;
                // Any nonzero byte reads as true. The configuration read is requested even when no
                // bytes arrived, so the chain still finishes.
                case MelmeFenGattAttributes.SETTING:
                    byteData = intent.getByteArrayExtra("BYTE_DATA");
                    if(byteData != null) {
                        melmeFenController.setBreakEnabled(byteData[0] == 0 ? false : true);
                        melmeFenController.setAutoOff(byteData[1] == 0 ? false : true);
                    }
                    Log.i(TAG+" Setting", (data==null?"Empty":data));
                    AppGlobal.mBluetoothLeService.manageReadChracteristic(MelmeFenGattAttributes.CONTROLLER_CONFIG, melmeFenController.getGatt());
                    break;

            }

        }

        if(isDeviceFound){
            removeFromPairedQueueAndConnectIfExist();
        }

    }

    /**
     * A copy made by addDevice of the controller that just finished. It is reset to null at the
     * start of each addDevice, so nothing is removed when no address matched.
     */
    MelmeFenController tempControllerToRemove = null;

    /**
     * Connects only one controller at a time. The next connection starts when the current
     * controller's configuration read completes, and an empty queue ends the loading state in
     * BleActivity.
     */
    private void removeFromPairedQueueAndConnectIfExist(){
        if(tempControllerToRemove != null){
            boolean result = AppGlobal.pairedControllerQueue.remove(tempControllerToRemove);
            Log.i(TAG,"Remove from paired controller queue : "+(result?"Success":"Failed"));
        }
        if(AppGlobal.pairedControllerQueue.size() == 0){
            BleActivity.isLoading = false;
            return;
        }
        //If it has more device
        for (MelmeFenController melmeFenController : AppGlobal.pairedControllerQueue) {

            if(melmeFenController.getConnectionStatus() == MelmeFenController.ConnectionStatus.Offline) {

                if(AppGlobal.mBluetoothLeService != null){
                    AppGlobal.mBluetoothLeService.connect(melmeFenController.getBluetoothDevice().getAddress());
                }

                // Set even when the service is null, so this controller is not picked again on the
                // next pass.
                melmeFenController.setConnectionStatus(MelmeFenController.ConnectionStatus.Connecting);

                Log.i(TAG, "Next connection attempt");
                break;
            }
        }
    }

    /**
     * The copy is taken before the status becomes Ready, so it keeps the earlier status.
     */
    private void addDevice(String deviceAdd, byte[] byteData){
        byte byteTotalZone = 0;
        byte byteConfig;

        byteConfig = byteData[0];
        byteTotalZone = byteData[1];

        tempControllerToRemove = null;
        for (MelmeFenController melmeFenController : AppGlobal.pairedControllerQueue) {
            if(melmeFenController.getBluetoothDevice().getAddress().equals(deviceAdd)){

                melmeFenController.setControllerTypeCode(byteConfig);
                melmeFenController.setTotalZone(byteTotalZone);

                tempControllerToRemove = new MelmeFenController(melmeFenController);

                melmeFenController.setConnectionStatus(MelmeFenController.ConnectionStatus.Ready);

                // A device with no stored settings defaults to find-my-vehicle on. Otherwise the
                // stored value is used, and either way it is written back.
                boolean isFindVehicleUp = true;
                if(db.isDeviceSettingExist(melmeFenController.getBluetoothDevice().getAddress())) {
                    isFindVehicleUp = db.enableFindMyVehicle(melmeFenController.getBluetoothDevice().getAddress());
                }
                db.manageFindMyVehicleSetting(melmeFenController.getBluetoothDevice().getAddress(), isFindVehicleUp);
                melmeFenController.setFindMyVehicle(isFindVehicleUp);

                WheelMarker zone1Marker = db.getWheelMarkerByDeviceAddressAndZoneType(
                        melmeFenController.getBluetoothDevice().getAddress(),
                        1);
                // A zone counts as enabled only when its stored marker exists and has nonzero
                // brightness.
                melmeFenController.setEnableZone1(zone1Marker != null && zone1Marker.getBrightness()!=0);

                // On a single-zone controller, zone 2 is always disabled without a database
                // lookup.
                if(melmeFenController.getTotalZone() ==1){
                    melmeFenController.setEnableZone2(false);
                }else{
                    WheelMarker zone2Marker = db.getWheelMarkerByDeviceAddressAndZoneType(
                            melmeFenController.getBluetoothDevice().getAddress(),
                            2);
                    melmeFenController.setEnableZone2(zone2Marker != null && zone2Marker.getBrightness()!=0);
                }

                db.addController(melmeFenController);

                // Added only once. Removal from unpairedControllers happens only on that first
                // add.
                if(!AppGlobal.melmefenControllers.contains(melmeFenController)) {
                    AppGlobal.melmefenControllers.add(melmeFenController);
                    AppGlobal.unpairedControllers.remove(melmeFenController);
                }

                Log.i(TAG, "Controller ready");

                break;
            }
        }
    }

    /**
     * Creates one marker per zone, with zone types 1 to n and zone ids drawn from the free ids.
     * The database decides whether a marker already exists.
     */
    private void addMarkers(String deviceAddress, byte[] byteData){
        WheelMarker marker;
        SharedPreferences pref = context.getSharedPreferences(XKGPreference.MelmeFenPreference, Context.MODE_PRIVATE);

        // First zone id not yet taken
        List<Integer> allZoneNum = db.getZoneNums();
        // Example: stored ids [1, 2, 4] give z = 3, and no stored ids give z = 1. New zones take
        // the next ids from z that are not already taken.
        int z=1;
        for(int a=1;a<=allZoneNum.size();a++){
            if(allZoneNum.contains(z)){
                z++;
            }else{
                break;
            }
        }

        // The count is a signed byte, so zero or a negative value creates no markers. For example,
        // stored ids [1, 2, 4] and two zones give zone 1 the id 3, then 4 is skipped and zone 2
        // gets 5.
        for(int j=1;j<=byteData[1];j++) {
            float diameter = context.getResources().getDimension(R.dimen.marker_text_size);

            marker = new WheelMarker();
            while(allZoneNum.contains(z)){
                z++;
            }
            marker.setZoneId(z++);
            marker.setZoneType(j);
            marker.setDeviceAddress(deviceAddress);
            marker.setTextSize(diameter);
            marker.setCenter(null);
            marker.setRadius(context.getResources().getDimension(R.dimen.marker_radius));

            ArrayList<WheelMarker> wheelMarkers = new ArrayList<>();
            marker.setGroupMarkers(wheelMarkers);

            marker.setAnimationType(ColorWheel.AnimationType.Solid);
            // Any type code other than 1 gives a mono wheel. Its base colour comes from the
            // "MonoLedColor" preference, defaulting to White, and valueOf throws
            // IllegalArgumentException for a stored name that is not in the enum.
            if(byteData[0]== 1){
                marker.setWheelType(XKGColors.WheelType.Color);
            }else{
                String monoLedColor = pref.getString("MonoLedColor", null);
                marker.setMarkerBaseColor(monoLedColor == null ?
                        XKGColors.MonoWheelColor.White :
                        XKGColors.MonoWheelColor.valueOf(monoLedColor));
                marker.setWheelType(XKGColors.WheelType.Mono);
            }

            // Taken together, both branches add a pattern for each zone when the revision is from
            // 0x10 to 0x7F, except 0x18. Bytes are signed, so revisions of 0x80 and above read as
            // negative and add none.
            if(byteData[2] == 0x11 && j==1 && byteData[1] == 1){
                addSmartSensorPatternIfNotExist(deviceAddress, j);

            }else if(byteData[2] >= 0x10 && byteData[2] != 24 && byteData[2] != 0x18){
                addSmartSensorPatternIfNotExist(deviceAddress, j);
            }

            db.addMarkerIfNotExist(marker);
        }

        // Sent after the loop, even when no markers were created.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("UpdateMarkers"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("UpdateMarkersMotion"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("MusicBroadcast")
                .putExtra("BroadcastAction", "UpdateMarkersMusic"));

    }

    /**
     * k is the zone number. A default red wave pattern at speed 0.5 and full brightness is stored
     * only when the device has none for that zone.
     */
    private void addSmartSensorPatternIfNotExist(String deviceAddress, int k){
        if(!db.isSmartSensorPatternExistForDevice(
                deviceAddress,
                k)) {

            WavePatternHolder smartsensorPattern = new WavePatternHolder();
            smartsensorPattern.setTitle(("Zone "+k));
            smartsensorPattern.setBaseName("line1");


            smartsensorPattern.setSpeed(0.5f);
            smartsensorPattern.setBrightness(1.0f);

            smartsensorPattern.setDeviceAddress(deviceAddress);
            // The zone name reuses the title, for example "Zone 2".
            smartsensorPattern.setZoneName(smartsensorPattern.getTitle());
            smartsensorPattern.setZoneNo(k);

            List<PatternColorPalettes> patternColorPalettes = new ArrayList<>();
            PatternColorPalettes patternColorPalette = new PatternColorPalettes();
            patternColorPalette.setColor(
                    Color.argb(
                            255,
                            255,
                            0,
                            0));
            patternColorPalette.setLocation(new PointF(999, 999));
            patternColorPalette.setPaletteType("Wave");
            patternColorPalettes.add(patternColorPalette);
            smartsensorPattern.setColorPalettes(patternColorPalettes);

            db.addSmartSensorWavePattern(smartsensorPattern);
        }
    }
}
