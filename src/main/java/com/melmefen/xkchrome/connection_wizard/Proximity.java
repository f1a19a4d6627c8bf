/*
 * Runs the connection wizard step that scans for nearby BLE controllers, decides from averaged
 * signal strength when one is close enough, and then binds the BLE service to connect to it. Scan
 * results that match a fixed advertising pattern or a known service UUID pass through manageRSSI
 * into deviceRssiMap. Every 500 ms CalculateRssiTimerTask averages each device's readings into a 0
 * to 100 progress value for ProximityView. At 100 the scan stops, the UI switches to its paired
 * state and startBleService binds BluetoothLeService, whose connection callback queues the chosen
 * controller and calls connect. GATT broadcasts then update the shared connection flag, the
 * database and the global controller lists, while separate timers drive the radar circle, the
 * arrow and the final green circle animations, and a notice dialog leads back to MainActivity.
 */
package com.melmefen.xkchrome.connection_wizard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.MainActivity;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.ble.BleUtil;
import com.melmefen.xkchrome.ble.BluetoothLeService;
import com.melmefen.xkchrome.ble.ManageServiceData;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.graphics.ProximityView;
import com.melmefen.xkchrome.helper.MelmeFenController;
import com.melmefen.xkchrome.map.DeviceRssiMap;
import com.melmefen.xkchrome.util.BluetoothChecker;
import com.melmefen.xkchrome.util.BluetoothDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class Proximity extends Fragment implements View.OnClickListener {
    private final String TAG = "Proximity";
    /**
     * Request code matched in onRequestPermissionsResult; a grant for it re-runs onResume so
     * scanning can start.
     */
    public final int REQUEST_LOCATION_SERVICE = 111;
    public static final String ACTION_EXIT_PROXIMITY = "Exit";
    /**
     * The first three keys are read from the fragment arguments in onCreateView; SELECTED_TAB is
     * also put on the intent back to MainActivity in exit().
     */
    public static final String PAIR_GIVEN_DEVICE = "PairGivenDevice";
    public static final String SELECTED_TAB = "SelectedTab";
    public static final String DEVICE_ADDRESS = "DeviceAddress";
    int actionBarHeight;
    float center;
    /**
     * Largest circle radius, fetched once from ProximityView on the first animation tick; 0 means
     * it has not been read yet.
     */
    int maxRad = 0;
    /**
     * Current radius passed to animateCircle; wraps back to 0 after it reaches maxRad.
     */
    int cnt = 0;
    boolean isTimerStarted = false;
    /**
     * Set from the PAIR_GIVEN_DEVICE argument; when true, only results from deviceAddressToPair
     * are counted and Cancel finishes the activity instead of showing the cancel screen.
     */
    boolean isPairGivenController = false;
    ProximityView proximityView;

    String deviceAddressToPair=null;

    /**
     * Guards done() so the notice dialog appears only once, whether it is reached from the Done
     * button or from the end of the connection animation.
     */
    boolean isShow=false;
    MelmeFenDBAdapter db;
    TextView turnOnBluetooth;
    TextView cancel;
    TextView done;
    TextView deviceConnected;
    LinearLayout infoLayout;
    TextView pairing;
    ImageView imgConnected;
    /**
     * Tab index carried through from the arguments and handed back to MainActivity on exit.
     */
    int selectedTab;

    Timer circleTimer = null;
    Timer arrowTimer = null;
    AnimateTask animateTask = null;
    AnimateTaskArrow animateArrowTask = null;

    //BLE variables
    private static final long SCAN_PERIOD = 1000;
    private static final int REQUEST_ENABLE_BT = 1;
    //For API level 21 and up
    private BluetoothLeScanner mLEScanner;
    private ScanSettings settings;
    private List<ScanFilter> filters;
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;
    private Handler mHandler;
    /**
     * Every distinct device whose scan result passed the filter; startBleService and
     * onServiceConnected look up the device to connect in this list.
     */
    List<BluetoothDevice> scannedDevices;
    Timer animationTimer = null;
    AnimationTimerTask animationTimerTask = null;
    /**
     * Count of accepted scan results, reset each time a scan starts.
     */
    int pkgCnt = 0;
    int progressVal = 0;
    /**
     * Proximity percentage shown by ProximityView; reaching 100 means a device was judged near
     * enough, and that triggers the connection.
     */
    int progress = 0;
    /**
     * Set when an average reaches -75 dBm or a GATT connected broadcast arrives, and while true
     * the RSSI task skips its work; cleared again on a GATT disconnect.
     */
    boolean isConected = false;
    boolean isDone = false;

    boolean isAnimationCompleted=false;

    private BluetoothLeService mBluetoothLeService;
    ManageServiceData manageServiceData;

    // Tracks Bluetooth adapter state changes.
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the adapter's on/off transitions are handled; the off states show the turn-on
            // prompt and the on states hide it.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        turnOnBluetooth.setVisibility(View.VISIBLE);
                        System.out.println("Bluetooth is off");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        turnOnBluetooth.setVisibility(View.VISIBLE);
                        System.out.println("Bluetooth is turning off");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // Re-running onResume registers the receivers, reschedules the animation
                        // timers and starts a new scan now that the adapter is on.
                        onResume();
                        turnOnBluetooth.setVisibility(View.GONE);
                        System.out.println("Bluetooth is on");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        turnOnBluetooth.setVisibility(View.GONE);
                        System.out.println("Bluetooth is turning on");
                        break;
                }
            }
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.proximity, container, false);
        proximityView = rootView.findViewById(R.id.proxomityView);
        turnOnBluetooth = rootView.findViewById(R.id.turnOnBluetooth);
        turnOnBluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the adapter to be turned on and hides the prompt at once; the state
                // receiver shows it again if the adapter goes off.
                BluetoothChecker.turnOnBluetooth(getContext());
                turnOnBluetooth.setVisibility(View.GONE);
            }
        });

        cancel = rootView.findViewById(R.id.cancel);
        done = rootView.findViewById(R.id.done);
        deviceConnected = rootView.findViewById(R.id.deviceConnected);
        infoLayout = rootView.findViewById(R.id.infoLayout);
        pairing = rootView.findViewById(R.id.pairing);
        imgConnected = rootView.findViewById(R.id.imgConnected);

        db = new MelmeFenDBAdapter(getActivity());

        // Arguments are optional; without them the fragment accepts any matching controller and
        // selectedTab stays 0.
        Bundle extras = getArguments();
        if(extras != null){
            isPairGivenController = extras.getBoolean(PAIR_GIVEN_DEVICE);
            selectedTab = extras.getInt(SELECTED_TAB);
            deviceAddressToPair = extras.getString(DEVICE_ADDRESS);
            Log.i(TAG,"Pair given device");
        }

        // setBLE has to run here, before onResume, because it creates the device list, the handler
        // and the scan callback that scanning depends on.
        setBLE();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancel.setOnClickListener(this);
        done.setOnClickListener(this);
        // Both calls need the views found in onCreateView: the circle center is set on
        // proximityView, and the animations used by the timers are loaded.
        getTopBarHeight();
        loadAnimation();
    }

    public void showEnableBluetoothDialog() {
        // Shown by setBLE when the adapter is off; its only button asks for Bluetooth to be turned
        // on.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
        dialog.setTitle(R.string.bluetooth_is_off);
        dialog.setMessage(R.string.please_turn_on_bluetooth);
        dialog.setPositiveButton(R.string.turn_on, new DialogInterface.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BluetoothChecker.turnOnBluetooth(getContext());
                turnOnBluetooth.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            switch (requestCode) {
                case REQUEST_LOCATION_SERVICE: {
                    // An empty result array means the request was interrupted, so only an explicit
                    // grant of the first permission restarts the flow.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        onResume();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //Runtime bluetooth broadcast receiver
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Each registration here is undone in onPause, so every resume and pause cycle adds and
        // removes the receivers once.
        getActivity().registerReceiver(mReceiver, filter);
        // Cancels any earlier circle and arrow timers before creating new ones, so repeated
        // resumes do not stack animations.
        scheduleTimers();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

        // Start scanning only if the required permissions are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 and up need the scan and connect permissions, while older versions gate
            // BLE scanning on fine location; without them no scan starts and the screen only
            // animates.
            if (ContextCompat.checkSelfPermission(Proximity.this.getActivity(), Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(Proximity.this.getActivity(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                scanLeDevice(true);
            }
        } else {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                scanLeDevice(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // User chose not to enable Bluetooth.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        else if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            // The adapter was enabled from the system dialog; a scan starts only if none is marked
            // as running and the same permission checks as onResume pass.
            turnOnBluetooth.setVisibility(View.GONE);
            if (!mScanning) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(Proximity.this.getActivity(), Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(Proximity.this.getActivity(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                        scanLeDevice(true);
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        scanLeDevice(true);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the receivers are removed here; the animation and RSSI timers keep running until
        // exit or Cancel stops them.
        getActivity().unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mGattUpdateReceiver);
    }

    /**
     * Cancels both each Timer and its task so neither fires again; the fields keep the old objects
     * until scheduleTimers replaces them.
     */
    private void stopProximityTimers(){
        if(circleTimer !=null) {
            circleTimer.cancel();
        }
        if(animateTask!=null){
            animateTask.cancel();
        }
        if(arrowTimer!=null) {
            arrowTimer.cancel();
        }
        if(animateArrowTask!=null){
            animateArrowTask.cancel();
        }
    }

    private void loadAnimation(){
        fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        arrowAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.arrow_animation);
    }
    private void scheduleTimers(){
        stopProximityTimers();
        circleTimer = new Timer();
        arrowTimer = new Timer();
        animateTask = new AnimateTask();
        animateArrowTask = new AnimateTaskArrow();

        // The circle advances one radius step every 4 ms after a 1 s delay, so a maxRad of 250
        // gives one sweep in about a second; the arrow animation restarts every 3 s after a 2 s
        // delay.
        circleTimer.schedule(animateTask, 1000, 4);
        arrowTimer.schedule(animateArrowTask,2000,3000);
    }

    private void getTopBarHeight() {

        TypedArray styledAttributes = getActivity().getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize});
        // Falls back to 0 when the theme defines no action bar size.
        actionBarHeight = (int) styledAttributes.getDimension(0, 0);

        //Center Y of circle on screen
        center = (actionBarHeight * 1.7f);
        // The circle center sits at 1.7 action bar heights, so a 56 px bar puts it at 95.2 px.
        proximityView.setCircleY(center);
    }
    private void done() {
        // The first call flips isShow and shows the notice; later calls, from the button or the
        // animation, do nothing.
        if(!isShow){
            isShow=true;
            showLawsAndUsageDialog();
        }
    }
    private void showLawsAndUsageDialog(){

        final Activity activity = getActivity();
        // The dialog needs a live activity; once the fragment is detached nothing is shown and
        // exit is not reached from here.
        if(activity==null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception while building or showing the dialog is swallowed, which leaves
                // the user on this screen.
                try{
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK);
                    builder.setTitle("Legal Notice");
                    builder.setMessage("Please check applicable laws if lights are used on a local, state, or federal roadway.\n\nDo not operate the app while driving.");
                    builder.setPositiveButton("I understand", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            exit();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    // Not cancelable, so the only way past the notice is its button, which leads
                    // to exit().
                    dialog.setCancelable(false);
                    dialog.show();
                }
                catch (Exception e){

                }
            }
        });
    }
    private void exit(){
        // isDone is set even when the activity is already gone.
        isDone=true;
        Activity activity = getActivity();
        if(activity==null){
            return;
        }
        // Scanning and all timers are stopped before leaving, so none of them keep posting to a
        // finished activity.
        scanLeDevice(false); //Stop scanning device
        stopBleTimers();
        stopProximityTimers();

        //Go back to MainActivity
        Intent intent = new Intent(activity,MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and drops the activities above it, and
        // the tab extra tells it which tab to show.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(SELECTED_TAB,selectedTab);
        startActivity(intent);
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        // The transaction is created on every click but is only committed on the cancel path.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        int id = v.getId();
        if (id == R.id.cancel) {
            scanLeDevice(false);
            stopBleTimers();
            stopProximityTimers();
            //finish this activity
            if(isPairGivenController){
                // In pair-given mode the wizard simply closes; otherwise the cancel screen
                // replaces this fragment and Back returns here.
                getActivity().finish();
            }
            else {
                fragmentTransaction.replace(R.id.container, new ConnectionCancel());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        } else if (id == R.id.done) {
            done();
        }
    }

    private class AnimateTask extends TimerTask{

        @Override
        public void run() {

            final Activity activity = getActivity();
            // Once the fragment is detached, the task cancels its own timer instead of posting to
            // the UI.
            if(activity!=null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // maxRad is fetched on the first tick only and cached for every later
                        // tick.
                        if (maxRad == 0) {
                            maxRad = proximityView.getMaxRadius();
                        }
                        proximityView.animateCircle(cnt);
                        // Counts 0, 1, up to maxRad, then back to 0, so each sweep has maxRad plus
                        // one steps.
                        cnt = (cnt >= maxRad ? 0 : ++cnt);
                    }
                });
            }
            else {
                //Activity closed
                circleTimer.cancel();
            }
        }
    }

    private class AnimateTaskArrow extends  TimerTask{
        @Override
        public void run() {
            final Activity activity = getActivity();
            // Unlike the circle task, a detached fragment here just skips the tick and the arrow
            // timer keeps running.
            if(activity==null)
                return;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The arrow view is fetched from ProximityView on each tick and kept in
                    // arrowView.
                    arrowView = proximityView.getArrow();
                    arrowView.startAnimation(arrowAnimation);
                }
            });
        }
    }

    View arrowView;
    Animation fadeIn;
    Animation fadeOut;
    Animation arrowAnimation;

    /**
     * BLE part
     */
    private void setBLE(){
        // Creates the state that scanning and the GATT receiver use later: the service data
        // helper, the list of seen devices and the handler.
        manageServiceData = new ManageServiceData(getActivity());
        scannedDevices = new ArrayList<BluetoothDevice>();
        mHandler = new Handler();

        final BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // Unsupported hardware shows a dialog; a disabled adapter shows both the turn-on prompt
        // and the enable dialog, and the state receiver hides the prompt once the adapter turns
        // on.
        if (!BluetoothChecker.isBluetoothSupported()) {
            BluetoothDialog bluetoothDialog = new BluetoothDialog(getActivity());
            bluetoothDialog.showBluetoothNotAvailableDialog();
        }
        else if (!BluetoothChecker.isBluetoothEnabled()) {
            turnOnBluetooth.setVisibility(View.VISIBLE);
            showEnableBluetoothDialog();
        }
        else {
            turnOnBluetooth.setVisibility(View.GONE);
        }

        // Ensures BLE is available on the device.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // A device without the BLE feature gets the same not-available dialog, independent of
            // the checks above.
            new BluetoothDialog(getActivity()).showBluetoothNotAvailableDialog();
        }
        // The scan callback is created last; scanLeDevice starts nothing while it is still null.
        setCallbackForAPI21OrUp();
    }

    /**
     * The GATT receiver only sees local broadcasts whose action equals one of these four strings.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GATT_CONNECTED");
        intentFilter.addAction("ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    private static IntentFilter makeProximityIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_EXIT_PROXIMITY);
        return intentFilter;
    }


    /*
    Starts or stops scanning when the device supports BLE
    and Bluetooth is enabled.
     */
    private void scanLeDevice(final boolean enable) {

        // Called from timer threads and dialog callbacks, so a detached fragment turns both
        // starting and stopping into a no-op.
        if(getActivity()==null){
            return;
        }

        // Check if device supports BLE
        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)  && (mBluetoothAdapter != null) && BluetoothChecker.isBluetoothEnabled()) {
            if (enable) {
                // Each new scan starts from an empty RSSI history and restarts the 500 ms
                // averaging timer, so old readings never count toward a new decision.
                pkgCnt = 0;
                deviceRssiMap.clear();
                startRssiTimer();

                if (mScanCallback != null) {
                    mLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
                    // Default settings and an empty filter list report every advertiser; the
                    // matching happens in onScanResult.
                    settings = new ScanSettings.Builder()
                            .build();
                    filters = new ArrayList<ScanFilter>();

                    mLEScanner.startScan(filters, settings, mScanCallback); //This will trigger mScanCallback
                }
            }
            else {
                // On Android 12 and up, stopScan is skipped when the scan and connect permissions
                // are missing; the RSSI timer is not touched here.
                mScanning = false;
                if (mLEScanner != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                            mLEScanner.stopScan(mScanCallback);
                        }
                    } else {
                        mLEScanner.stopScan(mScanCallback);
                    }
                }
                Log.i(TAG, "Scan stops");
            }
        }
    }
    /*
    For Android API level 21 and up. Android calls this method when a remote LE device is found.
    */
    ScanCallback mScanCallback = null;

    /**
     * Builds the callback for the BluetoothLeScanner API; it must exist before scanLeDevice(true),
     * or no scan is started.
     */
    private void setCallbackForAPI21OrUp() {
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // Turns the raw advertisement into a lowercase hex string with two digits per
                // byte.
                StringBuffer data = new StringBuffer();
                final byte[] scanRecord= result.getScanRecord().getBytes();
                for (int i = 0; i < scanRecord.length; i++) {
                    // Masking with 0xff turns a signed byte such as -1 into 255, giving "ff"
                    // instead of a sign-extended value, and single digits get a leading 0, so 0x0A
                    // becomes "0a".
                    String h=Integer.toHexString(scanRecord[i]&0xff);
                    if(h.length()<2)
                        data.append(0);
                    data.append(h);
                }

                // A device is accepted if the hex dump contains the fixed pattern or if its
                // advertised service UUIDs include a known service.
                if(data.toString().contains("458a713300004e37a4a45d8492586977") || BleUtil.isServiceFoundFromParcel(result.getScanRecord().getServiceUuids())) {
                    // In pair-given mode every other address is ignored, so only the requested
                    // controller builds up RSSI history.
                    if(isPairGivenController && !(deviceAddressToPair.equals(result.getDevice().getAddress()))){
                        return;
                    }
                    manageRSSI(result.getRssi(), result.getDevice());
                }
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                // Batched results are only logged and never reach manageRSSI.
                for (ScanResult sr : results) {
                    Log.i("ScanResult - Results", sr.toString());
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
            }
        };
    }

    /**
     * Legacy LE scan callback; forwards matching devices to manageRSSI.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // Parses UUIDs from the raw record and applies the same pair-given address
                    // check as onScanResult.
                    if(BleUtil.isServiceFound(BleUtil.parseUuids(scanRecord))) {
                        if(isPairGivenController && !(deviceAddressToPair.equals(device.getAddress()))){
                            return;
                        }
                        manageRSSI(rssi, device);
                    }
                }
            };

    /**
     * Set while manageRSSI updates deviceRssiMap; a reading that arrives meanwhile is counted in
     * pkgCnt but then dropped.
     */
    boolean isBusy = false;
    /**
     * Maps a device address to its recent RSSI readings, newest last.
     */
    DeviceRssiMap deviceRssiMap = new DeviceRssiMap();

    private void manageRSSI(int rssi, BluetoothDevice device){
        Log.i(TAG,"manageRSSI : "+rssi);

        pkgCnt++;
        // Devices are recorded even when their reading is dropped by the busy check below.
        if(!scannedDevices.contains(device)) {
            scannedDevices.add(device);
        }

        if(isBusy) {
            return;
        }
        isBusy=true;
        if(deviceRssiMap.containsKey(device.getAddress())) {
            Set<Map.Entry<String,List<Integer>>> set = deviceRssiMap.entrySet();

            if(set == null) {
                isBusy=false;
                Log.i(TAG,"manageRSSI : Set is null");
                return;
            }
            for (Map.Entry <String,List<Integer>>entry : set) {
                if(entry.getKey().equals(device.getAddress())) {
                    // Once a list has more than 20 entries, the oldest is removed before
                    // appending, so a full list holds 21 readings: at size 21 one is dropped and
                    // one is added.
                    if (entry.getValue().size() > 20) {
                        entry.getValue().remove(0);
                    }
                    //Drop the older value and add newer to the end of list
                    entry.getValue().add(rssi);
                }
            }
        } else {
            // The first reading starts a new ArrayList, because Arrays.asList alone is fixed-size
            // and could not grow.
            deviceRssiMap.put(device.getAddress(), new ArrayList<Integer>(Arrays.asList(rssi)));
        }

        isBusy=false;
    }

    /* Trying to read the rssi value of the particular device
     *  and updating the overall progress value
     */
    Timer calculateRssiTimer ;
    CalculateRssiTimerTask calculateRssiTimerTask ;

    /**
     * Cancels any previous averaging timer first; the new one first runs after 1 s and then every
     * 500 ms.
     */
    public void startRssiTimer() {
        if (calculateRssiTimer != null) {
            calculateRssiTimer.cancel();
        }
        calculateRssiTimer = new Timer();
        calculateRssiTimerTask = new CalculateRssiTimerTask();
        calculateRssiTimer.schedule(calculateRssiTimerTask, 1000, 500);
    }

    boolean isCal=false;
    String deviceToConnect = null;
    /**
     * Cancels and clears the averaging timer; it is invoked through run(), not start(), so the
     * work happens synchronously on the calling timer thread.
     */
    private Thread stopTimers = new Thread(new Runnable() {
        @Override
        public void run() {
            if (calculateRssiTimer != null) {
                calculateRssiTimer.cancel();
                calculateRssiTimerTask.cancel();
                calculateRssiTimer = null;
                calculateRssiTimerTask = null;
                Log.i(TAG, "Calculate Rssi timer stops");
            }
        }
    });

    private class CalculateRssiTimerTask extends TimerTask {
        @Override
        public void run() {
            // isCal keeps an overlapping run from starting, and once a device counts as connected
            // no more averages are taken.
            if (isCal || isConected) {
                return;
            }
            isCal = true;
            Set<Map.Entry<String, List<Integer>>> set = deviceRssiMap.entrySet();
            if (set == null) {
                isCal = false;
                Log.i(TAG, "CalculateRssiTimerTask : Set is null");
                return;
            }
            for (Map.Entry<String, List<Integer>> entry : set) {
                // Averaging works on a copy, so readings appended by manageRSSI during the loop do
                // not change the list being summed.
                List<Integer> rssiList = new ArrayList<Integer>(entry.getValue());
                // Devices with fewer than 20 readings are skipped, so a decision needs about 20
                // advertisements from that device.
                if (rssiList.size() < 20) {
                    isCal = false;
                    continue;
                }

                //Calculate Average
                int sum = 0;
                int av;
                for (Integer val : rssiList) {
                    if (val != null) {
                        sum += ((int) val);
                    }
                }
                // Integer division truncates toward zero: readings summing to -1510 over 20
                // entries give -75, which counts as near.
                av = sum / rssiList.size();
                int len = entry.getKey().length();
                // Logs only the last five characters of the address, for example "EE:FF".
                Log.i(TAG, entry.getKey().substring(len - 5, len)+" Average : " + av);

                //If average is >= -75 then device is connected.
                if (av >= -75) {
                    isConected = true;
                    //Start BleService and set the UI
                    deviceToConnect = entry.getKey();
                    progress = 100;
                    setProgress();

                    if (!stopTimers.isAlive()) {
                        stopTimers.run();
                    }
                    Log.i("RSSI", "Device connected");
                } else if (!isConected) {

                    // Each dBm below -75 costs 4 points: an average of -80 gives 100 - 4*5 = 80,
                    // -90 gives 40, and -100 or weaker gives 0 after clamping.
                    progress = 100 - (4*(Math.abs(av)-75));
                    int p = Math.max(0, Math.min(100, progress));

                    // With several devices in the map, each one overwrites progress in turn, so
                    // the view shows the last one processed.
                    progress = p;
                    setProgress();
                    Log.i("RSSI", "Device not connected");
                }
            }
            isCal = false;
        }
    }

    public void setProgress() {

        // Clamping here covers callers that pass values outside 0 to 100.
        progress = progress < 0 ? 0 : progress;
        progress = progress > 100 ? 100 : progress;
        if(getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                proximityView.setConnectionProgress(progress);
                // Reaching 100 switches the UI to its paired state, stops scanning and binds the
                // BLE service; lower values only move the progress display.
                if (progress == 100) {
                    resetUI();

                    //Stop scanner
                    scanLeDevice(false);

                    //Start BLE service
                    startBleService();
                }
            }
        });
    }

    private void resetUI() {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The info panel fades out and the connected label and image fade in; Cancel is
                // dimmed and disabled while Done becomes usable.
                infoLayout.startAnimation(fadeOut);
                infoLayout.setVisibility(View.GONE);
                deviceConnected.setVisibility(View.VISIBLE);
                deviceConnected.startAnimation(fadeIn);
                imgConnected.setVisibility(View.VISIBLE);
                imgConnected.startAnimation(fadeIn);

                cancel.setAlpha(0.4f);
                cancel.setEnabled(false);
                done.setAlpha(1.0f);
                done.setEnabled(true);
                // After the label changes, a one-shot timer starts the green circle animation 500
                // ms later.
                pairing.setText(getResources().getString(R.string.paired));


                // Animate the connected device name
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        animateUiAfterConnection();
                    }
                }, 500);
            }
        });
    }

    private void animateUiAfterConnection() {
        // Ticks every 20 ms starting now; each tick raises value by 1, so the circle fills from 0
        // to 100 in about 2 s.
        animationTimer = new Timer();
        animationTimerTask = new AnimationTimerTask();
        animationTimer.schedule(animationTimerTask, 0, 20);
    }

    private void stopBleTimers() {
        // Both the connection animation and the averaging timer are cancelled; their fields are
        // left set.
        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimerTask.cancel();
        }
        if (calculateRssiTimer != null) {
            calculateRssiTimer.cancel();
            calculateRssiTimerTask.cancel();
        }
        Log.i(TAG, "BLE timer stops");
    }

    /* Animating the green circle on connection by scheduling time task */
    int value = 0;
    private class AnimationTimerTask extends TimerTask {
        @Override
        public void run() {
            if(getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // At 100 the timer fields are cleared, so this cleanup runs only once, and
                    // done() shows the notice, which isShow guards on its own.
                    if (value >= 100) {
                        proximityView.connectionAnimationCompleted();
                        if(animationTimer !=null && animationTimerTask !=null){
                            animationTimer.cancel();
                            animationTimerTask.cancel();
                            animationTimer = null;
                            animationTimerTask = null;
                            isAnimationCompleted=true;
                        }
                        done();
                    } else {
                        value++;
                        proximityView.setCircleValue(value);
                    }
                }
            });
        }
    }

    private void startBleService() {

        // Check if device supports BLE
        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)  && (mBluetoothAdapter != null) && BluetoothChecker.isBluetoothEnabled()) {
            // Binding with BIND_AUTO_CREATE creates the service if needed; the actual connection
            // starts in onServiceConnected.
            Intent gattServiceIntent = new Intent(getActivity(), BluetoothLeService.class);
            // Bound through the application context, so the binding is not tied to this fragment's
            // activity.
            getActivity().getApplicationContext().bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);

            for (final BluetoothDevice device : scannedDevices) {
                // A null entry ends the loop early; the loop itself only logs device names.
                if(device==null)
                    return;
                if (device.getName() != null) {
                    Log.i("Device type", device.getName());
                }
            }
        }
    }

    // Code to manage Service lifecycle.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // Only the service's LocalBinder is handled; any other binder is ignored.
            if(service instanceof BluetoothLeService.LocalBinder) {
                BluetoothLeService.LocalBinder myBinder = (BluetoothLeService.LocalBinder) service;
                mBluetoothLeService = myBinder.getService();
                // An initialization failure is logged, but the flow still goes on to queue and
                // connect.
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
                // In pair-given mode the requested address takes precedence over whichever device
                // crossed the RSSI threshold.
                if(isPairGivenController){
                    deviceToConnect = deviceAddressToPair;
                }
                // Without an address, nothing is queued or connected.
                if(deviceToConnect == null){
                    return;
                }
                // Queue the selected controller in CONNECTING state
                for(final BluetoothDevice bluetoothDevice: scannedDevices){
                    if(bluetoothDevice.getAddress().equals(deviceToConnect)){
                        String name = bluetoothDevice.getName()== null ? "" : bluetoothDevice.getName();
                        // The display name takes the address without colons and appends its last
                        // four hex digits to the name, so name "Tag" with AA:BB:CC:DD:EE:FF gives
                        // "Tag-EEFF", and an empty name gives "-EEFF".
                        String address = bluetoothDevice.getAddress().replace(":","");
                        String displayName = address.substring(address.length()-4,address.length());
                        displayName = name==null? displayName : name+"-"+displayName;
                        // The "MelmeFen" text is stripped from the stored name, so "MelmeFenABC" is
                        // stored as "ABC".
                        name = name==null?"" : name.replace("MelmeFen","");

                        MelmeFenController controller = new MelmeFenController(bluetoothDevice,displayName,name,"","",-45);
                        // Queued as Connecting so that later GATT broadcasts can find it by
                        // address in pairedControllerQueue.
                        controller.setConnectionStatus(MelmeFenController.ConnectionStatus.Connecting);
                        AppGlobal.pairedControllerQueue.add(controller);
                        Log.i(TAG,"Controller added to queue in CONNECTING state");
                    }
                }
                // connect is called only when the global service reference is set.
                if(AppGlobal.mBluetoothLeService != null)
                    mBluetoothLeService.connect(deviceToConnect);
                Log.e(TAG, "Device connect called");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Drops the reference when the service connection is lost.
            mBluetoothLeService = null;
        }
    };

    // Handles various events fired by the Service.
    // ACTION_GATT_CONNECTED: connected to a GATT server.
    // ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
    // ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
    // ACTION_DATA_AVAILABLE: received data from the device.  This can be a result of read or notification operations.
    public final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // The address comes from the DEVICE_ADDRESS extra and may be null.
            String deviceAddress = intent.getStringExtra("DEVICE_ADDRESS");
            if ("ACTION_GATT_CONNECTED".equals(action)) {
                // Because isConected is shared with the RSSI task, further averaging stops once
                // GATT reports a connection.
                isConected = true;

            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                // A disconnect re-enables averaging, marks the device disconnected in the database
                // and removes it from the global controller list.
                isConected = false;
                //Disconnect DB
                db.disconnectWheelMarkerByDeviceAddress(deviceAddress);

                for(MelmeFenController devices : AppGlobal.melmefenControllers){
                    String addr = devices.getBluetoothDevice().getAddress();
                    if(addr.equals(deviceAddress)){
                        // The loop stops right after the removal, so the iterator is not advanced
                        // over the changed list.
                        AppGlobal.melmefenControllers.remove(devices);
                        Log.i(TAG,"ACTION_GATT_DISCONNECTED : Controller removed from list");
                        break;
                    }
                }

                Log.i(TAG,"Adpter and markers notified");
            }
            else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // Start reading characteristics of the discovered controller.
                if(deviceAddress!=null){
                    for(MelmeFenController controller : AppGlobal.pairedControllerQueue){
                        String devAddr=controller.getBluetoothDevice().getAddress();
                        // Every queued controller with that address gets its characteristic read
                        // started on its own GATT handle.
                        if (devAddr.equals(deviceAddress)) {
                            manageServiceData.startCharRead(controller.getGatt());
                        }
                    }
                }
            } else if ("ACTION_DATA_AVAILABLE".equals(action)) {

                if(deviceAddress==null){
                    return;
                }
                // Data for a known address is handed to ManageServiceData together with the whole
                // intent.
                manageServiceData.manageData(deviceAddress, intent);
            }
        }
    };
}
