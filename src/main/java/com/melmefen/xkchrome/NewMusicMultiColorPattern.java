/*
 * Activity that creates a new music multi-colour pattern or edits an existing one, chosen by the
 * "Action" extra, with "Id" naming the stored pattern. In edit mode the stored palettes, title and
 * scale fill the pattern view, title field and seek bar. Saving reads them back, writes them
 * through MelmeFenDBAdapter as an insert or an update, returns result code 111 and closes.
 */
package com.melmefen.xkchrome;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melmefen.xkchrome.base.ui.BaseActivity;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.graphics.NewPatternColorsView;
import com.melmefen.xkchrome.helper.MusicMultiColorListItemHolder;

public class NewMusicMultiColorPattern extends BaseActivity implements View.OnClickListener{
    NewPatternColorsView myPattern;
    SeekBar sensitivity;
    EditText title;
    TextView save;

    MusicMultiColorListItemHolder itemHolder;
    MelmeFenDBAdapter db;
    PatternAction action;
    int patternId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_music_multi_color_pattern);

        Intent intent = getIntent();
        if (intent != null) {
            action = (PatternAction) intent.getSerializableExtra("Action");
            // Defaults to 0 when absent, and is used only in edit mode.
            patternId = intent.getIntExtra("Id", 0);
        }

        db  = new MelmeFenDBAdapter(this);
        title = (EditText)findViewById(R.id.title);
        sensitivity = (SeekBar)findViewById(R.id.sensitivity);
        save =(TextView) findViewById(R.id.save);

        myPattern = (NewPatternColorsView) findViewById(R.id.myPattern);
        myPattern.setMusicInstance(this, NewPatternColorsView.PatternType.MusicPattern);

        if (action == PatternAction.Edit) {
            //set data
            itemHolder = db.getMusicMultiColorListItem(patternId);
            myPattern.setColorPalettes(itemHolder.getColorPalettes());
            title.setText(itemHolder.getTitle());
            // Scale is stored as a fraction and shown as a percentage: 0.45 becomes progress 45.
            sensitivity.setProgress((int) (itemHolder.getScale()*100));
        }

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        title.setTypeface(tf);
        title.setOnClickListener(this);
        save.setOnClickListener(this);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);


    }

    private void saveMusicPattern() {
        // A blank or whitespace-only title blocks saving and only shows a toast.
        if (title.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Please enter title", Toast.LENGTH_SHORT).show();
        } else {
            MusicMultiColorListItemHolder temp = new MusicMultiColorListItemHolder();
            temp.setTitle(title.getText().toString().trim());
            // Inverse of the percentage shown in onCreate: progress 45 saves as 0.45.
            temp.setScale(sensitivity.getProgress()/ 100.0f);
            temp.setColorPalettes(myPattern.getColorPalettes());
            if (action == PatternAction.Edit) {
                // Reuses the loaded item's id so the update overwrites that row instead of adding
                // a new one.
                temp.setId(itemHolder.getId());
                db.updateMusicMultiColorItem(temp);
            } else {
                db.addMusicMultiColorItem(temp);
            }
            // Code 111 tells the caller a pattern was saved. Back finishes without a result.
            setResult(111);
            finish();
        }
    }

    public enum PatternAction {
        New,
        Edit
    }

    public void enableSave() {
        save.setAlpha(1f);
        save.setEnabled(true);
    }

    /**
     * Dims the save button to 30% opacity and stops it from receiving clicks.
     */
    public void disableSave() {
        save.setAlpha(0.3f);
        save.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.title) {
            // The title field only accepts touch focus once it has been tapped.
            title.setFocusableInTouchMode(true);
        } else if (viewId == R.id.save) {
            saveMusicPattern();
        } else if (viewId == R.id.back) {
            finish();
        }
    }
}
