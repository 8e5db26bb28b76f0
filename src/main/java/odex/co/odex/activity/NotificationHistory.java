/*
 * Shows the user's notification history and opens the matching detail screen when a notification
 * is tapped. On start and on swipe-to-refresh, a background task posts the session's login, auth,
 * location and company ids as JSON to the notification endpoint. It parses the "notificationLog"
 * array into Notification models and binds them to the list through a new adapter, or shows a
 * no-data label when anything fails. A tap reads the item's JSON data payload, maps its "gotoPage"
 * code to a page type, and starts the form-13, DO request or invoice details activity with the ids
 * the payload carries.
 */
package odex.co.odex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import odex.co.odex.R;
import odex.co.odex.adapter.NotificationAdapter;
import odex.co.odex.model.Notification;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.ConnectionDetector;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHistory extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Rebuilt from scratch on each successful load, then handed to a new adapter in setData.
     */
    private ArrayList<Notification> parentArray;
    private ListView listview_notification;
    private NotificationAdapter adapter;
    private TextView titleView;
    private TextView txtNodata;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SessionManager sessionManager;
    private WebserviceTask webserviceTask;
    private ConnectionDetector connectionDetector;
    /**
     * The notification icon from the shared toolbar layout; it is hidden on this screen.
     */
    private ImageView notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_history);

        // setHeaderView must run first, because initializeViews looks up the notification icon
        // inside the custom action bar view that setHeaderView installs.
        setHeaderView();
        initializeViews();

        // The bell is hidden because the user is already on the notification screen.
        if(notification.getVisibility() == View.VISIBLE){
            notification.setVisibility(View.GONE);
        }
        // With no connection, nothing is fetched at start and the views keep their layout
        // defaults.
        if (connectionDetector.isConnectingToInternet()) {
            notificationLisr();
        }

        listview_notification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each item's data payload is a JSON string holding "gotoPage" plus the ids the
                // target screen needs.
                String newPayLoad = ((Notification) listview_notification.getItemAtPosition(position)).getDataPayload();


                try {
                    JSONObject jsonObject = new JSONObject(newPayLoad);
                    final String gotoPage = jsonObject.getString("gotoPage");

                    // Stays -1 for any gotoPage code not listed below; the second switch has no -1
                    // case, so such a tap does nothing.
                    int page_Type = -1;

                    switch (gotoPage){

                        case "MOBNOTI_EDO_CHA_BL_DO_EMAIL":
                            page_Type = 1;
                            break;
                        case "MOBNOTI_F13_PYR_STATUS_CHANGE_EMAIL":
                            page_Type = 2;
                            break;

                        case "MOBNOTI_EDO_CHA_BL_INV_UPLOAD_EMAIL":
                            page_Type = 3;
                            break;

                        case "MOBNOTI_F13_PYR_CANCEL_EMAIL":
                            page_Type = 0;
                            break;


                    }

                    // Example: "MOBNOTI_F13_PYR_CANCEL_EMAIL" maps to 0 and
                    // "MOBNOTI_F13_PYR_STATUS_CHANGE_EMAIL" maps to 2. Both open the form-13
                    // details with the same "reqId" and "cntrNo" extras.
                    switch (page_Type){

                        case 0:
                            String cntrNo = jsonObject.getString("cntrNo");
                            String reqId = jsonObject.getString("reqId");

                            Intent intent = new Intent(NotificationHistory.this, FormThirteenDetailsActivity.class);
                            intent.putExtra("encF13ReqId", reqId);
                            intent.putExtra("cntrNo", cntrNo);
                            startActivity(intent);
                            break;

                        case 1:

                            String doreqId = jsonObject.getString("reqId");

                            Intent intent1 = new Intent(NotificationHistory.this, DORequestDetailsActivity.class);
                            intent1.putExtra("encBlInfoId", doreqId);
                            startActivity(intent1);
                            break;

                        case 2:
                            String cntrNo2 = jsonObject.getString("cntrNo");
                            String reqId2 = jsonObject.getString("reqId");

                            Intent intent2 = new Intent(NotificationHistory.this, FormThirteenDetailsActivity.class);
                            intent2.putExtra("encF13ReqId", reqId2);
                            intent2.putExtra("cntrNo", cntrNo2);
                            startActivity(intent2);
                            break;

                        case 3:

                           String encBlInfoId = jsonObject.getString("reqId");
                           String encBlInvReqId = jsonObject.getString("subReqId");
                            String statusUpdate  = jsonObject.getString("status");

                            // A status of "INV_REL", in any letter case, is shown as "Released";
                            // any other status is passed on unchanged.
                            if ("INV_REL".equalsIgnoreCase(statusUpdate)) {

                                statusUpdate = "Released";
                            }


                            Intent intent3 = new Intent(NotificationHistory.this, InvoiceDetailsActivity.class);
                            intent3.putExtra("encBlInfoId", encBlInfoId);
                            intent3.putExtra("encBlInvReqId", encBlInvReqId);
                            intent3.putExtra("status", statusUpdate);
                            startActivity(intent3);
                            break;

                    }

                } catch (JSONException e) {
                    // A malformed payload or any missing key ("gotoPage", "reqId", "cntrNo",
                    // "subReqId", "status") lands here, so nothing opens and only a stack trace is
                    // printed.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Declares a local AsyncTask and runs it once per call. Each call, from onCreate or onRefresh,
     * starts a new task.
     */
    private void notificationLisr() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                // Turns on the refresh spinner, which onPostExecute turns off on every path.
                swipeRefreshLayout.setRefreshing(true);
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                String result = "";
                // The request body carries the session's login id, auth number, selected location
                // id and company id.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("loginId", sessionManager.getLoginId());
                    jsonObject.put("authNo", sessionManager.getAuthNo());
                    jsonObject.put("locId", sessionManager.getSelectedLocationId());
                    jsonObject.put("comId", sessionManager.getPYRId());
                    // The key is sent spelled as "dispayNo" with a fixed value of 10.
                    jsonObject.put("dispayNo", 10);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String input = jsonObject.toString();
                // Only the length of the request is logged, not its content.
                Log.e("input json ", ":" + input.length() + " chars");
                Log.e("input urls[0] ", ":" + urls[0]);
                // Posts the JSON to urls[0] and returns the raw response text for onPostExecute to
                // parse on the main thread.
                result = webserviceTask.getWEbserviceResult(urls[0], input);

                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("notification VIEW ", ":" + result);
                swipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    // "notificationLog" is read before the status check, so a response without it
                    // throws and falls to the no-data branch in the catch below.
                    String notificationLog = jsonObject.getString("notificationLog");
                    if (status == 1) {
                        // The field holds JSON array text; the length check rejects short values,
                        // for example "[]" (2 chars), so they show the no-data label without being
                        // parsed.
                        if (!TextUtils.isEmpty(notificationLog) && notificationLog.length() > 3) {
                            JSONArray jsonArray = new JSONArray(notificationLog);
                            if (jsonArray.length() > 0) {
                                // Each array element becomes one Notification model, in the order
                                // the server sent them.
                                parentArray = new ArrayList<Notification>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    Notification model = new Notification(object);
                                    parentArray.add(model);
                                }
                                listview_notification.setVisibility(View.VISIBLE);
                                txtNodata.setVisibility(View.GONE);
                                setData();
                            } else {
                                listview_notification.setVisibility(View.GONE);
                                txtNodata.setVisibility(View.VISIBLE);
                            }
                        } else {
                            listview_notification.setVisibility(View.GONE);
                            txtNodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        listview_notification.setVisibility(View.GONE);
                        txtNodata.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // Unparseable responses and missing keys show the same no-data label as an
                    // empty result.
                    listview_notification.setVisibility(View.GONE);
                    txtNodata.setVisibility(View.VISIBLE);
                    e.printStackTrace();

                }

            }
        }
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
        // The endpoint is the base URL joined with the notification path, and it reaches
        // doInBackground as urls[0].
        httpAsyncTask.execute(Config.URLMAIN + Config.URLHEADERNOTIFICATION);
    }

    /**
     * Creates a new adapter over the latest parentArray each time instead of updating the old one.
     */
    private void setData() {

        listview_notification.setItemsCanFocus(true);
        adapter = new NotificationAdapter(NotificationHistory.this, parentArray);
        listview_notification.setAdapter(adapter);
    }

    /**
     * Must run after setHeaderView, because the notification icon lookup reads
     * getSupportActionBar().getCustomView().
     */
    private void initializeViews() {
        txtNodata = findViewById(R.id.txtNodata);
        connectionDetector = new ConnectionDetector(NotificationHistory.this);
        webserviceTask = new WebserviceTask();
        sessionManager = new SessionManager(NotificationHistory.this);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        notification = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.notification);
        listview_notification = findViewById(R.id.listview_notification);
    }

    /**
     * Replaces the default action bar title with the shared toolbar layout and sets its title text
     * to "Notification" in white. The up arrow is enabled and handled in onOptionsItemSelected.
     */
    private void setHeaderView() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("Notification");
        titleView.setTextColor(Color.WHITE);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like the back button; other items go to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads only when connected; otherwise the refreshing state is cleared.
        if (connectionDetector.isConnectingToInternet()) {
            notificationLisr();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
