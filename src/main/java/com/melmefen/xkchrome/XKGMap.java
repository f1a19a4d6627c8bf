/*
 * Shows a map screen with one pin for each stored last location of a light controller. A pin is
 * drawn as connected when a controller with the same Bluetooth address is in the global controller
 * list. Tapping a connected pin's info window toggles its lights over Bluetooth LE, and tapping
 * any other pin opens driving directions. onCreate asks for the map asynchronously and, if
 * location is on, builds the location client and database. onMapReady installs listeners and draws
 * pins, and onResume and onPause connect, register, disconnect and unregister in pairs. addMarkers
 * fills locations and markerList in the same order, and onInfoWindowClick passes isOn and
 * deviceAddress to switchZone through fields.
 */
package com.melmefen.xkchrome;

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
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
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
import com.melmefen.xkchrome.base.ui.BaseActivity;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.ocpsoft.prettytime.PrettyTime;

public class XKGMap extends BaseActivity implements OnMapReadyCallback,
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMarkerClickListener,
    GoogleMap.OnInfoWindowClickListener, View.OnClickListener
{
  private final String TAG = "XKGMap";
  /**
   * Action name for the local broadcast that markerUpdateReceiver answers by redrawing every pin.
   */
  public static final String UPDATE_MARKERS = "UpdateMarkers";
  TextView turnOnBluetooth, turnOnLocation;
  /**
   * The 10 s interval and 5 s fastest interval go into the LocationRequest, which in this class is
   * used only to build the location settings check.
   */
  private final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
  private final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
  Handler handler;
  /**
   * Request code passed to startResolutionForResult when the location settings check needs the
   * user to change settings.
   */
  final int REQUEST_CHECK_SETTINGS = 100;
  GoogleMap gMap = null;
  RelativeLayout infoLayout;
  /**
   * Light state chosen by the latest info window toggle; switchZone reads it after being posted.
   */
  boolean isOn = false;
  ImageView close, info;
  SendColors sendColors;
  MelmeFenDBAdapter db;
  protected GoogleApiClient mGoogleApiClient;
  protected LocationRequest mLocationRequest;
  protected Boolean mRequestingLocationUpdates;
  LocationSettingsRequest.Builder builder;
  /**
   * Bluetooth address of the controller switchZone should switch; it is set just before switchZone
   * is posted.
   */
  String deviceAddress = null;
  /**
   * Set only after both receivers register successfully in onResume, so onPause never unregisters
   * a receiver that was never registered.
   */
  boolean receiversRegistered = false;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.xkg_map);
    FrameLayout back = findViewById(R.id.back);
    back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { finish(); }
        });
    turnOnBluetooth = findViewById(R.id.turnOnBluetooth);
    turnOnBluetooth.setOnClickListener(this);
    turnOnLocation = findViewById(R.id.turnOnLocation);
    infoLayout = findViewById(R.id.infoLayout);
    close = findViewById(R.id.close);
    info = findViewById(R.id.info);
    turnOnLocation.setTextColor(getResources().getColor(R.color.red));
    turnOnLocation.setOnClickListener(this);
    SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
    mapFragment.getMapAsync(this);
    // The Bluetooth banner is shown only when the adapter exists but is off; mReceiver keeps it
    // current after onResume.
    if (!BluetoothChecker.isBluetoothSupported()) Toast.makeText(this, "Device doesn't support bluetooth", Toast.LENGTH_SHORT).show();
    else {
      if (BluetoothChecker.isBluetoothEnabled()) turnOnBluetooth.setVisibility(View.GONE);
      else turnOnBluetooth.setVisibility(View.VISIBLE);
    }
    // The API client, handler and database are built here, or in onResume once location has been
    // enabled after the screen opened.
    if (LocationServiceChecker.isLocationServiceEnabled(this)) {
      setUpLocation();
      // The info panel stays open only the first time the map opens in the process; on later
      // visits it starts hidden.
      if (!AppGlobal.isMapInfoDisplayed) AppGlobal.isMapInfoDisplayed = true;
      else infoLayout.setVisibility(View.GONE);
    } else turnOnLocation.setVisibility(View.VISIBLE);
  }


  /**
   * The close and info buttons get their listeners only here, so while location is off they do
   * nothing. Because onCreate and onResume run on the main thread, the Handler posts switchZone to
   * the main looper.
   */
  private void setUpLocation() {
    turnOnLocation.setVisibility(View.GONE);
    mRequestingLocationUpdates = true;
    buildGoogleApiClient();
    handler = new Handler();
    sendColors = new SendColors();
    close.setOnClickListener(this);
    info.setOnClickListener(this);
    db = new MelmeFenDBAdapter(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Nothing is connected or registered while location is off, so neither receiver runs and
    // receiversRegistered stays false.
    if (LocationServiceChecker.isLocationServiceEnabled(this)) {
      try {
        // A null client means location was off in onCreate. onMapReady may then have run with db
        // null and drawn no pins, so pins are drawn again now that db exists.
        if (mGoogleApiClient == null) {
          setUpLocation();
          addMarkers();
        }
        mGoogleApiClient.connect();
        checkGooglePlayServices();
        LocalBroadcastManager.getInstance(this).registerReceiver(markerUpdateReceiver, new IntentFilter(UPDATE_MARKERS));
        registerReceiver(mReceiver, makeIntentFilter());
        receiversRegistered = true;
      } catch (Exception e) { e.printStackTrace(); }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The flag set in onResume keeps registration and unregistration paired, even if the location
    // setting has changed in between.
    if (receiversRegistered) {
      receiversRegistered = false;
      if (mGoogleApiClient != null) {
        if (mGoogleApiClient.isConnected()) mGoogleApiClient.disconnect();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(markerUpdateReceiver);
        unregisterReceiver(mReceiver);
      }
    }
  }

  /**
   * Both actions are handled by mReceiver, which updates the Bluetooth and location banners.
   */
  private IntentFilter makeIntentFilter() {
    final IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
    return intentFilter;
  }

  private boolean checkGooglePlayServices() {
    int checkGooglePlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
    // When Play services is unavailable, its error is logged and the platform's error dialog is
    // shown with request code 1.
    if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
      Log.e(TAG, GooglePlayServicesUtil.getErrorString(checkGooglePlayServices));
      GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServices, this, 1).show();
      return false;
    } else {
      Log.i(TAG, GooglePlayServicesUtil.getErrorString(checkGooglePlayServices));
      return true;
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.close) infoLayout.setVisibility(View.GONE);
    else if (id == R.id.info) infoLayout.setVisibility(View.VISIBLE);
    else if (id == R.id.turnOnLocation) {
      // After the user enables location in system settings and returns, onResume finds the service
      // on and builds the client.
      Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
      startActivity(intent);
    }
    else if (id == R.id.turnOnBluetooth) {
      BluetoothChecker.turnOnBluetooth(this);
      // The banner is hidden at once; if the adapter later reports off, mReceiver shows it again.
      turnOnBluetooth.setVisibility(View.GONE);
    }
  }

  @Override
  public void onInfoWindowClick(final Marker marker) {
    // Finds the tapped pin by a linear search through markerList.
    Iterator markerIterator = markerList.iterator();
    while (markerIterator.hasNext()) {
      MapMarkerInfo markerInfo = (MapMarkerInfo)markerIterator.next();
      if (markerInfo.marker.equals(marker)) {
        if (markerInfo.isConnected) {
          // The toggle flips the stored light state, so two taps on the same pin switch the lights
          // on and then off.
          isOn = !markerInfo.isLightOn;
          markerInfo.isLightOn = isOn;
          if (isOn) marker.setSnippet(this.getResources().getString(R.string.lights_on));
          else marker.setSnippet(this.getResources().getString(R.string.connected));
          deviceAddress = markerInfo.deviceAddress;
          handler.post(switchZone);
          // The info window is hidden and shown again so the changed snippet is drawn.
          marker.hideInfoWindow();
          marker.showInfoWindow();
        } else {
          try {
            // Locale.ENGLISH keeps a dot as the decimal separator. For example, latitude 52.5 and
            // longitude 13.4 produce a daddr of 52.500000,13.400000 followed by empty parentheses.
            // The explicit class name targets the Google Maps app, and a failed launch is caught.
            String format = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f (%s)",
                marker.getPosition().latitude, marker.getPosition().longitude, "");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(format));
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(intent);
          } catch (Exception e) { e.printStackTrace(); }
        }
        break;
      }
    }
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    Iterator markerIterator = markerList.iterator();
    // count tracks the position in markerList, which matches the index into locations because
    // addMarkers appends to both in the same order.
    int count = 0;
    while (markerIterator.hasNext()) {
      MapMarkerInfo markerInfo = (MapMarkerInfo)markerIterator.next();
      if (markerInfo.marker.equals(marker)) {
        PrettyTime pt = new PrettyTime();
        // Refreshes the snippet to a relative time such as "5 minutes ago" each time the pin is
        // tapped.
        String formattedTime = pt.format(new Date(locations.get(count).getMillis()));
        marker.setSnippet(formattedTime);
        markerInfo.marker.setSnippet(formattedTime);
        break;
      }
      count++;
    }
    // Returning false lets the map also run its default marker behaviour of centring the pin and
    // opening its info window.
    return false;
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) { Log.i(TAG, "Location connection failed"); }

  @Override
  public void onConnected(Bundle bundle) {
    try {
      // Moves the camera to the last known fix at zoom 18. If there is no fix yet or the map is
      // not ready, the camera stays where it is. A missing location permission raises the
      // SecurityException caught below.
      Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
      if (mLastLocation != null && gMap != null) {
        LatLng mLatLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
        gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 18.0f));
      }
      Log.i(TAG, "Location connected");
    } catch (SecurityException e) { e.printStackTrace(); }
  }

  @Override
  public void onConnectionSuspended(int i) { mGoogleApiClient.connect(); Log.i(TAG, "Connection suspended"); }

  /**
   * Called from onMapReady, onResume and the UPDATE_MARKERS broadcast. It clears the list and the
   * map first so repeated calls never draw duplicate pins.
   */
  private void addMarkers() {
    markerList.clear();
    if (gMap != null) gMap.clear();
    // Without db the map is left empty; onResume calls again once setUpLocation has created it.
    if (db == null) return;
    Iterator melmefenControllerIterator;
    locations = db.getAllLocation();
    Iterator<LastLocation> locationIterator = locations.iterator();
    while (locationIterator.hasNext()) {
      LastLocation location = locationIterator.next();
      boolean isLightOn = false, isConnected = false;
      melmefenControllerIterator = AppGlobal.melmefenControllers.iterator();
      while (melmefenControllerIterator.hasNext()) {
        MelmeFenController xkgController = (MelmeFenController)melmefenControllerIterator.next();
        // A stored location counts as connected only if a controller with the same Bluetooth
        // address is currently in AppGlobal.melmefenControllers.
        if (xkgController.getBluetoothDevice().getAddress().equals(location.getDeviceAddress())) {
          List<WheelMarker> markers = this.db.getWheelMarkerByDeviceAddress(xkgController.getBluetoothDevice().getAddress());
          if (markers.size() > 0) {
            Iterator markerIterator = markers.iterator();
            while (markerIterator.hasNext()) {
              WheelMarker wheelMarker = (WheelMarker)markerIterator.next();
              // isLightOn becomes true as soon as any one zone is not off. For example, with two
              // wheel markers, one off and one on, the pin is connected with lights on.
              if (!XKGUtil.isZoneOff(wheelMarker)) {
                isLightOn = true;
                break;
              }
            }
          }
          isConnected = true;
          break;
        }
      }
      // locations is refreshed even without a map, but markerList gets entries only when a pin is
      // actually added.
      if (gMap != null) {
        Marker marker = gMap.addMarker(new MarkerOptions ()
            .position(location.getLocation())
            .title(location.getDeviceName())
            .snippet(new PrettyTime().format(new Date(location.getMillis())))
            .icon(BitmapDescriptorFactory.fromResource(isConnected ?
                R.drawable.marker_pin_xk : R.drawable.marker_pin_parked)));
        markerList.add(new MapMarkerInfo(marker, isConnected, isLightOn, location.getDeviceAddress()));
      }
    }
  }

  /**
   * Builds the client with this activity as connection callback, then submits a location settings
   * check for the request. If the result needs user action, the system resolution dialog opens
   * with REQUEST_CHECK_SETTINGS.
   */
  protected synchronized void buildGoogleApiClient() {
    Log.i(TAG, "Building GoogleApiClient");
    mGoogleApiClient = new GoogleApiClient.Builder(this)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(LocationServices.API)
        .build();
    createLocationRequest();
    builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
    PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(
        mGoogleApiClient, builder.build());
    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
        @Override
        public void onResult(LocationSettingsResult result) {
          final Status status = result.getStatus();
          final LocationSettingsStates mState = result.getLocationSettingsStates();
          if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            try { status.startResolutionForResult(XKGMap.this, REQUEST_CHECK_SETTINGS); }
            catch (IntentSender.SendIntentException e) {}
          }
        }
      });
  }

  protected void createLocationRequest() {
    mLocationRequest = LocationRequest.create();
    mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
    mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
    // Low power priority, with the 10 s and 5 s intervals set above.
    mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    try {
      // setMyLocationEnabled throws SecurityException without location permission. Because gMap is
      // assigned after that call, it then stays null: no listeners are set and no pins are drawn.
      googleMap.setMyLocationEnabled(true);
      gMap = googleMap;
      gMap.setInfoWindowAdapter(new MarkerCustomWindow(this, MarkerCustomWindow.MapFor.MORE_SCREEN));
      gMap.setOnMarkerClickListener(this);
      gMap.setOnInfoWindowClickListener(this);
      addMarkers();
    } catch (SecurityException e) {}
  }

  /**
   * Runs on the main thread via handler. It sets both zones of the matching controller, stores
   * brightness 1 or 0 on every wheel marker for deviceAddress, sends a "NotifyAdapter" local
   * broadcast, and then writes colours to the device's GATT connection.
   */
  private Runnable switchZone = new Runnable() {
    @Override
    public void run() {
      for (MelmeFenController controller : AppGlobal.melmefenControllers) {
        if (controller.getBluetoothDevice().getAddress().equals(deviceAddress)) {
          controller.setEnableZone1(isOn);
          controller.setEnableZone2(isOn);
          break;
        }
      }
      final List<WheelMarker> markers = db.getWheelMarkerByDeviceAddress(deviceAddress);
      // With no stored wheel markers it returns before the broadcast and any Bluetooth write, but
      // the controller's zone flags have already been set.
      if (markers.size() == 0) return;
      Iterator markerIterator = markers.iterator();
      while (markerIterator.hasNext()) {
        WheelMarker marker = (WheelMarker)markerIterator.next();
        marker.setBrightness(isOn ? 1.0f : 0.0f);
        db.updateWheelMarker(marker);
      }
      LocalBroadcastManager.getInstance(XKGMap.this).sendBroadcast(new Intent("NotifyAdapter"));
      final BluetoothGatt gatt = XKGUtil.getBluetoothGatt(markers.get(0).getDeviceAddress());
      // No GATT connection for the address means only the controller flags and database were
      // updated.
      if (gatt == null) return;
      if (isOn) {
        runOnUiThread(new Runnable() {
          public void run() {
            // Send one zone's color every 20 ms until all markers are written
            new Timer().scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                  if (markers.size() == 0) cancel();
                  else {
                    WheelMarker markerInfo = markers.get(0);
                    float brightness = 1.0f;
                    int uIColor = 0;
                    // The colour comes from getColor for Color wheels and from kelvinToUIColor of
                    // getBaseColorBrightness for Kelvin wheels; any other type sends 0.
                    switch (markerInfo.getWheelType()) {
                      case Color:
                        uIColor = markerInfo.getColor();
                        break;
                      case Kelvin:
                        uIColor = XKGColors.kelvinToUIColor(markerInfo.getBaseColorBrightness());
                        break;
                    }
                    AppGlobal.mBluetoothLeService.writeColors(XKGColors.getColorWithBrightness(brightness,
                        uIColor), (byte)markerInfo.getZoneType(), gatt);
                    markers.remove(0);
                  }
                }
              }, 0L, (long)20);
          }
        });
      } else AppGlobal.mBluetoothLeService.writeColors(0, (byte)3, gatt);
    }
  };

  /**
   * Answers the UPDATE_MARKERS local broadcast by redrawing every pin from the database.
   */
  private BroadcastReceiver markerUpdateReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      switch (intent.getAction()) {
        case UPDATE_MARKERS:
          addMarkers();
          break;
      }
    }
  };

  /**
   * Same order as markerList, so onMarkerClick can use a pin's list position as an index into
   * locations.
   */
  List<LastLocation> locations = new ArrayList<>();
  private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      final String action = intent.getAction();
      if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        // Off and turning-off show the Bluetooth banner, on and turning-on hide it, and any other
        // state leaves it unchanged.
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
      } else if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
        LocationManager locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
        boolean gpsIsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkIsEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // The location banner follows only the network provider: it is hidden when that provider
        // is enabled and shown otherwise.
        if (networkIsEnabled) turnOnLocation.setVisibility(View.GONE);
        else turnOnLocation.setVisibility(View.VISIBLE);
      }
    }
  };

  /**
   * Static list pairing each drawn pin with its connected state, light state and device address.
   * addMarkers clears and refills it, and both click handlers search it.
   */
  public static List<MapMarkerInfo> markerList = new ArrayList<>();
}
