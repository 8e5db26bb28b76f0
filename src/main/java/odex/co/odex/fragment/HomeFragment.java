/*
 * Builds the dashboard. It first hides four navigation drawer items, then asks the server which
 * services the logged-in user may access, and reveals the matching dashboard tiles and drawer
 * items. The request body is assembled in a background AsyncTask from SessionManager values and
 * the session's location list, and the reply is applied on the main thread. Tapping a tile
 * replaces frame_container with that service's fragment under a fixed tag and adds the change to
 * the back stack, so back returns here.
 */
package odex.co.odex.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import odex.co.odex.R;
import odex.co.odex.model.LoginSpinnerLocationData;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {
    Toolbar toolbar;
    TextView titleView;
    /**
     * Cached from the session in onCreateView and read in doInBackground to build the location
     * array.
     */
    private ArrayList<LoginSpinnerLocationData> location;
    LinearLayout lytVGM, lytForm13, lytEOD, lytTrack;
    WebserviceTask webserviceTask;
    private View rootView;
    SessionManager sessionManager;
    /**
     * Drawer items for the four services. mECRO is hidden here, and nothing in this class shows it
     * again.
     */
    MenuItem mnform13, mnvgm, mnedo, mECRO;
    ImageView home, logout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lyt_home, container, false);
        // Must precede getDataFromServer, which needs the sessionManager and webserviceTask
        // created here.
        initialize();
        location = sessionManager.getLocationList();
        // The task's onPostExecute runs later on the main thread, after onCreateView returns, so
        // the menu item fields assigned below are set by the time it uses them.
        getDataFromServer();
        NavigationView navigationView = (NavigationView) getActivity().findViewById(R.id.main_drawer);
        Menu menu = navigationView.getMenu();
        mnform13 = menu.findItem(R.id.mnform13);
        mnvgm = menu.findItem(R.id.mnvgm);
        mnedo = menu.findItem(R.id.mnedo);
        mECRO = menu.findItem(R.id.mECRO);
        // Hidden until the access list says otherwise. A failed or empty reply leaves all four
        // hidden.
        mnform13.setVisible(false);
        mnvgm.setVisible(false);
        mnedo.setVisible(false);
        mECRO.setVisible(false);
        lytVGM.setOnClickListener(this);
        lytForm13.setOnClickListener(this);
        lytEOD.setOnClickListener(this);
        lytTrack.setOnClickListener(this);
        return rootView;
    }

    private void getDataFromServer() {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {

                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading..");
                // Back and outside taps cannot cancel it, so the dashboard stays blocked until the
                // reply arrives.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                // A JSONException while filling the object is only printed, and the partly filled
                // object is still sent.
                JSONObject jsonInput = new JSONObject();
                try {
                    jsonInput.put("loginId", sessionManager.getLoginId());
                    jsonInput.put("authNo", sessionManager.getAuthNo());
                    jsonInput.put("firebaseId", sessionManager.getFirebaseId());
                    jsonInput.put("imeiNo", sessionManager.getimeiNo());
                    jsonInput.put("deviceType", "android");
                    jsonInput.put("compTp", sessionManager.getcompTpe());
                    jsonInput.put("locId", sessionManager.getSelectedLocationId());
                    jsonInput.put("usrTp", sessionManager.getUserTpe());
                    jsonInput.put("compId", sessionManager.getSelectedCompanyId());
                    JSONArray array = new JSONArray();
                    // One entry per session location. For example, two locations give a
                    // two-element array of locId and locNm objects.
                    for (LoginSpinnerLocationData data : location) {
                        JSONObject j = new JSONObject();
                        j.put("locId", data.getId());
                        j.put("locNm", data.getName());
                        array.put(j);
                    }
                    jsonInput.put("loginAvlUsrLocList", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String input = jsonInput.toString();
                // urls[0] is the address passed to execute. The raw response string is handed to
                // onPostExecute.
                return webserviceTask.getWEbserviceResult(urls[0], input);
            }

            @Override
            protected void onPostExecute(String result) {

                Log.e("VIEW ", ":" + result);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Expected shape: an object with accessList, holding an array svcMasterList
                    // whose items each carry a mstSvcCd code.
                    jsonObject = jsonObject.getJSONObject("accessList");
                    JSONArray menuArray = jsonObject.getJSONArray("svcMasterList");
                    for (int i = 0; i < menuArray.length(); i++) {
                        JSONObject jObj = menuArray.getJSONObject(i);
                        String type = jObj.getString("mstSvcCd");
                        // Codes compare case-insensitively. F13 reveals lytForm13 and mnform13,
                        // and VGM reveals lytVGM and mnvgm. EDO reveals both lytEOD and lytTrack
                        // plus mnedo. Any other code is ignored.
                        if (type.equalsIgnoreCase("F13")) {
                            lytForm13.setVisibility(View.VISIBLE);
                            mnform13.setVisible(true);
                        } else if (type.equalsIgnoreCase("VGM")) {
                            lytVGM.setVisibility(View.VISIBLE);
                            mnvgm.setVisible(true);
                        } else if (type.equalsIgnoreCase("EDO")) {
                            lytEOD.setVisibility(View.VISIBLE);
                            lytTrack.setVisibility(View.VISIBLE);
                            mnedo.setVisible(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The fragment may have been detached while the request ran, so the toast is
                    // shown only when an activity is still attached.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Unable to load dashboard", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        HttpAsyncTask getData = new HttpAsyncTask();
        getData.execute(Config.URLMAIN + Config.URLACCESSLIST);
    }

    private void initialize() {
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.titleOfActionBar);
        lytVGM = (LinearLayout) rootView.findViewById(R.id.lytVGM);
        lytForm13 = (LinearLayout) rootView.findViewById(R.id.lytForm13);
        lytEOD = (LinearLayout) rootView.findViewById(R.id.lytEOD);
        lytTrack = (LinearLayout) rootView.findViewById(R.id.lytTrack);
        home = (ImageView) toolbar.findViewById(R.id.home);
        logout = (ImageView) toolbar.findViewById(R.id.logout);
        sessionManager = new SessionManager(getActivity());
        webserviceTask = new WebserviceTask();

        // Under the "Home" tag the logout icon is shown and home hidden. Under any other tag
        // logout is hidden, and an empty container changes nothing.
        Fragment f = getActivity().getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (f != null) {
            if (f.getTag().equals("Home")) {
                home.setVisibility(View.GONE);
                logout.setVisibility(View.VISIBLE);
            } else {
                logout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment fragment = null;
        String tag = "";
        switch (v.getId()) {
            case R.id.lytVGM:
                fragment = new VGMFragment();
                tag = "VGMHOME";
                // addToBackStack lets DoHomeFragment's home icon or the back key pop this
                // transaction and bring the dashboard back.
                fragmentManager.beginTransaction().replace(R.id.frame_container, fragment, tag).addToBackStack("").commit();
                break;
            case R.id.lytForm13:
                fragment = new FormThirteenFragment();
                tag = "FORM13HOME";
                fragmentManager.beginTransaction().replace(R.id.frame_container, fragment, tag).addToBackStack("").commit();
                break;
            case R.id.lytEOD:
                fragment = new DoHomeFragment();
                // DoHomeFragment checks for this tag to decide whether to show its home icon.
                tag = "DO";
                fragmentManager.beginTransaction().replace(R.id.frame_container, fragment, tag).addToBackStack("").commit();
                break;
            case R.id.lytTrack:
                fragment = new SearchFragment();
                tag = "TRACK";
                fragmentManager.beginTransaction().replace(R.id.frame_container, fragment, tag).addToBackStack("").commit();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // -1 is opaque white as an ARGB int.
        titleView.setText("Dashboard");
        titleView.setTextColor(-1);
    }
}
