/*
 * Shows the first wizard screen, where Next continues to the connection steps and Later goes to
 * the cancel screen. onCreateView finds the two buttons, onViewCreated attaches this fragment as
 * their click listener, and onClick swaps the activity's container. Next checks the Bluetooth and
 * location permissions first, requests any that are missing through the host activity and stays on
 * this screen, so the user must tap Next again once they are granted.
 */
package com.melmefen.xkchrome.connection_wizard;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melmefen.xkchrome.R;

public class WizardHome extends Fragment implements View.OnClickListener {
    TextView later;
    NumberPicker colorPicker;
    TextView next;
    /**
     * Results for this code go to the host activity's onRequestPermissionsResult, not to this
     * fragment.
     */
    public final int REQUEST_PERMISSION = 3333322;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wizard_home, container, false);
        // The views are only found here; their listeners are set in onViewCreated once the view
        // exists.
        next  = rootView.findViewById(R.id.next);
        later = rootView.findViewById(R.id.later);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        next.setOnClickListener(this);
        later.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The host's platform fragment manager is the same one ConnectionWizard used to add this
        // screen, so replacements go into the same container.
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        FragmentTransaction fragmentTransaction   = fragmentManager.beginTransaction();;
        switch(v.getId())
        {
            case R.id.next:
                // On API 31 and up, missing Bluetooth permissions trigger one request that also
                // includes fine location; location alone is requested only once Bluetooth is
                // granted. Older levels check only location.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION);
                        // Returning here leaves the started transaction uncommitted, so the screen
                        // does not change.
                        return;
                    }else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION);
                        return;
                    }
                }else{
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION);
                        return;
                    }
                }
                // Step one is tagged "Step_one" and added to the back stack, so Back returns to
                // this screen.
                fragmentTransaction.replace(R.id.container, new StepOne(), "Step_one");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case R.id.later:
                // Later also goes on the back stack, so Back from the cancel screen returns here.
                fragmentTransaction.replace(R.id.container, new ConnectionCancel());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
        }
    }

}
