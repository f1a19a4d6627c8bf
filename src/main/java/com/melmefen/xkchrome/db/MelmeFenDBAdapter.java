package com.melmefen.xkchrome.db;

import android.content.Context;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melmefen.xkchrome.helper.FavoriteCircle;
import com.melmefen.xkchrome.helper.LastLocation;
import com.melmefen.xkchrome.helper.MusicMultiColorListItemHolder;
import com.melmefen.xkchrome.helper.SongDetail;
import com.melmefen.xkchrome.helper.WavePatternHolder;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.helper.MelmeFenController;
import com.melmefen.xkchrome.map.PatternZoneMap;
import com.melmefen.xkchrome.util.LedAccessories;
import com.melmefen.xkchrome.util.XKGColors;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This class is used to create DataBase and all the operations related with DataBase
 */
public class MelmeFenDBAdapter extends SQLiteOpenHelper {

    // initialize variables to store database name and database version
    static final String DB_NAME ="MelmeFen";
    /**
     * Raising this makes onUpgrade run on existing installs, with their stored number as
     * oldVersion. New installs only run onCreate. So onCreate must always build the same schema
     * the upgrade steps reach, including every column they add and its default.
     */
    static final int VERSION = 8;

    /**
     * This constructor is to initialize the class object
     *
     * @param context The current context
     */
    public MelmeFenDBAdapter(Context context){
        // null selects the platform's default cursor factory. DefaultDatabaseErrorHandler is
        // called when SQLite reports the file as corrupt, and it deletes the database file. All
        // stored data is then lost, and onCreate runs on the next open.
        super(context,DB_NAME,null,VERSION,new DefaultDatabaseErrorHandler());
    }

    /**
     * Overridden method to create DB tables
     *
     * @param db The created database
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // query to create table controller
        db.execSQL("CREATE TABLE Controller (id INTEGER PRIMARY KEY, address TEXT, name TEXT, type TEXT, average_rssi INTEGER)");

        // query to create table table find my vehicle
        db.execSQL("CREATE TABLE TableFindMyVehicle (id INTEGER PRIMARY KEY, DeviceAddress TEXT, EnableFindMyVehicle INTEGER)");

        // query to create table table location
        db.execSQL("CREATE TABLE TableLocation (id INTEGER PRIMARY KEY, DeviceName TEXT, DeviceAddress TEXT, LocationTime TEXT, Latitude TEXT, Longitude TEXT, EnableLocation INTEGER)");

        // query to create table wheel marker
        db.execSQL(TableWheelMarker.CREATE_TABLE);

        // query to create table favorite circle
        db.execSQL(TableFavoriteCircles.CREATE_TABLE);

        // query to create table favorite wheel markers
        db.execSQL(TableFavoriteWheelMarkers.CREATE_TABLE);

        // query to create table wave pattern
        db.execSQL("CREATE TABLE WavePattern (_id INTEGER PRIMARY KEY, title TEXT, BaseName TEXT, speed INTEGER, IsLastSelected INTEGER, brightness INTEGER DEFAULT 100, DeviceAddress TEXT, ZoneName TEXT, ZoneNumber INTEGER, SmartSensorStatus INTEGER DEFAULT 1, IsForSmartSensor INTEGER DEFAULT 0, is_downloaded_from_tc INTEGER DEFAULT 0, sort INTEGER DEFAULT 1)");

        // query to create table pattern zone map
        db.execSQL("CREATE TABLE TablePatternZoneMap (_id INTEGER PRIMARY KEY, PatternId INTEGER, MarkerAddress TEXT, MarkerZone INTEGER)");

        // query to create table music multicolor list
        db.execSQL("CREATE TABLE MusicMulticolorItem (_id INTEGER PRIMARY KEY, title TEXT, scale TEXT)");

        // query to create table pattern color palate
        db.execSQL("CREATE TABLE PatternColorPalate (_id INTEGER PRIMARY KEY, WavePatternItemId INTEGER, MusicMultiColorItemId INTEGER, color INTEGER, x REAL, y REAL, Type TEXT)");

        // query to create table play list
        db.execSQL("CREATE TABLE PlayList (id INTEGER PRIMARY KEY, SongId INTEGER, title TEXT, artist TEXT, AlbumName TEXT, IconPath TEXT, SongPath TEXT)");
    }

    /**
     * Overridden method to modify DB tables and data for database version upgrade
     *
     * @param db The created database
     * @param oldVersion The previous version of database
     * @param newVersion The current version of database
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // update table wave pattern
        if (oldVersion < 3){
            // The version checks are separate ifs, not else-ifs, so a database several versions
            // behind runs every later step in turn. For example, oldVersion 2 runs the blocks for
            // 3, 4, 7 and 8. A block may rely on columns added by the ones above it, so new steps
            // go at the bottom under the next version number.
            db.execSQL("ALTER TABLE WavePattern ADD COLUMN brightness INTEGER DEFAULT 100;");
        }

        // update table wave pattern
        if (oldVersion < 4){
            // ZoneNumber has no default, so rows that existed before this step hold NULL there.
            // SmartSensorStatus and IsForSmartSensor get 1 and 0 in those rows. These types and
            // defaults must stay identical to the WavePattern statement in onCreate.
            db.execSQL("ALTER TABLE WavePattern ADD COLUMN DeviceAddress TEXT;");
            db.execSQL("ALTER TABLE WavePattern ADD COLUMN ZoneName TEXT;");
            db.execSQL("ALTER TABLE WavePattern ADD COLUMN ZoneNumber INTEGER;");
            db.execSQL("ALTER TABLE WavePattern ADD COLUMN SmartSensorStatus INTEGER DEFAULT 1;");
            db.execSQL("ALTER TABLE WavePattern ADD COLUMN IsForSmartSensor INTEGER DEFAULT 0;");
        }

        // create table find my vehicle and location
        if (oldVersion < 7){
            // These statements repeat the ones in onCreate. The two must stay identical so that an
            // upgraded database and a fresh one end up with the same tables.
            db.execSQL("CREATE TABLE TableFindMyVehicle (id INTEGER PRIMARY KEY, DeviceAddress TEXT, EnableFindMyVehicle INTEGER)");
            db.execSQL("CREATE TABLE TableLocation (id INTEGER PRIMARY KEY, DeviceName TEXT, DeviceAddress TEXT, LocationTime TEXT, Latitude TEXT, Longitude TEXT, EnableLocation INTEGER)");
        }

        // add new column in table wave pattern to store pattern downloaded from tc and for pattern sorting
        if (oldVersion < 8){
            // SQLite fills existing rows with the column default. Every pattern stored before this
            // upgrade therefore has is_downloaded_from_tc 0 and sort 1 until the loop below
            // changes it.
            db.execSQL("ALTER TABLE WavePattern ADD COLUMN is_downloaded_from_tc INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE WavePattern ADD COLUMN sort INTEGER DEFAULT 1;");

            // Built on the db passed in, not through getWritableDatabase(). SQLiteOpenHelper
            // throws if a database getter is called again while onUpgrade is still running. All
            // work here runs inside the helper's upgrade transaction, so if any statement throws,
            // every change rolls back and the stored version stays at oldVersion.
            TableWavePattern tableWavePattern = new TableWavePattern(db);
            List<WavePatternHolder> allPatterns = tableWavePattern.getPatterns();
            // Reverses, in place, the list getPatterns returned, so the loop visits patterns in
            // the opposite of that order. A change to the order getPatterns returns changes which
            // pattern keeps sort 1.
            Collections.reverse(allPatterns);

            // With no patterns or just one, nothing is updated and every row keeps sort 1.
            if (allPatterns != null && !allPatterns.isEmpty()){
                // Starts at 1, so the first pattern of the reversed list keeps the column default
                // sort of 1. Each later pattern gets whatever getWavePatternLatestSort() returns
                // just before its own update. That value is read again on every pass, so it can
                // reflect the sorts written earlier in this loop. With patterns A, B, C after
                // reversing, A keeps 1, then B and C are updated one at a time.
                for (int i = 1; i < allPatterns.size(); i++) {
                    tableWavePattern.updatePatternSort(allPatterns.get(i).getId(), tableWavePattern.getWavePatternLatestSort());
                }
            }
        }
    }

    /**
     * This is to store controller information in db
     *
     * @param controller The controller holder object to get/set controller information
     */
    public void addController(MelmeFenController controller){
        // Every method below opens the database through the helper. The helper keeps one
        // connection and returns it again on later calls. The first call after install or after a
        // version change also runs onCreate or onUpgrade, so that call can be slow.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableController tableController = new TableController(sqLiteDatabase);
        tableController.storeController(controller);
    }

    /**
     * This method is to check the MAC address of device in db or controller table
     *
     * @param deviceAddress contains mac address of current device
     * @return boolean variable true if device mac address exists in db else false
     */
    public boolean isControllerConnectedBefore(String deviceAddress){
        // In normal use getReadableDatabase returns the same writable connection. It opens
        // read-only only when the database cannot be opened for writing, for example when the disk
        // is full.
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TableController tableController = new TableController(sqLiteDatabase);
        return tableController.isControllerConnectedBefore(deviceAddress);
    }

    /**
     * This method is to update DB table controller when unpair controller
     *
     * @param deviceAddress contains mac address of device to search record
     */
    public void unpairController(String deviceAddress){
        // Runs on the same cached connection as every other call, so the change is visible to
        // later reads without reopening.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableController tableController = new TableController(sqLiteDatabase);
        // Only the Controller record is handled here. Markers, locations and smart sensor patterns
        // for the same address have their own delete methods below.
        tableController.removeController(deviceAddress);
    }

    /**
     * This method is to get paired controller count
     *
     * @return size of total paired controller
     */
    public int getPairedControllerCount(){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TableController tableController = new TableController(sqLiteDatabase);
        return tableController.getPairedControllerCount();
    }

    /**
     *
     * This method is to get most recently/Connected controller
     *
     * @return type of the connected controller
     */
    public LedAccessories.PairedAccessories getConnectedControllerType(){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TableController tableController = new TableController(sqLiteDatabase);
        return tableController.getConnectedControllerType();
    }

    /**
     * This method is to find my vehicle and on/off setting
     *
     * @param deviceAddress current device mac address
     * @param enable boolean to set find my vehicle on/off setting
     */
    public void manageFindMyVehicleSetting(String deviceAddress, boolean enable){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableFindMyVehicle tableFindMyVehicle = new TableFindMyVehicle(sqLiteDatabase);
        tableFindMyVehicle.manageFindMyVehicleSetting(deviceAddress, enable);
    }

    /**
     * This method is to manage find my vehicle
     *
     * @param deviceAddress mac address of selected controller
     * @return boolean variable true if enable find my vehicle feature is on else return false
     */
    public boolean enableFindMyVehicle(String deviceAddress){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TableFindMyVehicle tableFindMyVehicle = new TableFindMyVehicle(sqLiteDatabase);
        return tableFindMyVehicle.enableFindMyVehicle(deviceAddress);
    }

    /**
     * This method is to get existence of setting
     *
     * @param deviceAddress MAC address of controller
     * @return boolean true if setting exists, false if setting doesn't exists
     */
    public boolean isDeviceSettingExist(String deviceAddress){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TableFindMyVehicle tableFindMyVehicle = new TableFindMyVehicle(sqLiteDatabase);
        return tableFindMyVehicle.isDeviceSettingExist(deviceAddress);
    }

    /**
     * This method is to store last location of connected controller
     *
     * @param locations contains last location
     */
    public void addLocation(LastLocation locations){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableLocations tableLocations = new TableLocations(sqLiteDatabase);
        tableLocations.addLocation(locations);
    }

    /**
     * This method is to check that location exists
     *
     * @param deviceAddress mac address of current device
     * @return true if location exists else if doesn't exists
     */
    public boolean isLocationExistWithSameDevice(String deviceAddress){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TableLocations tableLocations = new TableLocations(sqLiteDatabase);
        return tableLocations.isLocationExistForSameController(deviceAddress);
    }

    /**
     * This method is to update location
     *
     * @param lastLocation contains last locationn
     */
    public void updateLocation(LastLocation lastLocation){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableLocations tableLocations = new TableLocations(sqLiteDatabase);
        tableLocations.updateLocation(lastLocation);
    }

    /**
     * this method is to get last location
     *
     * @return last location
     */
    public CopyOnWriteArrayList<LastLocation> getAllLocation(){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TableLocations tableLocations = new TableLocations(sqLiteDatabase);

        return tableLocations.getAllLocations();
    }

    /**
     * This method is to update location on/off of controller
     *
     * @param deviceAddress mac address contain mac address of device
     * @param enableLocation boolean to either enable or disable location feature
     */
    public void switchLocation(String deviceAddress, boolean enableLocation){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableLocations tableLocations = new TableLocations(sqLiteDatabase);
        tableLocations.updateLocationStatus(deviceAddress, enableLocation);
    }

    /**
     * This method is to update location name
     *
     * @param deviceAddress contains mac address of current controller
     * @param deviceName contains current device name
     */
    public void updateLocationName(String deviceAddress, String deviceName){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TableLocations tableLocations = new TableLocations(sqLiteDatabase);
        tableLocations.updateLocationName(deviceAddress, deviceName);
    }

    /**
     * This method is to remove all locations
     *
     */
    public void removeAllLocations(){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableLocations tableLocations = new TableLocations(sqLiteDatabase);
        tableLocations.removeAllLocations();
    }

    /**
     * This method is to add marker if it doesn't exist
     *
     * @param wheelMarker light marker object
     */
    public void addMarkerIfNotExist(WheelMarker wheelMarker){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableWheelMarker tableWheelMarker = new TableWheelMarker(sqLiteDatabase);
        tableWheelMarker.addMarkerIfNotExist(wheelMarker);
    }

    /**
     * This method is to add wheel marker
     *
     * @param wheelMarker light marker object
     * @return long id
     */
    public long addWheelMarker(WheelMarker wheelMarker){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableWheelMarker tableWheelMarker = new TableWheelMarker(sqLiteDatabase);
        return tableWheelMarker.addWheelMarker(wheelMarker);
    }

    /**
     * This method is to get max zone value from Table Wheel marker
     *
     * @return max zone number
     */
    public int getMaxZoneNumber(){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TableWheelMarker tableWheelMarker = new TableWheelMarker(sqLiteDatabase);

        return tableWheelMarker.getMaxZoneNumber();
    }

    /**
     * This method is to get zone numbers
     *
     * @return list of zone numbers
     */
    public CopyOnWriteArrayList<Integer> getZoneNums(){
        // Uses the writable connection for a read. In normal use both getters return the same
        // connection, so the result is the same.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableWheelMarker tableWheelMarker = new TableWheelMarker(sqLiteDatabase);
        return tableWheelMarker.getZoneNumbers();
    }

    /**
     * This method is to get the wheel marker to check the same device marker exists in DB
     *
     * @param deviceAddress contains mac address of device
     * @return true if marker exists else false
     */
    public boolean isMarkersExist(String deviceAddress){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TableWheelMarker tableWheelMarker = new TableWheelMarker(sqLiteDatabase);
        return tableWheelMarker.isMarkersExist(deviceAddress);
    }

    /**
     * This method is to get all wheel markers
     *
     * @return all wheel markers
     */
    public CopyOnWriteArrayList<WheelMarker> getWheelMarkers(){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TableWheelMarker tableWheelMarker = new TableWheelMarker(sqLiteDatabase);
        return tableWheelMarker.getWheelMarkers();
    }

    /**
     * This method is to get marker by wheel type
     *
     * @param wheelType wheel type of the markers
     * @return marker of particular type group
     */
    public CopyOnWriteArrayList<WheelMarker> getWheelMarkersFromWheelType(XKGColors.WheelType wheelType){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TableWheelMarker tableWheelMarker = new TableWheelMarker(sqLiteDatabase);
        return tableWheelMarker.getWheelMarkersFromWheelType(wheelType);
    }

    /**
     * This method is to get marker based on particular marker id
     *
     * @param markerId marker id
     * @return marker based on id
     */
    public WheelMarker getWheelMarkerFromId(long markerId){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TableWheelMarker tableWheelMarker = new TableWheelMarker(sqLiteDatabase);
        return tableWheelMarker.getWheelMarkerFromId(markerId);
    }

    /**
     * This method is to get marker based on address and zone type
     *
     * @param address device mac address
     * @param zone for which zone want to get marker
     * @return marker for given mac address and zone type
     */
    public WheelMarker getWheelMarkerByDeviceAddressAndZoneType(String address, int zone){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TableWheelMarker tableWheelMarker = new TableWheelMarker(sqLiteDatabase);
        return tableWheelMarker.getMarkerByDeviceAddressAndZoneType(address,zone);
    }

    /**
     * This method is to get marker from mac address
     *
     * @param deviceAddress mac address of device
     * @return marker for given mac address
     */
    public CopyOnWriteArrayList<WheelMarker> getWheelMarkerByDeviceAddress(String deviceAddress){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TableWheelMarker tableWheelMarker = new TableWheelMarker(sqLiteDatabase);
        return tableWheelMarker.getMarkersByDeviceAddress(deviceAddress);
    }

    /**
     * This method is to update marker
     *
     * @param wheelMarker marker object
     */
    public void updateWheelMarker(WheelMarker wheelMarker){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableWheelMarker tableWheelMarker = new TableWheelMarker(sqLiteDatabase);
        tableWheelMarker.updateWheelMarker(wheelMarker);
    }

    /**
     * This method is to delete particular wheel marker
     *
     * @param wheelMarker marker object
     */
    public void deleteWheelMarker(WheelMarker wheelMarker){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableWheelMarker tableWheelMarker = new TableWheelMarker(sqLiteDatabase);
        tableWheelMarker.deleteMarker(wheelMarker);
    }

    /**
     * This method is to delete all the marker related with particular controller
     *
     * @param deviceAddress device mac address
     */
    public void deleteWheelMarkerByDeviceAddress(String deviceAddress){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableWheelMarker tableWheelMarker = new TableWheelMarker(sqLiteDatabase);
        tableWheelMarker.deleteMarkerByDeviceAddress(deviceAddress);
    }

    /**
     * This method is to disconnect marker
     *
     * @param deviceAddress controller mac address
     */
    public void disconnectWheelMarkerByDeviceAddress(String deviceAddress){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableWheelMarker tableWheelMarker = new TableWheelMarker(sqLiteDatabase);
        tableWheelMarker.disconnectMarkersByDeviceAddress(deviceAddress);
    }

    /**
     * This method is to delete all the marker
     */
    public void deleteAllWheelMarkers(){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableWheelMarker tableWheelMarker = new TableWheelMarker(sqLiteDatabase);
        tableWheelMarker.deleteAllMarkers();
    }

    /**
     * This method is to ungroup zones
     *
     *
     */
    public void ungroupAllMarkers(){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableWheelMarker tableWheelMarker = new TableWheelMarker(sqLiteDatabase);
        tableWheelMarker.ungroupAllMarkers();
    }

    /**
     * This method is to store favorite circle details
     *
     * @param favoriteCircle thee favorite circle object to get favorite circle information
     */
    public void addFavoriteCircle(FavoriteCircle favoriteCircle){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableFavoriteCircles tableFavoriteCircles = new TableFavoriteCircles(sqLiteDatabase);
        tableFavoriteCircles.addFavoriteCircles(favoriteCircle);
    }

    /**
     * This method is to delete particular favorite circle
     *
     * @param favoriteCircle favorite circle object
     */
    public void deleteFavoriteCircle(FavoriteCircle favoriteCircle){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableFavoriteCircles tableFavoriteCircles = new TableFavoriteCircles(sqLiteDatabase);
        // Only the circle's id is passed on. Other fields of the object are not used here, and a
        // null circle throws NullPointerException.
        tableFavoriteCircles.deleteFavCircle(favoriteCircle.getId());
    }

    /**
     * This method is to get mono favorite circles
     *
     * @return favorite mono circles
     */
    public CopyOnWriteArrayList<FavoriteCircle> getMonoFavoriteCircles(){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableFavoriteCircles tableFavoriteCircles = new TableFavoriteCircles(sqLiteDatabase);
        return tableFavoriteCircles.getFavoriteMonoCircles();
    }

    /**
     * This method is to get rgb and kelvin favorite circles
     *
     * @return favorite rgb and kelvin circles
     */
    public CopyOnWriteArrayList<FavoriteCircle> getRGBAndKelvinFavoriteCircles(){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableFavoriteCircles tableFavoriteCircles = new TableFavoriteCircles(sqLiteDatabase);
        return tableFavoriteCircles.getFavoriteRGBAndKelvinCircles();
    }

    /**
     * This method is to get favorite circles for particular favorite circle type
     *
     * @param type favorite circle type
     * @return favorite circle of particular type
     */
    public CopyOnWriteArrayList<FavoriteCircle> getFavoriteCircles(TableFavoriteCircles.FavoriteCircleType type){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableFavoriteCircles tableFavoriteCircles = new TableFavoriteCircles(sqLiteDatabase);
        return tableFavoriteCircles.getFavoriteCircles(type);
    }

    /**
     * This method is to get favorite based on particular id
     *
     * @param id primary key
     * @return favorite circle based on particular id
     */
    public FavoriteCircle getFavoriteCircleById(int id){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableFavoriteCircles tableFavoriteCircles = new TableFavoriteCircles(sqLiteDatabase);
        return tableFavoriteCircles.getFavoriteCircleById(id);
    }

    /**
     * This method is to store wave pattern details
     *
     * @param wavePatternItem the wavePattern object to get wavePattern information
     */
    public void addWavePattern(WavePatternHolder wavePatternItem){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableWavePattern tableWavePattern = new TableWavePattern(sqLiteDatabase);
        tableWavePattern.addPattern(wavePatternItem);
    }

    /**
     * This method is to update particular wave pattern selection
     *
     * @param patternId pattern id
     */
    public void updatePatternSelection(int patternId){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableWavePattern tableWavePattern = new TableWavePattern(sqLiteDatabase);
        tableWavePattern.updatePatternSelection(patternId);
    }

    /**
     * This method is to update sort of pattern
     * @param patternId pattern id
     * @param sort new pattern sort
     */
    public void updatePatternSort(int patternId, int sort){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableWavePattern tableWavePattern = new TableWavePattern(sqLiteDatabase);
        tableWavePattern.updatePatternSort(patternId, sort);
    }

    /**
     * This method is to get WavePattern's latest sort value
     * @return latest sort
     */
    public int getWavePatternLatestPatterSort(){
        // The version 8 upgrade step reads this same value, through TableWavePattern, to give
        // sorts to patterns that existed before the sort column.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableWavePattern tableWavePattern = new TableWavePattern(sqLiteDatabase);
        return tableWavePattern.getWavePatternLatestSort();
    }

    /**
     * This method is to update particular wave pattern
     *
     * @param wavePatternHolder the wavePattern object to get wavePattern information
     */
    public void updateWavePattern(WavePatternHolder wavePatternHolder){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableWavePattern tableWavePattern = new TableWavePattern(sqLiteDatabase);
        tableWavePattern.updatePattern(wavePatternHolder);
    }

    /**
     * This method is to delete particular wave pattern
     *
     * @param wavePatternHolder the wavePattern object to get wavePattern information
     */
    public void deleteWavePattern(WavePatternHolder wavePatternHolder){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableWavePattern tableWavePattern = new TableWavePattern(sqLiteDatabase);
        // Only the holder's id is used, and a null holder throws NullPointerException here. The
        // schema declares no foreign keys, so SQLite itself removes no rows in PatternColorPalate
        // or TablePatternZoneMap that refer to this id.
        tableWavePattern.deletePattern(wavePatternHolder.getId());
    }

    /**
     * This method is to get wave pattern details
     *
     * @return list of wave patterns
     */
    public CopyOnWriteArrayList<WavePatternHolder> getWavePatterns(){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TableWavePattern tableWavePattern = new TableWavePattern(sqLiteDatabase);
        return tableWavePattern.getPatterns();
    }

    /**
     * this method is to get wave pattern holder item
     *
     * @param id of wave pattern
     * @return wave pattern details
     */
    public WavePatternHolder getWavePatternItem(int id){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TableWavePattern tableWavePattern = new TableWavePattern(sqLiteDatabase);
        return tableWavePattern.getPatternItem(id);
    }

    /**
     * This method is to check pattern exists for SenSe
     *
     * @param deviceAddress contains mac address of current device
     * @param zoneNumber contains zone number for current marker
     * @return boolean variable to check pattern exist for smart sensor or not
     */
    public boolean isSmartSensorPatternExistForDevice(String deviceAddress, int zoneNumber){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TableWavePattern tableWavePattern = new TableWavePattern(sqLiteDatabase);
        return tableWavePattern.isSmartSensorPatternExistForDevice(deviceAddress, zoneNumber);
    }

    /**
     * This method is to store smart sensor wave pattern details
     *
     * @param smartSensorWavePattern the smartSensorWavePattern object to get smartSensorWavePattern information
     */
    public void addSmartSensorWavePattern(WavePatternHolder smartSensorWavePattern){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableWavePattern tableWavePattern = new TableWavePattern(sqLiteDatabase);
        tableWavePattern.addSmartSensorPattern(smartSensorWavePattern);
    }

    /**
     * This method is to update smart sensor wave pattern
     *
     * @param smartSensorWavePattern the smartSensorWavePattern object to get smartSensorWavePattern information
     */
    public void updateSmartSensorWavePattern(WavePatternHolder smartSensorWavePattern){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableWavePattern tableWavePattern = new TableWavePattern(sqLiteDatabase);
        tableWavePattern.updateSmartSensorPattern(smartSensorWavePattern);
    }

    /**
     * This method is to delete smart sensor wave pattern
     *
     * @param deviceAddress mac address
     */
    public void deleteSmartSensorWavePattern(String deviceAddress){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableWavePattern tableWavePattern = new TableWavePattern(sqLiteDatabase);
        tableWavePattern.deleteSmartSensorPatterns(deviceAddress);
    }

    /**
     * This method is to get smart sensor pattern details
     *
     * @param deviceAddress contains mac address of current device
     * @return list of smart sensor wave pattern
     */
    public CopyOnWriteArrayList<WavePatternHolder> getSmartSensorWavePatterns(String deviceAddress){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TableWavePattern tableWavePattern = new TableWavePattern(sqLiteDatabase);
        return tableWavePattern.getSmartSensorPatterns(deviceAddress);
    }

    /**
     * this method is to get smart sensor wave pattern holder item => pattern details related with particular id
     *
     * @param id of wave pattern
     * @return wave pattern details
     */
    public WavePatternHolder getSmartSensorWavePatternItem(int id){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TableWavePattern tableWavePattern = new TableWavePattern(sqLiteDatabase);
        return tableWavePattern.getSmartSensorPatternItem(id);
    }

    /**
     * This method is to add pattern zone map
     *
     * @param patternZoneMap map contains WheelMarker as key and WavePatternHolder as value objects
     */
    public void addPatternZoneMap(Map<WheelMarker, WavePatternHolder> patternZoneMap){
        // Map keys are unique, so within one call each WheelMarker maps to at most one pattern.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TablePatternZoneMap tablePatternZoneMap = new TablePatternZoneMap(sqLiteDatabase);
        tablePatternZoneMap.addPatternZoneMap(patternZoneMap);
    }

    /**
     * This method is to update pattern zone map
     *
     * @param patternZoneMap map contains WheelMarker as key and WavePatternHolder as value objects
     */
    public void updatePatternZoneMap(Map<WheelMarker, WavePatternHolder> patternZoneMap){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TablePatternZoneMap tablePatternZoneMap = new TablePatternZoneMap(sqLiteDatabase);
        tablePatternZoneMap.updatePatternZoneMap(patternZoneMap);
        // Closes the helper's shared connection, which is the same object the other methods
        // receive. The next getReadableDatabase or getWritableDatabase call opens a new one.
        sqLiteDatabase.close();
    }

    /**
     * This method is to get pattern zone map
     *
     * @return zone along with pattern map
     */
    public PatternZoneMap getPatternZoneMap(){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TablePatternZoneMap tablePatternZoneMap = new TablePatternZoneMap(sqLiteDatabase);
        return tablePatternZoneMap.getPatternZoneMap();
    }

    /**
     * This method is to remove pattern zone map
     *
     *
     */
    public void removePatternZoneMap(){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TablePatternZoneMap tablePatternZoneMap = new TablePatternZoneMap(sqLiteDatabase);
        tablePatternZoneMap.removePatternZoneMap();
    }

    /**
     * This method is to store musicMulticolor item details
     *
     * @param musicMultiColorListItem music multicolor object to get musicMulticolor information
     */
    public void addMusicMultiColorItem(MusicMultiColorListItemHolder musicMultiColorListItem){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableMusicMultiColorItem tableMusicMultiColorItem = new TableMusicMultiColorItem(sqLiteDatabase);
        tableMusicMultiColorItem.addMusicMultiColorItem(musicMultiColorListItem);
    }

    /**
     * This method is to update particular music multi color item
     *
     * @param musicMultiColorListItem music multicolor object to get musicMulticolor information
     */
    public void updateMusicMultiColorItem(MusicMultiColorListItemHolder musicMultiColorListItem){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableMusicMultiColorItem tableMusicMultiColorItem = new TableMusicMultiColorItem(sqLiteDatabase);
        tableMusicMultiColorItem.updateMusicMultiColorItem(musicMultiColorListItem);
    }

    /**
     * This method is to delete particular music multi color item
     *
     * @param musicMultiColorListItem music multicolor object to get musicMulticolor information
     */
    public void deleteMusicMultiColorItem(MusicMultiColorListItemHolder musicMultiColorListItem){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TableMusicMultiColorItem tableMusicMultiColorItem = new TableMusicMultiColorItem(sqLiteDatabase);
        // Only the id is passed on, and a null item throws NullPointerException here. Ids in these
        // tables are INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may give a deleted
        // highest id to the next inserted row. Any row elsewhere still holding this id could then
        // match a new item.
        tableMusicMultiColorItem.deleteMusicMultiColorItem(musicMultiColorListItem.getId());
    }

    /**
     * This method is to get music multi color items
     *
     * @return list of music multi color items
     */
    public CopyOnWriteArrayList<MusicMultiColorListItemHolder> getMusicMultiColorList(){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TableMusicMultiColorItem tableMusicMultiColorItem = new TableMusicMultiColorItem(sqLiteDatabase);
        return tableMusicMultiColorItem.getMusicMultiColorList();
    }

    /**
     * This method is to get music multi color based on id
     *
     * @param id of multi color
     * @return music multi color item
     */
    public MusicMultiColorListItemHolder getMusicMultiColorListItem(int id){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TableMusicMultiColorItem tableMusicMultiColorItem = new TableMusicMultiColorItem(sqLiteDatabase);
        return tableMusicMultiColorItem.getMusicMultiColorListItem(id);
    }

    /**
     * This method is to get play list of songs
     *
     * @return list of songs
     */
    public CopyOnWriteArrayList<SongDetail> getPlayList(){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        TablePlayList tablePlayList = new TablePlayList(sqLiteDatabase);
        return tablePlayList.getPlayList();
    }

    /**
     * This method is to add song to play list
     *
     * @param songDetail songDetail object
     * @return the new row id
     */
    public long addSong(SongDetail songDetail){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TablePlayList tablePlayList = new TablePlayList(sqLiteDatabase);
        return tablePlayList.addSong(songDetail);
    }

    /**
     * This method is to delete song from play list
     *
     * @param trackId id of track to delete
     */
    public void deleteSong(int trackId){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        TablePlayList tablePlayList = new TablePlayList(sqLiteDatabase);
        tablePlayList.deleteSong(trackId);
    }
}
