package com.melmefen.xkchrome;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melmefen.xkchrome.adapters.BasicPatternListAdapter;
import com.melmefen.xkchrome.base.ui.BaseActivity;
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

/**
 * Editor of a smart-sensor pattern, opened from EditDeviceInfo for result (101 = zone 1, 102 =
 * zone 2) with the pattern in AppGlobal.smartSensorPatternHolder. It edits a copy; save puts the
 * edited pattern in the holder, back leaves the holder as it was. Nothing is sent to the
 * controller here: EditDeviceInfo writes the patterns when its own settings are saved.
 */
public class SmartSensorPattern extends BaseActivity implements View.OnClickListener {

    NewPatternColorsView newPatternColorsView;
    MyPatternView myPatternView;
    MusicMultiColorView multiColorView;
    SeekBar speedBar, brightnessBar;
    ImageView back;
    TextView save;
    EditText title;
    BasicPatternListAdapter adapter;
    ListView basicPatternList;
    ScrollView scrollView;
    MelmeFenDBAdapter db;
    WavePatternHolder pattern;
    BasePatternUI basePatternUI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_pattern);
        db = new MelmeFenDBAdapter(this);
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
        // The pattern keeps its zone title; the heading names the screen instead.
        title.setText(R.string.smart_sensor_action);
        title.setEnabled(false);
        findViewById(R.id.ivInputClear).setVisibility(View.GONE);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        adapter = new BasicPatternListAdapter(this, NewPatternColorsView.SenderType.SmartSensor);
        basicPatternList.setAdapter(adapter);
        ListUtil.setListViewHeightBasedOnChildren(basicPatternList);
        scrollView.scrollTo(0, 0);
        newPatternColorsView.setSmartSensorInstance(this);

        int patternId = getIntent().getIntExtra("WavePatternId", 0);
        WavePatternHolder source = AppGlobal.smartSensorPatternHolder;
        if (source == null || source.getId() != patternId) {
            source = db.getSmartSensorWavePatternItem(patternId);
        }
        if (source == null) {
            finish();
            return;
        }
        pattern = copyOf(source);

        // Position of the stored base name in basePatternUIs, as NewPattern finds it.
        int index = 0;
        for (BasePatternUI patternUI : BasicPattern.basePatternUIs) {
            if (patternUI.getBaseName().equalsIgnoreCase(pattern.getBaseName())) {
                break;
            }
            index++;
        }
        adapter.setIndex(index);
        setPattern(index < BasicPattern.basePatternUIs.size() ? BasicPattern.basePatternUIs.get(index) : pattern.getBasePatternUI());
        speedBar.setProgress((int) (pattern.getSpeed() * 100));
        brightnessBar.setProgress((int) (pattern.getBrightness() * 100));
        newPatternColorsView.setColorPalettes(pattern.getColorPalettes());
        setColors(pattern.getColorPalettes());
    }

    /**
     * The palettes are copied as well, because the colour view changes them in place.
     */
    private WavePatternHolder copyOf(WavePatternHolder source) {
        WavePatternHolder copy = new WavePatternHolder(source);
        List<PatternColorPalettes> palettes = new ArrayList<>();
        for (PatternColorPalettes palette : source.getColorPalettes()) {
            PatternColorPalettes paletteCopy = new PatternColorPalettes();
            paletteCopy.setId(palette.getId());
            paletteCopy.setWavePatternItemId(palette.getWavePatternItemId());
            paletteCopy.setMusicMultiColorItemId(palette.getMusicMultiColorItemId());
            paletteCopy.setColor(palette.getColor());
            paletteCopy.setLocation(palette.getLocation() == null ? null : new PointF(palette.getLocation().x, palette.getLocation().y));
            paletteCopy.setPaletteType(palette.getPaletteType());
            palettes.add(paletteCopy);
        }
        copy.setColorPalettes(palettes);
        return copy;
    }

    public void setPattern(BasePatternUI basePattern) {
        if (basePattern == null) {
            return;
        }
        basePatternUI = basePattern;
        myPatternView.setBasePattern(basePattern);
    }

    public void setColors(List<PatternColorPalettes> colorPalettes) {
        int[] colors = new int[colorPalettes.size()];
        int index = 0;
        for (PatternColorPalettes palettes : colorPalettes) {
            colors[index] = palettes.getColor();
            index++;
        }
        myPatternView.setColors(colors);
        multiColorView.setColors(colors);
    }

    private void savePattern() {
        if (basePatternUI != null) {
            pattern.setBaseName(basePatternUI.getBaseName());
            pattern.setBasePatternUI(basePatternUI);
        }
        pattern.setSpeed(speedBar.getProgress() / 100.0f);
        pattern.setBrightness(brightnessBar.getProgress() / 100.0f);
        pattern.setColorPalettes(newPatternColorsView.getColorPalettes());
        AppGlobal.smartSensorPatternHolder = pattern;
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.save) {
            savePattern();
        }
    }
}
