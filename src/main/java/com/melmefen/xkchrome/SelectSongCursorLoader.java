package com.melmefen.xkchrome;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmefen.xkchrome.helper.SongDetail;

/**
 * Lists the MediaStore audio rows loaded by SelectSong. Ticking a row hands its SongDetail to
 * SelectSong.collectSongToAdd, unticking to removeSong; a row's tick is read back from
 * SelectSong.songsToAdd, so recycled rows keep the right state.
 */
public class SelectSongCursorLoader extends CursorAdapter {

    SelectSong selectSong;
    LayoutInflater inflater;

    public SelectSongCursorLoader(Context context, Cursor c, boolean autoRequery, SelectSong selectSong) {
        super(context, c, autoRequery);
        this.selectSong = selectSong;
        inflater = LayoutInflater.from(context);
    }

    class ListHolder {
        TextView title;
        TextView artist;
        CheckBox checkbox;
        RelativeLayout selectSongLayout;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.select_song_list_layout, parent, false);
        ListHolder holder = new ListHolder();
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.artist = (TextView) view.findViewById(R.id.artist);
        holder.checkbox = (CheckBox) view.findViewById(R.id.checkBox);
        holder.selectSongLayout = (RelativeLayout) view.findViewById(R.id.selectSongLayout);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        ListHolder holder = (ListHolder) view.getTag();
        // Only the last row uses both_border.
        if (cursor.getPosition() == cursor.getCount() - 1)
            holder.selectSongLayout.setBackgroundResource(R.drawable.both_border);
        else
            holder.selectSongLayout.setBackgroundResource(R.drawable.top_border);

        final SongDetail song = new SongDetail();
        song.setSongId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        song.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
        song.setArtist(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
        song.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)));
        song.setSongPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
        final long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));

        holder.title.setText(song.getTitle());
        holder.artist.setText(song.getArtist());
        // SongDetail equality is by songId, so this finds the row's earlier selection.
        holder.checkbox.setChecked(selectSong.songsToAdd.contains(song));
        // Replaced on every bind so the listener matches this row's song.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox ck = (CheckBox) v;
                song.setChecked(ck.isChecked());
                if (ck.isChecked()) {
                    song.setIconPath(getAlbumArt(context, albumId));
                    selectSong.collectSongToAdd(song);
                } else {
                    selectSong.removeSong(song);
                }
            }
        });
    }

    /**
     * The album art file of the album, or null when the album has none.
     */
    private String getAlbumArt(Context context, long albumId) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums.ALBUM_ART},
                MediaStore.Audio.Albums._ID + "=?", new String[]{String.valueOf(albumId)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
