/*
 * Shows a map with a pin for each device's last stored location and lets the user switch the
 * lights of a connected device from that pin's info window. A pin uses the connected icon when
 * AppGlobal.melmefenControllers holds a controller with the same Bluetooth address, and the parked
 * icon otherwise. onCreateView builds the views and a GoogleApiClient that also checks location
 * settings, and onStart connects it; once both the map and the client are ready, the camera moves
 * to the last known fix. addMarkers rebuilds the pins from the database on map ready and on each
 * UPDATE_MARKERS local broadcast. Bluetooth and location-provider system broadcasts keep the two
 * "turn on" prompts in step.
 */
package com.melmefen.xkchrome.tabs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.MainActivity;
import com.melmefen.xkchrome.MarkerCustomWindow;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.controller.command.manager.SendColors;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.helper.LastLocation;
import com.melmefen.xkchrome.helper.MapMarkerInfo;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.helper.MelmeFenController;
import com.melmefen.xkchrome.util.BluetoothChecker;
import com.melmefen.xkchrome.util.LocationServiceChecker;
import com.melmefen.xkchrome.util.XKGColors;
import com.melmefen.xkchrome.util.XKGUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Acts as its own map, Play services, marker and click listener, so every callback below runs on
 * this one fragment and shares its fields.
 */
public class XKGLocation extends Fragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener, View.OnClickListener {
    private final String TAG = "XKGLocation";
    /**
     * Interval of 10 s and fastest interval of 5 s for the location request that is sent with the
     * settings check.
     */
    private final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    /**
     * Local broadcast action: any component that sends it makes this fragment rebuild all pins
     * from the database.
     */
    public static final String UPDATE_MARKERS = "UpdateMarkers";
    /**
     * Request code passed to startResolutionForResult; the result of the location settings dialog
     * comes back to the activity with this code.
     */
    final int REQUEST_CHECK_SETTINGS = 100;
    RelativeLayout infoLayout;
    TextView turnOnBluetooth, turnOnLocation;
    ImageView info, close;
    protected GoogleApiClient mGoogleApiClient;
    protected LocationRequest mLocationRequest;
    protected Boolean mRequestingLocationUpdates;
    protected XKGLocation mCurrentLocation;
    GoogleMap gMap = null;
    /**
     * Filled in the same order as markerList, so an index into markerList also picks the matching
     * stored location in onMarkerClick.
     */
    List<LastLocation> locations = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this fragment; addMarkers clears it and fills
     * it again.
     */
    public static List<MapMarkerInfo> markerList = new ArrayList<>();
    LocationSettingsRequest.Builder builder;
    Handler handler;
    SendColors sendColors;
    MelmeFenDBAdapter db;
    /**
     * isOn and deviceAddress hand the toggle request from onInfoWindowClick to switchZone and are
     * set before the runnable is posted.
     */
    boolean isOn = false;
    String deviceAddress = null;

    public XKGLocation() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.location, container, false);
        turnOnBluetooth = rootView.findViewById(R.id.turnOnBluetooth);
        turnOnBluetooth.setOnClickListener(this);
        turnOnLocation = rootView.findViewById(R.id.turnOnLocation);
        infoLayout = rootView.findViewById(R.id.infoLayout);

        close = rootView.findViewById(R.id.close);
        info = rootView.findViewById(R.id.info);

        turnOnLocation.setTextColor(getResources().getColor(R.color.red));
        turnOnLocation.setOnClickListener(this);

        // The layout must hold a SupportMapFragment with id map; onMapReady is called later, once
        // the map is ready.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Sets the starting visibility of the prompts; mReceiver updates them afterwards as the
        // Bluetooth and provider states change.
        if (!BluetoothChecker.isBluetoothSupported())
            Toast.makeText(getActivity(), "Device doesn't support bluetooth", Toast.LENGTH_SHORT).show();
        else {

            if (BluetoothChecker.isBluetoothEnabled()) {
                turnOnBluetooth.setVisibility(View.GONE);

            } else {
                turnOnBluetooth.setVisibility(View.VISIBLE);
            }
        }

        if (LocationServiceChecker.isLocationServiceEnabled(getActivity())) {
            turnOnLocation.setVisibility(View.GONE);
        } else {
            turnOnLocation.setVisibility(View.VISIBLE);
        }

        mRequestingLocationUpdates = true;

        // The client is only built here; onStart connects it, so creating the view must come
        // before the first onStart.
        buildGoogleApiClient();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Moves the info panel and button down below the action bar.
        setMarginToLayout();

        // Created on the main thread, so the switchZone runnable posted to it runs on the UI
        // thread.
        handler = new Handler();

        sendColors = new SendColors();

        close.setOnClickListener(this);
        info.setOnClickListener(this);

        // addMarkers and switchZone read the database through this adapter, which is set here
        // before either can run.
        db = new MelmeFenDBAdapter(getActivity());

        // The info panel shows on the first creation while the AppGlobal flag is unset; later
        // creations hide it at once.
        if(!AppGlobal.isMapInfoDisplayed) {
            AppGlobal.isMapInfoDisplayed = true;
        }else {
            infoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The result is ignored; when Play services is unavailable the error dialog is shown
            // and the rest of the block still runs.
            checkGooglePlayServices();
            // Registered on every resume and unregistered in onDestroy; the local receiver reacts
            // only to UPDATE_MARKERS.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(markerUpdateReceiver, new IntentFilter(UPDATE_MARKERS));
            // Bluetooth and location provider changes are system broadcasts
            getActivity().registerReceiver(mReceiver, makeIntentFilter());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Same string as LocationManager.PROVIDERS_CHANGED_ACTION, sent when GPS or network
        // location is switched on or off.
        intentFilter.addAction("android.location.PROVIDERS_CHANGED");
        return intentFilter;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Pairs with the connect in onStart, so the client is connected only while the fragment is
        // started.
        mGoogleApiClient.disconnect();
        super.onStop();
        System.gc();
    }

    @Override
    public void onDestroy() {
        // The catch below covers the system receiver when the registration in onResume threw
        // before reaching it.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(markerUpdateReceiver);
        try {
            getActivity().unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            // Receiver was never registered
        }
        super.onDestroy();
    }

    private void setMarginToLayout() {
        TypedValue tv = new TypedValue();
        // Does nothing when the theme has no actionBarSize attribute, leaving the layout margins
        // unchanged.
        if (getActivity().getTheme().resolveAttribute(com.google.android.material.R.attr.actionBarSize, tv, true)) {
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            // The height of the content of the action bar. unit = pixel
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) infoLayout.getLayoutParams();
            // The top margin is twice the action bar height; for example, a 56 dp bar at density 3
            // gives 168 px, so the margin is 336 px. The cast requires infoLayout and info to sit
            // directly in a FrameLayout.
            params.setMargins(0, actionBarHeight * 2, 0, 0);
            infoLayout.setLayoutParams(params);

            params = (FrameLayout.LayoutParams) info.getLayoutParams();
            params.setMargins(0, actionBarHeight * 2, 0, 0);
            info.setLayoutParams(params);

        }
    }
    private boolean checkGooglePlayServices() {
        int checkGooglePlayServices = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getActivity());
        if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
                /*
                 * google play services is missing or update is required
                 *  return code could be
                 * SUCCESS,
                 * SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED,
                 * SERVICE_DISABLED, SERVICE_INVALID.
                 */
            Log.e(TAG, GooglePlayServicesUtil.getErrorString(checkGooglePlayServices));
            // Shows the Play services error dialog with request code 1 and returns false.
            GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServices,
                    getActivity(), 1).show();


            return false;
        }
        Log.i(TAG, GooglePlayServicesUtil.getErrorString(checkGooglePlayServices));
        return true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Enabling the my-location layer needs location permission to be granted already, or the
        // Maps API throws a SecurityException.
        googleMap.setMyLocationEnabled(true);
        gMap = googleMap;
        googleMap.setInfoWindowAdapter(new MarkerCustomWindow(getActivity(), MarkerCustomWindow.MapFor.LOCATION_SCREEN));
        gMap.setOnMarkerClickListener(this);
        gMap.setOnInfoWindowClickListener(this);

        addMarkers();

        // If the client connected before the map was ready, onConnected found gMap null and
        // skipped the camera move, so it is replayed here with a null bundle.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
            onConnected(null);
    }

    private void addMarkers() {

        // Both the list and the map are cleared first, so repeated broadcasts rebuild the pins
        // instead of adding duplicates.
        markerList.clear();
        gMap.clear();

        locations = db.getAllLocation();
        for (LastLocation lastLocation : locations) {
            boolean found = false;
            boolean isLightOn = false;
            // A stored location counts as connected when a controller has the same Bluetooth
            // address. Its lights count as on when any stored wheel marker for that address has a
            // zone that XKGUtil.isZoneOff reports as not off. For example, with one zone off and
            // one on, isLightOn becomes true on the second marker and the loop stops.
            for (MelmeFenController controller : AppGlobal.melmefenControllers) {

                if (controller.getBluetoothDevice().getAddress().equals(lastLocation.getDeviceAddress())) {
                    List<WheelMarker> markers = db.getWheelMarkerByDeviceAddress(controller.getBluetoothDevice().getAddress());
                    if (markers.size() > 0) {
                        for (WheelMarker marker : markers) {
                            if (!XKGUtil.isZoneOff(marker)) {
                                isLightOn = true;
                                break;
                            }
                        }
                    }
                    found = true;
                    break;
                }
            }

            // The snippet is the age of the fix as relative text from PrettyTime, and the icon
            // shows connected or parked.
            Marker marker = gMap.addMarker(new MarkerOptions()
                    .position(lastLocation.getLocation())
                    .title(lastLocation.getDeviceName())
                    .snippet(new PrettyTime().format(new Date(lastLocation.getMillis())))
                    .icon(BitmapDescriptorFactory.fromResource(found ? R.drawable.marker_pin_xk : R.drawable.marker_pin_parked)));
            // Appended in the same order as locations; onMarkerClick depends on this match.
            markerList.add(new MapMarkerInfo(marker, found, isLightOn, lastLocation.getDeviceAddress()));
        }
    }

    private BroadcastReceiver markerUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only UPDATE_MARKERS reaches here, because the receiver is registered with a filter
            // for that one action.
            switch (action) {
                case UPDATE_MARKERS:
                    addMarkers();
                    break;
            }
        }
    };

    @Override
    public boolean onMarkerClick(Marker marker) {
        // i counts along markerList so that locations.get(i) is the stored fix for the clicked
        // marker.
        int i = 0;
        for (MapMarkerInfo mapMarkerInfo : markerList) {
            if (mapMarkerInfo.marker.equals(marker)) {
                // Recomputes the relative time on each click so the snippet reflects how old the
                // fix is now, not when the pin was built.
                String time = new PrettyTime().format(new Date(locations.get(i).getMillis()));
                marker.setSnippet(time);
                mapMarkerInfo.marker.setSnippet(time);
                break;
            }
            i++;
        }
        // Returning false keeps the map's default click behaviour of centring the marker and
        // opening its info window.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        for (MapMarkerInfo mapMarkerInfo : markerList) {
            if (mapMarkerInfo.marker.equals(marker)) {
                // Connected pins toggle their lights, for example isLightOn false gives isOn true
                // and the lights_on snippet. Other pins open navigation to their position.
                if(mapMarkerInfo.isConnected) {
                    isOn = !mapMarkerInfo.isLightOn;
                    mapMarkerInfo.isLightOn = isOn;
                    if(isOn)
                        marker.setSnippet(getActivity().getResources().getString(R.string.lights_on));
                    else
                        marker.setSnippet(getActivity().getResources().getString(R.string.connected));

                    // Sets the address and state that switchZone reads, then posts the runnable to
                    // the main-thread handler.
                    deviceAddress = mapMarkerInfo.deviceAddress;
                    handler.post(switchZone);
                    // Hiding and showing the window makes the map redraw it with the new snippet.
                    marker.hideInfoWindow();
                    marker.showInfoWindow();
                }
                else {
                    String format = "http://maps.google.com/maps?daddr=%f,%f (%s)";
                    // Latitude and longitude are formatted with Locale.ENGLISH so the decimal
                    // separator is always a dot; the label part is left empty.
                    String uri = String.format(Locale.ENGLISH, format, marker.getPosition().latitude,
                            marker.getPosition().longitude, "");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    // The intent is sent straight to the Maps app activity by class name.
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                }
                break;
            }
        }
    }

    private Runnable switchZone = new Runnable() {
        @Override
        public void run() {

            // Sets both zone flags on the matching live controller to the new state.
            for(MelmeFenController controller : AppGlobal.melmefenControllers) {
                if (controller.getBluetoothDevice().getAddress().equals(deviceAddress)) {
                    controller.setEnableZone1(isOn);
                    controller.setEnableZone2(isOn);
                    break;
                }
            }

            // Saves brightness 1 when turning on and 0 when turning off for each stored wheel
            // marker of the device.
            final List<WheelMarker> markers = db.getWheelMarkerByDeviceAddress(deviceAddress);

            // With no stored wheel markers, nothing is broadcast or sent to the device; only the
            // controller flags above change.
            if(markers.size() == 0)
                return;

            for (WheelMarker wheelMarker : markers) {
                wheelMarker.setBrightness(isOn ? 1 : 0);
                db.updateWheelMarker(wheelMarker);
            }

            // Tells any listener for NotifyAdapter that the stored wheel markers changed.
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("NotifyAdapter"));

            // The GATT connection is found by the address of the first marker; null means no open
            // connection, so no colors are written.
            final BluetoothGatt gatt = XKGUtil.getBluetoothGatt(markers.get(0).getDeviceAddress());
            if (gatt == null)
                return;

            // Turning on sends one wheel marker per tick from the Timer's own thread, at a fixed
            // rate of one every 20 ms starting at once. The shared list is emptied as it goes, and
            // the task cancels itself once it is empty. For example, three markers are written at
            // about 0, 20 and 40 ms, and the fourth tick cancels.
            if(isOn) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Timer timer = new Timer();
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                if(markers.size() == 0) {
                                    this.cancel();
                                    return;
                                }

                                WheelMarker wheelMarker = markers.get(0);

                                // Kelvin markers are converted to a color from their base
                                // brightness, and Color markers use their stored color; any other
                                // type leaves 0.
                                int baseColor = 0;
                                switch (wheelMarker.getWheelType()) {
                                    case Kelvin:
                                        baseColor = XKGColors.kelvinToUIColor(wheelMarker.getBaseColorBrightness());
                                        break;
                                    case Color:
                                        baseColor = wheelMarker.getColor();
                                        break;
                                }

                                // Applies brightness 1 to the base color before it is written for
                                // the marker's zone.
                                int color = XKGColors.getColorWithBrightness(1, baseColor);

                                ((MainActivity)getActivity()).writeColors(color, (byte) wheelMarker.getZoneType(), gatt);
                                markers.remove(0);
                            }
                        }, 0, 20);
                    }
                });
            }else {
                ((MainActivity)getActivity()).writeColors(0, (byte) 3, gatt);
            }
        }
    };

    /**
     * Builds the client, then at once issues a location settings check for mLocationRequest; the
     * outcome arrives through the callback below.
     */
    protected synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient");
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Must run before the builder below, which reads mLocationRequest.
        createLocationRequest();

        builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient,
                        builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        break;
                    // Shows the system dialog that lets the user switch on the needed location
                    // settings; its result goes to the activity with REQUEST_CHECK_SETTINGS.
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be
                        // fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling
                            // startResolutionForResult().
                            status.startResolutionForResult(
                                    getActivity(),
                                    REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have
                        // no way to fix the
                        // settings so we won't show the dialog.
                        break;
                }
            }
        });
    }

    /**
     * The request is used here for the settings check, at low-power priority with the 10 s and 5 s
     * intervals above.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i("Location connect failed", "Location connection failed");
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // The last known fix can be null, for example when no location has been taken yet; the
        // camera then stays where it is.
        Location mLastLocation = LocationServices.FusedLocationApi
                .getLastLocation(mGoogleApiClient);

        if (mLastLocation != null && gMap != null) {

            // Zoom level 18 is close street level, centred on the device's own position.
            gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()), 18));
        }
        Log.i(TAG, "Location connected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects at once when the connection is suspended.
        mGoogleApiClient.connect();
        Log.i(TAG, "Connection suspended");
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.close) {
            infoLayout.setVisibility(View.GONE);
        } else if (id == R.id.info) {
            infoLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.turnOnLocation) {
            startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else if (id == R.id.turnOnBluetooth) {
            // Hides the prompt without waiting for the state broadcast; mReceiver shows it again
            // if Bluetooth reports off.
            BluetoothChecker.turnOnBluetooth(getContext());
            turnOnBluetooth.setVisibility(View.GONE);
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                // Turning off is treated as off and turning on as on, so the prompt changes at the
                // start of a transition. ERROR or any other state leaves it unchanged.
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        turnOnBluetooth.setVisibility(View.VISIBLE);
                        Log.i(TAG, "Bluetooth is off");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        turnOnBluetooth.setVisibility(View.VISIBLE);
                        Log.i(TAG, "Bluetooth is turning off");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        turnOnBluetooth.setVisibility(View.GONE);
                        Log.i(TAG, "Bluetooth is on");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        turnOnBluetooth.setVisibility(View.GONE);
                        Log.i(TAG, "Bluetooth is turning on");
                        break;
                }
            }else if (action.equals("android.location.PROVIDERS_CHANGED")) {
                LocationManager locationManager=
                        (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

                boolean gpsEnabled =
                        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                boolean networkEnabled =
                        locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                // Either provider being enabled is enough to hide the location prompt; it shows
                // only when both GPS and network are off.
                if(gpsEnabled || networkEnabled) {
                    turnOnLocation.setVisibility(View.GONE);
                }else {
                    turnOnLocation.setVisibility(View.VISIBLE);
                }
            }
        }
    };
}
