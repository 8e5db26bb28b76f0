/*
 * Shows the DO menu of six tiles, each opening its own activity: invoice requests, DO view,
 * payment view, receipts, DO requests or pending payments. On creation it toggles the toolbar's
 * home and notification icons based on the tag of the fragment in frame_container. It also wires
 * the home icon to pop the back stack and records a "DO HOME" analytics event carrying the login
 * id.
 */
package odex.co.odex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import odex.co.odex.R;
import odex.co.odex.activity.DORequestActivity;
import odex.co.odex.activity.DOViewActivity;
import odex.co.odex.activity.InvoiceRequestActivity;
import odex.co.odex.activity.PaymentViewActivity;
import odex.co.odex.activity.PendingPaymentActivity;
import odex.co.odex.activity.ReceiptViewActivity;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.WebserviceTask;

public class DoHomeFragment extends Fragment implements View.OnClickListener {
    Toolbar toolbar;
    TextView titleView;
    View rootView;
    /**
     * Tiles l1 to l6, each mapped to its activity in onClick.
     */
    LinearLayout l1,l2,l3,l4,l5,l6;
    WebserviceTask webserviceTask;
    /**
     * Toolbar icons looked up from the activity, not from this fragment's layout. logout is bound
     * to the notification view.
     */
    ImageView home,logout;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lyt_do_home_design_two, container, false);
        initialize();
        webserviceTask = new WebserviceTask();
        // Reads whichever fragment currently occupies frame_container. HomeFragment adds this one
        // under the tag "DO".
        Fragment f = getActivity().getSupportFragmentManager().findFragmentById(R.id.frame_container);

        // Under the "DO" tag the home icon is shown and logout hidden so the user can return to
        // the dashboard. Under any other tag only home is hidden, and logout keeps its current
        // visibility.
        if (f.getTag().equals("DO")) {
            home.setVisibility(View.VISIBLE);
            logout.setVisibility(View.GONE);
        } else {
            home.setVisibility(View.GONE);
        }
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the icons to the dashboard state before popping, because the toolbar
                // belongs to the activity and outlives this fragment.
                home.setVisibility(View.GONE);
                logout.setVisibility(View.VISIBLE);
                // Pops the last back-stack entry, which in the "DO" case is the transaction that
                // replaced the dashboard with this menu.
                getFragmentManager().popBackStack();
            }
        });
        // Answers is the Crashlytics analytics API. The event is logged on every view creation,
        // including when the view is rebuilt after a back-stack return.
        Answers.getInstance().logCustom(new CustomEvent("DO HOME").putCustomAttribute("username", sessionManager.getLoginId()));
        return rootView;
    }

    private void initialize() {
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.titleOfActionBar);
        home = (ImageView)toolbar. findViewById(R.id.home);
        logout = (ImageView)toolbar. findViewById(R.id.notification);
        l1 = (LinearLayout) rootView.findViewById(R.id.l1);
        l1.setOnClickListener(this);
        l2 = (LinearLayout) rootView.findViewById(R.id.l2);
        l2.setOnClickListener(this);
        l3 = (LinearLayout) rootView.findViewById(R.id.l3);
        l3.setOnClickListener(this);
        l4 = (LinearLayout) rootView.findViewById(R.id.l4);
        l4.setOnClickListener(this);
        l5 = (LinearLayout) rootView.findViewById(R.id.l5);
        l5.setOnClickListener(this);
        l6 = (LinearLayout) rootView.findViewById(R.id.l6);
        l6.setOnClickListener(this);
        sessionManager = new SessionManager(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        titleView.setText("DO Menu");
        titleView.setTextColor(-1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.l1:
                Intent intent = new Intent(getActivity(), InvoiceRequestActivity.class);
                startActivity(intent);
                break;
            case R.id.l2:
                intent = new Intent(getActivity(), DOViewActivity.class);
                startActivity(intent);
                break;
            case R.id.l3:
                intent = new Intent(getActivity(), PaymentViewActivity.class);
                startActivity(intent);
                break;
            case R.id.l4:
                intent = new Intent(getActivity(), ReceiptViewActivity.class);
                startActivity(intent);
                break;
            case R.id.l5:
                intent = new Intent(getActivity(), DORequestActivity.class);
                startActivity(intent);
                break;
            case R.id.l6:
                intent = new Intent(getActivity(), PendingPaymentActivity.class);
                startActivity(intent);
                break;
        }
    }
}
