/*
 * Builds the rows of a three-group expandable device list and turns taps on those rows into
 * controller commands. Group 0 shows Bluetooth, location-service and permission warnings. Group 1
 * lists paired controllers with per-zone on/off switches and an all-zones switch. Group 2 lists
 * unpaired controllers that open the pairing wizard when tapped. Zone switches flip the flag on
 * the controller object, update the matching wheel markers in the database, broadcast "ZoneSwitch"
 * and write colors to the device. The all-zones state lives in AppGlobal.enableAllZone and is
 * recomputed from AppGlobal.melmefenControllers on every notifyDataSetChanged.
 */
package com.melmefen.xkchrome.adapters;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.EditDeviceInfo;
import com.melmefen.xkchrome.MainActivity;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.connection_wizard.ConnectionWizard;
import com.melmefen.xkchrome.controller.command.manager.SendBaseAnimation;
import com.melmefen.xkchrome.controller.command.manager.SendColors;
import com.melmefen.xkchrome.controller.command.manager.StopAnimation;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.graphics.ColorWheel;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.helper.MelmeFenController;
import com.melmefen.xkchrome.tabs.Music;
import com.melmefen.xkchrome.util.BluetoothChecker;
import com.melmefen.xkchrome.util.LocationServiceChecker;
import com.melmefen.xkchrome.util.XKGColors;
import com.melmefen.xkchrome.util.XKGColors.WheelType;

import java.util.ArrayList;
import java.util.List;

public class ExpandableDeviceListAdapter extends BaseExpandableListAdapter {
    LayoutInflater inflater;
    /**
     * Rows of group 1, indexed by childPosition; the constructor replaces this list with a shallow
     * copy of the caller's list, so the controller objects are shared but later adds or removes on
     * the caller's list do not change the rows.
     */
    List<MelmeFenController> melmefenControllers = new ArrayList<>();
    /**
     * Rows of group 2, indexed by childPosition, also replaced by a copy in the constructor.
     */
    List<MelmeFenController> unpairedControllers = new ArrayList<>();
    Context context;
    private final String TAG = ExpandableDeviceListAdapter.class.getSimpleName();

    /**
     * The context is later cast to MainActivity for pairing, editing and unpairing, so those
     * actions need the adapter to be built with a MainActivity; checkForAllZone runs here so the
     * header switch is right on the first draw.
     */
    public ExpandableDeviceListAdapter(Context context, List<MelmeFenController> controllerList, List<MelmeFenController> unpairedControllerList) {
        this.context = context;
        this.inflater=LayoutInflater.from(context);
        this.melmefenControllers = new ArrayList<>(controllerList);
        this.unpairedControllers = new ArrayList<>(unpairedControllerList);
        checkForAllZone();
    }

    /**
     * Rows are built straight from the two lists in getChildView, so no child object or id is
     * exposed; hasStableIds returns false to match.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, final ViewGroup viewGroup) {
        if(groupPosition == 1){
            final DeviceListConnectedHolder holder = new DeviceListConnectedHolder();
            view = inflater.inflate(R.layout.device_list_layout, viewGroup, false);

            holder.title = (TextView) view.findViewById(R.id.title);
            holder.controllerType = (TextView) view.findViewById(R.id.controllerType);
            holder.zone1 = (TextView) view.findViewById(R.id.zone1);
            holder.zone2 = (TextView) view.findViewById(R.id.zone2);
            holder.zone1Name = (TextView) view.findViewById(R.id.zone1Name);
            holder.zone2Name = (TextView) view.findViewById(R.id.zone2Name);
            holder.zone1Switch = (ImageView) view.findViewById(R.id.zone1Switch);
            holder.zone2Switch = (ImageView) view.findViewById(R.id.zone2Switch);
            holder.wifi = (ImageView) view.findViewById(R.id.wifi);
            holder.line = view.findViewById(R.id.line);
            holder.zone2Layout = (RelativeLayout) view.findViewById(R.id.zone2Layout);


            // Changing color for zone 1 & 2
            holder.zone1.setTextColor(context.getResources().getColor(R.color.navigation_zone_color));
            holder.zone2.setTextColor(context.getResources().getColor(R.color.navigation_zone_color));
            holder.zone1Name.setTextColor(context.getResources().getColor(R.color.navigation_zone_name_color));
            holder.zone2Name.setTextColor(context.getResources().getColor(R.color.navigation_zone_name_color));

            // Changing margin for the divider line.
            holder.zone1.measure(0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            // The divider starts after the zone label plus the marker margin on both sides; for
            // example a 40 px label with a 8 px margin gives a left margin of 56 px. The height of
            // 1 makes it a hairline.
            int margin1 = holder.zone1.getMeasuredWidth() + ((int) context.getResources().getDimension(R.dimen.navigation_zone_marker_margin)) * 2;
            params.setMargins(margin1, 0, 0, 0);
            holder.line.setLayoutParams(params);

            // childPosition maps straight onto melmefenControllers because getChildrenCount
            // returns that list's size for group 1.
            MelmeFenController melmeFenController = melmefenControllers.get(childPosition);

            holder.title.setText(melmeFenController.getControllerName());
            holder.zone1Name.setText(melmeFenController.getZone1Name());
            holder.controllerType.setText(melmeFenController.getControllerType());

            // Setting image for wifi
            holder.wifi.setImageResource(getWifiImage(melmeFenController.getRssi()));

            // Only a total of exactly 1 hides the second zone; any other value shows the zone 2
            // row and divider.
            if (melmeFenController.getTotalZone() == 1) {
                holder.line.setVisibility(View.GONE);
                holder.zone2Layout.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
                holder.zone2Layout.setVisibility(View.VISIBLE);
                holder.zone2Name.setText(melmeFenController.getZone2Name());
                holder.zone2Switch.setImageResource(melmeFenController.isEnableZone2() ? R.drawable.switch_on : R.drawable.switch_off);
            }

            holder.zone1Switch.setImageResource(melmeFenController.isEnableZone1() ? R.drawable.switch_on : R.drawable.switch_off);

            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editController(childPosition);
                }
            });

            holder.zone1Switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is flipped on the model first so that the redraw from
                    // notifyDataSetChanged shows the new switch image and recomputes the all-zones
                    // flag; switchZone then sends the new state.
                    boolean enable = melmefenControllers.get(childPosition).isEnableZone1();
                    melmefenControllers.get(childPosition).setEnableZone1(!enable);
                    notifyDataSetChanged();
                    switchZone(1, !enable, childPosition);
                }
            });

            holder.zone2Switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean enable = melmefenControllers.get(childPosition).isEnableZone2();
                    melmefenControllers.get(childPosition).setEnableZone2(!enable);
                    notifyDataSetChanged();
                    switchZone(2, !enable, childPosition);
                }
            });

            // Long press opens the edit/unpair menu; returning true consumes the event so no click
            // fires after it.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showMenu(childPosition,view);
                    return true;
                }
            });
        }
        else{
            DeviceListUnpairedHolder holder = new DeviceListUnpairedHolder();
            view = inflater.inflate(R.layout.device_list_unpaired_layout, viewGroup, false);

            holder.title = (TextView) view.findViewById(R.id.title);
            holder.controllerType = (TextView) view.findViewById(R.id.controllerType);
            holder.tapToPair = (TextView) view.findViewById(R.id.tapToPair);
            holder.wifi = (ImageView) view.findViewById(R.id.wifi);

            // Changing text colors.
            holder.title.setTextColor(context.getResources().getColor(R.color.navigation_zone_name_color));
            holder.controllerType.setTextColor(context.getResources().getColor(R.color.navigation_zone_name_color));
            holder.tapToPair.setTextColor(context.getResources().getColor(R.color.navigation_zone_name_color));


            // The size check keeps get from throwing when the list is empty; the row is then
            // inflated but left without controller text.
            if(unpairedControllers.size() > 0){
                MelmeFenController melmeFenController = unpairedControllers.get(childPosition);

                holder.title.setText(melmeFenController.getControllerName());
                holder.controllerType.setText(melmeFenController.getControllerType());

                // Changing image for wifi.
                holder.wifi.setImageResource(getUnpairedWifiImage(melmeFenController.getRssi()));
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(unpairedControllers.size() > 0){
                        pairController(childPosition);
                    }
                }
            });
        }

        return view;
    }

    /**
     * Group 0 (warnings) never has children. With both lists empty, group 1 only shows its
     * placeholder header and has no rows.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if(melmefenControllers.size() == 0 && unpairedControllers.size() == 0) {
            return 0;
        }

        if(groupPosition == 1) {
            return melmefenControllers.size();
        }

        if(groupPosition == 2) {
            return unpairedControllers.size();
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    /**
     * Two groups when both lists are empty: the warnings and a single "no device" header drawn for
     * position 1. Otherwise three: warnings, paired, unpaired.
     */
    @Override
    public int getGroupCount() {
        if(melmefenControllers.size() == 0 && unpairedControllers.size() == 0) {
            return 2;
        }

        return 3;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * convertView is never reused. Expanding each group as it is drawn keeps all groups open so
     * their children are always visible.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ((ExpandableListView) parent).expandGroup(groupPosition);

        if(groupPosition == 0) {
            // Warnings for bluetooth, location service and app permissions
            convertView = inflater.inflate(R.layout.device_list_warning, parent, false);

            FrameLayout bluetoothNotSupportedLayout = (FrameLayout) convertView.findViewById(R.id.bluetooth_not_supported_layout);
            FrameLayout enableBluetooth = (FrameLayout) convertView.findViewById(R.id.no_bluetooth_layout);
            FrameLayout locationServiceLayout = (FrameLayout) convertView.findViewById(R.id.no_location_service_layout);
            FrameLayout appPermissionLayout = (FrameLayout) convertView.findViewById(R.id.no_app_permission_location_service_layout);
            TextView permissionText = (TextView) convertView.findViewById(R.id.tvAppPermission);
            View warningDivider1 = convertView.findViewById(R.id.warning_divider1);
            View warningDivider2 = convertView.findViewById(R.id.warning_divider2);

            warningDivider1.setVisibility(View.GONE);
            warningDivider2.setVisibility(View.GONE);

            // When Bluetooth is unsupported, "on" is forced to true so only the not-supported
            // panel shows and the enable-Bluetooth panel stays hidden.
            boolean isBluetoothSupported = BluetoothChecker.isBluetoothSupported();
            boolean isBluetoothOn = isBluetoothSupported ? BluetoothChecker.isBluetoothEnabled() : true;
            boolean isLocationServiceOn = LocationServiceChecker.isLocationServiceEnabled(context);
            boolean isPermissionEnable = false;

            // From Android 12 the permission panel requires BLUETOOTH_SCAN, BLUETOOTH_CONNECT and
            // fine location together; if fine location is the one missing, the text switches to
            // the Bluetooth-and-location wording. Earlier versions check only fine location.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permissionText.setText(context.getString(R.string.enable_app_permission_bluetooth));
                isPermissionEnable = (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

                if(ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    permissionText.setText(context.getString(R.string.enable_app_permission_bluetooth_location));
                }
            }
            else {
                permissionText.setText(context.getString(R.string.enable_app_permission_location_service));
                isPermissionEnable = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            }

            if(isBluetoothSupported) {
                bluetoothNotSupportedLayout.setVisibility(FrameLayout.GONE);
            } else {
                bluetoothNotSupportedLayout.setVisibility(FrameLayout.VISIBLE);
            }

            if(isBluetoothOn) {
                enableBluetooth.setVisibility(FrameLayout.GONE);
            } else {
                enableBluetooth.setVisibility(FrameLayout.VISIBLE);
            }

            if(isLocationServiceOn) {
                locationServiceLayout.setVisibility(FrameLayout.GONE);
            } else {
                locationServiceLayout.setVisibility(FrameLayout.VISIBLE);
            }

            if(isPermissionEnable) {
                appPermissionLayout.setVisibility(FrameLayout.GONE);
            } else {
                appPermissionLayout.setVisibility(FrameLayout.VISIBLE);
            }

            // Divider between bluetooth warnings and location warnings
            if((!isBluetoothSupported || !isBluetoothOn)
                    && (!isLocationServiceOn || !isPermissionEnable)) {
                warningDivider1.setVisibility(View.VISIBLE);
            }

            // Divider between location service and permission warnings
            if(!isLocationServiceOn && !isPermissionEnable) {
                warningDivider2.setVisibility(View.VISIBLE);
            }

            Button enableBluetoothButton = (Button) enableBluetooth.findViewById(R.id.enable_bluetooth);
            // The panel is hidden right after the request without re-checking the adapter state;
            // the next redraw of the group re-evaluates it.
            enableBluetoothButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BluetoothChecker.turnOnBluetooth(context);
                    enableBluetooth.setVisibility(FrameLayout.GONE);
                }
            });

            Button enableLocationServiceButton = (Button) locationServiceLayout.findViewById(R.id.enable_system);
            enableLocationServiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });

            Button enablePermissionButton = (Button) appPermissionLayout.findViewById(R.id.enable_app_permission);
            enablePermissionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens this app's details page in system settings, where permissions are
                    // granted; FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is
                    // not an Activity.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

            return convertView;
        }

        // Only reached for position 1 when both lists are empty, since getGroupCount then returns
        // 2.
        if(melmefenControllers.size() == 0 && unpairedControllers.size() == 0) {
            return inflater.inflate(R.layout.no_device_connected_layout, parent, false);
        }

        if(groupPosition == 1){
            if (melmefenControllers.size() == 0) {
                return inflater.inflate(R.layout.no_controller_connected, parent, false);
            }

            convertView = inflater.inflate(R.layout.devicelist_group_layout, parent, false);

            ParentHolder parentHolder = new ParentHolder();
            parentHolder.groupName = (TextView) convertView.findViewById(R.id.groupName);
            parentHolder.groupName.setText(context.getResources().getString(R.string.device_list));

            parentHolder.allZoneSwitch = (ImageView) convertView.findViewById(R.id.allZoneSwitch);
            // The switch image reflects the shared flag, which checkForAllZone sets whenever any
            // controller has a zone on.
            parentHolder.allZoneSwitch.setImageResource(AppGlobal.enableAllZone ? R.drawable.switch_on : R.drawable.switch_off);

            parentHolder.allZoneSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // switchAllZones flips the shared flag and every controller's zones;
                    // notifyDataSetChanged then recomputes the flag from those zones and redraws
                    // the rows.
                    switchAllZones();
                    notifyDataSetChanged();
                }
            });

            return convertView;
        } else if(groupPosition == 2){
            // The 80 is in raw pixels, not dp; these params are only applied to the header title
            // below.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,80,0,0);

            if(unpairedControllers.size() == 0) {
                return inflater.inflate(R.layout.no_controller_found, parent, false);
            }

            convertView = inflater.inflate(R.layout.unpaired_devicelist_group_layout, parent, false);

            ParentHolder parentHolder = new ParentHolder();
            parentHolder.groupName = (TextView) convertView.findViewById(R.id.groupName);
            parentHolder.groupName.setLayoutParams(params);
            parentHolder.groupName.setText(context.getResources().getString(R.string.unpaired));

            return convertView;
        }

        // Not reached through the list view: with three groups positions 0 to 2 are handled above,
        // and with two groups position 1 returns at the empty-lists check.
        return null;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Rows react through their own click listeners rather than through list selection.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Every refresh, including those from the zone switches, recomputes the shared all-zones flag
     * before the list redraws.
     */
    @Override
    public void notifyDataSetChanged() {
        checkForAllZone();
        super.notifyDataSetChanged();
    }

    private class ParentHolder {
        TextView groupName;
        ImageView allZoneSwitch;
    }

    private class DeviceListConnectedHolder{
        TextView title, zone1, zone2, zone1Name, zone2Name, controllerType;
        ImageView zone1Switch, zone2Switch, wifi;
        View line;
        RelativeLayout zone2Layout;
    }

    private class DeviceListUnpairedHolder{
        TextView title, controllerType,tapToPair;
        ImageView wifi;
    }

    /**
     * Sets the shared all-zone flag to true if any controller in AppGlobal.melmefenControllers, not
     * this adapter's copy, has either zone enabled. An empty global list leaves it false.
     */
    private void checkForAllZone() {
        for(MelmeFenController c : AppGlobal.melmefenControllers) {
            if(c.isEnableZone1() || c.isEnableZone2()) {
                AppGlobal.enableAllZone = true;
                // The superclass method is called directly because the overridden
                // notifyDataSetChanged calls checkForAllZone and would recurse without end.
                super.notifyDataSetChanged();
                return;
            }
        }

        AppGlobal.enableAllZone = false;
    }

    /**
     * Toggles every zone of every globally known controller between fully on and fully off. A null
     * marker list from the database aborts before the flag changes. Each top-level marker and each
     * of its group markers gets brightness 1 or 0, is sent to the device, and is then saved, and a
     * single "ZoneSwitch" broadcast follows the loop.
     */
    private void switchAllZones() {
        final MelmeFenDBAdapter dbAdapter =  new MelmeFenDBAdapter(context);
        List<WheelMarker> wheelMarkers = dbAdapter.getWheelMarkers();
        if(wheelMarkers == null) return;

        float on_off = 0;

        if(AppGlobal.enableAllZone) {
            on_off = 0;
            AppGlobal.enableAllZone = false;
        }
        else {
            on_off = 1;
            AppGlobal.enableAllZone = true;
        }

        // This updates AppGlobal.melmefenControllers, not the adapter's copies; the rows reflect
        // it only where the two lists hold the same controller objects.
        for (MelmeFenController c: AppGlobal.melmefenControllers) {
            c.setEnableZone1(AppGlobal.enableAllZone);
            c.setEnableZone2(AppGlobal.enableAllZone);
        }

        for (WheelMarker m : wheelMarkers) {
            m.setBrightness(on_off);
            changeColorStatus(m);
            dbAdapter.updateWheelMarker(m);

            for (WheelMarker gM : m.getGroupMarkers()) {
                gM.setBrightness(on_off);
                changeColorStatus(gM);
                dbAdapter.updateWheelMarker(gM);
            }
        }

        // Notify that zones were switched
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ZoneSwitch"));
    }

    /**
     * Picks the base color to send: Color markers use their stored color, Kelvin markers convert
     * their base brightness value with kelvinToUIColor, and any other type sends 0. The marker's
     * brightness is then applied to that color before it is written.
     */
    private void changeColorStatus(WheelMarker m) {
        int color = 0;

        switch (m.getWheelType()) {
            case Color:
                color = m.getColor();
                break;
            case Kelvin:
                color = XKGColors.kelvinToUIColor(m.getBaseColorBrightness());
                break;
            default:
                color = 0;
                break;
        }

        new SendColors().writeColors(XKGColors.getColorWithBrightness(m.getBrightness(), color), m);
    }

    /**
     * Maps RSSI in dBm to a signal icon with strict thresholds: -65 gives the full icon, -75 the
     * three-bar one, -85 the two-bar one, and -90 or below the one-bar one.
     */
    private int getWifiImage(int wifiStrength){
        if(wifiStrength > -70) {
            return R.drawable.wifi ;
        } else if(wifiStrength > -80) {
            return R.drawable.wifi_3 ;
        } else if(wifiStrength > -90) {
            return R.drawable.wifi_2 ;
        } else {
            return R.drawable.wifi_1 ;
        }
    }

    /**
     * Same thresholds as getWifiImage, using the green icon set for unpaired controllers.
     */
    private int getUnpairedWifiImage(final int wifiStrength){
        if(wifiStrength > -70) {
            return R.drawable.wifi_green ;
        } else if(wifiStrength > -80) {
            return R.drawable.wifi_green_3 ;
        } else if(wifiStrength > -90) {
            return R.drawable.wifi_green_2 ;
        } else {
            return R.drawable.wifi_green_1 ;
        }
    }
    /**
     * Applies one zone's new on/off state. The marker is found by the controller's Bluetooth
     * address and zone number 1 or 2; if none exists the method returns with nothing saved,
     * broadcast or sent, although the caller has already flipped the controller's flag. Otherwise
     * the marker is saved, "ZoneSwitch" is broadcast, and then the color for its wheel type is
     * computed and written to the device.
     */
    private void switchZone(int zoneType, boolean turnOn, int position) {
        final MelmeFenDBAdapter dbAdapter =  new MelmeFenDBAdapter(context);
        final WheelMarker wM = dbAdapter.getWheelMarkerByDeviceAddressAndZoneType(melmefenControllers.get(position).getBluetoothDevice().getAddress(), zoneType);

        if(wM == null) return;

        Log.i(TAG, "Switch zone : " + (turnOn ? 1 : 0));

        wM.setBrightness(turnOn ? 1 : 0);
        // For Mono markers, when off, base brightness goes to the full Mono sector count, which makes the Mono level
        // below work out to 0. When on, it is 1, near full level.
        if (wM.getWheelType() == WheelType.Mono) {
            wM.setBaseColorBrightness(turnOn ? 1 : WheelType.getTotalNumberOfSectors(WheelType.Mono));
        }
        dbAdapter.updateWheelMarker(wM);

        // Notify that zones were switched
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ZoneSwitch"));

        int color = 0;

        switch (wM.getWheelType()) {
            case Color:
                color = XKGColors.getColorWithBrightness(wM.getBrightness(), wM.getColor());
                break;
            case Kelvin:
                color = XKGColors.getColorWithBrightness(wM.getBrightness(), wM.getColor());
                break;
            case Mono:
                // Mono level is (N - base) * 255 / N with N the Mono sector count, truncated to
                // int. Off sets base to N, giving 0; on sets base to 1, so with N of 10 it gives
                // 229.
                int brightness = (int)((WheelType.getTotalNumberOfSectors(WheelType.Mono) - wM.getBaseColorBrightness()) * 255.0F / WheelType.getTotalNumberOfSectors(WheelType.Mono));
                color = brightness;
                break;
        }

        // Animated Mono markers are restarted when switched on and stopped when switched off
        // before the color write; Solid ones only get the color write.
        if(wM.getWheelType() == WheelType.Mono && wM.getAnimationType() != ColorWheel.AnimationType.Solid){
            if(turnOn) {
                new SendBaseAnimation().setMarker(wM);
            } else {
                new StopAnimation().stopAnimation(wM);
            }
        }

        new SendColors().writeColors(XKGColors.getColorWithBrightness(wM.getBrightness(), color), wM);
    }

    /**
     * Sets Music.isPairDevice before the wizard starts and passes the current tab and the chosen
     * device's address, with PairGivenDevice true, to ConnectionWizard.
     */
    private void pairController(int unpairedItemPosition){
        // Pair with BT device.
        Music.isPairDevice = true;
        int selectedTabPosition = ((MainActivity)context).getCurrentTabPosition();

        MelmeFenController controller = unpairedControllers.get(unpairedItemPosition);
        Intent i = new Intent(context, ConnectionWizard.class);
        i.putExtra("SelectedTab", selectedTabPosition);
        i.putExtra("DeviceAddress", controller.getBluetoothDevice().getAddress());
        i.putExtra("PairGivenDevice", true);
        context.startActivity(i);

        Log.i(TAG, "Connect unpaired controller : " + controller.getBluetoothDevice().getAddress());
    }

    /**
     * The clicked item is matched by its title against the localized edit and unpair strings, so
     * the menu titles in device_pop_up_menu must equal those strings; any other item only
     * dismisses the popup.
     */
    private void showMenu(final int position, View v){
        PopupMenu popup = new PopupMenu(context, v);
        popup.getMenuInflater().inflate(R.menu.device_pop_up_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String menu = item.getTitle().toString();

                if(menu.equals(context.getResources().getString(R.string.edit))){
                    editController(position);

                }else if(menu.equals(context.getResources().getString(R.string.unpair))){
                    unpairController(position);
                }
                popup.dismiss();
                return true;
            }
        });

        popup.show();
    }

    /**
     * The non-empty check guards get; the drawer is closed before the edit screen opens for the
     * controller's Bluetooth address.
     */
    private void editController(int position){
        if(melmefenControllers.size() > 0){
            ((MainActivity)context).closeDrawer();
            context.startActivity(new Intent(context, EditDeviceInfo.class).putExtra("DeviceAddress", melmefenControllers.get(position).getBluetoothDevice().getAddress()));
        }
    }

    /**
     * Asks for confirmation before unpairing. The button labelled "Cancel" is the positive button
     * and only dismisses; the one labelled "Ok" is the negative button and does the unpair. The
     * position is captured when the dialog is built and read from melmefenControllers when "Ok" is
     * pressed.
     */
    private void unpairController(final int connectedItemPosition){
        // UnPair with BT device.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Unpair controller");
        builder.setMessage("Are you sure?");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Disconnects the GATT link first, then removes the controller's wheel markers,
                // its pairing record and its wave pattern from the database by address, and
                // finally lets MainActivity drop the controller object itself.
                AppGlobal.mBluetoothLeService.disconnect(melmefenControllers.get(connectedItemPosition).getGatt());
                MelmeFenDBAdapter dbAdapter = new MelmeFenDBAdapter(context);
                String mDeviceAddress = melmefenControllers.get(connectedItemPosition).getBluetoothDevice().getAddress();
                dbAdapter.deleteWheelMarkerByDeviceAddress(mDeviceAddress);
                dbAdapter.unpairController(mDeviceAddress);
                dbAdapter.deleteSmartSensorWavePattern(mDeviceAddress);

                // Unpair controller from device list menu.
                ((MainActivity)context).unpairDevice(melmefenControllers.get(connectedItemPosition));

                dialog.dismiss();

            }
        });

        builder.create().show();
    }
}
