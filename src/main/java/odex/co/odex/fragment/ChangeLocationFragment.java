/*
 * Lets the user switch the session's active location. The spinner is filled with the session's
 * location list and preselected to the saved location name. The selection listener records the
 * chosen id and name, and the submit button writes them back to SessionManager and starts
 * MainActivity. The company name is shown read-only.
 */
package odex.co.odex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import odex.co.odex.R;
import odex.co.odex.activity.MainActivity;
import odex.co.odex.model.LoginSpinnerLocationData;
import odex.co.odex.session.SessionManager;

public class ChangeLocationFragment extends Fragment {
    Toolbar toolbar;
    TextView titleView;
    Button btnsubmit;
    View rootView;
    private Spinner spiner_loc;
    SessionManager session;
    private EditText edt_comNm;
    String selectedLocationId;
    String selectedLocationName;
    private ArrayList<LoginSpinnerLocationData> location;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lyt_change_location, container, false);
        // Must run first, since it creates the session read on the next line and binds spiner_loc.
        initializeView();
        location = session.getLocationList();
        ArrayAdapter<LoginSpinnerLocationData> locationAdapter = new ArrayAdapter<LoginSpinnerLocationData>(getActivity(), R.layout.spinner_item, location);
        locationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiner_loc.setAdapter(locationAdapter);
        // Matching is by each item's toString text. If no item matches, the spinner keeps its
        // default first position.
        setSpinnerName(spiner_loc,session.getSelectedLocationName());
        btnsubmit = (Button) rootView.findViewById(R.id.btnsubmit);
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves whatever the selection listener last stored. Both fields are null until
                // that listener has run at least once.
                session.setSelectedLocationId(selectedLocationId);
                session.setSelectedLocationName(selectedLocationName);
                Intent i =new Intent(getActivity(),MainActivity.class);
                startActivity(i);
            }
        });
        spiner_loc.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        LoginSpinnerLocationData row = (LoginSpinnerLocationData) parent.getItemAtPosition(position);
                        selectedLocationId = row.getId();
                        selectedLocationName = row.getName();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
        return rootView;
    }

    /**
     * Linear scan from position 0. The first item whose text equals myString is selected and the
     * loop stops, so duplicate names resolve to the earliest one.
     */
    private void setSpinnerName(Spinner spinner, String myString) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(myString)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    private void initializeView() {
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.titleOfActionBar);
        spiner_loc = (Spinner) rootView.findViewById(R.id.spiner_comp);
        session = new SessionManager(getActivity());
        edt_comNm = (EditText) rootView.findViewById(R.id.edt_comNm);
        // Disabled so the company cannot be edited here; only the location changes.
        edt_comNm.setEnabled(false);
        edt_comNm.setText(session.getSelectedCompanyName());
    }

    @Override
    public void onResume() {
        super.onResume();
        titleView.setText("Change Location");
        // -1 is the ARGB int for opaque white.
        titleView.setTextColor(-1);
    }
}
