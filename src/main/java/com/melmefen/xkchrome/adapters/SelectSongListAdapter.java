/*
 * Lists songs held by the SelectSong activity, each with a checkbox, and keeps that activity's
 * songsToAdd list in step with the boxes. The adapter holds no data of its own and reads songs on
 * every count and bind, so the context must be a SelectSong.
 */
package com.melmefen.xkchrome.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.SelectSong;
import com.melmefen.xkchrome.helper.SongDetail;

public class SelectSongListAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater inflater;

	public SelectSongListAdapter(Context c) {
		mContext = c;
		inflater= LayoutInflater.from(mContext);
	}

	class ListHolder
	{
		TextView title;
		TextView artist;
		CheckBox checkbox;
		RelativeLayout selectSongLayout;
	}

	@Override
	public int getCount() {
		return ((SelectSong)mContext).songs.size();
	}

	@Override
	public Object getItem(int arg0) {
	
		return null;
	}

	@Override
	public long getItemId(int arg0) {
	
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListHolder holder;
		if (convertView==null)
		{
			holder=new ListHolder();
			convertView=inflater.inflate(R.layout.select_song_list_layout, parent,false);
			holder.title=(TextView)convertView.findViewById(R.id.title);
			holder.artist=(TextView)convertView.findViewById(R.id.artist);
			holder.checkbox = (CheckBox)convertView.findViewById(R.id.checkBox);
			holder.selectSongLayout = (RelativeLayout) convertView.findViewById(R.id.selectSongLayout);
			convertView.setTag(holder);

		}
		else
		{
			holder=(ListHolder)convertView.getTag();
		}
		// Only the last row gets both_border, and every other row gets top_border: with 5 songs,
		// position 4 gets both borders and 0 to 3 get the top border only.
		if(position == ((SelectSong)mContext).songs.size() - 1)
	         holder.selectSongLayout.setBackgroundResource(R.drawable.both_border);
	    else
	         holder.selectSongLayout.setBackgroundResource(R.drawable.top_border);
		
		final SongDetail song = ((SelectSong)mContext).songs.get(position);
		holder.title.setText(song.getTitle());
		holder.artist.setText(song.getArtist());

		// Recycled rows must have their checked state reset from the song, or a reused box would
		// show the previous song's state.
		holder.checkbox.setChecked(((SelectSong)mContext).songs.get(position).isChecked());

                // The listener captures this bind's position and song, so a recycled row gets a
                // fresh listener each time. It writes the new state into the song and then adds
                // the song to songsToAdd or removes it.
                holder.checkbox.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CheckBox ck = (CheckBox) v;
                   
						((SelectSong)mContext).songs.get(position).setChecked(ck.isChecked());
						if(ck.isChecked())
							 ((SelectSong)mContext).songsToAdd.add(song);
						else
							((SelectSong)mContext).songsToAdd.remove(song);
						
						notifyDataSetChanged();
					}
				});

		return convertView;
	}


}
