/*
 * Screen for creating or editing a wave pattern: the user picks a base pattern from a list, colors
 * through a palette view and speed and brightness through two seek bars, and saving writes a
 * WavePatternHolder to the database as a new row or as an update. When opened to edit the pattern
 * that is currently playing, every change is rebuilt into an animation payload by PatternModel and
 * sent through SendRgbAnimation while the Bluetooth service is bound. Leaving by back replays a
 * payload captured from the stored pattern. The service is bound in onResume and unbound in
 * onPause, so sends happen only between those calls.
 */
package com.melmefen.xkchrome;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.common.primitives.Ints;
import com.melmefen.xkchrome.adapters.BasicPatternListAdapter;
import com.melmefen.xkchrome.base.ui.BaseActivity;
import com.melmefen.xkchrome.ble.BluetoothLeService;
import com.melmefen.xkchrome.controller.command.manager.SendRgbAnimation;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.graphics.MusicMultiColorView;
import com.melmefen.xkchrome.graphics.MyPatternView;
import com.melmefen.xkchrome.graphics.NewPatternColorsView;
import com.melmefen.xkchrome.helper.BasePatternUI;
import com.melmefen.xkchrome.helper.PatternColorPalettes;
import com.melmefen.xkchrome.helper.WavePatternHolder;
import com.melmefen.xkchrome.util.BasicPattern;
import com.melmefen.xkchrome.util.ListUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NewPattern extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * The intent's "Action" extra is compared case-insensitively with ACTION_NEW or ACTION_EDIT;
     * IS_CURRENT_ANIMATION is the boolean extra that turns on live preview.
     */
    public static String ACTION_NEW = "New", ACTION_EDIT = "Edit", IS_CURRENT_ANIMATION = "CurrentAnimation";
    Random random;

    private final String TAG = "NewPattern";
    NewPatternColorsView newPatternColorsView;
    MyPatternView myPatternView;
    MusicMultiColorView multiColorView;
    SeekBar speedBar, brightnessBar;
    MelmeFenDBAdapter db;
    String patternType;
    ImageView back;
    TextView save;
    EditText title;
    BasicPatternListAdapter adapter;
    ListView basicPatternList;
    ScrollView scrollView;
    WavePatternHolder selectedPattern;
    String action;
    int patternId;
    /**
     * Gates every send to the lights; it is only read from an edit intent, so a new pattern never
     * previews.
     */
    boolean isCurAnim = false;
    private ImageView ivInputClear;
    /**
     * Keeps the service reference after initialize; a failed initialize is only logged and the
     * reference is still kept.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            if (service instanceof BluetoothLeService.LocalBinder) {
                BluetoothLeService.LocalBinder binder = (BluetoothLeService.LocalBinder) service;
                mBluetoothLeService = binder.getService();
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };
    /**
     * Colors from the last setColors call, used for live payloads; empty until setColors runs.
     */
    List<Integer> newColors = new ArrayList<>();
    /**
     * Filled once by storePreviousAnimation from the stored palettes.
     */
    List<Integer> colors = new ArrayList<>();
    /**
     * Snapshot payload of the pattern as stored when the screen opened; PatternModel returns null
     * for an unknown base name, and then nothing is replayed.
     */
    List<Short> payLoads = new ArrayList<>();
    private BluetoothLeService mBluetoothLeService;
    SendRgbAnimation sendRgbAnimation;
    /**
     * Time of the last throttled send; zero means no send has happened yet.
     */
    private long millis = 0;
    /**
     * True only while a seek bar is being touched, so progress set in code does not send.
     */
    private boolean isStartProgressChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_pattern);
        db = new MelmeFenDBAdapter(this);
        sendRgbAnimation = new SendRgbAnimation();
        random = new Random();
        newPatternColorsView = (NewPatternColorsView) findViewById(R.id.newPatternColor);
        myPatternView = (MyPatternView) findViewById(R.id.myPattern);
        multiColorView = (MusicMultiColorView) findViewById(R.id.colorSectors);
        speedBar = (SeekBar) findViewById(R.id.speedBar);
        brightnessBar = (SeekBar) findViewById(R.id.brightnessBar);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        basicPatternList = (ListView) findViewById(R.id.basicPatternListView);
        back = (ImageView) findViewById(R.id.back);
        save = (TextView) findViewById(R.id.save);
        title = (EditText) findViewById(R.id.title);
        ivInputClear = findViewById(R.id.ivInputClear);
        title.setTypeface(Typeface.createFromAsset(this.getAssets(),
                "fonts/Roboto-Light.ttf"));
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        speedBar.setOnSeekBarChangeListener(this);
        brightnessBar.setOnSeekBarChangeListener(this);
        adapter = new BasicPatternListAdapter(this, NewPatternColorsView.SenderType.Pattern);
        basicPatternList.setAdapter(adapter);
        ListUtil.setListViewHeightBasedOnChildren(basicPatternList);
        scrollView.scrollTo(0, 0); // scroll to top
        newPatternColorsView.setPatternInstance(this, NewPatternColorsView.PatternType.WavePattern);
        action = getIntent().getStringExtra("Action");
        if (action.equalsIgnoreCase(ACTION_EDIT)) {
            Intent intent = getIntent();
            patternId = intent.getIntExtra("WavePatternId", 0);
            isCurAnim = intent.getBooleanExtra(IS_CURRENT_ANIMATION, false);
            selectedPattern = db.getWavePatternItem(patternId);
            if (selectedPattern != null) {
                title.setText(selectedPattern.getTitle());
                // Linear scan for the list position of the stored base name; if nothing matches,
                // index ends equal to the list size.
                int index = 0;
                for (BasePatternUI patternUI : BasicPattern.basePatternUIs) {
                    if (patternUI.getBaseName().equalsIgnoreCase(selectedPattern.getBaseName())) {
                        break;
                    } else {
                        index++;
                    }
                }
                adapter.setIndex(index);
                // setPattern already calls setAnimation here, before the bars are restored, so
                // with isCurAnim set this first send uses the bars' initial progress.
                setPattern(selectedPattern.getBasePatternUI());
                // Values are stored as fractions and the bars run in hundredths: speed 0.35
                // becomes progress 35, and savePattern divides by 100 to get it back; the int cast
                // truncates, so 0.355 becomes 35.
                speedBar.setProgress((int) (selectedPattern.getSpeed() * 100));
                brightnessBar.setProgress((int) (selectedPattern.getBrightness() * 100));
                newPatternColorsView.setColorPalettes(selectedPattern.getColorPalettes());

                if (isCurAnim) {
                    // Taken before any edit so that back can restore what was playing.
                    storePreviousAnimation();
                }
            }
        } else {
            // Picks an index in [0, size) of the base pattern list.
            int index = getRandomPattern();
            setPattern(BasicPattern.basePatternUIs.get(index));
            adapter.setIndex(index);
        }

        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(charSequence)) {
                    ivInputClear.setVisibility(View.GONE);
                } else {
                    ivInputClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ivInputClear.setOnClickListener(v -> {
            title.setText("");
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // Bound on the application context, matching the unbind in onPause.
        getApplicationContext().bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getApplicationContext().unbindService(mServiceConnection);
    }

    public int getRandomPattern() {
        return random.nextInt(BasicPattern.basePatternUIs.size());
    }

    /**
     * Updates the preview, records the base name that savePattern and the payload builder use,
     * then resends.
     */
    public void setPattern(BasePatternUI basePattern) {
        myPatternView.setBasePattern(basePattern);
        patternType = basePattern.getBaseName();
        setAnimation();
    }

    /**
     * Unpacks the palettes into an int array in order (three palettes give three ints), shares it
     * with both preview views and keeps it as newColors; it does not send anything itself.
     */
    public void setColors(List<PatternColorPalettes> colorPalettes) {
        int[] colors = new int[colorPalettes.size()];
        int index = 0;
        for (PatternColorPalettes palettes : colorPalettes) {
            colors[index] = palettes.getColor();
            index++;
        }
        newColors = new ArrayList<>(Ints.asList(colors));
        myPatternView.setColors(colors);
        multiColorView.setColors(colors);
    }

    public void disableSave() {
        save.setEnabled(false);
        // Dimmed to 30% opacity to show the disabled state.
        save.setAlpha(0.3f);
    }

    public void enableSave() {
        save.setEnabled(true);
        save.setAlpha(1);
    }

    /**
     * A blank title after trimming shows a toast and keeps the screen open. New patterns are added
     * and announced with a local "PatternSave" broadcast. Edits keep the stored id, clear the
     * downloaded flag and return result code 111 with the id. When editing with no stored pattern,
     * nothing is written but the screen still finishes.
     */
    private void savePattern() {
        String value = title.getText().toString().trim();
        if (value.equals("")) {
            Toast.makeText(NewPattern.this, "Please enter pattern name", Toast.LENGTH_SHORT).show();
        } else {
            WavePatternHolder holder = new WavePatternHolder();
            holder.setTitle(value);
            holder.setBaseName(patternType);
            holder.setSpeed(speedBar.getProgress() / 100.0f);
            holder.setBrightness(brightnessBar.getProgress() / 100.0f);
            holder.setColorPalettes(newPatternColorsView.getColorPalettes());
            if (action.equalsIgnoreCase(ACTION_NEW)) {
                db.addWavePattern(holder);
                LocalBroadcastManager.getInstance(NewPattern.this)
                        .sendBroadcast(new Intent("PatternSave"));
            } else if (action.equalsIgnoreCase(ACTION_EDIT) && selectedPattern != null) {
                holder.setId(selectedPattern.getId());
                holder.setDownloadedFromTC(false);
                db.updateWavePattern(holder);
                setResult(111, new Intent().putExtra("UpdatedPatternId", selectedPattern.getId()));
            }
            NewPattern.this.finish();
        }
    }

    /**
     * PatternModel finds the base pattern by name, applies brightness to its frames and repeats
     * the frames once per color. For example, two colors and three frames where only the first is
     * a key frame give six frames: a header 0x80|6 and five shorts per frame (two delay bytes,
     * then red, green and blue), 31 shorts in all. A null result or an unbound service sends
     * nothing.
     */
    public void setAnimation() {
        if (!isCurAnim) return;
        List<Short> animationPayload = new PatternModel().getAnimationPayload(patternType, speedBar.getProgress() / 100.0f, brightnessBar.getProgress() / 100.0f, newColors);
        if (animationPayload != null) {
            if (mBluetoothLeService != null) {
                sendRgbAnimation.setRgbAnimation(AppGlobal.patternZoneMarkers, animationPayload);
            }
        }
    }

    /**
     * Builds the payload from the stored speed, brightness and colors rather than from the bars.
     */
    private void storePreviousAnimation() {
        if (!isCurAnim && selectedPattern == null) return;
        for (PatternColorPalettes palettes : selectedPattern.getColorPalettes()) {
            colors.add(palettes.getColor());
        }
        payLoads = new PatternModel().getAnimationPayload(selectedPattern.getBaseName(), selectedPattern.getSpeed(), selectedPattern.getBrightness(), colors);
    }

    /**
     * Replays the snapshot taken at open, undoing live previews.
     */
    private void setPreviousAnimation() {
        if (!isCurAnim) return;
        if (payLoads != null) {
            if (mBluetoothLeService != null) {
                sendRgbAnimation.setRgbAnimation(AppGlobal.patternZoneMarkers, payLoads);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first, then the snapshot is resent, and then the shared zone
        // markers that setRgbAnimation used are cleared.
        super.onBackPressed();
        setPreviousAnimation();
        AppGlobal.patternZoneMarkers.clear();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            // Restores the previous animation before closing, as the system back does.
            setPreviousAnimation();
            NewPattern.this.finish();
        } else if (id == R.id.save) {
            savePattern();
        }
    }

    /**
     * Notification that the progress level has changed. Clients can use the
     * fromUser parameter to distinguish user-initiated changes from those that
     * occurred programmatically.
     *
     * @param seekBar  The SeekBar whose progress has changed
     * @param progress The current progress level. This will be in the range 0..max
     *                 where max was set by
     *                 {@link android.widget.ProgressBar#setMax(int)}. (The default value for
     *                 max is 100.)
     * @param fromUser True if the progress change was initiated by the user.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores changes made in code, such as the setProgress calls in onCreate.
        if (!isStartProgressChange) return;
        // throttle animation updates while dragging to at most one per 20 ms
        if (millis == 0) {
            setAnimation();
            millis = System.currentTimeMillis();
        } else {
            // With changes at 0, 10 and 25 ms, the first sends and sets millis, the one at 10 ms
            // is skipped (10 ≤ 20) and the one at 25 ms sends (25 > 20). millis is never reset, so
            // the first change of a later drag compares with the old time.
            if ((System.currentTimeMillis() - millis > 20)) {
                setAnimation();
                millis = System.currentTimeMillis();
            }
        }
    }

    /**
     * Notification that the user has started a touch gesture. Clients may want to
     * use this to disable advancing the seekbar.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isStartProgressChange = true;
    }

    /**
     * Notification that the user has finished a touch gesture. Clients may want to
     * use this to re-enable advancing the seekbar.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isStartProgressChange = false;
        // Sends once more on release so the final value is applied even if its last change was
        // skipped by the throttle.
        setAnimation();
    }


}
