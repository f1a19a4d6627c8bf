/*
 * Supplies the Google Maps info window for a marker by filling one inflated layout with the
 * marker's title and a status line. The marker is looked up in either XKGLocation.markerList or
 * XKGMap.markerList, chosen by the MapFor value given to the constructor. Its connected and light
 * flags then pick the icon and the status text.
 */
package com.melmefen.xkchrome;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.melmefen.xkchrome.helper.MapMarkerInfo;
import com.melmefen.xkchrome.tabs.XKGLocation;

public class MarkerCustomWindow implements GoogleMap.InfoWindowAdapter {

	public static enum MapFor {

		LOCATION_SCREEN, MORE_SCREEN
	}

	Context context;
	LayoutInflater inflater;
	MapFor mapFor;
	/**
	 * Inflated once in the constructor and returned for every marker, so each call overwrites the
	 * text and icon left by the previous marker.
	 */
	private View mWindow;

	public MarkerCustomWindow(Context ctx, MapFor mapFor) {
		this.context = ctx;
		this.mapFor = mapFor;
		inflater = LayoutInflater.from(ctx);
		mWindow = inflater.inflate(R.layout.marker_window, null);
	}

	public View getInfoWindow(final Marker marker) {

		// The window box takes the intrinsic pixel size of the marker_window drawable, so changing
		// that image resizes the info window.
		Drawable drawable = context.getResources().getDrawable(R.drawable.marker_window);
		final int height = drawable.getIntrinsicHeight();
		final int width = drawable.getIntrinsicWidth();

		LinearLayout detailLayout = (LinearLayout) mWindow.findViewById(R.id.detailLayout);
		detailLayout.getLayoutParams().height = height;
		detailLayout.getLayoutParams().width = width;

		for (MapMarkerInfo markerInfo : (mapFor == MapFor.LOCATION_SCREEN) ? XKGLocation.markerList
				: XKGMap.markerList) {

			TextView title = (TextView) mWindow.findViewById(R.id.title);
			TextView time = (TextView) mWindow.findViewById(R.id.time);
			ImageView direction = (ImageView) mWindow.findViewById(R.id.direction);

			title.setText(marker.getTitle());

			title.setTextColor(context.getResources().getColor(android.R.color.black));
			time.setTextColor(context.getResources().getColor(android.R.color.black));

			// Matching uses Marker equality. When no entry matches, the title still comes from the
			// marker, but the time text and icon keep whatever the last shown marker set. An empty
			// list leaves every view unchanged.
			if (markerInfo.marker.equals(marker)) {
				if (markerInfo.isConnected) {

					if (markerInfo.isLightOn) {
						direction.setImageResource(R.drawable.bulb_on);
						time.setText(context.getResources().getString(R.string.lights_on));
					} else {
						direction.setImageResource(R.drawable.bulb_off);
						time.setText(context.getResources().getString(R.string.connected));
					}
				} else {
					time.setText(marker.getSnippet());
					direction.setImageResource(R.drawable.direction_window);
				}
				break;
			}
		}
		return mWindow;
	}

	/**
	 * Maps only asks for contents when getInfoWindow returns null, and getInfoWindow returns the
	 * view on every call.
	 */
	public View getInfoContents(Marker marker) {
		return null;
	}
}
