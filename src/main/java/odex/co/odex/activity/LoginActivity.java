/*
 * Runs the login screen as a three-step flow: credentials, then company, then location, each stage
 * fed by a JSON web service reply. checkLogin posts the credentials, device id, stored
 * registration id and a fresh authNo. A status 1 reply reveals the company section and fills the
 * company list. Picking a company clears any chosen location and calls getLocation, which loads
 * that company's locations. The proceed button saves every selection to SessionManager and calls
 * checkValidUserForPromo, whose status picks the next screen. The async callbacks hand data to
 * each other only through the activity's fields, so each step depends on the previous reply having
 * arrived.
 */
package odex.co.odex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import odex.co.odex.R;
import odex.co.odex.adapter.PopUpCompanyListAdapter;
import odex.co.odex.adapter.PopupCountrytAdapter;
import odex.co.odex.model.LoginSpinnerCompanyData;
import odex.co.odex.model.LoginSpinnerLocationData;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.Utils;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the login and proceed buttons share the onClick switch below,
 * while the popup fields and dialog rows use anonymous listeners.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnlogin, btnproced;

    /**
     * One instance posts the JSON body and returns the reply string for all three background
     * tasks.
     */
    private WebserviceTask webserviceTask;

    /**
     * Created in initializeLoginComponent, so it must be set up before onCreate checks isLoggedIn.
     */
    public SessionManager sessionManager;

    private EditText edt_usrnm, edtpassword;

    /**
     * loginId comes from the login reply, not from the typed username. pyrId, userType and compTp
     * are copied from the chosen company. The two selectedLocation fields go back to null whenever
     * a different company is picked.
     */
    private String loginId, pyrId, selectedCompanyId, selectedCompanyName, compTp,userType, selectedLocationId, selectedLocationName;

    private ArrayList<String> locationList;

    private ArrayList<String> companyList;

    /**
     * Null until the first location reply. Once filled, index 0 is always a placeholder with id
     * "0" and name "Select One", followed by the server's entries.
     */
    private ArrayList<LoginSpinnerLocationData> location;

    /**
     * Null until a login reply with status 1 arrives. Unlike location, it has no placeholder
     * entry.
     */
    private ArrayList<LoginSpinnerCompanyData> company;

    /**
     * Made visible only by a successful login reply.
     */
    private LinearLayout lyt_company;

    /**
     * EditTexts used as tap targets that open searchable popups. Their text holds the chosen name,
     * and that text is what the proceed button validates.
     */
    private EditText spiner_comp, spiner_loc;
    private TextView link;

    String regId;

    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Filled from Settings.Secure.ANDROID_ID and sent to the login service as imeiNo.
     */
    String deviceID;


    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump can only intercept view inflation if the context is wrapped here, before
        // setContentView inflates the layout.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must come before the isLoggedIn check, because sessionManager is created inside this
        // method.
        initializeLoginComponent();

        // A saved login skips the form. finish() does not return, so the rest of onCreate still
        // runs on the closing activity.
        if (sessionManager.isLoggedIn()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }

        btnlogin.setOnClickListener(this);

        btnproced.setOnClickListener(this);

        link = findViewById(R.id.link);
        // Shows the host of the service base URL under the form. If the URL cannot be parsed, the
        // exception is only printed and link keeps its layout text.
        try {
            URL aURL = new URL(Config.URLMAIN);
            // Show the public site name instead of the API host
            if("api.company.example".equals(aURL.getHost())){
                link.setText("company.example");
            }else {
                link.setText(aURL.getHost());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Loads regId now so it is ready before the user can press login.
        sendFirebaseRegId();
    }

    /**
     * Posts loginId, the company id passed as courtId (sent under the key compId) and the authNo
     * saved by checkLogin. It can only give a valid request after a login has stored that authNo.
     */
    private void getLocation(String loginId, String courtId) {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            ProgressDialog progressDialog;

            /**
             * The dialog cannot be cancelled or touched away, which blocks further taps until the
             * reply is handled.
             */
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(LoginActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            protected String doInBackground(String... urls) {
                JSONObject jsonObj = new JSONObject();

                try {
                    jsonObj.accumulate("loginId", loginId);
                    jsonObj.accumulate("compId", courtId);
                    jsonObj.accumulate("authNo", sessionManager.getAuthNo());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String jsonData = jsonObj.toString();

                Log.e("Location json", ":" + jsonData);

                // urls[0] is the single URL passed to execute below. The call blocks, which is
                // fine here because it runs on the background thread.
                return webserviceTask.getWEbserviceResult(urls[0], jsonData);
            }

            protected void onPostExecute(String result) {

                Log.e("Location Result", ":" + result);

                try {

                    // Dismissing before parsing means a malformed reply still closes the dialog,
                    // since parsing errors are caught below.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // A null or non-JSON result, or one without locList, throws here and is only
                    // printed.
                    JSONObject jsonObj = new JSONObject(result);

                    JSONArray locList = jsonObj.getJSONArray("locList");

                    locationList = new ArrayList<String>();

                    location = new ArrayList<LoginSpinnerLocationData>();

                    LoginSpinnerLocationData loginSpinnerLocationData = new LoginSpinnerLocationData();

                    // The placeholder goes first so the popup always offers it. Example: a reply
                    // with two locations gives location three entries and locationList two names.
                    loginSpinnerLocationData.setId("0");
                    loginSpinnerLocationData.setName("Select One");

                    location.add(loginSpinnerLocationData);

                    for (int i = 0; i < locList.length(); i++) {

                        LoginSpinnerLocationData loginSpinnerLocationData1 = new LoginSpinnerLocationData();

                        JSONObject jsnobject = locList.getJSONObject(i);

                        loginSpinnerLocationData1.setId(jsnobject.getString("locId"));
                        loginSpinnerLocationData1.setName(jsnobject.getString("locNm"));
                        location.add(loginSpinnerLocationData1);
                        locationList.add(jsnobject.getString("locNm"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The URL is the service base from Config plus the location path. The task captures
        // loginId and courtId from the enclosing call.
        new HttpAsyncTask()
                .execute(Config.URLMAIN + Config.URLLOCATION);


    }

    /**
     * Binds the form views, creates the web service helper and session, wires the two popup
     * fields, and reads the device id. Everything else in the activity relies on these fields
     * being set.
     */
    private void initializeLoginComponent() {

        edt_usrnm = (EditText) findViewById(R.id.edt_usrnm);
        edtpassword = (EditText) findViewById(R.id.edtpassword);
        btnlogin = (Button) findViewById(R.id.btnlogin);
        btnproced = (Button) findViewById(R.id.btnproced);
        spiner_comp = (EditText) findViewById(R.id.spiner_comp);
        spiner_loc = (EditText) findViewById(R.id.spiner_loc);
        lyt_company = (LinearLayout) findViewById(R.id.lyt_company);

        webserviceTask = new WebserviceTask();
        sessionManager = new SessionManager(LoginActivity.this);

        spiner_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Before any company is chosen, location is null, so the field shows an error
                // instead of an empty popup.
                if (location != null && location.size() > 0) {
                    showPopUpCountryList("Select Your Location", location);
                } else {
                    spiner_loc.setError("Location not available...");
                }
            }
        });

        spiner_comp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the list filled by the most recent successful login reply.
                showPopUpCompanyList("Select Your Company", company);
            }
        });

        TelephonyManager telephonyManager = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        // ANDROID_ID is a per-device id. It is stored and later sent as imeiNo.
        deviceID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);


    }

    @Override
    public void onClick(View view) {
        // Only btnlogin and btnproced register this activity as their listener.
        switch (view.getId()) {
            case R.id.btnlogin:

                String username = edt_usrnm.getText().toString();
                String password = edtpassword.getText().toString();

                // Checks only for emptiness, username first. With both fields empty, only the
                // username gets the error; whitespace-only input passes.
                if (username.length() > 0) {
                    if (password.length() > 0) {
                        checkLogin(username, password, view);
                    } else {
                        edtpassword.setError("This field is required.");
                    }
                } else {
                    edt_usrnm.setError("This field is required.");
                }

                break;

            case R.id.btnproced:

                // The company text must be non-empty after trimming and must not equal "Select
                // Company", ignoring case.
                if (!spiner_comp.getText().toString().trim().equalsIgnoreCase("Select Company") && !spiner_comp.getText().toString().trim().equalsIgnoreCase("") && spiner_comp.getText().toString().trim().length() > 0) {

                    // "Select One" is the name of the placeholder location, so choosing the
                    // placeholder is rejected here.
                    if (!spiner_loc.getText().toString().trim().equalsIgnoreCase("Select One") && !spiner_loc.getText().toString().trim().equalsIgnoreCase("") && spiner_loc.getText().toString().trim().length() > 0) {

                        spiner_comp.setError(null);
                        spiner_loc.setError(null);

                        // The login flag is set before the promo check runs.
                        // checkValidUserForPromo clears it again if the reply is not status 1 or
                        // 2.
                        sessionManager.setLogin(true);
                        sessionManager.setLoginId(loginId);
                        sessionManager.setSelectedCompanyName(selectedCompanyName);
                        sessionManager.setSelectedCompanyId(selectedCompanyId);
                        sessionManager.setSelectedLocationName(selectedLocationName);
                        sessionManager.setSelectedLocationId(selectedLocationId);
                        // The full company and location lists are saved together with the chosen
                        // entries.
                        sessionManager.setCompanyList(company);
                        sessionManager.setPYRId(pyrId);
                        sessionManager.setUserTpe(userType);
                        sessionManager.setLocationList(location);
                        sessionManager.setcompTpe(compTp);

                        // Its reply opens the scratch card or MainActivity.
                        checkValidUserForPromo();

                    } else {
                        spiner_loc.setError("This field is required.");
                    }

                } else {
                    spiner_comp.setError("This field is required.");
                }
                break;
        }
    }

    /**
     * Builds an AlertDialog from header_dialog2 that holds a search box, a clear icon and a list
     * backed by PopupCountrytAdapter. Tapping a row writes the location's name into spiner_loc and
     * its id and name into the selection fields.
     */
    private void showPopUpCountryList(String title, final ArrayList<LoginSpinnerLocationData> list) {

        final AlertDialog.Builder alt_country = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) LoginActivity.this.getLayoutInflater();

        View alt_dialog_view;

        alt_dialog_view = inflater.inflate(R.layout.header_dialog2, null);

        final PopupCountrytAdapter popuplistAdapter;

        popuplistAdapter = new PopupCountrytAdapter(this, list);

        final EditText editText_search = (EditText) alt_dialog_view.findViewById(R.id.search_edttxt);

        final ImageView search_clear = (ImageView) alt_dialog_view.findViewById(R.id.clear);

        search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText_search.setText("");
                // Clearing the text resets the adapter's filter to show every row, but only when
                // the list has entries.
                if (list.size() > 0) {
                    popuplistAdapter.getFilter().filter("");
                }
            }
        });

        editText_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                try {
                    if (cs.length() >= 0) {
                        if (list.size() > 0) {
                            // Each text change re-filters the adapter with the whole current
                            // search text.
                            popuplistAdapter.getFilter().filter(cs);
                        }
                    }

                    // The clear icon is shown only while the search box holds text.
                    if (editText_search.getText().length() > 0) {
                        search_clear.setVisibility(View.VISIBLE);
                    } else {
                        search_clear.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        ListView listView_data = (ListView) alt_dialog_view.findViewById(R.id.listview_data);

        listView_data.setAdapter(popuplistAdapter);

        popuplistAdapter.notifyDataSetChanged();

        // The dialog is created before the row listener is attached so the listener can dismiss
        // it.
        final AlertDialog alert5 = alt_country.create();

        listView_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view,
                                    int position, long arg3) {

                // Reads the row through the ListView, which asks the adapter for it, rather than
                // indexing list directly.
                LoginSpinnerLocationData country = (LoginSpinnerLocationData) listView_data.getItemAtPosition(position);

                spiner_loc.setError(null);

                spiner_loc.setText(country.getName());

                // These are the values the proceed button later saves to the session.
                selectedLocationId = country.getId();

                selectedLocationName = country.getName();

                hideKeyboard(view);
                alert5.dismiss();
            }
        });

        // The button labelled "Cancel" only closes the dialog and leaves any earlier selection as
        // it was.
        alert5.setButton(DialogInterface.BUTTON_POSITIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alert5.setView(alt_dialog_view);
        alert5.show();
    }

    /**
     * Uses the same dialog layout and search behaviour as the location popup, backed by
     * PopUpCompanyListAdapter. Picking a company also resets the location choice and starts a new
     * location request.
     */
    private void showPopUpCompanyList(String title, final ArrayList<LoginSpinnerCompanyData> list) {

        final AlertDialog.Builder alt_country = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) LoginActivity.this.getLayoutInflater();

        View alt_dialog_view;

        alt_dialog_view = inflater.inflate(R.layout.header_dialog2, null);

        final PopUpCompanyListAdapter popuplistAdapter;

        popuplistAdapter = new PopUpCompanyListAdapter(this, list);

        final EditText editText_search = (EditText) alt_dialog_view.findViewById(R.id.search_edttxt);

        final ImageView search_clear = (ImageView) alt_dialog_view.findViewById(R.id.clear);

        search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText_search.setText("");
                if (list.size() > 0) {
                    popuplistAdapter.getFilter().filter("");
                }
            }
        });

        editText_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                try {
                    if (cs.length() >= 0) {
                        if (list.size() > 0) {
                            popuplistAdapter.getFilter().filter(cs);
                        }
                    }

                    if (editText_search.getText().length() > 0) {
                        search_clear.setVisibility(View.VISIBLE);
                    } else {
                        search_clear.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        ListView listView_data = (ListView) alt_dialog_view.findViewById(R.id.listview_data);

        listView_data.setAdapter(popuplistAdapter);

        popuplistAdapter.notifyDataSetChanged();

        final AlertDialog alert5 = alt_country.create();

        listView_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view,
                                    int position, long arg3) {
                // Hides the keyboard first, using the tapped row's window token.
                hideKeyboard(view);
                LoginSpinnerCompanyData country = (LoginSpinnerCompanyData) listView_data.getItemAtPosition(position);

                spiner_comp.setError(null);

                spiner_comp.setText(country.getName());

                selectedCompanyName = country.getName();

                selectedCompanyId = country.getId();

                // pyrId holds the company entry's userCompId value.
                pyrId = country.getPyrId();
                userType= country.getUsrTp();
                compTp = country.getCompTp();

                // Clearing the location text and ids means the proceed button rejects the form
                // until a location of the new company is picked.
                spiner_loc.setText("");
                selectedLocationId = null;
                selectedLocationName = null;



                // Uses the loginId returned by the login reply, not the typed username.
                getLocation(loginId, country.getId());

                alert5.dismiss();
            }
        });

        alert5.setButton(DialogInterface.BUTTON_POSITIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alert5.setView(alt_dialog_view);
        alert5.show();
    }

    /**
     * Posts the session's loginId and authNo, which onClick saved just before calling this. Status
     * 1 opens ScrachShownActivity and status 2 opens MainActivity, both receiving the raw reply as
     * "scrachData" and finishing this screen. Any other status, or a reply that fails to parse,
     * clears the login flag so the next launch shows the form again. No progress dialog is shown
     * while it runs.
     */
    private void checkValidUserForPromo() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            protected void onPreExecute() {
                super.onPreExecute();
            }

            protected String doInBackground(String... urls) {

                String authNo = Utils.getSaltString();

                JSONObject jsonObj = new JSONObject();

                try {
                    jsonObj.accumulate("loginId", sessionManager.getLoginId());
                    jsonObj.accumulate("authNo", sessionManager.getAuthNo());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonData = jsonObj.toString();
                Log.e("coup json", ":" + jsonData);

                return webserviceTask.getWEbserviceResult(urls[0], jsonData);
            }

            protected void onPostExecute(String result) {
                Log.e("coup Result", ":" + result);

                try {
                    JSONObject jsonObj = new JSONObject(result);

                    // getInt throws if status is missing or not numeric, which leads to the catch
                    // block.
                    int s = jsonObj.getInt("status");

                    if (s == 1) {
                        Intent intent = new Intent(LoginActivity.this,
                                ScrachShownActivity.class);
                        intent.putExtra("scrachData", result);
                        startActivity(intent);
                        finish();
                    } else if (s == 2) {
                        Intent intent2 = new Intent(LoginActivity.this, MainActivity.class);
                        intent2.putExtra("scrachData", result);
                        startActivity(intent2);
                        finish();
                    } else {
                        sessionManager.setLogin(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    sessionManager.setLogin(false);
                }
            }
        }

        new HttpAsyncTask()
                .execute(Config.URLMAIN + Config.URLCHECKVALIDUSERFORPROMO);
    }

    /**
     * Only reads the "regId" value from the "ah_firebase" preferences into regId, which is null
     * when nothing is stored. No network call is made here.
     */
    private void sendFirebaseRegId() {

        SharedPreferences pref = getApplicationContext()
                .getSharedPreferences("ah_firebase", MODE_PRIVATE);

        regId = pref.getString("regId", null);
        Log.e("Firebase", "Firebase reg id: " + regId);

    }

    /**
     * Sends the credentials with device details and, on status 1, moves the screen to company
     * selection. v is the login button, used afterwards to hide the keyboard.
     */
    private void checkLogin(final String username, final String password , final View v) {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            ProgressDialog progressDialog;

            protected void onPreExecute() {
                progressDialog = new ProgressDialog(LoginActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            protected String doInBackground(String... urls) {

                // A new random authNo is made for every attempt. It is saved below and reused by
                // getLocation and checkValidUserForPromo.
                String authNo = Utils.getSaltString();

                JSONObject jsonObj = new JSONObject();

                try {
                    jsonObj.accumulate("loginId", username);
                    jsonObj.accumulate("password", password);
                    jsonObj.accumulate("authNo", authNo);
                    jsonObj.accumulate("firebaseId", regId);
                    jsonObj.accumulate("imeiNo", deviceID);
                    jsonObj.accumulate("deviceType", "android");


                    // These values are written to the session before the request is sent, so even
                    // a failed attempt replaces the previously stored authNo.
                    sessionManager.setAuthNo(authNo);
                    sessionManager.setFirebaseId(regId);
                    sessionManager.setIMEINo(deviceID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String jsonData = jsonObj.toString();

                String r = webserviceTask.getWEbserviceResult(urls[0], jsonData);

                Log.e("Login Result", ":" + Config.URLMAIN + Config.URLLOGIN);

                return r;
            }

            protected void onPostExecute(String result) {

                Log.e("Login Result", ":" + result);

                try {

                    // Dismissed before parsing, so the dialog closes even when the reply is
                    // invalid.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    JSONObject jsonObj = new JSONObject(result);

                    final int s = jsonObj.getInt("status");

                    // isAdmin must be present and numeric. If it is missing, getInt throws and the
                    // catch takes over, even when status is 1.
                    int isAdmin = jsonObj.getInt("isAdmin");

                    if (s == 1) {

                        // Locks the credentials and the login button so the loaded company list
                        // stays tied to this login.
                        lyt_company.setVisibility(View.VISIBLE);
                        edt_usrnm.setEnabled(false);
                        edtpassword.setEnabled(false);
                        btnlogin.setEnabled(false);

                        sessionManager.setPassword(password);
                        // This loginId is used by every later request and saved on proceed.
                        loginId = jsonObj.getString("loginId");

                        JSONArray companyJsonArray = jsonObj.getJSONArray("compNmList");

                        companyList = new ArrayList<String>();
                        company = new ArrayList<LoginSpinnerCompanyData>();

                        // Each entry maps compId, compNm, usrTp, compTp and userCompId, so all
                        // five keys are required. Example: a reply with two companies gives
                        // company two entries with no placeholder.
                        for (int i = 0; i < companyJsonArray.length(); i++) {

                            LoginSpinnerCompanyData loginSpinnerCompanyData1 = new LoginSpinnerCompanyData();

                            JSONObject jsnobject = companyJsonArray.getJSONObject(i);

                            loginSpinnerCompanyData1.setId(jsnobject.getString("compId"));
                            loginSpinnerCompanyData1.setName(jsnobject.getString("compNm"));
                            loginSpinnerCompanyData1.setUsrTp(jsnobject.getString("usrTp"));
                            loginSpinnerCompanyData1.setCompTp(jsnobject.getString("compTp"));
                            loginSpinnerCompanyData1.setPyrId(jsnobject.getString("userCompId"));
                            company.add(loginSpinnerCompanyData1);
                            companyList.add(jsnobject.getString("compNm"));
                        }

                    } else {
                        // On any status other than 1, the server's msg is shown as an error on the
                        // password field. If msg is missing, it throws to the catch.
                        String msg = jsonObj.getString("msg");
                        edtpassword.setError(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Drops the dialog reference whether or not parsing succeeded.
                    progressDialog = null;
                }
                // Runs after both success and failure, so the keyboard is always closed once the
                // reply is handled.
                hideKeyboard(v);
            }
        }

        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLLOGIN);
    }




    /**
     * A null view is ignored. Otherwise the keyboard attached to the view's window is hidden with
     * no flags.
     */
    private void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
