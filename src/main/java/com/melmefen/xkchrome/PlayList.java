/*
 * Shows the stored play list, lets the user pick a song to play, and in an edit mode lets them
 * reorder rows by dragging and delete checked rows or all rows. Each resume reloads the static
 * Music.playList from the database and wraps that same list in the adapter, so adapter removes and
 * inserts change the shared list that Music.index points into. The row drawn as playing is matched
 * by song id against playingSongId. That id comes from the launching intent, from a local
 * broadcast, or from the first row. A tapped choice goes back to the caller as result code 101
 * with a SongListIndex extra, and delete outcomes go out as MusicBroadcast intents.
 */
package com.melmefen.xkchrome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmefen.xkchrome.base.ui.BaseActivity;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.helper.SongDetail;
import com.mobeta.android.dslv.DragSortListView;
import com.melmefen.xkchrome.tabs.Music;
import com.melmefen.xkchrome.util.BitmapHandler;

import java.util.ArrayList;
import java.util.List;

public class PlayList extends BaseActivity implements View.OnClickListener{
    DragSortListView lv;
    /**
     * Songs the user has checked in edit mode. Checkbox clicks in getView add and remove them, and
     * the list is replaced with a new empty one on each reload and after each delete.
     */
    List<SongDetail> itemsToDelete = new ArrayList<SongDetail>();
    MelmeFenDBAdapter db;
    ListView listView;
    ImageView addImg;
    TextView close, edit, add;
    LinearLayout addSong;
    SongListAdapter adapter;
    /**
     * Song id of the row drawn as playing, from getSongId and not the row id. -1 means none is
     * known yet, and setAdapter then picks the first row.
     */
    long playingSongId =-1;
    /**
     * True while edit mode is on: dragging is enabled, checkboxes and drag handles are shown, and
     * the three buttons are relabelled as delete actions.
     */
    boolean isDragable = false;
    /**
     * Action string of the only broadcast this screen listens for; it is also the case label in
     * the receiver's switch.
     */
    private final String PLAYLIST_RECEIVER = "PlayListBroadCastReciever";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_list);

        // The receiver is unregistered both in unregisterAndQuit and in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, makeIntentFilter());

        db = new MelmeFenDBAdapter(this);
        // This is -1 when the caller sent no id, and setAdapter then falls back to the first song.
        playingSongId  = getIntent().getLongExtra("SongListId", -1);

        listView = (ListView) findViewById(R.id.listView);
        // The layout's list view is a DragSortListView, so both fields refer to the same view.
        lv = (DragSortListView) listView;
        lv.setDropListener(onDrop);

        addSong = (LinearLayout) findViewById(R.id.addSongLayout);
        addSong.setOnClickListener(this);

        close= (TextView) findViewById(R.id.close);
        close.setOnClickListener(this);
        edit = (TextView) findViewById(R.id.edit);
        edit.setOnClickListener(this);
        add = (TextView) findViewById(R.id.addNewSong);
        addImg = (ImageView) findViewById(R.id.add_img);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns the tapped position, not a song id, so it only means something against
                // Music.playList in its current order.
                setResult(101, new Intent(PlayList.this, Music.class)
                                .putExtra("SongListIndex", position)
                );
                unregisterAndQuit();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press toggles edit mode the same way the edit button does. Returning true
                // consumes the press, so a normal item click does not also fire.
                isDragable = !isDragable;
                if(isDragable){
                    close.setText(getResources().getString(R.string.delete));
                    edit.setText(getResources().getString(R.string.done));
                    addImg.setImageResource(R.drawable.delete);
                    addImg.setColorFilter(Color.RED);
                    add.setText(getResources().getString(R.string.delete_all_songs));
                }
                else{
                    close.setText(getResources().getString(R.string.close));
                    edit.setText(getResources().getString(R.string.edit));
                    addImg.setImageResource(R.drawable.add);
                    addImg.setColorFilter(Color.WHITE);
                    add.setText(getResources().getString(R.string.add_new_song));
                }
                lv.setDragEnabled(isDragable);

                // Redraws the rows so getView shows or hides the checkboxes, drag handles and play
                // marker for the new mode.
                adapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, and not only in onCreate, picks up songs that SelectSong added before it
        // finished.
        setAdapter();
    }

    private IntentFilter makeIntentFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(PLAYLIST_RECEIVER);
        return filter;
    }
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            // A broadcast with no intent, no action or no Id extra leaves the current highlight
            // unchanged.
            if (intent == null) return;

            final String action = intent.getAction();

            if (action == null) return;

            switch (action) {
                case PLAYLIST_RECEIVER:

                    long play_Id = intent.getLongExtra("Id", -1);

                    if (play_Id == -1) return;

                    playingSongId = play_Id;
                    adapter.notifyDataSetChanged();
                    break;

            }
        }
    };
    @Override
    public void onBackPressed() {
        // Back first leaves edit mode and restores the normal labels; only a second press closes
        // the screen.
        if(isDragable){
            isDragable = false;
            lv.setDragEnabled(isDragable);
            adapter.notifyDataSetChanged();
            close.setText(getResources().getString(R.string.close));
            edit.setText(getResources().getString(R.string.edit));
            addImg.setImageResource(R.drawable.add);
            addImg.setColorFilter(Color.WHITE);
            add.setText(getResources().getString(R.string.add_new_song));
        }
        else
            unregisterAndQuit();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
    private void setAdapter(){
        // Replaces the shared static list with a fresh read from the database; the adapter below
        // wraps that same list object.
        Music.playList =  db.getPlayList();
        // Earlier selections point at objects from the old list, so they are dropped.
        itemsToDelete = new ArrayList<SongDetail>();
        adapter = new SongListAdapter(Music.playList);
        // When nothing is playing, the first row becomes the playing one and is also set as the
        // result, so closing without a tap still reports index 0. An empty list leaves
        // playingSongId at -1 and sets no result.
        if(playingSongId == -1 && Music.playList.size() > 0){
            playingSongId = Music.playList.get(0).getSongId();
            setResult(101, new Intent(PlayList.this, Music.class)
                            .putExtra("SongListIndex", 0)
            );
        }
        listView.setAdapter(adapter);

    }
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // ArrayAdapter.remove and insert act on the list it wraps, which is Music.playList, so
            // the shared list takes the new order at once. For example, dropping from 0 to 2 on
            // A,B,C gives B,C,A.
            SongDetail item = adapter.getItem(from);
            adapter.remove(item);
            adapter.insert(item, to);
            // The table lists the newest row first: each song is stored again from the last one
            // up, under its new row id, so the list read on the next resume keeps this order.
            for (int k = adapter.getCount() - 1; k >= 0; k--) {
                db.deleteSong(adapter.getItem(k).getId());
                adapter.getItem(k).setId((int) db.addSong(adapter.getItem(k)));
            }

            // Moves Music.index to wherever the playing song now sits, matched by song id; if
            // nothing matches, Music.index keeps its old value. For example, playing A moved from
            // 0 to 2 gives Music.index 2.
            if(playingSongId != -1){
                int i = 0;
                for(SongDetail songDetail : Music.playList){
                    if(songDetail.getSongId() == playingSongId)
                        Music.index = i;
                    i++;
                }
            }
        }
    };
    /**
     * Shows one SongDetail per row over the list it is given. Every row reads playingSongId,
     * isDragable and itemsToDelete from the activity.
     */
    public class SongListAdapter extends ArrayAdapter<SongDetail> {
        Typeface tf;
        public SongListAdapter(List<SongDetail> songDetails) {
            super(PlayList.this, R.layout.list_layout, R.id.title, songDetails);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // ArrayAdapter inflates list_layout and sets the title text when no view is recycled,
            // and otherwise returns convertView. A new view is therefore the only case that needs
            // a holder built, since recycled views already carry theirs as the tag.
            View v = super.getView(position, convertView, parent);
            if (v != convertView && v != null) {
                ViewHolder holder = new ViewHolder();
                TextView title = (TextView) v.findViewById(R.id.title);
                TextView artist = (TextView) v.findViewById(R.id.singer);
                TextView albumName = (TextView) v.findViewById(R.id.album_name);
                ImageView img = (ImageView) v.findViewById(R.id.img);
                ImageView dragHandle = (ImageView) v.findViewById(R.id.drag_handle);
                ImageView play = (ImageView) v.findViewById(R.id.play);
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBox);
                RelativeLayout detail = (RelativeLayout) v.findViewById(R.id.detail);
                View upperLine = v.findViewById(R.id.upperLine);
                View bottomLine = v.findViewById(R.id.bottomLine);
                FrameLayout mainLayout = v.findViewById(R.id.mainLayout);
                holder.mainLayout = mainLayout;
                holder.title = title;
                holder.artist = artist;
                holder.albumName = albumName;
                holder.icon = img;
                holder.checkBox = checkBox;
                holder.dragHandle = dragHandle;
                holder.play = play;
                holder.detail = detail;
                holder.upperLine = upperLine;
                holder.bottomLine = bottomLine;

                v.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) v.getTag();
            SongDetail item = getItem(position);

            // Compares song ids, so the highlight follows the song and not its position after
            // drags and deletes.
            if(playingSongId == item.getSongId()){
                holder.mainLayout.setBackgroundResource(R.drawable.music_list_back);
                holder.play.setVisibility(View.VISIBLE);
            }
            else{
                holder.mainLayout.setBackgroundResource(R.drawable.music_list_trans_back);
                holder.play.setVisibility(View.INVISIBLE);
            }
            // Separator heights are set in pixels. The first row gets the thicker top line and the
            // last row the thicker bottom line. A one-row list takes the first branch, so its
            // bottom line stays 1. Every branch sets both heights because rows are recycled.
            if(position == 0){
                ViewGroup.LayoutParams layoutParams = holder.upperLine.getLayoutParams();
                layoutParams.height = 2;
                ViewGroup.LayoutParams layoutParams1 = holder.bottomLine.getLayoutParams();
                layoutParams1.height = 1;
            }
            else if(position == Music.playList.size()-1){
                ViewGroup.LayoutParams layoutParams = holder.upperLine.getLayoutParams();
                layoutParams.height = 1;
                ViewGroup.LayoutParams layoutParams1 = holder.bottomLine.getLayoutParams();
                layoutParams1.height = 2;
            }
            else {
                ViewGroup.LayoutParams layoutParams = holder.upperLine.getLayoutParams();
                layoutParams.height = 1;
                ViewGroup.LayoutParams layoutParams1 = holder.bottomLine.getLayoutParams();
                layoutParams1.height = 1;
            }
            holder.title.setText(item.getTitle());
            holder.artist.setText(item.getArtist());
            holder.albumName.setText(item.getAlbumName());

            // The icon is decoded from its file on every bind, with 100 by 100 passed as the
            // requested size; rows without a path show the default icon.
            if(item.getIconPath() == null)
                holder.icon.setImageResource(R.drawable.default_audio);
            else
                holder.icon.setImageBitmap(BitmapHandler.decodeSampledBitmapFromFile(item.getIconPath(), 100, 100));

            // In edit mode the play marker is hidden even on the playing row, which overrides the
            // choice made above.
            if(isDragable){
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.dragHandle.setVisibility(View.VISIBLE);
                holder.play.setVisibility(View.GONE);
                holder.checkBox.setChecked(item.isChecked());
                // The checkbox carries its own item because the view, and so this listener, are
                // reused for other positions.
                holder.checkBox.setTag(item);
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox checkbox = (CheckBox) view;
                        SongDetail item = (SongDetail) (checkbox.getTag());
                        // Keeps the item's checked flag in step with the box, so a recycled row
                        // shows it again. The same item is tracked in itemsToDelete for
                        // deleteSongs.
                        item.setChecked(checkbox.isChecked());
                        if(checkbox.isChecked()){
                            itemsToDelete.add(item);
                        }else{
                            itemsToDelete.remove(item);
                        }
                    }
                });
            }
            else{
                holder.checkBox.setVisibility(View.GONE);
                holder.dragHandle.setVisibility(View.GONE);
            }
            return v;
        }
    }
    /**
     * Holds the views of one row, found once when the row is inflated and stored as its tag.
     */
    private class ViewHolder {
        FrameLayout mainLayout;
        public TextView title;
        public TextView artist;
        public TextView albumName;
        public ImageView icon, dragHandle, play;
        public CheckBox checkBox;
        RelativeLayout detail;
        View upperLine, bottomLine;
    }

    /*********************************************** Delete songs from list*********************************************/
    private void deleteSongs(){
        // Row id from getId of the song at Music.index; it stays 0 when no song is current.
        long currentSongId = 0;
        if(itemsToDelete.size() == 0){
            Toast.makeText(this, "Please select song to delete", Toast.LENGTH_SHORT).show();
        }else{

            if(Music.index != -1 && Music.playList.size() != 0){

                // Clamps an index left past the end before reading the current song; for example,
                // 5 on a 3-song list becomes 2.
                if(Music.index >= Music.playList.size())
                    Music.index = Music.playList.size()-1;

                currentSongId = Music.playList.get(Music.index).getId();
            }
            boolean deleteCurrentSong = false;
            for(SongDetail songDetail : itemsToDelete){
                if(songDetail.getId() == currentSongId){
                    deleteCurrentSong = true;
                }
                db.deleteSong(songDetail.getId());
                // This also removes the song from Music.playList, because the adapter wraps that
                // list.
                adapter.remove(songDetail);
            }
            // Emptying the list stops the track and reports index -1 to the caller.
            if(Music.playList.size() == 0){
                Music.index = -1;
                LocalBroadcastManager.getInstance(PlayList.this).sendBroadcast(new Intent("MusicBroadcast")
                        .putExtra("BroadcastAction", "StopTrack"));

                setResult(101, new Intent(this, Music.class)
                                .putExtra("SongListIndex", -1)
                );
            }
            else{

                // When the current song was deleted, the index stays where it was, clamped to the
                // new end, and ChangeTrack is sent. For example, index 2 of 3 with rows 1 and 2
                // deleted becomes 0.
                if(deleteCurrentSong){
                    if(Music.index >= Music.playList.size())
                        Music.index = Music.playList.size()-1;

                    LocalBroadcastManager.getInstance(PlayList.this).sendBroadcast(new Intent("MusicBroadcast")
                            .putExtra("BroadcastAction", "ChangeTrack"));
                }
                else{
                    // Otherwise the current song is found again by row id, because rows above it
                    // may have been deleted. For example, index 2 with row 0 deleted becomes 1.
                    for(int i = 0; i < Music.playList.size(); i++){
                        if(Music.playList.get(i).getId() == currentSongId)
                            Music.index = i;
                    }
                    if(Music.index >= Music.playList.size())
                        Music.index = Music.playList.size()-1;
                }
            }

            // Moves the highlight to the song that Music.index now points at.
            if(Music.index != -1)
                playingSongId = Music.playList.get(Music.index).getSongId();

            // Any delete also leaves edit mode.
            isDragable = false;
            close.setText(getResources().getString(R.string.close));
            edit.setText(getResources().getString(R.string.edit));
            addImg.setImageResource(R.drawable.add);
            addImg.setColorFilter(Color.WHITE);
            add.setText(getResources().getString(R.string.add_new_song));
            lv.setDragEnabled(isDragable);

            itemsToDelete = new ArrayList<SongDetail>();

            adapter.notifyDataSetChanged();
        }
    }

    private void deleteAllSongs(){
        // Adds every row to the selection, then runs the normal delete path, which also handles
        // stopping the track and the result.
        itemsToDelete.addAll(Music.playList);
        if(itemsToDelete.size() > 0){
            deleteSongs();
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The same controls change meaning with isDragable: add becomes delete all, and close
        // becomes delete checked.
        if (id == R.id.addSongLayout) {
            if(isDragable){
                deleteAllSongs();
            }
            else
                startActivity(new Intent(this, SelectSong.class));
        } else if (id == R.id.close) {
            if(isDragable){
                deleteSongs();
            }
            else{
                unregisterAndQuit();
            }
        } else if (id == R.id.edit) {
            // This is the same toggle as the long press set in onCreate.
            isDragable = !isDragable;
            if(isDragable){
                close.setText(getResources().getString(R.string.delete));
                edit.setText(getResources().getString(R.string.done));
                addImg.setImageResource(R.drawable.delete);
                addImg.setColorFilter(Color.RED);
                add.setText(getResources().getString(R.string.delete_all_songs));
            }
            else{
                close.setText(getResources().getString(R.string.close));
                edit.setText(getResources().getString(R.string.edit));
                addImg.setImageResource(R.drawable.add);
                addImg.setColorFilter(Color.WHITE);
                add.setText(getResources().getString(R.string.add_new_song));
            }
            lv.setDragEnabled(isDragable);

            adapter.notifyDataSetChanged();
        }
    }

    private void unregisterAndQuit(){
        // Any exception from unregistering is ignored, so finish always runs.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }
        finish();
    }
}
