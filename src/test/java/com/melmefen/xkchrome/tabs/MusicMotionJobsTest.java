/*
 * Exercises song picking and music-driven colour output under Robolectric. openSelectSong
 * registers three songs with SongLibrary, opens SelectSong and waits until its list adapter holds
 * all three. tick builds a row through that adapter and clicks its box, and the Add button then
 * stores the ticked songs through MelmeFenDBAdapter and updates the static Music.playList and
 * Music.index. connect joins a StandInController to the app's BluetoothLeService and places a
 * controller with both zones enabled in AppGlobal, so MusicSensitivity and MainActivity have a
 * live controller to act on. The tests read the zone command writes back from stand.device, and
 * they share static state in Music, MusicPlayerWheel and AppGlobal, so each test sets what it
 * relies on before acting.
 */
package com.melmefen.xkchrome.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.MainActivity;
import com.melmefen.xkchrome.WithLocalServer;
import com.melmefen.xkchrome.helper.LastLocation;
import com.melmefen.xkchrome.MusicSensitivity;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.SelectSong;
import com.melmefen.xkchrome.StandInController;
import com.melmefen.xkchrome.ble.BluetoothLeService;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.graphics.MusicPlayerWheel;
import com.melmefen.xkchrome.helper.MelmeFenController;
import com.melmefen.xkchrome.helper.SongDetail;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.sdk.FreshSdkApp;
import com.melmefen.xkchrome.stub.ControllerDevice;
import com.melmefen.xkchrome.util.XKGColors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Music mode: picking songs from MediaStore into the playlist, and levels into colour writes. */
@RunWith(RobolectricTestRunner.class)
public class MusicMotionJobsTest extends WithLocalServer {
    /**
     * Used by both connect() and marker(), so every marker names the controller that connect()
     * opens.
     */
    private static final String ADDRESS = "AA:BB:CC:DD:EE:FF";
    private SelectSong openSelectSong() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so the permission is already held when SelectSong
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // The device's audio library: three songs; no album art.
        SongLibrary.register().add(11, "First Song", "Artist A", "/sdcard/Music/11.mp3")
                .add(12, "Second Song", "Artist B", "/sdcard/Music/12.mp3")
                .add(13, "Third Song", "Artist C", "/sdcard/Music/13.mp3");
        // setup() takes the activity through create, start and resume before the list is
        // inspected.
        ActivityController<SelectSong> controller = Robolectric.buildActivity(SelectSong.class).setup();
        final SelectSong screen = controller.get();
        final ListView list = screen.findViewById(R.id.songList);
        // The adapter may be filled after setup returns, so this polls until it holds exactly the
        // three registered songs; the tests treat positions 0, 1 and 2 as songs 11, 12 and 13.
        FreshSdkApp.waitFor("the song list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return screen;
    }

    /** Ticks the row as the user would (the adapter builds the row the list shows). */
    private static void tick(SelectSong screen, int position) {
        ListView list = screen.findViewById(R.id.songList);
        ListAdapter adapter = list.getAdapter();
        // Passing a null convertView builds a fresh row for that position on each call, so a
        // second tick on the same position clicks the box again and takes the tick back.
        View row = adapter.getView(position, null, list);
        CheckBox box = row.findViewById(R.id.checkBox);
        box.performClick();
    }

    @Test
    public void selectSongAddsTickedSongsToThePlaylist() throws Exception {
        // Music.playList and Music.index are static and outlive a test instance, so they are reset
        // here; index -1 is checked again at the end to show that adding songs leaves it
        // unchanged.
        Music.playList = new ArrayList<>();
        Music.index = -1;
        SelectSong screen = openSelectSong();

        tick(screen, 0);
        tick(screen, 2);
        screen.findViewById(R.id.addSongs).performClick();

        assertTrue(screen.isFinishing());
        // Read from the database rather than from Music.playList, so the check covers what was
        // stored.
        List<SongDetail> playList = new MelmeFenDBAdapter(screen).getPlayList();
        assertEquals(2, playList.size());
        // Newest first.
        assertEquals(13, playList.get(0).getSongId());
        assertEquals("Third Song", playList.get(0).getTitle());
        assertEquals("Artist C", playList.get(0).getArtist());
        assertEquals("/sdcard/Music/13.mp3", playList.get(0).getSongPath());
        // Positions 0 and 2 were ticked, which are songs 11 and 13; newest first puts 13 at index
        // 0 and 11 at index 1.
        assertEquals(11, playList.get(1).getSongId());
        assertEquals(-1, Music.index);
    }

    @Test
    public void songAlreadyInThePlaylistIsNotAddedAgainAndTheCurrentIndexMoves() throws Exception {
        // Song 12 is already in the in-memory playlist, at index 0, which is the current song.
        SongDetail playing = new SongDetail();
        playing.setSongId(12);
        Music.playList = new ArrayList<>(Arrays.asList(playing));
        Music.index = 0;
        SelectSong screen = openSelectSong();

        // Position 1 is song 12, which is already listed and must not be stored a second time.
        tick(screen, 1);
        tick(screen, 0);
        // A tick taken back leaves nothing to add.
        tick(screen, 2);
        tick(screen, 2);
        screen.findViewById(R.id.addSongs).performClick();

        List<SongDetail> playList = new MelmeFenDBAdapter(screen).getPlayList();
        assertEquals(1, playList.size());
        // Only song 11 is new, so it is the only row stored.
        assertEquals(11, playList.get(0).getSongId());
        // One song was added, and the current index moves from 0 to 1 so that it still points at
        // song 12.
        assertEquals(1, Music.index);
    }

    @Test
    public void addWithNothingTickedKeepsTheScreenOpen() throws Exception {
        Music.playList = new ArrayList<>();
        SelectSong screen = openSelectSong();

        screen.findViewById(R.id.addSongs).performClick();

        // With nothing ticked, Add must neither finish the screen nor store anything.
        assertTrue(!screen.isFinishing());
        assertEquals(0, new MelmeFenDBAdapter(screen).getPlayList().size());
    }

    /** A controller in range, connected through the app's BluetoothLeService, both zones on. */
    private static StandInController connect() {
        Application app = RuntimeEnvironment.getApplication();
        // prepareHost gives a BluetoothLeService for the app; initialize must succeed before
        // connect is called, and AppGlobal holds the service for code that looks it up there.
        BluetoothLeService service = StandInController.prepareHost(app);
        assertTrue(service.initialize());
        AppGlobal.mBluetoothLeService = service;
        // The controller is built on stand.bluetoothDevice, so the controller and the
        // StandInController refer to the same device at ADDRESS.
        StandInController stand = new StandInController(app, ADDRESS, "MelmeFenRGB", -60);
        MelmeFenController controller = new MelmeFenController(stand.bluetoothDevice, "MelmeFenRGB-EEFF", "RGB",
                "Zone 1", "Zone 2", -60);
        controller.setEnableZone1(true);
        controller.setEnableZone2(true);
        // The controller is queued before service.connect, so it is already listed when the
        // connection is made.
        AppGlobal.pairedControllerQueue.add(controller);
        assertTrue(service.connect(ADDRESS));
        // Idling the main looper runs the posted connection callbacks; getGatt is only checked
        // after that.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.getGatt());
        // Listed as connected only once its GATT exists; the disconnect test expects this list to
        // be empty afterwards.
        AppGlobal.melmefenControllers.add(controller);
        return stand;
    }

    /**
     * A Color-wheel marker for one zone of the controller at ADDRESS, carrying the colour that
     * MusicSensitivity scales.
     */
    private static WheelMarker marker(int zone, int color) {
        WheelMarker marker = new WheelMarker();
        marker.setDeviceAddress(ADDRESS);
        marker.setZoneType(zone);
        marker.setColor(color);
        marker.setWheelType(XKGColors.WheelType.Color);
        return marker;
    }

    /**
     * Recovers the brightness from a colour write. Bytes 3 to 5 are R, G and B, masked with 0xFF
     * because Java bytes are signed, and the HSV value is scaled to 0–100. For {0,1,4,51,0,0},
     * 51/255 = 0.2 gives 20.
     */
    private static int brightness(byte[] write) {
        float[] hsv = new float[3];
        Color.colorToHSV(Color.rgb(write[3] & 0xFF, write[4] & 0xFF, write[5] & 0xFF), hsv);
        return Math.round(hsv[2] * 100);
    }

    @Test
    public void musicLevelsBecomeSingleColourWritesToTheZones() throws Exception {
        StandInController stand = connect();
        Music music = new Music();
        music.colorMarkers = new ArrayList<>(Arrays.asList(marker(1, Color.RED), marker(2, Color.BLUE)));
        // These statics are set directly because no MusicPlayerWheel is drawn here; their ratio
        // fixes the lowest brightness checked below.
        MusicPlayerWheel.musicWheeltype = MusicPlayerWheel.MusicWheelType.SingleColor;
        MusicPlayerWheel.plusButtonBackRad = 100;
        MusicPlayerWheel.colorWheelBackRad = 500;
        MusicSensitivity sensitivity = new MusicSensitivity(music);

        // Each level is followed by an idle so that its writes land before the next level. Two
        // levels for two zones give the four writes counted below.
        sensitivity.updateMicMusicLed(0f);
        shadowOf(Looper.getMainLooper()).idle();
        sensitivity.updateMicMusicLed(1f);
        shadowOf(Looper.getMainLooper()).idle();

        List<byte[]> writes = stand.device.getWrites(ControllerDevice.ZONE_COMMAND);
        assertEquals(4, writes.size());
        // Level 0: each zone its own colour at 100/500 = 20 % brightness; level 1: full.
        assertEquals(Arrays.toString(new byte[]{0, 1, 4, 51, 0, 0}), Arrays.toString(writes.get(0)));
        // Byte 1 is the zone; zone 2's level-0 colour is checked through its brightness rather
        // than its exact bytes.
        assertEquals(2, writes.get(1)[1]);
        assertEquals(20, brightness(writes.get(1)));
        assertEquals(Arrays.toString(new byte[]{0, 1, 4, (byte) 255, 0, 0}), Arrays.toString(writes.get(2)));
        assertEquals(Arrays.toString(new byte[]{0, 2, 4, 0, 0, (byte) 255}), Arrays.toString(writes.get(3)));
    }

    @Test
    public void bothZonesWithTheSameColourGetOneZoneThreeWrite() throws Exception {
        StandInController stand = connect();
        Music music = new Music();
        music.colorMarkers = new ArrayList<>(Arrays.asList(marker(1, Color.GREEN), marker(2, Color.GREEN)));
        MusicPlayerWheel.musicWheeltype = MusicPlayerWheel.MusicWheelType.SingleColor;
        MusicPlayerWheel.plusButtonBackRad = 100;
        MusicPlayerWheel.colorWheelBackRad = 500;

        // A single full level, so at most one round of writes is expected.
        new MusicSensitivity(music).updateMicMusicLed(1f);
        shadowOf(Looper.getMainLooper()).idle();

        List<byte[]> writes = stand.device.getWrites(ControllerDevice.ZONE_COMMAND);
        assertEquals(1, writes.size());
        // When both zones have the same colour, the two writes are replaced by one write with zone
        // byte 3.
        assertEquals(Arrays.toString(new byte[]{0, 3, 4, 0, (byte) 255, 0}), Arrays.toString(writes.get(0)));
    }

    /** Find my vehicle: the controller goes out of range where the phone is; its row is kept. */
    @Test
    public void disconnectKeepsTheParkingLocationOfTheController() throws Exception {
        // A GPS last-known location is set before anything connects, so the position recorded when
        // the controller disconnects can only be this one.
        Application app = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.137);
        here.setLongitude(11.575);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        StandInController stand = connect();
        MelmeFenController controller = AppGlobal.melmefenControllers.get(0);
        // Find-my-vehicle is switched on and the controller is stored, so a database row exists
        // for the location to be tied to.
        controller.setFindMyVehicle(true);
        MelmeFenDBAdapter db = new MelmeFenDBAdapter(app);
        db.addController(controller);
        // MainActivity is running by the time the controller powers off.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // powerOff ends the connection, and the idle that follows delivers the disconnect
        // callbacks.
        stand.powerOff();
        shadowOf(Looper.getMainLooper()).idle();

        List<LastLocation> locations = db.getAllLocation();
        // Exactly one location row, for ADDRESS, holding the coordinates set above; the controller
        // has also been removed from the connected list.
        assertEquals(1, locations.size());
        assertEquals(ADDRESS, locations.get(0).getDeviceAddress());
        assertEquals(48.137, locations.get(0).getLocation().latitude, 1e-6);
        assertEquals(11.575, locations.get(0).getLocation().longitude, 1e-6);
        assertTrue(AppGlobal.melmefenControllers.isEmpty());
    }
}
