/*
 * Shows the static BasicPattern.basePatternUIs list as rows of pattern previews, highlighting one
 * selected row. Tapping a row records it as selected, hands that pattern to the hosting activity
 * and redraws the list. The activity is cast to NewPattern or SmartSensorPattern according to
 * senderType.
 */
package com.melmefen.xkchrome.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.melmefen.xkchrome.NewPattern;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.SmartSensorPattern;
import com.melmefen.xkchrome.graphics.NewPatternColorsView;
import com.melmefen.xkchrome.graphics.PatternView;
import com.melmefen.xkchrome.helper.BasePatternUI;
import com.melmefen.xkchrome.util.BasicPattern;

public class BasicPatternListAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * Decides which activity class mContext is cast to on a tap, so the context passed in must
	 * match it or the cast fails.
	 */
	NewPatternColorsView.SenderType senderType;
	LayoutInflater mInflater;
	/**
	 * -1 matches no position, so no row is highlighted until setIndex or a tap sets it.
	 */
	int selectedIndex = -1;

	public BasicPatternListAdapter(Context context, NewPatternColorsView.SenderType senderType) {
		mContext = context;
		this.senderType = senderType;
		mInflater = LayoutInflater.from(context);
	}

	public void setIndex(int position) {
		selectedIndex = position;
		notifyDataSetChanged();
	}

	class ListHolder
	{
		RelativeLayout mainLayout;
		PatternView pattern;
	}

	@Override
	public int getCount() {
		return BasicPattern.basePatternUIs.size();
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
	public View getView(final int pos, View convertView, ViewGroup parent) {
		final ListHolder holder;

		// A recycled row reuses the holder stored in its tag, so the background and alpha below
		// must be set on every bind.
		if(convertView == null)
		{
			holder = new ListHolder();

			convertView = mInflater.inflate(R.layout.basic_pattern_list_layout_design, parent, false);
			holder.mainLayout = convertView.findViewById(R.id.mainLayout);

			holder.pattern = convertView.findViewById(R.id.pattern);

			convertView.setTag(holder);

		} else {
			holder = (ListHolder) convertView.getTag();
		}

		if(pos == selectedIndex){
			holder.mainLayout.setBackgroundColor(Color.parseColor("#242A31"));
		}
		else{
			holder.mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color));
		}

		BasePatternUI pattern= BasicPattern.basePatternUIs.get(pos);
		Resources resources = mContext.getResources();

		int repeats = pattern.getRepeats();
		Bitmap dotLeft = BitmapFactory.decodeResource(resources, pattern.getDotLeft());
		Bitmap dotRight = BitmapFactory.decodeResource(resources, pattern.getDotRight());
		Bitmap extended = BitmapFactory.decodeResource(resources, pattern.getImage());

		// The preview width is the left cap plus the middle image repeated, plus the right cap:
		// caps of 10 px each and a 20 px middle repeated 3 times give 10 + 60 + 10 = 80.
		float totalWidth = dotLeft.getWidth() + ((extended.getWidth()) * repeats) + dotRight.getWidth();

		int width = (int) totalWidth;
		int height =  extended.getHeight();

		// The selected row draws fully opaque (255), and the others at about half alpha (125).
		holder.pattern.setBasePattern(pattern , width, height, (pos==selectedIndex) ? 255 : 125);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The selection is updated before notifyDataSetChanged, so the redraw moves the
				// highlight to the tapped row.
				selectedIndex = pos;
				if(senderType == NewPatternColorsView.SenderType.Pattern) {
					((NewPattern) mContext).setPattern(BasicPattern.basePatternUIs.get(pos));
				}else{
					((SmartSensorPattern) mContext).setPattern(BasicPattern.basePatternUIs.get(pos));
				}

				notifyDataSetChanged();

			}
		});

		return convertView;
	}


}
