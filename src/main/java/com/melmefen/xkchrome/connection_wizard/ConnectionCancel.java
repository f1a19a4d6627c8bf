/*
 * Shows the connect-later screen inside the wizard; its done button ends the whole wizard
 * activity.
 */
package com.melmefen.xkchrome.connection_wizard;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmefen.xkchrome.R;

/**
 * The "connect later" screen: tells where pairing can be started again. Its button closes the
 * wizard.
 */
public class ConnectionCancel extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.connect_later, container, false);
        rootView.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes the activity, and so every wizard step on the back stack, not just
                // this fragment.
                getActivity().finish();
            }
        });
        return rootView;
    }
}
