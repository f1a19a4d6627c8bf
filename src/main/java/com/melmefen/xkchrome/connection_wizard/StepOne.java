/*
 * Shows the first wizard step and swaps in the next screen when a button is tapped. onCreateView
 * looks up the two buttons and onViewCreated gives them this fragment as click handler. onClick
 * replaces the fragment in R.id.container and adds the change to the back stack.
 */
package com.melmefen.xkchrome.connection_wizard;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmefen.xkchrome.R;

/**
 * Step one of the wizard: power the controller. Next moves to Proximity, step two; Cancel opens
 * ConnectionCancel. Both go on the back stack, so Back returns here.
 */
public class StepOne extends Fragment implements View.OnClickListener {
    TextView next;
    TextView cancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.step_one, container, false);
        next = rootView.findViewById(R.id.next);
        cancel = rootView.findViewById(R.id.cancel);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are set here because the fields are filled in onCreateView, which runs first.
        next.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The transaction starts before the id is checked; a click from any other view returns
        // before commit, so the transaction is never committed.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        int id = v.getId();
        if (id == R.id.next) {
            fragmentTransaction.replace(R.id.container, new Proximity());
        } else if (id == R.id.cancel) {
            fragmentTransaction.replace(R.id.container, new ConnectionCancel());
        } else {
            return;
        }
        // Added with no name, so Back undoes just this replace and brings step one back.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
