/*
 * Activity that shows a single-colour picker view for music or another flow, chosen by the type
 * extra. writeColors starts a 200 ms timer that keeps broadcasting one fixed intent picked at
 * creation. stopWriteColor sends a last broadcast 100 ms later and stops the timer. Between
 * onResume and onPause it listens for marker refreshes and BLE GATT events and holds a binding to
 * BluetoothLeService. Disconnects drop stored markers and global controller entries, and
 * discoveries or data start characteristic reads or route data through ManageServiceData.
 */
package com.melmefen.xkchrome;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmefen.xkchrome.base.ui.BaseActivity;
import com.melmefen.xkchrome.ble.BluetoothLeService;
import com.melmefen.xkchrome.ble.ManageServiceData;
import com.melmefen.xkchrome.controller.command.manager.SendColors;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.graphics.MusicSingleColorPickerView;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.helper.MelmeFenController;

import java.util.Timer;
import java.util.TimerTask;

public class MusicSingleColorPicker extends BaseActivity {
    public static final String TAG = MusicSingleColorPicker.class.getSimpleName();
    MusicSingleColorPickerView musicSingleColorPickerView;
    View backView;

    float bottomMargin = 0;

    public static final String DEVICE_ADDRESS = "DeviceAddress";
    public static final String MUSIC = "Music";
    public static final String MOTION = "Motion";

    public static final String SINGLE_COLOR_PICKER_TYPE = "SingleColorPickerType";

    String singleColorPickType;

    Intent broadcastIntent;
    ManageServiceData manageServicedata;
    Handler handler;

    public static final String MusicSingleColorPickerBroadcastReceiver = "MusicSingleColorPickerReceiver";
    public static final String UPDATE_MARKERS = "UpdateMarkersSingleColor";

    /**
     * Redraws the picker's markers when another component broadcasts UPDATE_MARKERS.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case UPDATE_MARKERS:
                    musicSingleColorPickerView.updateMarkers();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_single_color_picker);
        Intent intent = getIntent();

        bottomMargin = getResources().getDimension(R.dimen.bottomTabsHeight);

        //MUSIC OR
        singleColorPickType = intent.getStringExtra(SINGLE_COLOR_PICKER_TYPE);
        // The music flow broadcasts "MusicBroadcast" carrying the "UpdateMarkersColors" action
        // extra. Any other picker type broadcasts "SingleColorChange".
        if(singleColorPickType.equals(MUSIC))
            broadcastIntent =  new Intent("MusicBroadcast").putExtra("BroadcastAction", "UpdateMarkersColors");
        else
            broadcastIntent =  new Intent("SingleColorChange");

        musicSingleColorPickerView = (MusicSingleColorPickerView) findViewById(R.id.musicSingleColorPicker);
        // Passes this activity to the view, which stores it.
        musicSingleColorPickerView.setInstance(this);
        backView = findViewById(R.id.backView);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        manageServicedata = new ManageServiceData(MusicSingleColorPicker.this);
        sendColors = new SendColors();
        handler = new Handler();
        // Layout params must be applied after the view is found, and the bottom margin is read a
        // few lines earlier.
        setHeight();
        setDefaults();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both receivers are registered here and unregistered in onPause, so events are only
        // handled while the activity is resumed.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter(UPDATE_MARKERS));
        LocalBroadcastManager.getInstance(this).registerReceiver((mGattUpdateReceiver), makeGattUpdateIntentFilter());
        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // Binding goes through the application context, so onPause must unbind with that same
        // context.
        getApplicationContext().bindService(gattServiceIntent, mServiceConnection, getApplicationContext().BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mGattUpdateReceiver);
        getApplicationContext().unbindService(mServiceConnection);
    }

    public BluetoothLeService mBluetoothLeService;

    /**
     * Code to manage Service lifecycle.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            if (service instanceof BluetoothLeService.LocalBinder) {
                // Binders of any other type are ignored, leaving mBluetoothLeService unset.
                mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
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

    /**
     * Processes messages sent from BLE service
     */
    public final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new adapter is opened for every broadcast.
            final MelmeFenDBAdapter myDb = new MelmeFenDBAdapter(MusicSingleColorPicker.this);
            final String action = intent.getAction();
            final String deviceAddress = intent.getStringExtra("DEVICE_ADDRESS");
            if ("ACTION_GATT_CONNECTED".equals(action)) {
                // nothing to do when GATT connection is established
            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                //disconnect the device's markers from wheel
                myDb.disconnectWheelMarkerByDeviceAddress(deviceAddress);

                //remove disconnected controller from melmefenControllers list
                for (final MelmeFenController melmefenController : AppGlobal.melmefenControllers) {
                    if (melmefenController.getBluetoothDevice().getAddress().equals(deviceAddress)) {
                        AppGlobal.melmefenControllers.remove(melmefenController);
                        Log.i(MusicSingleColorPicker.TAG,"ACTION_GATT_DISCONNECTED : Controller removed from list");
                        // Iteration stops right after the removal, so the loop never continues
                        // over the list it just changed.
                        break;
                    }
                }

                // Other screens refresh their marker adapters and pattern markers after the
                // disconnect.
                LocalBroadcastManager.getInstance(MusicSingleColorPicker.this).sendBroadcast(new Intent("NotifyAdapterMarkers"));
                LocalBroadcastManager.getInstance(MusicSingleColorPicker.this).sendBroadcast(new Intent("PatternMarkersUpdate"));
                Log.i(TAG, "Adpter and markers notified");
                return;

            } else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                if (deviceAddress == null) {
                    return;
                }

                // Only controllers waiting in the paired queue start a characteristic read for the
                // discovered device.
                for (final MelmeFenController melmefenController : AppGlobal.pairedControllerQueue) {
                    if (melmefenController.getBluetoothDevice().getAddress().equals(deviceAddress)) {
                        // Recreated lazily in case it is unset.
                        if (manageServicedata == null) {
                            manageServicedata = new ManageServiceData(MusicSingleColorPicker.this);
                        }
                        manageServicedata.startCharRead(melmefenController.getGatt());
                    }
                }
            } else if ("ACTION_DATA_AVAILABLE".equals(action)) {
                if (deviceAddress == null) {
                    return;
                }

                if (manageServicedata == null) {
                    manageServicedata = new ManageServiceData(MusicSingleColorPicker.this);
                }
                // Hands the whole intent to ManageServiceData to interpret the device's payload.
                manageServicedata.manageData(deviceAddress, intent);
            }
        }
    };

    /**
     * Intent filter for messages sent from BLE service
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        // Lists exactly the four actions the GATT receiver branches on.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GATT_CONNECTED");
        intentFilter.addAction("ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    SendColors sendColors;

    /**
     * These sizes are static on the view class, so they apply to every picker view instance.
     */
    private void setDefaults()
    {
        MusicSingleColorPickerView.markerRadius = getResources().getDimension(R.dimen.marker_radius);
        MusicSingleColorPickerView.markerTextSizeSelected = getResources().getDimension(R.dimen.marker_text_size_selected);
        MusicSingleColorPickerView.markerTextSize = getResources().getDimension(R.dimen.marker_text_size);
    }

    private void setHeight() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        // Keeps the picker above the bottom tab bar by reserving its height.
        lp.setMargins(0, 0, 0, (int) bottomMargin); // left, top, right, bottom
        musicSingleColorPickerView.setLayoutParams(lp);
        musicSingleColorPickerView.invalidate();
    }


    Timer markerColorMapTimer = null;
    MarkerColorMapTimerTask colorMapTimerTask = null;

    /**
     * The colour and marker arguments are not used. The call only starts the repeating broadcast
     * when no timer is running, so repeated calls share one timer.
     */
    public void writeColors(int color, WheelMarker colorMarker) {
        if(markerColorMapTimer == null)
            startMarkerColorMapTimer();
    }

    private void startMarkerColorMapTimer() {
        markerColorMapTimer = new Timer();
        colorMapTimerTask = new MarkerColorMapTimerTask();
        // First broadcast fires immediately, then every 200 ms on the Timer's own thread.
        markerColorMapTimer.scheduleAtFixedRate(colorMapTimerTask, 0, 200);
    }

    private void stopMarkerColorMapTimer() {
        if (markerColorMapTimer != null) {
            markerColorMapTimer.cancel();
            colorMapTimerTask.cancel();
            // Clearing both references lets the next writeColors call start a fresh timer.
            markerColorMapTimer = null;
            colorMapTimerTask = null;
        }
    }

    public void stopWriteColor() {
        Runnable r = new Runnable() {
            public void run() {
                LocalBroadcastManager.getInstance(MusicSingleColorPicker.this).sendBroadcast(broadcastIntent);
                stopMarkerColorMapTimer();
            }
        };

        // The delay lets the last change land before the final broadcast is sent and the timer
        // stops.
        handler.postDelayed(r, 100);
    }
    private class MarkerColorMapTimerTask extends TimerTask {
        @Override
        public void run() {
            // Sends the same intent on each tick; receivers read the current colours themselves.
            LocalBroadcastManager.getInstance(MusicSingleColorPicker.this).sendBroadcast(broadcastIntent);
        }
    }
}
