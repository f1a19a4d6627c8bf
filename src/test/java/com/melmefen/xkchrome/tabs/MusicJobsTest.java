/*
 * Drives the Music tab end to end under Robolectric. setUp writes three short WAV songs and lists
 * them in a song library and in the player's media info. start stores a play list, pairs the
 * controller and opens the tab, and each test then clicks through the screens and reads the zone
 * writes the controller device records. Sound reaches the app either as Visualizer waveforms the
 * test supplies or as microphone PCM whose peak comes from the static peak field. Levels are
 * judged by the HSV brightness of the last write after the old writes are cleared and time is let
 * pass, and tearDown destroys the services in running and the main activity.
 */
package com.melmefen.xkchrome.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.media.audiofx.Visualizer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.melmefen.xkchrome.PairedController;
import com.melmefen.xkchrome.PlayList;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.SelectSong;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.helper.SongDetail;
import com.melmefen.xkchrome.stub.ControllerDevice;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Music mode on the Music tab (page 3 of the main screen) with a paired RGB controller of
 * two zones. The device's songs are small WAV files the test writes, listed by a MediaStore stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MusicJobsTest.VisualizerRange.class)
public class MusicJobsTest {
    /**
     * Indexed together with paths and the song ids 21, 22, 23, so the play-list rows start stores
     * refer to the same songs the library lists.
     */
    private static final String[] TITLES = {"First Song", "Second Song", "Third Song"};

    /**
     * Set by start; tearDown checks it for null because a test that fails before start leaves no
     * activity to close.
     */
    private PairedController paired;
    private ControllerDevice device;
    private Music music;
    /**
     * Absolute paths of the WAV files in title order, filled by setUp and read by start when it
     * stores play-list rows.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * Kept by buildPlayList so the first test can hand the play list's result back to the main
     * activity against the request that opened it.
     */
    private Intent playListIntent;

    /** The platform's part of the Visualizer that Robolectric leaves out: its capture sizes and rate. */
    @Implements(Visualizer.class)
    public static class VisualizerRange extends ShadowVisualizer {
        /**
         * Returned as {minimum, maximum} capture size, the pair the platform's static method
         * returns.
         */
        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }

        /**
         * The platform reports the capture rate in millihertz.
         */
        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }
    }

    /**
     * The platform's part of RenderNode that Robolectric leaves out: it keeps the layer type a view
     * sets and says whether it changed, as the device does, so View.setLayerType takes effect. (Left
     * out, the colour editor's software-layer gradient stays without a layer, its drawing cache is
     * never marked valid, and the getDrawingCache in its onDraw draws it again without end.)
     */
    @Implements(android.graphics.RenderNode.class)
    public static class LayerTypes extends org.robolectric.shadows.ShadowRenderNodeQ {
        /**
         * Starts at 0, so the first setLayerType with any other type reports a change.
         */
        private int layerType;

        @Implementation
        protected boolean setLayerType(int type) {
            // A repeat of the same type returns false, as the platform's RenderNode does, so the
            // view only rebuilds its layer when the type really changes.
            boolean changed = type != layerType;
            layerType = type;
            return changed;
        }
    }

    @BeforeClass
    public static void afterAnotherClass() throws Exception {
        // Run once before this class, so its first test starts the app afresh even when another
        // test class has just used it.
        PairedController.letTheNextTestStartTheApp();
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app needs these three permissions to capture audio, post notifications and read the
        // audio library; without them its requests would wait for a dialog the test never answers.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_MEDIA_AUDIO);
        // Song files go under the app's own external files directory, so no storage permission is
        // needed to write them.
        File dir = app.getExternalFilesDir("Music");
        // The device's audio library: one row per file the test wrote.
        SongLibrary library = SongLibrary.register();
        for (int i = 0; i < TITLES.length; i++) {
            File song = new File(dir, "song" + i + ".wav");
            // Each song is a second longer than the one before: 20, 21 and 22 seconds.
            int seconds = 20 + i;
            writeWav(song, seconds);
            paths.add(song.getAbsolutePath());
            // The library id 21 + i is the same id start gives the stored SongDetail, linking the
            // stored row to the library row.
            library.add(21L + i, TITLES[i], "Artist", song.getAbsolutePath());
            // The player's part: the file's length as the decoder would report it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        }
    }

    /** Starts the app with the controller paired and opens the Music tab; songs: the play list it finds. */
    private void start(int songs) throws Exception {
        // Rows are stored before the app starts, so the play list the Music tab finds is already
        // there on its first read.
        MelmeFenDBAdapter db = new MelmeFenDBAdapter(RuntimeEnvironment.getApplication());
        for (int i = 0; i < songs; i++) {
            SongDetail song = new SongDetail();
            song.setSongId(21 + i);
            song.setTitle(TITLES[i]);
            song.setArtist("Artist");
            song.setAlbumName("Album");
            song.setSongPath(paths.get(i));
            db.addSong(song);
        }
        // The paired controller keeps the main activity and the stub device, whose recorded writes
        // the tests inspect.
        paired = PairedController.connect(new byte[]{1, 2, 0x10});
        device = paired.controller.device;
        TabLayout tabs = paired.mainActivity.findViewById(R.id.tabLayout);
        // Tab index 3 is the Music tab; the 400 ms settle lets the page and its fragment be
        // created before it is looked up.
        tabs.getTabAt(3).select();
        PairedController.settle(400);
        // The fragment is found by type rather than by tag; get throws if the tab created no Music
        // fragment.
        music = (Music) paired.mainActivity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Music).findFirst().get();
        // The wheels take their sizes while drawing.
        PairedController.draw(paired.mainActivity.getWindow().getDecorView());
    }

    @After
    public void tearDown() throws Exception {
        // The screens and services end as when the app is closed, so their timers and EventBus
        // subscriptions do not reach the next test's controller.
        for (android.app.Service service : running) service.onDestroy();
        // Null when the test failed before start; otherwise the activity is taken through pause,
        // stop and destroy in the order the system uses.
        if (paired != null) {
            android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
            system.callActivityOnPause(paired.mainActivity);
            system.callActivityOnStop(paired.mainActivity);
            system.callActivityOnDestroy(paired.mainActivity);
        }
        // Drops the microphone source provider so a later test's AudioRecord does not read this
        // test's levels.
        org.robolectric.shadows.ShadowAudioRecord.clearSource();
        // Again after the test, so the next test starts the app instead of reusing this one.
        PairedController.letTheNextTestStartTheApp();
    }

    /** 8 kHz mono 8-bit PCM, a quiet tone. */
    private static void writeWav(File file, int seconds) throws Exception {
        // One byte per sample at 8000 samples a second, so 20 seconds gives 160000 data bytes
        // after the 44-byte header.
        int samples = 8000 * seconds;
        byte[] data = new byte[44 + samples];
        System.arraycopy("RIFF".getBytes(), 0, data, 0, 4);
        // The RIFF chunk size is the file length less 8: 36 + 160000 = 160036 for a 20-second
        // song.
        putInt(data, 4, 36 + samples);
        System.arraycopy("WAVEfmt ".getBytes(), 0, data, 8, 8);
        // The fmt chunk is 16 bytes; audio format 1 is PCM and the channel count is 1.
        putInt(data, 16, 16);
        data[20] = 1;
        data[22] = 1;
        putInt(data, 24, 8000);
        // Sample rate 8000 and byte rate 8000 (8000 samples × 1 channel × 1 byte); block align 1,
        // 8 bits per sample.
        putInt(data, 28, 8000);
        data[32] = 1;
        data[34] = 8;
        System.arraycopy("data".getBytes(), 0, data, 36, 4);
        putInt(data, 40, samples);
        for (int i = 0; i < samples; i++) {
            // 8-bit WAV samples are unsigned with silence at 128; an amplitude of 20 keeps the
            // tone quiet, and i / 4.0 gives a period of about 25 samples.
            data[44 + i] = (byte) (128 + 20 * Math.sin(i / 4.0));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    private static void putInt(byte[] data, int at, int value) {
        // Little-endian, low byte first, as WAV stores its numbers: 8000 is written as 0x40, 0x1F,
        // 0, 0.
        for (int i = 0; i < 4; i++) data[at + i] = (byte) (value >> (8 * i));
    }

    /** Starts the activity the screen asked for, with the intent it sent. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the oldest started activity not yet taken from the shadow, so calls must follow
        // the order in which screens were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, as if the system had opened
        // it from that intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static DragSortListView.DropListener dropListener(ListView list) throws Exception {
        // The library keeps its drop listener in a private field; calling it directly does what a
        // finished drag would do, without sending touch events.
        Field field = DragSortListView.class.getDeclaredField("mDropListener");
        field.setAccessible(true);
        return (DragSortListView.DropListener) field.get(list);
    }

    /** Music tab -> play list -> add songs -> tick the first two -> add; returns the play list screen. */
    private PlayList buildPlayList() throws Exception {
        // The intent is taken from the main activity because the Music fragment starts PlayList
        // through its activity.
        music.getView().findViewById(R.id.playList).performClick();
        playListIntent = shadowOf(paired.mainActivity).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<PlayList> playListController =
                Robolectric.buildActivity(PlayList.class, playListIntent).setup();
        PlayList playList = playListController.get();
        playList.findViewById(R.id.addSongLayout).performClick();
        SelectSong select = follow(playList, SelectSong.class);
        ListView songs = select.findViewById(R.id.songList);
        // The song screen loads its rows after it starts, so the test waits up to 3 s for all
        // three library songs to appear.
        assertTrue(PairedController.waitFor(() -> songs.getAdapter() != null && songs.getAdapter().getCount() == 3, 3000));
        for (int position : new int[]{0, 1}) {
            // getView with no recycled row builds a new row bound to that position, and clicking
            // its checkbox ticks that song just as a tap on the list would.
            View row = songs.getAdapter().getView(position, null, songs);
            ((CheckBox) row.findViewById(R.id.checkBox)).performClick();
        }
        select.findViewById(R.id.addSongs).performClick();
        // The Add button ends the song screen; the play list is then paused and resumed, as on
        // returning to it, so it reads the stored list again.
        assertTrue(select.isFinishing());
        playListController.pause().resume();
        return playList;
    }

    @Test
    public void songsAddedFromThePlayListAreReorderedAndTheTappedOnePlays() throws Exception {
        start(0);
        PlayList playList = buildPlayList();
        ListView list = playList.findViewById(R.id.listView);
        // Only the two ticked songs are listed and stored, since start(0) stored none.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, new MelmeFenDBAdapter(playList).getPlayList().size());
        String top = ((SongDetail) list.getAdapter().getItem(0)).getTitle();
        String second = ((SongDetail) list.getAdapter().getItem(1)).getTitle();

        // Moves the top row to the second place, swapping the two songs.
        dropListener(list).drop(0, 1);

        // The move must reach the screen's adapter, Music's static play list and the database.
        assertEquals(second, ((SongDetail) list.getAdapter().getItem(0)).getTitle());
        assertEquals(top, Music.playList.get(1).getTitle());
        // Stored in that order: the list read again on the screen's next resume keeps it.
        assertEquals(second, new MelmeFenDBAdapter(playList).getPlayList().get(0).getTitle());
        // Tapping row 1 ends the screen with a result; receiveResult hands that result to the main
        // activity as the system would.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(playList.isFinishing());
        shadowOf(paired.mainActivity).receiveResult(playListIntent, shadowOf(playList).getResultCode(),
                shadowOf(playList).getResultIntent());
        PairedController.settle(100);

        assertTrue(music.mediaPlayer.isPlaying());
        // Row 1 now holds the song that was first before the move, so the player's index and title
        // both point at it.
        assertEquals(1, Music.index);
        assertEquals(top, music.title.getText().toString());
    }

    @Test
    public void aSongTickedBeforeTheListWasReadAgainIsNotDeletedWithTheNextTick() throws Exception {
        // Two songs are stored, so the play list opens with two rows.
        start(2);
        music.getView().findViewById(R.id.playList).performClick();
        org.robolectric.android.controller.ActivityController<PlayList> screen =
                Robolectric.buildActivity(PlayList.class, shadowOf(paired.mainActivity).getNextStartedActivity()).setup();
        PlayList playList = screen.get();
        ListView list = playList.findViewById(R.id.listView);
        String kept = ((SongDetail) list.getAdapter().getItem(0)).getTitle();
        // The edit button toggles between edit mode and Done, and in edit mode each row shows a
        // checkbox.
        playList.findViewById(R.id.edit).performClick();
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.checkBox)).performClick();
        playList.findViewById(R.id.edit).performClick(); // Done, nothing deleted
        // Resuming reads the list again and builds new rows, which is the case under test.
        screen.pause().resume(); // back on the screen, the list is read again

        // A second edit pass ticks only row 1; close is the Delete action.
        playList.findViewById(R.id.edit).performClick();
        ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.checkBox)).performClick();
        playList.findViewById(R.id.close).performClick(); // Delete

        List<SongDetail> left = new MelmeFenDBAdapter(playList).getPlayList();
        // Only the song ticked in this pass is deleted; the song ticked in the earlier pass,
        // before the list was read again, is still stored.
        assertEquals(1, left.size());
        assertEquals(kept, left.get(0).getTitle());
    }

    /** Colour writes to the zones (…0009) as 00 zone 04 R G B. */
    private List<byte[]> colourWrites() {
        // Only writes to the zone command are kept; each holds the command byte 4 at index 2 and
        // red, green and blue at indexes 3, 4 and 5.
        return device.getWrites(ControllerDevice.ZONE_COMMAND);
    }

    private static int brightness(byte[] write) {
        float[] hsv = new float[3];
        // Brightness is the HSV value as a whole percent: red 255 gives 100, and red 64 with no
        // green or blue gives round(25.1) = 25.
        Color.colorToHSV(Color.rgb(write[3] & 0xFF, write[4] & 0xFF, write[5] & 0xFF), hsv);
        return Math.round(hsv[2] * 100);
    }

    private static int lastBrightness(List<byte[]> writes) {
        // The last write shows the level the lights settled on after the most recent capture; an
        // empty list throws.
        return brightness(writes.get(writes.size() - 1));
    }

    /** The waveform the platform hands the Visualizer: a full square wave (loud) or one click (quiet). */
    private static ShadowVisualizer.VisualizerSource waveform(boolean loud) {
        return new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                for (int i = 0; i < waveform.length; i++) {
                    // Visualizer waveform bytes are unsigned with silence at 128, so alternating 0
                    // and 255 swings fully and a row of 128 is silence.
                    waveform[i] = loud ? (byte) (i % 2 == 0 ? 0 : 255) : (byte) 128;
                }
                // The quiet form has one full-scale byte, so its peak is high but almost all of it
                // is silent.
                if (!loud) waveform[0] = (byte) 255;
                return Visualizer.SUCCESS;
            }

            @Override
            public int getSamplingRate() {
                // Visualizer reports its sampling rate in millihertz, so this is 8 kHz, the rate
                // of the WAV songs.
                return 8000000;
            }
        };
    }

    private int capture(boolean loud) throws Exception {
        // The shadow of the fragment's own Visualizer; music.visualizer must already exist, so the
        // song has to be playing first.
        ShadowVisualizer visualizer = Shadow.extract(music.visualizer);
        visualizer.setSource(waveform(loud));
        // Writes from before the new source are cleared, so the returned brightness comes from
        // this waveform alone.
        device.clearWrites();
        // Ten captures 60 ms apart give the app several frames, so its output settles at the new
        // level.
        for (int i = 0; i < 10; i++) {
            visualizer.triggerDataCapture();
            PairedController.settle(60);
        }
        assertFalse(colourWrites().isEmpty());
        return lastBrightness(colourWrites());
    }

    @Test
    public void aPlayingSongsWaveformBecomesColourWritesThatFollowItsLevel() throws Exception {
        start(2);
        // Single-colour mode, in which the zone writes follow the level of the music.
        music.getView().findViewById(R.id.single_color_layout).performClick();
        music.getView().findViewById(R.id.playPause).performClick();
        assertTrue(music.mediaPlayer.isPlaying());

        // Loud first and then quiet, so the second result has to come down from a high level.
        int loud = capture(true);
        int quiet = capture(false);

        // A margin of 20 points of brightness, so a small difference does not pass.
        assertTrue("loud " + loud + " quiet " + quiet, loud > quiet + 20);
        for (byte[] write : colourWrites()) {
            // Every write is the colour command.
            assertEquals(4, write[2]);
        }
        // Paused, the capture is off and nothing more is written.
        music.getView().findViewById(R.id.playPause).performClick();
        // The 100 ms settle lets writes already queued at the pause be sent before the writes are
        // cleared; after that none may come in 200 ms.
        PairedController.settle(100);
        device.clearWrites();
        PairedController.settle(200);
        assertFalse(music.visualizer.getEnabled());
        assertTrue(colourWrites().isEmpty());
    }

    /** Hands each service start the app asked for to the service, as the system would. */
    private final List<android.app.Service> running = new ArrayList<>();

    /**
     * Returns the instance of that type left running by an earlier call, a new instance created on
     * its first start, or null after it stops itself.
     */
    private <T extends android.app.Service> T deliverStarts(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        T service = null;
        for (android.app.Service one : running) if (type.isInstance(one)) service = type.cast(one);
        Intent intent;
        List<Intent> others = new ArrayList<>();
        // Drains every started service intent in the order they were started; starts for other
        // service types are set aside.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (!intent.getComponent().getClassName().equals(type.getName())) {
                others.add(intent);
                continue;
            }
            if (service == null) {
                service = Robolectric.buildService(type, intent).create().get();
                running.add(service);
            }
            // Each start is delivered with flags 0 and start id 1.
            service.onStartCommand(intent, 0, 1);
            // A service that called stopSelf in answer is destroyed and dropped from running, so
            // null is returned unless a later start creates it again.
            if (shadowOf(service).isStoppedBySelf()) {
                service.onDestroy();
                running.remove(service);
                service = null;
            }
        }
        // The set-aside starts are started again, so a later call for their own type still finds
        // them.
        for (Intent other : others) app.startService(other);
        return service;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // Reads a field declared on the owner's exact class, not one inherited from a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /**
     * Read by the microphone source on every read; volatile, so whichever thread calls that source
     * sees a new level.
     */
    private static volatile short peak;

    private int listen(short level) throws Exception {
        // The first 300 ms let reads at the new peak replace the old level; writes are then
        // cleared and only the next 400 ms count.
        peak = level;
        PairedController.settle(300);
        device.clearWrites();
        PairedController.settle(400);
        assertFalse(colourWrites().isEmpty());
        return lastBrightness(colourWrites());
    }

    /** The microphone: 16-bit PCM whose peak is the level the test sets. */
    private static void microphone() {
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
                // Samples are 16-bit little-endian; every eighth is the full peak and the rest are
                // a quarter of it, so 30000 gives 30000 and 7500, and 300 gives 300 and 75.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    // (i / 2) % 8 counts from the start of the array rather than from offset, so
                    // the peaks keep the same places across reads.
                    short sample = (i / 2) % 8 == 0 ? peak : (short) (peak / 4);
                    audioData[i] = (byte) sample;
                    audioData[i + 1] = (byte) (sample >> 8);
                }
                // It reports the whole requested size as read, even when size is odd and the last
                // byte is left untouched.
                return size;
            }
        });
    }

    @Test
    public void microphoneModeTurnsSoundPeaksIntoColourWrites() throws Exception {
        // The source provider is set before the app starts, so it is in place when the app opens
        // its AudioRecord.
        microphone();
        start(0);
        music.getView().findViewById(R.id.single_color_layout).performClick();
        // change_mode switches from music to the microphone; the app then asks for the capture
        // service, which deliverStarts hands over.
        music.getView().findViewById(R.id.change_mode).performClick();
        PairedController.settle(500);
        assertNotNull("the capture service did not start", deliverStarts(com.melmefen.xkchrome.service.AudioCaptureService.class));
        // On Android 14 startForeground needs the service's type from the manifest.
        Application app = RuntimeEnvironment.getApplication();
        // startForeground checks the manifest's microphone type, so the test reads the declared
        // type from the package manager.
        assertEquals(android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE, app.getPackageManager().getServiceInfo(
                new android.content.ComponentName(app, com.melmefen.xkchrome.service.AudioCaptureService.class), 0).getForegroundServiceType());

        int loud = listen((short) 30000);
        int quiet = listen((short) 300);

        assertTrue("loud " + loud + " quiet " + quiet, loud > quiet + 20);
        // Back to music mode: the capture stops and the lights no longer follow the microphone.
        music.getView().findViewById(R.id.change_mode).performClick();
        PairedController.settle(200);
        // A running capture service would be returned, so null shows the service stopped itself
        // when told to stop.
        assertEquals(null, deliverStarts(com.melmefen.xkchrome.service.AudioCaptureService.class));
        device.clearWrites();
        PairedController.settle(300);
        // Writes queued before the stop are cleared, and none may follow in 300 ms.
        assertTrue(colourWrites().isEmpty());
    }

    @Test
    public void microphoneModeOutlastsLeavingTheMusicTabAndComingBack() throws Exception {
        microphone();
        start(0);
        music.getView().findViewById(R.id.single_color_layout).performClick();
        music.getView().findViewById(R.id.change_mode).performClick();
        PairedController.settle(500);
        assertNotNull(deliverStarts(com.melmefen.xkchrome.service.AudioCaptureService.class));

        TabLayout tabs = paired.mainActivity.findViewById(R.id.tabLayout);
        // Tab 0 moves away from Music, and selecting tab 3 again resumes its fragment.
        tabs.getTabAt(0).select();
        PairedController.settle(400);
        tabs.getTabAt(3).select(); // the Music tab resumes
        PairedController.settle(500);

        // The instance still running is returned, unless a start during the tab changes made it
        // stop itself.
        assertNotNull("the capture service was stopped", deliverStarts(com.melmefen.xkchrome.service.AudioCaptureService.class));
        int loud = listen((short) 30000);
        int quiet = listen((short) 300);
        // After the tab round trip the lights still follow the microphone levels.
        assertTrue("loud " + loud + " quiet " + quiet, loud > quiet + 20);
    }

    @Test
    public void headsetNextKeySkipsToTheNextSong() throws Exception {
        start(2);
        music.getView().findViewById(R.id.musicMode).performClick(); // Shuffle -> Repeat
        music.getView().findViewById(R.id.playPause).performClick();
        // In Repeat mode play starts at the first song, index 0, so skipping to the next song
        // gives index 1.
        assertEquals(0, Music.index);
        String first = music.title.getText().toString();

        // The listener service is started by the app, and deliverStarts hands that start to it.
        com.melmefen.xkchrome.service.BluetoothListenerService service = deliverStarts(com.melmefen.xkchrome.service.BluetoothListenerService.class);
        // The headset's key: the system hands it to the app's active media session.
        android.support.v4.media.session.MediaSessionCompat session = field(service, "mMediaSession");
        assertTrue(session.isActive());
        android.media.session.MediaSession framework = (android.media.session.MediaSession) session.getMediaSession();
        // The framework session's private callback stub is the binder through which the system
        // delivers media button presses to the session.
        Object binder = field(framework, "mCbStub");
        java.lang.reflect.Method onMediaButton = binder.getClass().getMethod("onMediaButton", String.class, int.class,
                int.class, Intent.class, int.class, android.os.ResultReceiver.class);
        onMediaButton.setAccessible(true);
        for (int action : new int[]{android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
            Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_MEDIA_NEXT));
            // Arguments are the sending package, pid, uid, the key intent, a sequence number (the
            // action value is used here) and no result receiver; down and up are sent as a pressed
            // key gives them.
            onMediaButton.invoke(binder, "com.android.bluetooth", 0, 1002, key, action, null);
            PairedController.settle(100);
        }

        // Next moves from index 0 to 1, and the title and the playing state follow it.
        assertEquals(1, Music.index);
        assertEquals(Music.playList.get(1).getTitle(), music.title.getText().toString());
        assertFalse(first.equals(music.title.getText().toString()));
        assertTrue(music.mediaPlayer.isPlaying());

        // When no session takes it, the system hands the key to the app's media button receiver,
        // which passes it on to this service.
        Application app = RuntimeEnvironment.getApplication();
        // The androidx receiver forwards the key to the app service that handles media buttons, by
        // starting it with the key intent.
        new androidx.media.session.MediaButtonReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MEDIA_NEXT)));
        Intent started;
        Intent handed = null;
        // Drains every started service and keeps the last media-button start, so starts left from
        // earlier steps are skipped.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (Intent.ACTION_MEDIA_BUTTON.equals(started.getAction())) handed = started;
        }
        assertNotNull(handed);
        assertEquals(com.melmefen.xkchrome.service.BluetoothListenerService.class.getName(), handed.getComponent().getClassName());
    }

    @Test
    @Config(shadows = LayerTypes.class)
    public void aMultiColourSetMadeInNewMusicMultiColorPatternIsStoredAndPlayed() throws Exception {
        start(2);
        music.getView().findViewById(R.id.multi_color_layout).performClick();
        com.melmefen.xkchrome.graphics.MusicPlayerWheel wheel = music.getView().findViewById(R.id.musicPlayerWheel);
        // A press near the wheel's bottom-right corner opens the multi-colour list dialog.
        PairedController.touch(wheel, android.view.MotionEvent.ACTION_DOWN, wheel.getWidth() - 5, wheel.getHeight() - 5, 0);
        PairedController.settle(100);
        // The dialog is found by type among the fragments of Music's parent fragment manager; get
        // throws if none is open.
        com.melmefen.xkchrome.MusicMultiColorListDialog list = (com.melmefen.xkchrome.MusicMultiColorListDialog)
                music.getParentFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof com.melmefen.xkchrome.MusicMultiColorListDialog).findFirst().get();
        // Counted before adding, so exactly one new set must be stored.
        int before = new MelmeFenDBAdapter(paired.mainActivity).getMusicMultiColorList().size();
        list.getView().findViewById(R.id.add_new).performClick();
        // Kept to hand the editor's result back to the main activity later.
        Intent request = shadowOf(paired.mainActivity).getNextStartedActivity();
        com.melmefen.xkchrome.NewMusicMultiColorPattern editor =
                Robolectric.buildActivity(com.melmefen.xkchrome.NewMusicMultiColorPattern.class, request).setup().get();
        // The user's taps on the colour editor. Its first draw seeds three random colours; two taps
        // on delete leave one, dragged to red (top left of the gradient); the plus slot adds a
        // second, dragged to blue (hue 240).
        com.melmefen.xkchrome.graphics.NewPatternColorsView colours = editor.findViewById(R.id.myPattern);
        View screen = editor.getWindow().getDecorView();
        PairedController.draw(screen);
        // The first draw seeds three colours, which is why two deletes are needed to leave one.
        assertEquals(3, colours.getColorPalettes().size());
        float row = editor.getResources().getDimension(R.dimen.new_pattern_palette_delete_height);
        float width = colours.getWidth();
        // The gradient height is the view's height less the two palette rows, the delete row being
        // at the bottom.
        float gradient = colours.getHeight() - 2 * row;
        for (int i = 0; i < 2; i++) {
            // The middle of the bottom row is the delete button; a draw after each tap lets the
            // view lay out its palettes again.
            tap(colours, width / 2, colours.getHeight() - row / 2);
            PairedController.draw(screen);
        }
        drag(colours, 0, 0);
        PairedController.draw(screen);
        // The middle of the row just below the gradient, three quarters across, is where the plus
        // slot is tapped to add the second colour.
        tap(colours, width * 3 / 4, gradient + row / 2);
        PairedController.draw(screen);
        // Hue runs from 0 to 360 across the width, so hue 240 is two thirds of it: 480 px on a 720
        // px view.
        drag(colours, width * 240 / 360, 0);
        PairedController.draw(screen);
        ((android.widget.EditText) editor.findViewById(R.id.title)).setText("Night Drive");
        ((android.widget.SeekBar) editor.findViewById(R.id.sensitivity)).setProgress(100);
        editor.findViewById(R.id.save).performClick();
        assertTrue(editor.isFinishing());

        List<com.melmefen.xkchrome.helper.MusicMultiColorListItemHolder> stored =
                new MelmeFenDBAdapter(paired.mainActivity).getMusicMultiColorList();
        // One more set is stored, and it is found by its title rather than by its place in the
        // list.
        assertEquals(before + 1, stored.size());
        com.melmefen.xkchrome.helper.MusicMultiColorListItemHolder made = null;
        for (com.melmefen.xkchrome.helper.MusicMultiColorListItemHolder item : stored) {
            if ("Night Drive".equals(item.getTitle())) made = item;
        }
        assertNotNull(made);
        assertEquals(2, made.getColorPalettes().size());
        assertEquals(1f, made.getScale(), 0.001f);

        // Back in the list, the new set is picked and the music plays in its colours.
        shadowOf(paired.mainActivity).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        PairedController.settle(100);
        ListView rows = list.getView().findViewById(R.id.multiColorList);
        int position = -1;
        // The list dialog has been refreshed after the result; the row with the new title is
        // found, and the last match wins.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if ("Night Drive".equals(((com.melmefen.xkchrome.helper.MusicMultiColorListItemHolder) rows.getAdapter().getItem(i)).getTitle())) position = i;
        }
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        PairedController.settle(100);
        assertEquals("Night Drive", com.melmefen.xkchrome.AppGlobal.musicMultiColorPattern.getTitle());
        assertEquals(Color.RED, made.getColorPalettes().get(0).getColor());
        assertEquals(Color.BLUE, made.getColorPalettes().get(1).getColor());
        // Picking the set copies its colours into the wheel's static colours.
        assertEquals(Color.RED, com.melmefen.xkchrome.graphics.MusicPlayerWheel.colors[0]);
        assertEquals(Color.BLUE, com.melmefen.xkchrome.graphics.MusicPlayerWheel.colors[1]);

        music.getView().findViewById(R.id.playPause).performClick();
        assertTrue(music.mediaPlayer.isPlaying());
        capture(true);
        // At full level the lights take the set's last colour (blue) at full brightness; quiet,
        // its first (red), dimmed by the set's scale.
        byte[] write = colourWrites().get(colourWrites().size() - 1);
        // Loud: blue above 240 and red below 20, the blue of the set's last colour at full level.
        assertTrue(java.util.Arrays.toString(write), (write[5] & 0xFF) > 240 && (write[3] & 0xFF) < 20);
        capture(false);
        write = colourWrites().get(colourWrites().size() - 1);
        // Quiet: red stays above blue and below 60, the set's first colour dimmed.
        assertTrue(java.util.Arrays.toString(write), (write[3] & 0xFF) > (write[5] & 0xFF) && (write[3] & 0xFF) < 60);
    }

    /** A tap as the user's finger gives it: down, then up at the same place. */
    private static void tap(View view, float x, float y) {
        // Down and up at the same point 50 ms apart, short enough to count as a tap.
        PairedController.touch(view, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        PairedController.touch(view, android.view.MotionEvent.ACTION_UP, x, y, 50);
    }

    /** Drags the colour editor's marker from the middle of its gradient to x, y. */
    private static void drag(View view, float x, float y) {
        // The press starts at the middle of the view's width and 10 px below its top, where the
        // marker is grabbed.
        PairedController.touch(view, android.view.MotionEvent.ACTION_DOWN, view.getWidth() / 2f, 10, 0);
        // One move goes straight to the target and the finger lifts there 50 ms later, so the
        // marker ends at x, y.
        PairedController.touch(view, android.view.MotionEvent.ACTION_MOVE, x, y, 50);
        PairedController.touch(view, android.view.MotionEvent.ACTION_UP, x, y, 100);
    }
}
