/*
 * Provides the bill-of-lading tracking screen: the user types a BL number and Go opens the
 * SearchBLDetails activity with it. On creation it looks up the tag of the fragment in
 * frame_container, showing a toolbar home icon (and hiding the notification icon) when that tag is
 * "TRACK", and logs an analytics event with the session's login id.
 */
package odex.co.odex.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import odex.co.odex.R;
import odex.co.odex.activity.SearchBLDetails;
import odex.co.odex.session.SessionManager;

public class SearchFragment extends Fragment implements View.OnClickListener {
    private EditText edBLNumber;
    private Button btnGo;
    private Toolbar toolbar;
    private TextView titleView;
    private ImageView home,logout;

    private View rootView;
    SessionManager sessionManager;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lyt_search_bl, container, false);

        // Must run first, because it assigns home, logout and sessionManager, which the tag check
        // and analytics call below use.
        initializeView();

        FragmentManager fm=getActivity().getSupportFragmentManager();
        // Reads whichever fragment the manager reports in frame_container; only the "TRACK" tag
        // given by the dashboard's Track tile shows the home icon.
        Fragment f=fm.findFragmentById(R.id.frame_container);
        String tag =f.getTag();

        if (tag.equals("TRACK")){
            home.setVisibility(View.VISIBLE);
            logout.setVisibility(View.GONE);
        }else {
            home.setVisibility(View.GONE);
        }

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home.setVisibility(View.GONE);
                logout.setVisibility(View.VISIBLE);
                // Undoes the icon swap made at creation and pops the back stack, returning to the
                // screen that pushed this one, such as the dashboard.
                getFragmentManager().popBackStack();
            }
        });

        // Records one "BL Tracking" event per view creation, tagged with the logged-in user's id.
        Answers.getInstance().logCustom(new CustomEvent("BL Tracking")
                .putCustomAttribute("username", sessionManager.getLoginId()));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        titleView.setText("BL Tracking");
        titleView.setTextColor(Color.WHITE);
    }

    /**
     * Looks up views in both this fragment's layout and the host activity's toolbar, and registers
     * this fragment as Go's click handler.
     */
    private void initializeView(){
        edBLNumber=(EditText)rootView.findViewById(R.id.edBLNumber);
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.titleOfActionBar);

        home=(ImageView)toolbar.findViewById(R.id.home);
        logout=(ImageView)toolbar.findViewById(R.id.notification);
        btnGo=(Button)rootView.findViewById(R.id.btnGo);
        btnGo.setOnClickListener(this);

        sessionManager = new SessionManager(getActivity());
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btnGo){
            // Only an empty field is rejected, so any non-empty text, even spaces, is sent as the
            // "BLNumber" extra; e.g. "ABC123" opens SearchBLDetails with that value.
            if (edBLNumber.getText().toString().length()>0){
                Intent i=new Intent(getActivity(),SearchBLDetails.class);
                i.putExtra("BLNumber",edBLNumber.getText().toString());
                startActivity(i);
            }else {
                // Shows the error on the field itself and starts no activity when nothing was
                // entered.
                edBLNumber.setError("BL No does not exist.");
            }
        }
    }
}
