/*
 * Shows the find-my-vehicle screen, whose three controls close it, open the XKGMap activity, or
 * ask before wiping every stored parking location. Erasing goes through a confirmation dialog.
 * Only the dialog's erase button touches the database, and it then notifies other screens with a
 * local broadcast so they can redraw their map markers.
 */
package com.melmefen.xkchrome;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmefen.xkchrome.base.ui.BaseActivity;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;

public class FindMyVehicle extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_my_vehicle);

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.back);
		frameLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		RelativeLayout locateMyVehicle = (RelativeLayout) findViewById(R.id.findMyVehicle);
		locateMyVehicle.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// No extras are passed, so XKGMap starts from its own state each time the row is
				// tapped.
				startActivity(new Intent(FindMyVehicle.this, XKGMap.class));
			}
		});

		TextView eraseRecords = (TextView) findViewById(R.id.eraseAllParkingLocations);
		eraseRecords.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				eraseAllParkingLocations();
			}
		});
	}

	private void eraseAllParkingLocations() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
		builder.setTitle("Erase All Location Records");

		builder.setMessage(R.string.are_u_sure);

		// The cancel label sits on the positive button and the erase label on the negative one, so
		// only the negative callback deletes anything.
		builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(R.string.erase_all, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				new MelmeFenDBAdapter(FindMyVehicle.this).removeAllLocations();
				// Sent only after the delete call returns, so any receiver registered for
				// "UpdateMarkers" reloads after the records are gone.
				LocalBroadcastManager.getInstance(FindMyVehicle.this).sendBroadcast(new Intent("UpdateMarkers"));
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
}
