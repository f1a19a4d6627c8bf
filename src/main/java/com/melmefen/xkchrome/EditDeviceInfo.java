/*
 * An Android screen that edits one Bluetooth controller's name, zone names, switches and smart
 * sensor wave patterns, then writes them to the device over GATT. onCreate finds the controller in
 * AppGlobal.melmefenControllers by the address in the launching intent and fills the views,
 * choosing which sections show from the firmware revision, the controller type code and the zone
 * count. Toggling a switch only changes a boolean field until save. Save stores the local settings
 * in the database and starts a chain of characteristic writes, each begun by the broadcast that
 * confirms the one before. After the writes, the values are read back one at a time into the
 * controller object, and then the patterns are saved and sent or the screen closes. The bound
 * BluetoothLeService and both local receivers exist only between onResume and onPause.
 */
package com.melmefen.xkchrome;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmefen.xkchrome.base.ui.BaseActivity;
import com.melmefen.xkchrome.ble.BluetoothLeService;
import com.melmefen.xkchrome.controller.command.manager.SetSmartSensorPattern;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.graphics.MyPatternView;
import com.melmefen.xkchrome.helper.WavePatternHolder;
import com.melmefen.xkchrome.helper.MelmeFenController;
import com.melmefen.xkchrome.service.RampModeService;

import java.util.List;

/**
 * Every switch, both pattern areas, cancel and save share this activity as their click listener,
 * and onClick routes them by view id.
 */
public class EditDeviceInfo extends BaseActivity implements View.OnClickListener {

    public static final String TAG = EditDeviceInfo.class.getSimpleName();
    /**
     * Intent extra key for the Bluetooth address. setDeviceInfo compares it with each controller's
     * device address, so a missing or unknown address leaves controller null, and validateFields
     * then makes save do nothing.
     */
    public static final String DEVICE_ADDRESS = "DeviceAddress";
    /**
     * Local broadcast action that makes rampModeBroadcastReceiver re-read the ramp flag from the
     * shared controller object.
     */
    public static final String RAMP_MODE_CHANGED = "RampModeChanged";

    ImageView toggleAutoShutDown, toggleBreak, toggleFindVehicle, toggleZone1Sensor, toggleZone2Sensor, toggleRampMode;
    EditText controllerName, zone1Name, zone2Name;
    MyPatternView zone1Pattern, zone2Pattern;
    RelativeLayout zone1SensorLayout, zone2SensorLayout;
    FrameLayout zone1PatternLayout, zone2PatternLayout;
    LinearLayout fullSmartSensorLayout, fullEnableBreakSensorLayout, rampModeLayout, autoShutDownLayout;
    TextView cancel, save, lblZone2Name;
    View zone2Line;
    /**
     * Working copy of the switches, which reach the device only through save. The two zone sensor
     * flags start true, so if fewer than two patterns are stored, writeSettings treats both zones
     * as on and sends 3.
     */
    boolean isAutoShutDown = false, isBreak = false, isFindVehicle = false, isSmartSensorZone1On = true, isSmartSensorZone2On = true, isRampModeOn = false;

    MelmeFenDBAdapter db;
    MelmeFenController controller = null;
    List<WavePatternHolder> patterns;
    /**
     * Both fields stay null when the database has no patterns for this address. The pattern area
     * clicks and saveSmartSensorPattern check for null before using them, and onActivityResult
     * replaces them after the pattern editor returns.
     */
    private volatile WavePatternHolder pattern1;
    private volatile WavePatternHolder pattern2;
    String deviceAddress = null;
    /**
     * Sends the zone patterns to the controller's GATT at the very end of the save chain.
     */
    SetSmartSensorPattern setSmartSensorPattern;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected. Every write and read in the
     * save chain goes through it.
     */
    private BluetoothLeService mBluetoothLeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_device_info);

        toggleAutoShutDown = (ImageView) findViewById(R.id.toggleAutoShutDown);
        toggleBreak = (ImageView) findViewById(R.id.toggleEnableBreak);
        toggleFindVehicle = (ImageView) findViewById(R.id.toggleFindMyVehicle);
        toggleZone1Sensor = (ImageView) findViewById(R.id.toggleZone1Sensor);
        toggleZone2Sensor = (ImageView) findViewById(R.id.toggleZone2Sensor);
        toggleRampMode = (ImageView) findViewById(R.id.toggleRampMode);
        controllerName = (EditText) findViewById(R.id.controllerName);
        zone1Name = (EditText) findViewById(R.id.zone1Name);
        zone2Name = (EditText) findViewById(R.id.zone2Name);
        lblZone2Name = (TextView) findViewById(R.id.lblZone2Name);
        zone2Line = findViewById(R.id.zone2Line);
        zone1Pattern = (MyPatternView) findViewById(R.id.zone1pattern);
        zone2Pattern = (MyPatternView) findViewById(R.id.zone2pattern);
        zone1SensorLayout = (RelativeLayout) findViewById(R.id.zone1SensorLayout);
        zone2SensorLayout = (RelativeLayout) findViewById(R.id.zone2SensorLayout);
        zone1PatternLayout = (FrameLayout) findViewById(R.id.zone1PatternLayout);
        zone2PatternLayout = (FrameLayout) findViewById(R.id.zone2PatternLayout);
        fullSmartSensorLayout = (LinearLayout) findViewById(R.id.fullSmartSensorLayout);
        fullEnableBreakSensorLayout = (LinearLayout) findViewById(R.id.fullEnableBreakSensorLayout);
        rampModeLayout = (LinearLayout) findViewById(R.id.rampModeLayout);
        autoShutDownLayout = (LinearLayout) findViewById(R.id.autoShutDownLayout);
        cancel = (TextView) findViewById(R.id.cancel);
        save = (TextView) findViewById(R.id.save);

        // All of these go to onClick, which switches on the view id.
        toggleAutoShutDown.setOnClickListener(this);
        toggleBreak.setOnClickListener(this);
        toggleFindVehicle.setOnClickListener(this);
        toggleZone1Sensor.setOnClickListener(this);
        toggleZone2Sensor.setOnClickListener(this);
        toggleRampMode.setOnClickListener(this);
        cancel.setOnClickListener(this);
        save.setOnClickListener(this);
        zone1PatternLayout.setOnClickListener(this);
        zone2PatternLayout.setOnClickListener(this);

        // Holds the stored wave patterns, the find-my-vehicle setting and the location records
        // keyed by device address.
        db = new MelmeFenDBAdapter(this);

        setSmartSensorPattern = new SetSmartSensorPattern(this);

        // Fills the views from the controller whose address matches the extra. With no match, the
        // views keep their layout defaults and controller stays null.
        Intent intent = getIntent();
        if (intent != null) {
            deviceAddress = intent.getStringExtra(DEVICE_ADDRESS);
            setDeviceInfo(deviceAddress);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // Binding and unbinding both go through the application context, because unbindService has
        // to be called on the same context that bound. The binding is made on every resume and
        // released on every pause.
        getApplicationContext().bindService(gattServiceIntent, mServiceConnection, getApplicationContext().BIND_AUTO_CREATE);
        // Receivers are registered only while the screen is resumed, so broadcasts sent while it
        // is paused, such as while the pattern editor is on top, are not delivered here.
        LocalBroadcastManager.getInstance(this).registerReceiver(editInfoBroadCastReciever,
                makeIntentFilter());
        LocalBroadcastManager.getInstance(this).registerReceiver(rampModeBroadcastReceiver,
                new IntentFilter(RAMP_MODE_CHANGED));
    }

    @Override
    protected void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(editInfoBroadCastReciever);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(rampModeBroadcastReceiver);
        getApplicationContext().unbindService(mServiceConnection);
    }

    /**
     * Actions delivered to editInfoBroadCastReciever. Its switch sends ACTION_DATA_AVAILABLE to
     * manageReadInfo and ControllerInfoChanged to manageEditInfo.
     */
    private IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ControllerInfoChanged");
        intentFilter.addAction("ACTION_DATA_AVAILABLE");
        intentFilter.addAction("SettingChanged");
        return intentFilter;
    }

    /**
     * Copies the names and the four switch flags of the first controller whose address matches,
     * then picks the visible sections. The controller field is assigned only after the layout
     * work, and the loop breaks so later matches are ignored.
     */
    private void setDeviceInfo(String deviceAddress) {
        for (MelmeFenController controller : AppGlobal.melmefenControllers) {
            if (controller.getBluetoothDevice().getAddress().equals(deviceAddress)) {
                this.controllerName.setText(controller.getControllerName());
                this.zone1Name.setText(controller.getZone1Name());
                this.zone2Name.setText(controller.getZone2Name());

                isRampModeOn = controller.isRampModeOn();
                isBreak = controller.isBreakEnabled();
                isAutoShutDown = controller.isAutoOff();
                isFindVehicle = controller.isFindMyVehicle();
                toggleRampMode.setImageResource(isRampModeOn ? R.drawable.switch_on
                        : R.drawable.switch_off);
                toggleBreak.setImageResource(isBreak ? R.drawable.switch_on
                        : R.drawable.switch_off);
                toggleAutoShutDown.setImageResource(isAutoShutDown ? R.drawable.switch_on
                        : R.drawable.switch_off);
                toggleFindVehicle.setImageResource(isFindVehicle ? R.drawable.switch_on
                        : R.drawable.switch_off);
                // The ramp mode row is hidden by default, and only the low-nibble-9 branch below
                // shows it.
                rampModeLayout.setVisibility(View.GONE);
                // Branch order decides the layout. Any revision below 16 is caught first, so
                // revision 9 gets the brake row and not ramp mode. Revision 25 (0x19) has a low
                // nibble of 9, so it gets ramp mode without auto shutdown, brake or smart sensor.
                // Revision 24 has a low nibble of 8, so it reaches its own check and hides both
                // sensor sections. Anything else, such as revision 17, shows the smart sensor
                // section and loads the patterns.
                if (controller.getFirmwareRevision() < 16) {
                    if (controller.getControllerTypeCode() == 2) {
                        this.fullEnableBreakSensorLayout.setVisibility(View.GONE);
                    } else {
                        this.fullEnableBreakSensorLayout.setVisibility(View.VISIBLE);
                    }
                    this.fullSmartSensorLayout.setVisibility(View.GONE);
                } else if ((byte) (controller.getFirmwareRevision() & 0xf) == 9) {
                    rampModeLayout.setVisibility(View.VISIBLE);
                    autoShutDownLayout.setVisibility(View.GONE);
                    this.fullEnableBreakSensorLayout.setVisibility(View.GONE);
                    this.fullSmartSensorLayout.setVisibility(View.GONE);
                } else if (controller.getFirmwareRevision() == 24) {
                    this.fullSmartSensorLayout.setVisibility(View.GONE);
                    this.fullEnableBreakSensorLayout.setVisibility(View.GONE);
                } else {
                    this.fullSmartSensorLayout.setVisibility(View.VISIBLE);
                    this.fullEnableBreakSensorLayout.setVisibility(View.GONE);
                    setSmartSensorLayout();
                }
                // For single-zone controllers the zone 2 name is hidden. Except on revision 24,
                // setSmartSensorLayoutForSingleZoneController then runs. It reloads pattern 1 and
                // hides the zone 2 sensor and pattern areas, even if the branch above already
                // loaded both patterns.
                if (controller.getTotalZone() == 1) {
                    lblZone2Name.setVisibility(View.GONE);
                    zone2Name.setVisibility(View.GONE);
                    zone2Line.setVisibility(View.GONE);
                    if (controller.getFirmwareRevision() != 24) {
                        setSmartSensorLayoutForSingleZoneController();
                    }
                }
                this.controller = controller;
                break;
            }
        }
    }

    /**
     * Sizes both sensor rows to the intrinsic width of the grid drawable and loads the stored
     * patterns for this address, using the first for zone 1 and the second for zone 2. A zone
     * whose stored status is off gets an empty color array, so its pattern view shows no colors.
     * With fewer than two patterns it returns early, leaving both pattern fields null and both
     * flags at their default true.
     */
    private void setSmartSensorLayout() {

        int screenWidth = getResources().getDrawable(R.drawable.grid).getIntrinsicWidth();
        zone1SensorLayout.getLayoutParams().width = screenWidth;
        zone2SensorLayout.getLayoutParams().width = screenWidth;

        patterns = db.getSmartSensorWavePatterns(deviceAddress);

        if (patterns == null || patterns.size() < 2)
            return;
        pattern1 = patterns.get(0);
        pattern2 = patterns.get(1);
        isSmartSensorZone1On = pattern1.isSmartSensorStatus();
        isSmartSensorZone2On = pattern2.isSmartSensorStatus();
        toggleZone1Sensor.setImageResource(isSmartSensorZone1On ? R.drawable.switch_on
                : R.drawable.switch_off);
        toggleZone2Sensor.setImageResource(isSmartSensorZone2On ? R.drawable.switch_on
                : R.drawable.switch_off);
        zone1Pattern.setBasePattern(pattern1);
        if (!isSmartSensorZone1On)
            zone1Pattern.setColors(new int[0]);
        zone2Pattern.setBasePattern(pattern2);
        if (!isSmartSensorZone2On)
            zone2Pattern.setColors(new int[0]);

    }

    /**
     * Single-zone variant that needs only one stored pattern. pattern2 and isSmartSensorZone2On
     * are not touched here, so they keep whatever setSmartSensorLayout set or their defaults.
     */
    private void setSmartSensorLayoutForSingleZoneController() {

        int screenWidth = getResources().getDrawable(R.drawable.grid).getIntrinsicWidth();
        this.zone1SensorLayout.getLayoutParams().width = screenWidth;
        this.zone2SensorLayout.setVisibility(View.GONE);
        this.zone2PatternLayout.setVisibility(View.GONE);
        this.patterns = this.db.getSmartSensorWavePatterns(this.deviceAddress);
        if (this.patterns != null && this.patterns.size() != 0) {
            this.pattern1 = this.patterns.get(0);
            this.isSmartSensorZone1On = this.pattern1.isSmartSensorStatus();
            this.toggleZone1Sensor.setImageResource(this.isSmartSensorZone1On ? R.drawable.switch_on : R.drawable.switch_off);
            this.zone1Pattern.setBasePattern(this.pattern1);
            if (!this.isSmartSensorZone1On) {
                this.zone1Pattern.setColors(new int[0]);
            }
        }
    }

    /**
     * Like the brake and find-vehicle switches below, this only flips the field and its image. The
     * device sees the value only when save reaches writeSettings.
     */
    private void switchAutoShutDown() {
        isAutoShutDown = !isAutoShutDown;
        toggleAutoShutDown.setImageResource(isAutoShutDown ? R.drawable.switch_on
                : R.drawable.switch_off);
    }

    private void switchEnableBreak() {
        isBreak = !isBreak;
        toggleBreak.setImageResource(isBreak ? R.drawable.switch_on : R.drawable.switch_off);
    }

    private void switchFindMyVehicle() {
        isFindVehicle = !isFindVehicle;
        toggleFindVehicle.setImageResource(isFindVehicle ? R.drawable.switch_on
                : R.drawable.switch_off);
    }

    /**
     * Turning ramp mode on needs confirmation. ACCEPT runs switchRampMode and CANCEL leaves the
     * flag unchanged. onClick skips this dialog when turning the mode off.
     */
    private void showRampModeAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
        builder.setTitle("ALERT");
        builder.setMessage(R.string.ramp_mode_alert);
        builder.setPositiveButton("ACCEPT", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switchRampMode();
            }
        })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Unlike the other switches, this also writes straight to the shared controller object. It
     * records the current time in milliseconds when turned on and 0 when turned off, so the change
     * stays on the controller even if the user then presses cancel.
     */
    private void switchRampMode() {
        isRampModeOn = !isRampModeOn;
        toggleRampMode.setImageResource(isRampModeOn ? R.drawable.switch_on : R.drawable.switch_off);


        if (controller != null) {
            controller.setRampModeOn(isRampModeOn);
            controller.setRampModeOnStartTime(isRampModeOn ? System.currentTimeMillis() : 0);
        }
    }

    /**
     * Turning a zone back on restores pattern1 as the base pattern, and turning it off blanks the
     * colors. The zone 2 method below works the same way with pattern2.
     */
    private void switchSmartSensorZone1() {
        isSmartSensorZone1On = !isSmartSensorZone1On;
        toggleZone1Sensor.setImageResource(isSmartSensorZone1On ? R.drawable.switch_on
                : R.drawable.switch_off);
        if (isSmartSensorZone1On)
            zone1Pattern.setBasePattern(pattern1);
        else
            zone1Pattern.setColors(new int[0]);
    }

    private void switchSmartSensorZone2() {
        isSmartSensorZone2On = !isSmartSensorZone2On;
        toggleZone2Sensor.setImageResource(isSmartSensorZone2On ? R.drawable.switch_on
                : R.drawable.switch_off);
        if (isSmartSensorZone2On) {
            zone2Pattern.setBasePattern(pattern2);
        } else {
            zone2Pattern.setColors(new int[0]);
        }
    }

    /**
     * Builds the 7-byte settings value and writes it to the 0003 characteristic. On firmware with
     * a low nibble of 8 the first byte is always 1. In the remaining case, bit 0 stands for zone 1
     * and bit 1 for zone 2. For example, revision 17 with zone 1 off and zone 2 on sends a first
     * byte of 2.
     */
    private void writeSettings() {
        // First byte: brake flag on old firmware, otherwise the smart sensor zone bits
        byte zonecontrolSetting = 0;
        if (controller.getFirmwareRevision() < 16)
        {
            zonecontrolSetting = (byte) (isBreak ? 1 : 0);
        } else if (((byte) (controller.getFirmwareRevision() & 0xf) == 8)) {
            zonecontrolSetting = 1;
        }
        else
        {
            // Both on gives 3, only zone 1 gives 1, only zone 2 gives 2, and both off leaves the
            // initial 0.
            if (!(isSmartSensorZone1On && isSmartSensorZone2On)) {
                if (isSmartSensorZone1On)
                    zonecontrolSetting = 1;
                else if (isSmartSensorZone2On)
                    zonecontrolSetting = 2;


            } else {
                zonecontrolSetting = 3;
            }
        }


        // Only the first three bytes vary. The second and third are 0x2c and 0x01 when auto
        // shutdown is on, and zero otherwise.
        byte[] b = isAutoShutDown ? new byte[]{zonecontrolSetting, 0x2c, 0x01, 0, 0, 0, 0}
                : new byte[]{zonecontrolSetting, 0x00, 0, 0, 0, 0, 0};
        // When ControllerInfoChanged arrives for this UUID, manageEditInfo continues the chain
        // with the ramp write or the read-back.
        mBluetoothLeService.manageWriteChar(
                "458A7133-0003-4E37-A4A4-5D8492586977", b, controller
                        .getGatt());
    }

    /**
     * Fails silently when no controller matched. It shows a toast for a blank controller name or
     * zone 1 name. Firmware with a low nibble of 8 passes without checking zone 2, matching
     * manageEditInfo, which skips the zone 2 write there. The zone 2 name is required only when
     * the controller has more than one zone.
     */
    private boolean validateFields() {
        if (controller == null) {
            return false;
        }
        if (controllerName.getText().toString().trim().equals("")) {
            showToast("Please enter controller name");
            return false;
        }
        if (zone1Name.getText().toString().trim().equals("")) {
            showToast("Please enter Zone 1 name");
            return false;
        }
        if (((byte) (controller.getFirmwareRevision() & 0xf) == 8)) {
            return true;
        }
        if (controller.getTotalZone() != 1 && zone2Name.getText().toString().trim().equals("")) {
            showToast("Please enter Zone 2 name");
            return false;
        }
        return true;
    }

    // Each confirmed write starts the next one; the last one starts reading the values back
    private void manageEditInfo(String characteristicUUID) {
        // The write order is 0002 controller name, 0006 zone 1 name, 0007 zone 2 name (skipped for
        // a low nibble of 8, which goes straight to writeSettings), then 0003 settings. Next comes
        // 0005 ramp only for a low nibble of 9, and then the read of 0002 starts. Unlisted UUIDs
        // are ignored. Each step waits for the previous confirmation, so if one never arrives the
        // chain stops there and the screen stays open.
        switch (characteristicUUID) {
            case "458A7133-0002-4E37-A4A4-5D8492586977":
                Log.i(TAG, "Controller name write success");
                mBluetoothLeService.manageWriteChar(
                        "458A7133-0006-4E37-A4A4-5D8492586977", zone1Name.getText()
                                .toString().trim(), controller
                                .getGatt());
                break;
            case "458A7133-0006-4E37-A4A4-5D8492586977":
                Log.i(TAG, "Zone 1 name write success");

                if (((byte) (controller.getFirmwareRevision() & 0xf) == 8)) {
                    writeSettings();
                } else {
                    mBluetoothLeService.manageWriteChar(
                            "458A7133-0007-4E37-A4A4-5D8492586977", zone2Name.getText()
                                    .toString().trim(), controller
                                    .getGatt());
                }
                break;
            case "458A7133-0007-4E37-A4A4-5D8492586977":
                Log.i(TAG, "Zone 2 name write success");
                writeSettings();
                break;
            case "458A7133-0003-4E37-A4A4-5D8492586977":
                Log.i(TAG, "Setting write success");
                // For a low nibble of 9, such as revision 25, the ramp value {84, 3, 0, 0}, or all
                // zeros when ramp mode is off, goes to 0005 before the read-back. All other
                // revisions start reading at once.
                if (((byte) (controller.getFirmwareRevision() & 0xf) == 9)) {
                    byte[] settingBytes;
                    if (isRampModeOn) {
                        settingBytes = new byte[]{84, 3, 0, 0};
                    } else {
                        settingBytes = new byte[]{0, 0, 0, 0};
                    }
                    mBluetoothLeService.manageWriteChar(
                            "458A7133-0005-4E37-A4A4-5D8492586977",
                            settingBytes,
                            controller
                                    .getGatt());
                } else {
                    mBluetoothLeService.manageReadChracteristic(
                            "458A7133-0002-4E37-A4A4-5D8492586977", controller
                                    .getGatt());
                }
                break;
            case "458A7133-0005-4E37-A4A4-5D8492586977":
                Log.i(TAG, "Ramp mode write success");
                mBluetoothLeService.manageReadChracteristic(
                        "458A7133-0002-4E37-A4A4-5D8492586977", controller
                                .getGatt());
                break;

            default:
                break;
        }
    }

    // Stores each value read back and requests the next one
    private void manageReadInfo(String characteristicUUID, String stringData,
                                byte[] byteData) {

        // Reads run in the order 0002, 0003, 0006, 0007, each requested only after the previous
        // value arrives, and a null string is stored as empty. A low nibble of 8 stops after the
        // zone 1 name, notifies the adapter and closes without calling saveSmartSensorPattern.
        // Every other revision notifies after the zone 2 name and hands off to
        // saveSmartSensorPattern, which decides whether to close.
        switch (characteristicUUID) {

            case "458A7133-0002-4E37-A4A4-5D8492586977": {
                Log.i(TAG, "ControllerName : " + (stringData != null ? stringData : "Empty"));
                this.controller.setControllerName(stringData != null ? stringData : "");
                mBluetoothLeService.manageReadChracteristic(
                        "458A7133-0003-4E37-A4A4-5D8492586977", controller
                                .getGatt());
                break;
            }
            case "458A7133-0003-4E37-A4A4-5D8492586977": {
                Log.i(TAG, " Setting : " + (byteData != null ? byteData.toString() : "Empty"));
                // A nonzero byte 0 means brake enabled and a nonzero byte 1 means auto off. For
                // example, a value written with auto shutdown on has 0x2c in byte 1 and reads back
                // as autoOff true. With no bytes, both controller flags keep their previous
                // values.
                if (byteData != null) {
                    this.controller.setBreakEnabled(byteData[0] != 0);
                    this.controller.setAutoOff(byteData[1] != 0);
                }
                mBluetoothLeService.manageReadChracteristic(
                        "458A7133-0006-4E37-A4A4-5D8492586977", controller
                                .getGatt());
                break;
            }
            case "458A7133-0006-4E37-A4A4-5D8492586977": {
                Log.i(TAG, "Zone 1 name : " + (stringData != null ? stringData : "Empty"));
                this.controller.setZone1Name(stringData != null ? stringData : "");
                if (((byte) (this.controller.getFirmwareRevision() & 0xf) == 8)) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(
                            new Intent("NotifyAdapter"));
                    Log.i(TAG, "Adapter notified");
                    this.close();
                    break;
                }
                mBluetoothLeService.manageReadChracteristic(
                        "458A7133-0007-4E37-A4A4-5D8492586977", controller
                                .getGatt());
                break;
            }
            case "458A7133-0007-4E37-A4A4-5D8492586977": {
                Log.i(TAG, "Zone 2 name : " + (stringData != null ? stringData : "Empty"));
                this.controller.setZone2Name(stringData != null ? stringData : "");
                LocalBroadcastManager.getInstance(this).sendBroadcast(
                        new Intent("NotifyAdapter"));
                Log.i(TAG, "Adapter notified");
                saveSmartSensorPattern();
                break;
            }
        }
    }

    /**
     * Starts the write chain with the trimmed controller name. Without a matched controller
     * nothing is sent and the save stops here.
     */
    private void startEditInfo() {
        if (this.controller != null) {
            this.mBluetoothLeService
                    .manageWriteChar("458A7133-0002-4E37-A4A4-5D8492586977",
                            this.controllerName.getText().toString().trim(),
                            controller.getGatt());
        }
    }

    /**
     * Both actions are keyed by the CHARACTERISTIC_UUID extra. String values arrive in EXTRA_DATA
     * and raw bytes in BYTE_DATA, and a broadcast without DEVICE_ADDRESS is dropped before the
     * controller match.
     */
    BroadcastReceiver editInfoBroadCastReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String stringData = intent
                    .getStringExtra("EXTRA_DATA");
            byte[] byteData = intent
                    .getByteArrayExtra("BYTE_DATA");
            String characteristicUUID = intent
                    .getStringExtra("CHARACTERISTIC_UUID");
            String deviceAddress = intent
                    .getStringExtra("DEVICE_ADDRESS");
            if (deviceAddress == null)
                return;
            // Only broadcasts from this screen's controller are handled.
            for (MelmeFenController controller : AppGlobal.melmefenControllers) {
                if (controller == EditDeviceInfo.this.controller
                        && controller.getBluetoothDevice().getAddress().equals(deviceAddress)) {
                    switch (action) {
                        case "ACTION_DATA_AVAILABLE": {
                            manageReadInfo(characteristicUUID, stringData,
                                    byteData);
                            break;
                        }
                        case "ControllerInfoChanged":
                            manageEditInfo(characteristicUUID);
                            break;
                    }
                }
            }
        }
    };

    /**
     * On RAMP_MODE_CHANGED, reloads the ramp flag and switch image from the shared controller.
     * This overwrites any value the user has toggled locally on this screen.
     */
    BroadcastReceiver rampModeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isRampModeOn = controller.isRampModeOn();
            toggleRampMode.setImageResource(isRampModeOn ? R.drawable.switch_on
                    : R.drawable.switch_off);
            Log.i(TAG, "Ramp mode boadcast received");
        }
    };

    /**
     * The request code, 101 for zone 1 or 102 for zone 2, tells onActivityResult which zone to
     * update. The pattern itself travels through AppGlobal.smartSensorPatternHolder, which onClick
     * sets before calling this.
     */
    private void openSmartSensorPatternEditor(int requestCode, int wavePatternId) {
        Intent intent = new Intent(
                EditDeviceInfo.this,
                SmartSensorPattern.class);
        intent.putExtra("WavePatternId", wavePatternId);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Whenever the shared holder is non-null, the zone matching the
        // request code gets a new WavePatternHolder built from it, and its view is redrawn.
        super.onActivityResult(requestCode, resultCode, data);
        if (AppGlobal.smartSensorPatternHolder != null) {
            if (requestCode == 101) {
                pattern1 = new WavePatternHolder(
                        AppGlobal.smartSensorPatternHolder);
                zone1Pattern.setBasePattern(pattern1);
            } else if (requestCode == 102) {
                pattern2 = new WavePatternHolder(
                        AppGlobal.smartSensorPatternHolder);
                zone2Pattern.setBasePattern(pattern2);
            }
        }
    }

    /**
     * Last step of the save chain, tested in order. Revision 17 with one zone stores pattern1's
     * status and sends it with no zone 2 pattern. Revisions below 16 close. A low nibble of 9
     * starts RampModeService when ramp mode is on, then closes. A low nibble of 8 closes.
     * Everything else, such as revision 17 with two zones, needs both patterns, stores each status
     * and sends both. The branches that send patterns do not close the screen here.
     */
    private void saveSmartSensorPattern() {
        if (this.controller.getFirmwareRevision() == 17 && this.controller.getTotalZone() == 1) {
            if (this.pattern1 == null) {
                close();
                return;
            }
            this.pattern1.setSmartSensorStatus(this.isSmartSensorZone1On);
            this.db.updateSmartSensorWavePattern(this.pattern1);
            this.setSmartSensorPattern.setSmartSensorPattern(this.pattern1, null, this.controller.getGatt());
        } else if (this.controller.getFirmwareRevision() < 16) {
            close();
        } else if ((byte) (controller.getFirmwareRevision() & 0xf) == 9) {
            if (isRampModeOn) {
                Intent rampModeService = new Intent(EditDeviceInfo.this, RampModeService.class);
                startService(rampModeService);
            }
            close();
        } else if (((byte) (controller.getFirmwareRevision() & 0xf) == 8)) {
            close();
        } else {
            if (this.pattern1 == null || this.pattern2 == null) {
                close();
                return;
            }
            this.pattern1.setSmartSensorStatus(this.isSmartSensorZone1On);
            this.pattern2.setSmartSensorStatus(this.isSmartSensorZone2On);
            this.db.updateSmartSensorWavePattern(this.pattern1);
            this.db.updateSmartSensorWavePattern(this.pattern2);
            this.setSmartSensorPattern.setSmartSensorPattern(this.pattern1, this.pattern2, this.controller.getGatt());
        }
    }

    /**
     * Finishes the activity. Used as the end of the save chain and when a needed pattern is
     * missing.
     */
    public void close() {
        finish();
    }

    /**
     * A pattern area opens the editor only when its zone's sensor is on and its pattern was
     * loaded. The ramp switch asks for confirmation only when turning on. Cancel clears the shared
     * pattern holder and finishes without writing anything to the device or the database.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zone1PatternLayout:
                if (!isSmartSensorZone1On)
                {
                    break;
                }
                if (pattern1 == null) {
                    break;
                }
                AppGlobal.smartSensorPatternHolder = pattern1;
                openSmartSensorPatternEditor(101, pattern1.getId());
                break;
            case R.id.zone2PatternLayout:
                if (!isSmartSensorZone2On)
                {
                    break;
                }
                if (pattern2 == null) {
                    break;
                }
                AppGlobal.smartSensorPatternHolder = pattern2;
                openSmartSensorPatternEditor(102, pattern2.getId());
                break;
            case R.id.toggleAutoShutDown:
                switchAutoShutDown();
                break;
            case R.id.toggleEnableBreak:
                switchEnableBreak();
                break;
            case R.id.toggleFindMyVehicle:
                switchFindMyVehicle();
                break;
            case R.id.toggleRampMode:
                if (!isRampModeOn) {
                    showRampModeAlert();
                } else {
                    switchRampMode();
                }
                break;
            case R.id.toggleZone1Sensor:
                switchSmartSensorZone1();
                break;
            case R.id.toggleZone2Sensor:
                switchSmartSensorZone2();
                break;
            case R.id.cancel:
                AppGlobal.smartSensorPatternHolder = null;
                finish();
                break;
            case R.id.save:
                // The database updates and the controller's find flag are applied before any
                // Bluetooth write, so they remain even if the device chain stops partway. The two
                // address sources match, because setDeviceInfo picked the controller by
                // deviceAddress.
                if (validateFields()) {
                    if (controller == null)
                        break;
                    if (deviceAddress != null) {
                        this.db.manageFindMyVehicleSetting(this.controller
                                .getBluetoothDevice().getAddress(), isFindVehicle);
                        this.db.switchLocation(deviceAddress, isFindVehicle);
                        this.db.updateLocationName(deviceAddress, this.controllerName.getText().toString().trim());
                    }
                    AppGlobal.smartSensorPatternHolder = null;
                    controller.setFindMyVehicle(isFindVehicle);
                    // The UpdateMarkers broadcast is sent before the first write, so listeners see
                    // the new find-my-vehicle flag right away.
                    LocalBroadcastManager.getInstance(EditDeviceInfo.this).sendBroadcast(new Intent("UpdateMarkers"));
                    this.startEditInfo();
                }
                break;
        }
    }

    /**
     * Until onServiceConnected runs, mBluetoothLeService is null. The service is kept even when
     * initialize fails, and that failure is only logged.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            if (service instanceof BluetoothLeService.LocalBinder) {
                mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                        .getService();
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };
}
