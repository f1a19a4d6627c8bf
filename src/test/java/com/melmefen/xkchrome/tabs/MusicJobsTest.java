package com.melmefen.xkchrome.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.provider.MediaStore;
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
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Issue 10: music mode on the Music tab (page 3 of the main screen) with a paired RGB controller of
 * two zones. The device's songs are small WAV files the test writes, listed by a MediaStore stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MusicJobsTest.VisualizerRange.class)
public class MusicJobsTest {
    private static final String[] TITLES = {"First Song", "Second Song", "Third Song"};

    private PairedController paired;
    private ControllerDevice device;
    private Music music;
    private final List<String> paths = new ArrayList<>();
    private Intent playListIntent;

    /** The device's audio library: one row per file the test wrote. */
    public class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
                for (int i = 0; i < paths.size(); i++) {
                    cursor.newRow().add("_id", 21L + i).add(MediaStore.Audio.Media.TITLE, TITLES[i])
                            .add(MediaStore.Audio.Media.ARTIST, "Artist").add(MediaStore.Audio.Media.ALBUM, "Album")
                            .add(MediaStore.Audio.Media.ALBUM_ID, 7L).add(MediaStore.Audio.Media.DATA, paths.get(i));
                }
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The platform's part of the Visualizer that Robolectric leaves out: its capture sizes and rate. */
    @Implements(Visualizer.class)
    public static class VisualizerRange extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }
    }

    @BeforeClass
    public static void afterAnotherClass() throws Exception {
        PairedController.letTheNextTestStartTheApp();
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_MEDIA_AUDIO);
        File dir = app.getExternalFilesDir("Music");
        for (int i = 0; i < TITLES.length; i++) {
            File song = new File(dir, "song" + i + ".wav");
            int seconds = 20 + i;
            writeWav(song, seconds);
            paths.add(song.getAbsolutePath());
            // The player's part: the file's length as the decoder would report it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Media());
        paired = PairedController.connect(new byte[]{1, 2, 0x10});
        device = paired.controller.device;
        TabLayout tabs = paired.mainActivity.findViewById(R.id.tabLayout);
        tabs.getTabAt(3).select();
        PairedController.settle(400);
        music = (Music) paired.mainActivity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Music).findFirst().get();
    }

    @After
    public void tearDown() throws Exception {
        PairedController.letTheNextTestStartTheApp();
    }

    /** 8 kHz mono 8-bit PCM, a quiet tone. */
    private static void writeWav(File file, int seconds) throws Exception {
        int samples = 8000 * seconds;
        byte[] data = new byte[44 + samples];
        System.arraycopy("RIFF".getBytes(), 0, data, 0, 4);
        putInt(data, 4, 36 + samples);
        System.arraycopy("WAVEfmt ".getBytes(), 0, data, 8, 8);
        putInt(data, 16, 16);
        data[20] = 1;
        data[22] = 1;
        putInt(data, 24, 8000);
        putInt(data, 28, 8000);
        data[32] = 1;
        data[34] = 8;
        System.arraycopy("data".getBytes(), 0, data, 36, 4);
        putInt(data, 40, samples);
        for (int i = 0; i < samples; i++) {
            data[44 + i] = (byte) (128 + 20 * Math.sin(i / 4.0));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    private static void putInt(byte[] data, int at, int value) {
        for (int i = 0; i < 4; i++) data[at + i] = (byte) (value >> (8 * i));
    }

    /** Starts the activity the screen asked for, with the intent it sent. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static DragSortListView.DropListener dropListener(ListView list) throws Exception {
        Field field = DragSortListView.class.getDeclaredField("mDropListener");
        field.setAccessible(true);
        return (DragSortListView.DropListener) field.get(list);
    }

    /** Music tab -> play list -> add songs -> tick the first two -> add; returns the play list screen. */
    private PlayList buildPlayList() throws Exception {
        music.getView().findViewById(R.id.playList).performClick();
        playListIntent = shadowOf(paired.mainActivity).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<PlayList> playListController =
                Robolectric.buildActivity(PlayList.class, playListIntent).setup();
        PlayList playList = playListController.get();
        playList.findViewById(R.id.addSongLayout).performClick();
        SelectSong select = follow(playList, SelectSong.class);
        ListView songs = select.findViewById(R.id.songList);
        assertTrue(PairedController.waitFor(() -> songs.getAdapter() != null && songs.getAdapter().getCount() == 3, 3000));
        for (int position : new int[]{0, 1}) {
            View row = songs.getAdapter().getView(position, null, songs);
            ((CheckBox) row.findViewById(R.id.checkBox)).performClick();
        }
        select.findViewById(R.id.addSongs).performClick();
        assertTrue(select.isFinishing());
        playListController.pause().resume();
        return playList;
    }

    @Test
    public void songsAddedFromThePlayListAreReorderedAndTheTappedOnePlays() throws Exception {
        PlayList playList = buildPlayList();
        ListView list = playList.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, new MelmeFenDBAdapter(playList).getPlayList().size());
        String top = ((SongDetail) list.getAdapter().getItem(0)).getTitle();
        String second = ((SongDetail) list.getAdapter().getItem(1)).getTitle();

        dropListener(list).drop(0, 1);

        assertEquals(second, ((SongDetail) list.getAdapter().getItem(0)).getTitle());
        assertEquals(top, Music.playList.get(1).getTitle());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(playList.isFinishing());
        shadowOf(paired.mainActivity).receiveResult(playListIntent, shadowOf(playList).getResultCode(),
                shadowOf(playList).getResultIntent());
        PairedController.settle(100);

        assertTrue(music.mediaPlayer.isPlaying());
        assertEquals(1, Music.index);
        assertEquals(top, music.title.getText().toString());
    }
}
