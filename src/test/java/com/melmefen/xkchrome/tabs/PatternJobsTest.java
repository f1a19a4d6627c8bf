/*
 * Exercises the Theme tab's patterns end to end under Robolectric: saving one from the editor,
 * refusing a blank title, playing it on a controller's zones, previewing a speed change,
 * reordering and deleting rows, and sharing and downloading through the team-circle sdk. Most
 * tests start from saveNewPattern, which puts a red, green and blue "wave" pattern at the top of
 * the stored list. Tests with a controller compare the recorded zone command writes against
 * packets built here from the app's own animation payload, so any change to the payload or its
 * packet framing shows as a byte-level mismatch.
 */
package com.melmefen.xkchrome.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.common.collect.Lists;
import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.AppStart;
import com.melmefen.xkchrome.MainActivity;
import com.melmefen.xkchrome.NewPattern;
import com.melmefen.xkchrome.PairedController;
import com.melmefen.xkchrome.PatternModel;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.StandInController;
import com.melmefen.xkchrome.circle.ChoosePatternActivity;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.graphics.ColorWheel;
import com.melmefen.xkchrome.graphics.NewPatternColorsView;
import com.melmefen.xkchrome.helper.MelmeFenController;
import com.melmefen.xkchrome.helper.PatternColorPalettes;
import com.melmefen.xkchrome.helper.WavePatternHolder;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.sdk.FreshSdkApp;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.model.bean.ShareJson;
import com.melmefen.xkchrome.stub.ControllerDevice;
import com.melmefen.xkchrome.util.BasicPattern;
import com.melmefen.xkchrome.util.XKGColors;
import com.mobeta.android.dslv.DragSortListView;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Patterns on the Theme tab: new, select for a zone, reorder, delete, share, download. */
@RunWith(RobolectricTestRunner.class)
public class PatternJobsTest {
    private static final String ADDRESS = "AA:BB:CC:DD:EE:FF";
    /**
     * The three colours saved into every new pattern; each test that reads a pattern back expects
     * them in this order.
     */
    private static final int RED = Color.rgb(255, 0, 0), GREEN = Color.rgb(0, 255, 0), BLUE = Color.rgb(0, 0, 255);

    private Application app;
    private MelmeFenDBAdapter db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new MelmeFenDBAdapter(app);
        // These lists are static, so they outlive a single test; clearing them before and after
        // keeps controllers from one test out of the next.
        AppGlobal.melmefenControllers.clear();
        AppGlobal.pairedControllerQueue.clear();
    }

    @After
    public void tearDown() {
        AppGlobal.melmefenControllers.clear();
        AppGlobal.pairedControllerQueue.clear();
    }

    @Test
    public void newPatternIsStoredAndListedOnTheThemeTab() throws Exception {
        MainActivity main = (MainActivity) AppStart.startLauncher();
        // The list is not empty at launch (the reorder test needs at least three rows after one
        // save), so counts are checked relative to this one.
        int before = db.getWavePatterns().size();

        saveNewPattern(main, "Sunset", 45);

        // The newest pattern comes first, both in the database and at row 0 of the list.
        WavePatternHolder top = db.getWavePatterns().get(0);
        assertEquals(before + 1, db.getWavePatterns().size());
        assertEquals("Sunset", top.getTitle());
        assertEquals("wave", top.getBaseName());
        // Speed bar progress 45 is stored as 45 / 100 = 0.45.
        assertEquals(0.45f, top.getSpeed(), 1e-4);
        assertEquals(Arrays.asList(RED, GREEN, BLUE), colorsOf(top));
        assertFalse(top.isDownloadedFromTC());
        ListView list = patternList(main);
        assertEquals(before + 1, list.getAdapter().getCount());
        assertEquals("Sunset", ((WavePatternHolder) list.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void blankTitleIsRejectedAndNothingIsStored() throws Exception {
        MainActivity main = (MainActivity) AppStart.startLauncher();
        int before = db.getWavePatterns().size();

        NewPattern editor = openNewPattern(main);
        ((EditText) editor.findViewById(R.id.title)).setText("   ");
        // A title of spaces only counts as blank, so Save must keep the editor open, show the
        // toast and store nothing.
        editor.findViewById(R.id.save).performClick();
        idle(300);

        assertFalse(editor.isFinishing());
        assertEquals("Please enter pattern name", ShadowToast.getTextOfLatestToast());
        assertEquals(before, db.getWavePatterns().size());
    }

    @Test
    public void selectingThePatternSendsItsAnimationToTheControllersZones() throws Exception {
        // A paired RGB controller whose zone 1 is on the wheel, in range of the phone.
        WheelMarker zone1 = new WheelMarker();
        // Written to the database before the launcher starts, so the app finds the zone on the
        // wheel when it loads.
        zone1.setZoneId(1);
        zone1.setZoneType(1);
        zone1.setDeviceAddress(ADDRESS);
        zone1.setWheelType(XKGColors.WheelType.Color);
        zone1.setAnimationType(ColorWheel.AnimationType.Solid);
        zone1.setCenter(new PointF(10, 10));
        db.addWheelMarker(zone1);
        StandInController.prepareHost(app);
        StandInController standIn = new StandInController(app, ADDRESS, "MelmeFenRGB", -50);
        MainActivity main = (MainActivity) AppStart.startLauncher();
        MelmeFenController controller = new MelmeFenController(standIn.bluetoothDevice, "MelmeFenRGB-EEFF", "RGB",
                "Zone 1", "Zone 2", -50);
        // The controller is queued before connect is called, and the test waits until it appears
        // in melmefenControllers, from which point writes to it are expected.
        AppGlobal.pairedControllerQueue.add(controller);
        AppGlobal.mBluetoothLeService.connect(ADDRESS);
        FreshSdkApp.waitFor("the controller to be ready", () -> AppGlobal.melmefenControllers.contains(controller));

        saveNewPattern(main, "Sunset", 45);
        WavePatternHolder saved = db.getWavePatterns().get(0);
        // Cleared after saving so the comparison below holds only the writes caused by selecting
        // the row.
        standIn.device.clearWrites();
        ListView list = patternList(main);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        // Saved without touching its brightness bar, the new pattern plays at full brightness.
        assertEquals(1f, saved.getBrightness(), 0);
        // The expected payload is built at brightness 1, which the assertion above shows is the
        // stored value.
        List<Short> payload = fullBrightnessPayload(saved);
        // The first payload value must have its high bit set.
        assertEquals(0x80, payload.get(0) & 0x80);
        // Reading the controller gives it zone 2's marker too; with both zones on, one write to
        // zone 3 serves both (SendRgbAnimation).
        List<List<Byte>> packets = packets(3, payload);
        // Waits only for the count; the equality check then requires the exact bytes and their
        // order.
        FreshSdkApp.waitFor("the packets", () -> zoneWrites(standIn.device).size() >= packets.size());
        assertEquals(packets, zoneWrites(standIn.device));
        // Selecting also marks the pattern as last selected in the database.
        assertTrue(db.getWavePatternItem(saved.getId()).isLastSelected());
    }

    @Test
    public void playingOnTwoZonesWithOneOffSendsEachZonesCommandWholeInTurn() throws Exception {
        PairedController paired = PairedController.connect(new byte[]{1, 2, 0x10});
        MainActivity main = paired.mainActivity;
        saveNewPattern(main, "Sunset", 45);
        // Zone 2 off with its switch in the drawer.
        main.findViewById(R.id.drawerIcon).performClick();
        idle(100);
        ExpandableListView controllers = main.findViewById(R.id.deviceList);
        // Group 1, child 0 of the drawer's controller list is the row whose zone 2 switch is
        // clicked.
        controllers.getExpandableListAdapter().getChildView(1, 0, false, null, controllers)
                .findViewById(R.id.zone2Switch).performClick();
        main.closeDrawer();
        idle(100);
        ControllerDevice device = paired.controller.device;
        device.clearWrites();
        // With holdNextZoneCommand(1000) set, the expected writes still run all of zone 1's
        // packets before zone 2's, so the two commands must not interleave.
        paired.controller.holdNextZoneCommand(1000);

        ListView list = patternList(main);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        List<List<Byte>> expected = packets(1, fullBrightnessPayload(db.getWavePatterns().get(0)));
        // An interleaving can only show if zone 1's command spans more than one packet.
        assertTrue(expected.size() > 1);
        // Zone 2's stop command (2, 5, 0x80) fits in one packet, written as 0, 2, 5, -128.
        expected.addAll(packets(2, Arrays.asList((short) 0x80))); // zone 2 stops
        assertTrue(PairedController.waitFor(() -> zoneWrites(device).size() >= expected.size(), 5000));
        PairedController.settle(100);
        assertEquals(expected, zoneWrites(device));
    }

    @Test
    @Config(shadows = MusicJobsTest.LayerTypes.class) // the colour editor is drawn
    public void speedBarPreviewSendsEachPositionWholeInTurn() throws Exception {
        // The pattern is played first so that its zones are already playing it when the info
        // button opens it for editing.
        PairedController paired = PairedController.connect(new byte[]{1, 2, 0x10});
        MainActivity main = paired.mainActivity;
        saveNewPattern(main, "Sunset", 45);
        ControllerDevice device = paired.controller.device;
        ListView list = patternList(main);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(PairedController.waitFor(() -> !zoneWrites(device).isEmpty(), 5000));
        PairedController.settle(100);
        // The info button of the pattern its zones play opens it for editing, previewed on them.
        list.getAdapter().getView(0, null, list).findViewById(R.id.info).performClick();
        // The info click starts NewPattern through the main activity; the recorded intent is taken
        // and built into the editor.
        NewPattern editor = Robolectric.buildActivity(NewPattern.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(100);
        PairedController.draw(editor.findViewById(R.id.newPatternColor)); // its colours are taken while drawn
        SeekBar speed = editor.findViewById(R.id.speedBar);
        device.clearWrites();
        paired.controller.holdNextZoneCommand(1000);

        // The drag presses at 45% of the bar's width, where the saved progress 45 sits, then moves
        // to 80%.
        float y = speed.getHeight() / 2f;
        PairedController.touch(speed, MotionEvent.ACTION_DOWN, speed.getWidth() * 0.45f, y, 0);
        PairedController.touch(speed, MotionEvent.ACTION_MOVE, speed.getWidth() * 0.8f, y, 50);
        // Progress is read after the move but before ACTION_UP, giving the speed the preview must
        // carry.
        int dragged = speed.getProgress();
        PairedController.touch(speed, MotionEvent.ACTION_UP, speed.getWidth() * 0.8f, y, 100);

        // A copy of the stored pattern, given the dragged speed, builds the payload the preview
        // should send.
        WavePatternHolder pattern = new WavePatternHolder(db.getWavePatterns().get(0));
        pattern.setSpeed(dragged / 100f);
        List<List<Byte>> expected = packets(3, fullBrightnessPayload(pattern));
        assertTrue(expected.size() > 1);
        // Two whole zone 3 commands are expected, one from the move and one from the release, each
        // complete before the next begins.
        expected.addAll(packets(3, fullBrightnessPayload(pattern))); // the drag, then its end
        assertTrue(PairedController.waitFor(() -> zoneWrites(device).size() >= expected.size(), 5000));
        PairedController.settle(100);
        assertEquals(expected, zoneWrites(device));
    }

    @Test
    public void reorderAndDeleteChangeTheStoredOrderAndRows() throws Exception {
        MainActivity main = (MainActivity) AppStart.startLauncher();
        saveNewPattern(main, "Sunset", 45);
        ListView list = patternList(main);
        List<WavePatternHolder> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add((WavePatternHolder) list.getAdapter().getItem(i));
        }
        // The reorder needs at least three rows, so patterns besides Sunset must already be
        // stored.
        assertTrue(shown.size() >= 3);

        // Drag the top row ("Sunset") down to the third place.
        dropListener(list).drop(0, 2);
        idle(100);
        FreshSdkApp.waitFor("the new order", () -> ids(db.getWavePatterns()).subList(0, 3)
                .equals(Arrays.asList(shown.get(1).getId(), shown.get(2).getId(), shown.get(0).getId())));
        assertEquals(ids(shown).subList(3, shown.size()), ids(db.getWavePatterns()).subList(3, shown.size()));

        // Long press enters drag mode; tick "Sunset" and press Delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        View row = list.getAdapter().getView(2, null, list);
        ((CheckBox) row.findViewById(R.id.checkBox)).performClick();
        // In drag mode the newPattern button is the one pressed to delete the ticked rows.
        themeTab(main).findViewById(R.id.newPattern).performClick();
        idle(100);

        assertEquals(shown.size() - 1, db.getWavePatterns().size());
        // getWavePatternItem returns null for the deleted id.
        assertEquals(null, db.getWavePatternItem(shown.get(0).getId()));
        assertEquals(shown.size() - 1, list.getAdapter().getCount());
    }

    @Test
    public void sharedPatternComesBackAsADownloadedPattern() throws Exception {
        MainActivity main = (MainActivity) AppStart.startLauncher();
        saveNewPattern(main, "Sunset", 45);
        int before = db.getWavePatterns().size();

        // Circle's "choose pattern" screen: pick the first pattern to attach to a post.
        ChoosePatternActivity choose = Robolectric.buildActivity(ChoosePatternActivity.class).setup().get();
        RecyclerView themes = choose.findViewById(R.id.rvTheme);
        // The RecyclerView is measured and laid out by hand at 1080 by 1920 so that view holders
        // exist for findViewHolderForAdapterPosition.
        themes.measure(0, 0);
        themes.layout(0, 0, 1080, 1920);
        // Row 0 is Sunset, the newest pattern.
        themes.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShareJson share = TeamCircleSDK.getInstance().getShareJsonSetting().getShareJson();
        assertNotNull(share);
        assertEquals(app.getPackageName(), share.getAppId());
        assertEquals("Sunset", share.getName());
        // The shared content is JSON with speed as a string and each colour as an array of red,
        // green and blue fractions as strings; red comes out as 1.0, 0.0, 0.0.
        JSONObject json = new JSONObject(share.getContent());
        assertEquals("Sunset", json.getString("name"));
        assertEquals("wave", json.getString("baseName"));
        assertEquals(0.45f, Float.parseFloat(json.getString("speed")), 1e-4);
        JSONArray colors = json.getJSONArray("colors");
        assertEquals(3, colors.length());
        assertEquals(Arrays.asList("1.0", "0.0", "0.0"), Arrays.asList(colors.getJSONArray(0).getString(0),
                colors.getJSONArray(0).getString(1), colors.getJSONArray(0).getString(2)));

        // Another user downloads it from the post: the sdk caches it and broadcasts.
        download(share.getAppId(), share.getContent());

        // The download is handled after a broadcast, so the test waits for the count to change.
        FreshSdkApp.waitFor("the downloaded pattern", () -> db.getWavePatterns().size() == before + 1);
        WavePatternHolder got = db.getWavePatterns().get(0);
        assertTrue(got.isDownloadedFromTC());
        // Downloaded patterns get the download mark before their title and are flagged as
        // downloaded.
        assertEquals(app.getString(R.string.pattern_download_mark) + "Sunset", got.getTitle());
        assertEquals("wave", got.getBaseName());
        assertEquals(0.45f, got.getSpeed(), 1e-4);
        assertEquals(Arrays.asList(RED, GREEN, BLUE), colorsOf(got));
        assertEquals(app.getString(R.string.pattern_download_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadedPercentagesWithAFractionAreStoredAsFractions() throws Exception {
        AppStart.startLauncher();
        int before = db.getWavePatterns().size();

        // Speed 75.5 and brightness 40 are percentages: the asserts expect 75.5 / 100 = 0.755 and
        // 40 / 100 = 0.40. The colour here is a hex string rather than an array of fractions.
        download(app.getPackageName(), "{\"name\":\"Dec\",\"speed\":\"75.5\",\"brightness\":\"40\","
                + "\"baseName\":\"wave\",\"colors\":[\"FF0000\"]}");

        assertTrue(PairedController.waitFor(() -> db.getWavePatterns().size() == before + 1, 3000));
        WavePatternHolder got = db.getWavePatterns().get(0);
        assertEquals(0.755f, got.getSpeed(), 1e-4);
        assertEquals(0.40f, got.getBrightness(), 1e-4);
    }

    @Test
    public void themeOfAnotherAppIsRefusedWithAToast() throws Exception {
        AppStart.startLauncher();
        int before = db.getWavePatterns().size();

        // An app id other than this package's must be refused with a toast and nothing stored.
        download("com.melmefen.alphapro", "{\"name\":\"Other\",\"speed\":\"0.5\",\"brightness\":\"1\","
                + "\"baseName\":\"wave\",\"colors\":[\"FF0000\"]}");

        assertEquals("This theme is for XKmax app.", ShadowToast.getTextOfLatestToast());
        assertEquals(before, db.getWavePatterns().size());
    }

    // --- the app's own steps ---

    /** The Theme tab, as the user opens it. */
    private static View themeTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Gives the tab switch and fragment creation 300 ms of main-looper time before the view is
        // looked up.
        idle(300);
        // The Theme tab is found as the fragment of type Pattern; if none is found, the test fails
        // with the list of fragments it did find.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Pattern) {
                assertNotNull("Theme tab has no view", fragment.getView());
                return fragment.getView();
            }
        }
        throw new AssertionError("no Theme tab in " + main.getSupportFragmentManager().getFragments());
    }

    /**
     * Presses New on the Theme tab, checks the started intent targets NewPattern, and builds that
     * activity from it, since Robolectric records started activities but does not launch them.
     */
    private NewPattern openNewPattern(MainActivity main) {
        themeTab(main).findViewById(R.id.newPattern).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewPattern.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewPattern.class, intent).setup().get();
    }

    /** New on the Theme tab; title, base "wave", red/green/blue, speed; Save. */
    private void saveNewPattern(MainActivity main, String title, int speed) {
        NewPattern editor = openNewPattern(main);
        ((EditText) editor.findViewById(R.id.title)).setText(title);
        // The base is looked up by name among BasicPattern's bases rather than by a fixed index.
        editor.setPattern(BasicPattern.basePatternUIs.get(indexOfBase("wave")));
        List<PatternColorPalettes> palettes = new ArrayList<>();
        for (int color : new int[]{RED, GREEN, BLUE}) {
            PatternColorPalettes palette = new PatternColorPalettes();
            palette.setColor(color);
            // Location and palette type are the same for every colour; only the colours and their
            // order matter to the asserts.
            palette.setLocation(new PointF(10, 10));
            palette.setPaletteType("Wave");
            palettes.add(palette);
        }
        ((NewPatternColorsView) editor.findViewById(R.id.newPatternColor)).setColorPalettes(palettes);
        ((SeekBar) editor.findViewById(R.id.speedBar)).setProgress(speed);
        editor.findViewById(R.id.save).performClick();
        // Save must finish the editor; idling afterwards lets the Theme tab refresh its list.
        assertTrue(editor.isFinishing());
        idle(300);
    }

    /**
     * Mimics the sdk's download: the content and app id are written to MMKV under the sdk's cache
     * keys first, then the success action is broadcast locally, so the receiver finds both values
     * when it reads them.
     */
    private void download(String appId, String content) {
        MMKV.defaultMMKV().putString("tc.cache.key.share.json.content", content);
        MMKV.defaultMMKV().putString("tc.cache.key.share.json.appid", appId);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("tc.action.download.share.json.success"));
        idle(100);
    }

    private static int indexOfBase(String name) {
        for (int i = 0; i < BasicPattern.basePatternUIs.size(); i++) {
            // Matched case-insensitively; a missing base fails the test.
            if (BasicPattern.basePatternUIs.get(i).getBaseName().equalsIgnoreCase(name)) return i;
        }
        throw new AssertionError("no base " + name);
    }

    private static ListView patternList(MainActivity main) {
        return themeTab(main).findViewById(R.id.patternDesignList);
    }

    private static DragSortListView.DropListener dropListener(ListView list) throws Exception {
        // DragSortListView keeps its drop listener in the private field mDropListener, read here
        // by reflection.
        Field field = DragSortListView.class.getDeclaredField("mDropListener");
        field.setAccessible(true);
        return (DragSortListView.DropListener) field.get(list);
    }

    private static List<Integer> colorsOf(WavePatternHolder holder) {
        List<Integer> colors = new ArrayList<>();
        for (PatternColorPalettes palette : holder.getColorPalettes()) colors.add(palette.getColor());
        return colors;
    }

    private static List<Integer> ids(List<WavePatternHolder> holders) {
        List<Integer> ids = new ArrayList<>();
        for (WavePatternHolder holder : holders) ids.add(holder.getId());
        return ids;
    }

    private static List<Short> fullBrightnessPayload(WavePatternHolder pattern) {
        // Brightness is always passed as 1, whatever the pattern stores, so callers compare
        // against full-brightness playback.
        return new PatternModel().getAnimationPayload(pattern.getBaseName(), pattern.getSpeed(), 1f, colorsOf(pattern));
    }

    /** A play command (zone, 5, payload) in its packets of 19 bytes, each after (last << 4) | index. */
    private static List<List<Byte>> packets(int zone, List<Short> payload) {
        // Worked example: a 40-value payload makes a 42-byte command, cut into chunks of 19, 19
        // and 4; their headers are (2 << 4) | 0 = 0x20, then 0x21 and 0x22, so each packet is at
        // most 20 bytes. Each short is cast to byte, keeping its low 8 bits.
        List<Byte> command = new ArrayList<>(Arrays.asList((byte) zone, (byte) 5));
        for (short value : payload) {
            command.add((byte) value);
        }
        List<List<Byte>> chunks = Lists.partition(command, 19);
        List<List<Byte>> packets = new ArrayList<>();
        for (int i = 0; i < chunks.size(); i++) {
            List<Byte> packet = new ArrayList<>(chunks.get(i));
            packet.add(0, (byte) (((chunks.size() - 1) << 4) | i));
            packets.add(packet);
        }
        return packets;
    }

    private static List<List<Byte>> zoneWrites(ControllerDevice device) {
        // Arrays compare by identity, so each write becomes a List<Byte> that assertEquals can
        // compare element by element.
        List<List<Byte>> writes = new ArrayList<>();
        for (byte[] write : device.getWrites(ControllerDevice.ZONE_COMMAND)) {
            writes.add(toList(write));
        }
        return writes;
    }

    private static List<Byte> toList(byte[] bytes) {
        List<Byte> list = new ArrayList<>();
        for (byte b : bytes) list.add(b);
        return list;
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by the given time, running every task due within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
