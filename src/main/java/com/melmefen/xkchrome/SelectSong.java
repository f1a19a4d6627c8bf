/*
 * Lists the device's audio files after the runtime permission checks and lets the user check songs
 * to add to the play list. Checked songs are collected in songsToAdd through collectSongToAdd and
 * removeSong, and the list adapter is given this activity. Adding stores each collected song that
 * Music.playList does not already hold and then closes the screen; PlayList reloads its list on
 * resume.
 */
package com.melmefen.xkchrome;

import android.Manifest;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melmefen.xkchrome.base.ui.BaseActivity;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.helper.SongDetail;
import com.melmefen.xkchrome.tabs.Music;

import java.util.ArrayList;
import java.util.List;

public class SelectSong extends BaseActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>{

    public List<SongDetail> songs = new ArrayList<SongDetail>();
    /**
     * Songs checked in the list: collectSongToAdd adds them, removeSong takes them out, and
     * addSongs stores them.
     */
    public List<SongDetail> songsToAdd = new ArrayList<SongDetail>();
    ListView songList;
    SelectSongCursorLoader adapter;

    TextView addSongs;
    MelmeFenDBAdapter db;
    /**
     * One request code serves both the audio and the storage permission requests.
     */
    private final int MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_song);
        findViewById(R.id.close).setOnClickListener(this);

        songList = (ListView) findViewById(R.id.songList);
        addSongs = (TextView) findViewById(R.id.addSongs);
        db = new MelmeFenDBAdapter(this);
        addSongs.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android 13 and later ask for audio read access, versions 6 to 12 ask for storage write
        // access, and older versions load at once without a runtime request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_MEDIA_AUDIO},
                        MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE);
            } else {
                // A new loader id on every call makes initLoader start a fresh query instead of
                // reusing an earlier loader.
                getLoaderManager().initLoader(AppGlobal.LOADER_ID++, null, this);
            }
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE);
            } else {
                getLoaderManager().initLoader(AppGlobal.LOADER_ID++, null, this);
            }
        }
        else{
            getLoaderManager().initLoader(AppGlobal.LOADER_ID++, null, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Starts the load once the permission is granted; a denial loads nothing.
                    getLoaderManager().initLoader(AppGlobal.LOADER_ID++, null, this);
                }
                break;
            }
        }
    }

    public void collectSongToAdd(SongDetail songDetail){
        songsToAdd.add(songDetail);
    }

    public void removeSong(SongDetail songDetail){
        songsToAdd.remove(songDetail);
    }

    private void addSongs(){
        if(songsToAdd.size() > 0){
            for(SongDetail songDetail : songsToAdd){
                songDetail.setChecked(false);
                // Songs that Music.playList already contains, judged by its contains check, are
                // skipped. With no play list loaded nothing is stored, but the screen still
                // closes.
                if(Music.playList != null && songDetail != null && !Music.playList.contains(songDetail)){
                    db.addSong(songDetail);
                    // Each stored song moves Music.index on by one, which keeps it on the same
                    // song given the newest-first order the play list is read in.
                    if(Music.index != -1)
                        Music.index++;
                }
            }
            // Finishing returns to PlayList, whose onResume reads the new rows.
            finish();
        }
        else{
            Toast.makeText(this, "Please select song to add", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.addSongs) {
            addSongs();
        } else if (id == R.id.close) {
            Log.d("onClick", "onClick----");
            finish();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries all audio in external storage with no filter and the provider's default order.
        final Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        return new CursorLoader(getApplicationContext(), uri,
                new String[]{"_id", MediaStore.Audio.Media.TRACK, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.COMPOSER},
                null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        // Builds a new adapter over each finished cursor, with this activity passed in as well.
        adapter = new SelectSongCursorLoader(this, c, false,this);
        songList.setAdapter(adapter);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
