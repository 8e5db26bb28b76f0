/*
 * Loads and lists the status history of one eVGM. onCreate binds the views, builds the header and
 * reads the intent extras, then getDataFromServer starts an AsyncTask that posts the session's
 * loginId and authNo with encVgmId to URLMAIN + URLVGMHISTORY. onPostExecute turns
 * vgmReqStatVoList into VgmHistory rows, and setData gives them to VGMHistoryAdapter. container_no
 * and booking_no are set on the UI thread before the task starts and are read back when the rows
 * are built.
 */
package odex.co.odex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import odex.co.odex.R;
import odex.co.odex.adapter.VGMHistoryAdapter;
import odex.co.odex.model.VgmHistory;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the status history of one eVGM. VGMAdapter's history icon opens it with encVgmId, ctrNo
 * and bookingNo. The rows come from the single server call started in onCreate.
 */
public class VgmHistoryActivity extends AppCompatActivity {
    SessionManager sessionManager;
    WebserviceTask webserviceTask;
    ListView history_listview;
    ArrayList<VgmHistory> dataModels;
    TextView txt_ctr_no, txt_booking_no;
    VGMHistoryAdapter vgmHistoryAdapter;
    String container_no, booking_no;
    TextView titleView;
    ImageView logout;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that view inflation for this screen goes through ViewPump and
        // its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_history);
        history_listview = (ListView) findViewById(R.id.listview_history);
        txt_ctr_no = (TextView) findViewById(R.id.txt_ctr_no);
        txt_booking_no = (TextView) findViewById(R.id.txt_booking_no);
        sessionManager = new SessionManager(this);
        webserviceTask = new WebserviceTask();
        setheader();
        // With no extras, no request is sent and the screen stays empty.
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // The container and booking number come with the intent, so they are shown before
            // the history arrives and are repeated in every row.
            container_no = extras.getString("ctrNo");
            booking_no = extras.getString("bookingNo");
            txt_ctr_no.setText(container_no);
            txt_booking_no.setText(booking_no);
            // The two numbers are stored first because onPostExecute reads container_no and
            // booking_no when it builds each row.
            getDataFromServer(extras.getString("encVgmId"));
        }
    }

    /**
     * Puts the app's custom toolbar layout into the action bar with this screen's title and hides
     * its notification icon; the home button enabled here is handled in onOptionsItemSelected.
     */
    private void setheader() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("eVGM History");
        logout = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.notification);
        if (logout.getVisibility() == View.VISIBLE) {
            logout.setVisibility(View.GONE);
        }
    }

    private void getDataFromServer(final String encVgmId) {
        // A local class, so it can use encVgmId and the activity's fields directly; the URL
        // arrives as params[0] from execute.
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(VgmHistoryActivity.this);
                    progressDialog.setMessage("Loading..");
                    // The dialog cannot be dismissed by the user, so the screen stays blocked
                    // until onPostExecute closes it, whether or not the reply parses.
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                // The VGM service takes its keys flat, e.g.
                // {"loginId":..,"authNo":..,"encVgmId":..}.
                JSONObject jobjRequest = new JSONObject();
                try {
                    jobjRequest.put("loginId", sessionManager.getLoginId());
                    jobjRequest.put("authNo", sessionManager.getAuthNo());
                    jobjRequest.put("encVgmId", encVgmId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonstr = jobjRequest.toString();
                // Runs on the background thread; WebserviceTask gives "" rather than null on any
                // failure.
                String ret = webserviceTask.getWEbserviceResult(params[0], jsonstr);
                return ret;
            }

            @Override
            protected void onPostExecute(String s) {
                Log.e("vgm history Result", ":" + s);
                // Dismissed before parsing, so the dialog also closes when the reply turns out to
                // be invalid.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    // A missing list throws JSONException, which is only logged, and the list
                    // stays without an adapter.
                    JSONObject jobject = new JSONObject(s);
                    JSONArray vgmstatvolist = jobject.getJSONArray("vgmReqStatVoList");
                    // A new list on each reply, so rows from an earlier load are never mixed in.
                    dataModels = new ArrayList<VgmHistory>();
                    // The analytics event is logged only after the list itself has parsed, tagged
                    // with the login id.
                    Answers.getInstance().logCustom(new CustomEvent("VGM HISTORY")
                            .putCustomAttribute("username", sessionManager.getLoginId()));
                    for (int i = 0; i < vgmstatvolist.length(); i++) {
                        JSONObject jobjstat = vgmstatvolist.getJSONObject(i);
                        // getString turns a JSON null into the text "null", which is shown as an
                        // empty cell. The status is never null, as VGMHistoryAdapter's switch
                        // needs.
                        String chnguser = jobjstat.getString("statChngUsr");
                        // For example {"statChngUsr":null} gives "null" here, which becomes "".
                        // The check ignores case, so "NULL" is blanked too.
                        if (chnguser.equalsIgnoreCase("null")) {
                            chnguser = "";
                        }
                        String chngedate = jobjstat.getString("statChngDt");
                        if (chngedate.equalsIgnoreCase("null")) {
                            chngedate = "";
                        }
                        String status = jobjstat.getString("status");
                        if (status.equalsIgnoreCase("null")) {
                            status = "";
                        }
                        // Rows keep the order of the server's array, and each row gets the same
                        // container and booking number.
                        dataModels.add(new VgmHistory(container_no, booking_no, chngedate, chnguser, status));
                    }
                    // Also runs when the array is empty, which sets an adapter with no rows.
                    setData();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A failed call returns "", and new JSONObject("") throws, so a network
                    // failure also ends here and shows this toast.
                    Toast.makeText(VgmHistoryActivity.this, "Unable to load history.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        final String url = Config.URLMAIN + Config.URLVGMHISTORY;
        new HttpAsyncTask().execute(url);
    }

    private void setData() {
        // The adapter gets the application context rather than the activity.
        vgmHistoryAdapter = new VGMHistoryAdapter(dataModels, getApplicationContext());
        history_listview.setAdapter(vgmHistoryAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow in the action bar behaves like the back button and closes the screen.
            case android.R.id.home:
                this.onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }
}
