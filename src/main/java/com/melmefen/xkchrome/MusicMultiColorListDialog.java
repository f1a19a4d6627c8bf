/*
 * Shows a full-screen dialog listing the multi-colour patterns saved in the database, for either
 * music or motion mode depending on the MULTI_COLOR_LIST_TYPE argument. A tap selects a row and
 * publishes it to AppGlobal with a local broadcast, and a quick second tap on the same row also
 * closes the dialog. The info icon opens NewMusicMultiColorPattern to edit a pattern, and the New
 * button opens it to add one. A long press switches to an edit mode where rows can be dragged to
 * reorder or ticked for deletion, and the top-bar buttons become Done and Delete. selectedIndex,
 * colorListItems and addToDelete are shared by the adapter, the drop listener and the delete code,
 * and must stay in step whenever rows move or disappear.
 */
package com.melmefen.xkchrome;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.graphics.MusicMultiColorView;
import com.melmefen.xkchrome.helper.MusicMultiColorListItemHolder;
import com.melmefen.xkchrome.helper.PatternColorPalettes;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class MusicMultiColorListDialog extends DialogFragment implements View.OnClickListener {

	public static final String MUSIC = "Music";
	public static final String MOTION = "Motion";
	public static final String MULTI_COLOR_LIST_TYPE = "MultiColorListType";

	MelmeFenDBAdapter db;
	ListView multiColorList;
	List<MusicMultiColorListItemHolder> colorListItems;
	MusicMultiColorListAdapter adapter;
	String multiColorListType;

	/**
	 * Row of the pattern currently applied, or -1 when none is; getView highlights only this row.
	 */
	int selectedIndex = -1;
	/**
	 * True while in the reorder/delete mode started by a long press. It decides the top-bar
	 * labels, what the two buttons do, and which row widgets getView shows.
	 */
	boolean isDragable = false;
	LayoutInflater mInflater;
	/**
	 * Ticked items are held as objects rather than positions, so the selection survives
	 * reordering; the list is cleared only after a delete runs.
	 */
	List<MusicMultiColorListItemHolder> addToDelete;

	TextView addNew;
	TextView close;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_NoActionBar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.music_multi_color_list_fragment, container, false);

		// Any value other than MUSIC is handled as the motion list throughout.
		multiColorListType = getArguments().getString(MULTI_COLOR_LIST_TYPE);
		
		multiColorList = (ListView) v.findViewById(R.id.multiColorList);
		addNew = (TextView) v.findViewById(R.id.add_new);
		close = (TextView) v.findViewById(R.id.close);
		
		db = new MelmeFenDBAdapter(getActivity());
		
		colorListItems = new ArrayList<MusicMultiColorListItemHolder>();
		colorListItems = db.getMusicMultiColorList();
		
		if (colorListItems.size() > 0) {
			if (multiColorListType.equals(MUSIC)) {
				// indexOf depends on the holder's equals, and a pattern not found gives -1, so no
				// row is highlighted.
				selectedIndex = colorListItems.indexOf(AppGlobal.musicMultiColorPattern);
			} else {
				selectedIndex = colorListItems.indexOf(AppGlobal.motionMultiColorPattern);
			}
		}
		
		// Must run after addNew and close are looked up, because it sets their text.
		setTopBar();

		mInflater = LayoutInflater.from(getActivity());
		addToDelete = new ArrayList<MusicMultiColorListItemHolder>();
		
		// The layout's multiColorList view has to be a DragSortListView for this cast; dragging
		// stays off until a long press.
		lv = (DragSortListView) multiColorList;
		lv.setDropListener(onDrop);
		
		setAdapter();

		addNew.setOnClickListener(this);
		close.setOnClickListener(this);
		
		multiColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				detectTap(position);
			}
		});
		
		multiColorList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press only enters edit mode; it neither selects nor applies the pressed
				// row.
				lv.setDragEnabled(true);
				isDragable = true;
				setTopBar();
				adapter.notifyDataSetChanged();
				return true;
			}
		});

		return v;
	}

	/**
	 * Reloads the rows from the database and builds a new adapter, because an ArrayAdapter keeps
	 * the list instance it was given and would not see a replaced list.
	 */
	private void setAdapter() {
		
		colorListItems = db.getMusicMultiColorList();
		adapter = new MusicMultiColorListAdapter();

		multiColorList.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == Addcode && resultCode == Resultcode) {
			// After an add, the selected index moves down one row before the list is reloaded.
			selectedIndex++;
			setAdapter();
		}

		else if (requestCode == EditorEditCode && resultCode == Resultcode) {

			colorListItems = db.getMusicMultiColorList();
			setAdapter();
			// Re-sends the selected pattern so AppGlobal picks up the edited colours; this is
			// skipped when nothing is selected.
			if (selectedIndex >= 0)
				sendResult(selectedIndex);
		}
	}

	/**
	 * The music list stores its choice in AppGlobal.musicMultiColorPattern and sends
	 * "MusicBroadcast" with action "ChangeMultiColor". The motion list uses
	 * motionMultiColorPattern and sends "MultiColorChange". Both store a new holder built from the
	 * row, so selectedIndex must point at an existing row.
	 */
	private void sendResult(int selectedIndex) {
		if (multiColorListType.equals(MUSIC)) {
			AppGlobal.musicMultiColorPattern = new MusicMultiColorListItemHolder(colorListItems.get(selectedIndex));
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
					new Intent("MusicBroadcast").putExtra("BroadcastAction", "ChangeMultiColor"));
		} else {
			AppGlobal.motionMultiColorPattern = new MusicMultiColorListItemHolder(colorListItems.get(selectedIndex));
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
					new Intent("MultiColorChange"));
		}
	}

	private void addNew() {
		startActivityForResult(new Intent(getActivity(), NewMusicMultiColorPattern.class).putExtra("Action",
				NewMusicMultiColorPattern.PatternAction.New), Addcode);
	}

	private void editPattern(int position) {
		startActivityForResult(new Intent(getActivity(), NewMusicMultiColorPattern.class).putExtra("Action",
				NewMusicMultiColorPattern.PatternAction.Edit).putExtra("Id", colorListItems.get(position).getId()), EditorEditCode);
	}

	/**
	 * ft is the time of the previous tap, lt the time of the current one, and lp the row tapped
	 * previously; all three are used by detectTap.
	 */
	long ft;
	long lt;
	int lp = -1;
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {

		public void drop(int from, int to) {
			// ArrayAdapter's remove and insert act on colorListItems itself, so the shared list is
			// reordered in place.
			MusicMultiColorListItemHolder item = adapter.getItem(from);
			adapter.remove(item);
			adapter.insert(item, to);
			// keep the selection on the same item after the move
			if (selectedIndex == from)
				selectedIndex = to;
			else if (from < to && selectedIndex > from && selectedIndex <= to)
				selectedIndex--;
			else if (from > to && selectedIndex >= to && selectedIndex < from)
				selectedIndex++;
		}
	};
	
	DragSortListView lv;
	LinearLayout addLayout;
	
	// a second tap on the same row within 350 ms applies it and closes the dialog
	private void detectTap(int position) {
		// Example: taps at 1000 ms and 1200 ms on row 2 differ by 200, which is under 350, and lp
		// is 2, so the pattern is applied and the dialog closes. A quick second tap on a different
		// row does nothing, but it still becomes the reference tap. The very first tap compares
		// against an ft of 0, so it always selects.
		lt = System.currentTimeMillis();
		if ((lt - ft) < 350) {
			if (lp == position) {
				sendResult(position);
				dismiss();
			}
		} else {
			selectedIndex = position;
			adapter.notifyDataSetChanged();
			// A slower tap moves the highlight and applies the row at once, without closing the
			// dialog.
			sendResult(position);
		}

		// The tap becomes the reference for the next one, whichever branch ran.
		ft = lt;
		lt = 0;
		lp = position;
	}
	
	private void setTopBar() {

		// In edit mode the left button reads Done and the right one reads Delete in red; otherwise
		// they read New and Close.
		if (isDragable) {
			addNew.setTextColor(Color.WHITE);
			addNew.setText(getResources().getString(R.string.done));
			close.setTextColor(Color.RED);
			close.setText(getResources().getString(R.string.delete));
		} else {
			addNew.setTextColor(Color.WHITE);
			addNew.setText(getResources().getString(R.string.new_));
			close.setTextColor(Color.WHITE);
			close.setText(getResources().getString(R.string.close));
		}
	}
	
	private void deleteMyPatterns() {
		// With nothing ticked, only a toast is shown.
		if (addToDelete.size() > 0) {
			
			// Deleting every row is refused with a dialog, which leaves the database and the
			// ticked items untouched.
			if (isDeleteAll()) {
				return;
			}
			
			// The applied pattern is captured before anything is removed, so it can be found again
			// afterwards.
			MusicMultiColorListItemHolder selectedColorList = selectedIndex >= 0 ? colorListItems.get(selectedIndex) : null;
			boolean isSelected = false;

			for (MusicMultiColorListItemHolder delItem : addToDelete) {
				db.deleteMusicMultiColorItem(delItem);
				// The item is compared rather than its index, since each remove shifts the rows after it.
				if (delItem.equals(selectedColorList)) {
					isSelected = true;
				}
				colorListItems.remove(delItem);
			}
			addToDelete.clear();

			// If the applied pattern was deleted, the first remaining row is selected and applied
			// through detectTap. Otherwise its index is looked up again; for example, a selection
			// at row 3 becomes row 2 when row 1 is deleted.
			if (isSelected) {
				selectedIndex = 0;
				detectTap(0);
			} else
				selectedIndex = colorListItems.indexOf(selectedColorList);
			adapter.notifyDataSetChanged();
		}
		else{
			Toast.makeText(getActivity(), "Please select item to delete", Toast.LENGTH_SHORT).show();
		}
	}
	
	private boolean isDeleteAll(){
		
		// Compares the ticked count with the row count, so ticking every row triggers the notice.
		if (addToDelete.size() == adapter.getCount()) {
			
			new AlertDialog.Builder(getContext())
			.setCancelable(false)
			.setTitle(R.string.music_multi_color_delete_theme_dialog_title)
			.setMessage(R.string.music_multi_color_delete_theme_dialog_content)
			.setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Leaves edit mode if it is active and otherwise closes the dialog, performing the same steps
	 * as the add_new button.
	 */
	private void done() {

		if (isDragable) {
			lv.setDragEnabled(false);
			isDragable = false;
			setTopBar();
			adapter.notifyDataSetChanged();
		} else {
			dismiss();
		}
	}

	/**
	 * The two top-bar buttons change role with isDragable. add_new either adds a pattern or leaves
	 * edit mode, and close either dismisses the dialog or deletes the ticked rows.
	 */
	public void onClick(View view) {

		int id = view.getId();
		if (id == R.id.add_new) {
			if (isDragable) {
				lv.setDragEnabled(false);
				isDragable = false;
				setTopBar();
				adapter.notifyDataSetChanged();
			} else {
				addNew();
			}
		} else if (id == R.id.close) {

			if (isDragable) {
				deleteMyPatterns();
			} else {
				dismiss();
			}
		}
	}
	
	class MusicMultiColorListAdapter extends ArrayAdapter<MusicMultiColorListItemHolder> {

		public MusicMultiColorListAdapter() {
			// Backed by colorListItems itself, so edits made through the adapter and edits made
			// directly to the list change the same rows.
			super(getActivity(), R.layout.music_multi_color_list_layout, R.id.title, colorListItems);
		}

		@Override
		public int getCount() {
			// Counts the shared list directly, so the count follows any change made to
			// colorListItems.
			return colorListItems.size();
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ListHolder holder;
			View v = convertView;

			// Row views are recycled; a holder is created once per inflated view and stored as its
			// tag.
			if (null == convertView) {
				holder = new ListHolder();
				v = mInflater.inflate(R.layout.music_multi_color_list_layout, parent, false);
				holder.title = (TextView) v.findViewById(R.id.title);
				holder.dragHandle = (ImageView) v.findViewById(R.id.drag_handle);
				holder.info = (ImageView) v.findViewById(R.id.info);
				holder.checkBox = (CheckBox) v.findViewById(R.id.checkBox);
				holder.colorView = (MusicMultiColorView) v.findViewById(R.id.colorSectors);
				holder.mainLayout = (LinearLayout) v.findViewById(R.id.mainLayout);
				v.setTag(holder);
			} else {
				holder = (ListHolder) convertView.getTag();
			}
			
			// Both branches set the background and the height, because a recycled view may still
			// carry the selected row's look.
			if (position == selectedIndex) {
				holder.mainLayout.setBackgroundColor(Color.parseColor("#595E63"));
				holder.colorView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.music_multi_color_view_height_selected);
			} else {
				holder.mainLayout.setBackgroundColor(Color.parseColor("#30363C"));
				holder.colorView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.music_multi_color_view_height);
			}

			MusicMultiColorListItemHolder item = colorListItems.get(position);

			if (isDragable) {
				holder.dragHandle.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.info.setVisibility(View.GONE);
				holder.checkBox.setChecked(addToDelete.contains(item));
				// The listener reads the row at click time, and each bind restores the ticked
				// state from addToDelete, so recycled checkboxes show the right state.
				holder.checkBox.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						CheckBox checkbox = (CheckBox) v;
						MusicMultiColorListItemHolder item = colorListItems.get(position);

						if (checkbox.isChecked()) {
							if (!addToDelete.contains(item)) {
								addToDelete.add(item);
							}
						} else {
							addToDelete.remove(item);
						}
					}
				});
			} else {
				holder.dragHandle.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.GONE);
				holder.info.setVisibility(View.VISIBLE);
				holder.info.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						editPattern(position);
					}
				});
			}

			holder.title.setText(item.getTitle());
			// Builds one colour per palette entry in order; for example, three palettes give a
			// three-entry array for the colour sectors.
			int[] colors = new int[item.getColorPalettes().size()];
			int counter = 0;
			for (PatternColorPalettes data : item.getColorPalettes()) {
				colors[counter] = data.getColor();
				counter++;
			}
			holder.colorView.setColors(colors);

			return v;
		}
	}
	private class ListHolder {
		ImageView dragHandle;
		ImageView info;
		TextView title;
		MusicMultiColorView colorView;
		CheckBox checkBox;
		LinearLayout mainLayout;
	}
	
	/**
	 * Request codes for the editor activity; onActivityResult acts on them only when the result
	 * code is 111.
	 */
	final int EditorEditCode = 101;
	final int Addcode = 100;
	final int Resultcode = 111;
}
