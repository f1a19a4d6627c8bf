/*
 * Runs once per process start to set up shared singletons and globals, then seed pattern data from
 * the bundled defaults.json asset. onCreate reads the asset text into the data field first,
 * because addBasePatterns and the default-pattern builders all parse that string and return null
 * when it is missing. Base patterns are parsed into AppGlobal.basePatterns on every launch.
 * Default wave and music patterns are written to the database only while the DefaultPattern
 * preference is unset. A lifecycle callback keeps a count of started activities, and
 * getApplication hands out the instance stored in onCreate.
 */
package com.melmefen.xkchrome;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.melmefen.xkchrome.circle.helper.AppSocialGlobal;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.graphics.MusicPlayerWheel;
import com.melmefen.xkchrome.helper.BasePattern;
import com.melmefen.xkchrome.helper.Frame;
import com.melmefen.xkchrome.helper.MusicMultiColorListItemHolder;
import com.melmefen.xkchrome.helper.PatternColorPalettes;
import com.melmefen.xkchrome.helper.WavePatternHolder;
import com.melmefen.xkchrome.util.BasicPattern;
import com.melmefen.xkchrome.util.XKGPreference;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MelmeFen extends Application {

	/**
	 * Assigned in onCreate, so getApplication returns null if it is called before the application
	 * has been created.
	 */
	private static MelmeFen mInstance;

	private final String TAG = "MelmeFen";

	MelmeFenDBAdapter db;
	SharedPreferences preferences;
	/**
	 * Raw text of defaults.json, or null when the asset could not be read; every parser checks it
	 * before touching JSON.
	 */
	String data = null;


	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs in attachBaseContext, before onCreate, so classes from secondary dex files can load
		// by the time the initialisers below run.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;

		TeamCircleManager.getInstance().init(MelmeFen.this);
		AppSocialGlobal.getInstance().init();
		AppGlobal.initiateGlobals();
		BasicPattern.initiateBasicPatterns();

		db = new MelmeFenDBAdapter(this);
		db.ungroupAllMarkers();

		// Stores whether the first time this app ran flag
		preferences = getSharedPreferences(XKGPreference.MelmeFenPreference, Context.MODE_PRIVATE);

		// Fills MusicPlayerWheel's static sizes before any later step or activity can draw the
		// wheel.
		setMusicPlayerWheelValues();

		// The asset must be loaded here, before addBasePatterns and setDefaults, which both read
		// data; reordering them would make both see null.
		data = loadJSONFromAsset();
		// The returned list is ignored; the parsed patterns are kept in AppGlobal.basePatterns.
		addBasePatterns();

		SharedPreferences.Editor editor = preferences.edit();

		// First run only: the flag is absent, so defaults are inserted. The flag is then stored as
		// true even if data was null and nothing was inserted, so later launches will not insert
		// them.
		if (!preferences.getBoolean("DefaultPattern", false)) {
			setDefaults();
			editor.putBoolean("DefaultPattern", true);
		}

		// These reconnection values are reset on every launch, whether or not this is the first
		// run.
		editor.putString("DisconnectedControllerDeviceAddress", "");
		editor.putBoolean("ReconnectedByItSelf", false);

		// Applies the changes
		editor.commit();

		registerLifecycleCallbacks();

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		TeamCircleManager.getInstance().destroy();
	}

	public static MelmeFen getApplication() {
		return mInstance;
	}

	/**
	 * Inserts wave patterns first, then music patterns; both steps are skipped together when the
	 * asset could not be read.
	 */
	private void setDefaults() {
		if(data != null){
			addDefaultWavePattern();
			addDefaultMusicPatterns();
		}
	}

	/**
	 * Inserts every parsed wave pattern; a null result, from missing data or bad JSON, inserts
	 * nothing.
	 */
	private void addDefaultWavePattern() {
		List<WavePatternHolder> defaultWavePatterns = getDefaultWavePatterns();
		if(defaultWavePatterns != null) {
			for (WavePatternHolder pattern : defaultWavePatterns) {

				db.addWavePattern(pattern);

			}
		}
	}

	/**
	 * Builds one holder per entry of the "patterns" array from its name, baseName and speed, with
	 * a palette built from its colors list of [r,g,b] string triples. Returns null when data is
	 * null or a JSONException occurs, and never a partial list.
	 */
	public List<WavePatternHolder> getDefaultWavePatterns(){

		if(data == null) {
			return null;
		}

		try {

			JSONObject obj = new JSONObject(data);
			JSONArray patterns = obj.getJSONArray("patterns");

			List<WavePatternHolder> wavePatterns= new ArrayList<>();
			int patternsCount = patterns.length();

			for (int i = 0; i < patternsCount; i++) {

				JSONObject pattern = patterns.getJSONObject(i);

				WavePatternHolder wavePatternHolder = new WavePatternHolder();
				wavePatternHolder.setTitle(pattern.getString("name"));
				wavePatternHolder.setBaseName(pattern.getString("baseName"));
				// speed is stored in the JSON as a string, so it is read with getString and then
				// parsed to a float.
				wavePatternHolder.setSpeed(Float.parseFloat(pattern.getString("speed")));

				JSONArray colors = pattern.getJSONArray("colors");
				int colorsCount = colors.length();

				List<PatternColorPalettes> colorPalettes = new ArrayList<>();

				for (int j = 0; j < colorsCount; j++) {

					JSONArray rgb = colors.getJSONArray(j);

					PatternColorPalettes colorPaletteObj = new PatternColorPalettes();
					// Each component is a fraction scaled to 0–255 and truncated, with alpha fixed
					// at 255: ["1.0","0.5","0"] becomes (255, 127, 0), because 0.5*255 = 127.5
					// truncates to 127.
					colorPaletteObj.setColor(Color.argb(255, (int) (Float.parseFloat(rgb.getString(0)) * 255),
							(int) (Float.parseFloat(rgb.getString(1)) * 255),
							(int) (Float.parseFloat(rgb.getString(2)) * 255)));
					colorPaletteObj.setLocation(new PointF(999,999));
					colorPaletteObj.setPaletteType("Wave");

					colorPalettes.add(colorPaletteObj);
				}

				wavePatternHolder.setColorPalettes(colorPalettes);

				wavePatterns.add(wavePatternHolder);
			}

			// The list is reversed before returning, so JSON order A, B, C comes back and is
			// inserted as C, B, A.
			Collections.reverse(wavePatterns);

			return wavePatterns;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	private void addDefaultMusicPatterns() {

		List<MusicMultiColorListItemHolder> defaultMusicPatterns = getDefaultMusicPatterns();
		if(defaultMusicPatterns != null) {
			for (MusicMultiColorListItemHolder pattern : defaultMusicPatterns) {

				db.addMusicMultiColorItem(pattern);

			}
		}

	}

	/**
	 * Same parsing scheme as the wave patterns, but it reads the "musicColors" array, takes a
	 * scale value instead of baseName and speed, and tags each palette "Music".
	 */
	public List<MusicMultiColorListItemHolder> getDefaultMusicPatterns(){

		if(data == null) {
			return null;
		}
		try {

			JSONObject obj = new JSONObject(data);
			JSONArray patterns = obj.getJSONArray("musicColors");

			List<MusicMultiColorListItemHolder> wavePatterns = new ArrayList<>();

			int patternsCount = patterns.length();

			for (int i = 0; i < patternsCount; i++) {

				JSONObject pattern = patterns.getJSONObject(i);

				MusicMultiColorListItemHolder musicMultiColorListItemHolder = new MusicMultiColorListItemHolder();

				musicMultiColorListItemHolder.setTitle(pattern.getString("name"));
				musicMultiColorListItemHolder.setScale(Float.parseFloat(pattern.getString("scale")));

				JSONArray colors = pattern.getJSONArray("colors");

				int colorsCount = colors.length();



				List<PatternColorPalettes> colorPalettes = new ArrayList<>();

				for (int j = 0; j < colorsCount; j++) {

					JSONArray rgb = colors.getJSONArray(j);

					PatternColorPalettes colorPaletteObj = new PatternColorPalettes();
					// Uses the same fraction-to-byte conversion as the wave palettes; a value of
					// "1" gives 255.
					colorPaletteObj.setColor(Color.argb(255, (int) (Float.parseFloat(rgb.getString(0)) * 255),
							(int) (Float.parseFloat(rgb.getString(1)) * 255),
							(int) (Float.parseFloat(rgb.getString(2)) * 255)));
					colorPaletteObj.setLocation(new PointF(999,999));
					colorPaletteObj.setPaletteType("Music");

					colorPalettes.add(colorPaletteObj);
				}

				musicMultiColorListItemHolder.setColorPalettes(colorPalettes);

				wavePatterns.add(musicMultiColorListItemHolder);
			}

			// Reversed like the wave list, so the last JSON entry comes first.
			Collections.reverse(wavePatterns);

			return wavePatterns;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Sizes the buffer from available() and reads the asset with a single read call, then decodes
	 * it as UTF-8. Any IOException yields null, which downstream parsers treat as "no defaults".
	 */
	private String loadJSONFromAsset() {
		String json = null;
		try {
			InputStream is = getAssets().open("defaults.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	/**
	 * Appends one BasePattern per "basePatterns" entry, built from baseName, duration and frames,
	 * to the shared AppGlobal.basePatterns list. It appends rather than replaces, so it relies on
	 * running once per process. The catch accepts any Exception, not only JSON errors.
	 */
	private List<BasePattern> addBasePatterns() {

		if(data == null) {
			return null;
		}

		try {

			JSONObject obj = new JSONObject(data);

			JSONArray basePatterns = obj.getJSONArray("basePatterns");

			int patternsCount = basePatterns.length();

			for (int i = 0; i < patternsCount; i++) {

				JSONObject pattern = basePatterns.getJSONObject(i);
				BasePattern basePattern = new BasePattern();
				basePattern.setBaseName(pattern.getString("baseName"));
				basePattern.setDuration(pattern.getDouble("duration"));

				JSONArray frames = pattern.getJSONArray("frames");

				List<Frame> frameList = new ArrayList<>();

				int framesCount = frames.length();
				for (int j = 0; j < framesCount; j++) {

					JSONObject frame = frames.getJSONObject(j);
					// Each frame takes four values, fading, brightness, isKey and location, and
					// getBoolean, getInt and getDouble throw if a key is absent.
					Frame frameObj = new Frame();
					frameObj.setFading(frame.getBoolean("fading"));
					frameObj.setBrightness(frame.getInt("brightness"));
					frameObj.setKey(frame.getBoolean("isKey"));
					frameObj.setLocation(frame.getDouble("location"));
					frameList.add(frameObj);
				}

				basePattern.setFrames(frameList);
				AppGlobal.basePatterns.add(basePattern);

			}

			return AppGlobal.basePatterns;

		} catch (Exception e) {

			e.printStackTrace();
			// drop any partially added base patterns
			AppGlobal.basePatterns.clear();
		}
		return null;
	}


	/**
	 * getDimension returns pixel values already scaled for the screen density. plusArcStroke and
	 * plusButtonStrokeWidth both read plus_button_stroke_width, so they always hold the same
	 * value.
	 */
	private void setMusicPlayerWheelValues() {

		MusicPlayerWheel.plusButtonBackRad = getResources().getDimension(R.dimen.plus_button_arc_radius);
		MusicPlayerWheel.plusArcStroke = getResources().getDimension(R.dimen.plus_button_stroke_width);
		MusicPlayerWheel.plusBtnCenterGap = getResources().getDimension(R.dimen.plus_button_center_gap);
		MusicPlayerWheel.musicProgressStroke = getResources().getDimension(R.dimen.music_progress_stroke);
		MusicPlayerWheel.plusButtonHalfLineLength = getResources().getDimension(R.dimen.plus_button_half_line_length);
		MusicPlayerWheel.plusButtonStrokeWidth = getResources().getDimension(R.dimen.plus_button_stroke_width);

	}

	// number of currently started activities
	private int numStart=0;

	private void registerLifecycleCallbacks() {

		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {

			}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivityResumed(Activity activity) {

			}

			@Override
			public void onActivitySaveInstanceState(Activity activity,
					Bundle outState) {

			}

			// When one activity opens another, the new activity's start comes before the old one's
			// stop, so the count briefly goes to 2 instead of dropping to 0.
			@Override
			public void onActivityStarted(Activity activity) {
				++numStart;
			}

			@Override
			public void onActivityStopped(Activity activity) {
				--numStart;
			}

		});
	}

}
