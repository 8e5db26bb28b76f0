/*
 * Shows the read-only details of one CRO request: it takes the CRO and several id/name lookup
 * lists from the launching intent, then posts the request's encrypted id with the session
 * credentials to the server on a background thread and fills the screen from the returned croReqVo
 * object. onCreate binds the views and loads the lists before getDataFromServer starts, because
 * onPostExecute reads both on the UI thread. Coded fields in the response (empty yard, cargo type,
 * status, container type and size) become display names by matching ids against the lookup lists,
 * ignoring case. The container lines become a header row plus one horizontal row per entry, built
 * in code and appended to the cntrRow layout.
 */
package odex.co.odex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import odex.co.odex.R;
import odex.co.odex.model.CRO;
import odex.co.odex.model.CroSpinnerData;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewCRODetailsActivity extends AppCompatActivity{

    ProgressDialog progressDialog;
    SessionManager sessionManager;
    TextView txt_loc, txt_sales_person, txt_liner,txt_intra_ref_no,txt_booking_ref_no,txt_odex_ref_no,txt_cargo_tp,txt_status,txt_remarks,txt_empty_yard,txt_req_date;
    ImageView logout;
    WebserviceTask webserviceTask;
    LinearLayout cntrRow;
    CRO cro;
    /**
     * Id/name lookup lists used only to turn ids in the server response into names; each is
     * replaced in onCreate by the intent extra of the same name, except emptyYardList, whose extra
     * key is "emptyYard".
     */
    ArrayList<CroSpinnerData> bnfList,statusList,cntnrTypeList,cargoTypeList,cntnrSizeList,salesPerson,emptyYardList;
    TextView titleView;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity; it
        // has to happen here, before setContentView inflates any layout.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cro_request_details);
        // Runs right after the content view is set, so the action bar exists when setheader
        // customises it.
        setheader();

        // These empty lists only stand until the intent extras below replace them.
        cntnrSizeList=new ArrayList<CroSpinnerData>();
        statusList=new ArrayList<CroSpinnerData>();
        cntnrTypeList=new ArrayList<CroSpinnerData>();
        cargoTypeList=new ArrayList<CroSpinnerData>();
        salesPerson=new ArrayList<CroSpinnerData>();
        emptyYardList=new ArrayList<CroSpinnerData>();
        bnfList=new ArrayList<CroSpinnerData>();
        sessionManager = new SessionManager(this);

        webserviceTask = new WebserviceTask();
        txt_liner=(TextView)findViewById(R.id.txt_liner);
        txt_loc=(TextView)findViewById(R.id.txt_loc);
        txt_intra_ref_no=(TextView)findViewById(R.id.txt_intra_ref_no);
        txt_booking_ref_no=(TextView)findViewById(R.id.txt_booking_ref_no);
        txt_odex_ref_no=(TextView)findViewById(R.id.txt_odex_ref_no);
        txt_sales_person=(TextView)findViewById(R.id.txt_sales_person);
        txt_cargo_tp =(TextView)findViewById(R.id.txt_cargo_tp);
        txt_status=(TextView)findViewById(R.id.txt_status);
        txt_remarks=(TextView)findViewById(R.id.txt_remarks);
        txt_empty_yard=(TextView)findViewById(R.id.txt_empty_yard);
        cntrRow=(LinearLayout)findViewById(R.id.cntrRow);
        txt_req_date=(TextView)findViewById(R.id.txt_req_date);
        Intent i=getIntent();
        if(i!=null){
            // The extra keys must match the ones the launching activity used; a key it did not set
            // yields no value for that field.
            cro=(CRO)i.getSerializableExtra("cro");
            bnfList=(ArrayList<CroSpinnerData>)i.getSerializableExtra("bnfList");
            statusList=(ArrayList<CroSpinnerData>)i.getSerializableExtra("statusList");
            cntnrTypeList=(ArrayList<CroSpinnerData>)i.getSerializableExtra("cntnrTypeList");
            cargoTypeList=(ArrayList<CroSpinnerData>)i.getSerializableExtra("cargoTypeList");
            cntnrSizeList=(ArrayList<CroSpinnerData>)i.getSerializableExtra("cntnrSizeList");
            salesPerson=(ArrayList<CroSpinnerData>)i.getSerializableExtra("salesPerson");
            emptyYardList=(ArrayList<CroSpinnerData>)i.getSerializableExtra("emptyYard");
        }


        if(cro!=null){

            // The sales person comes from the CRO passed in, not from the server response; the
            // literal text "null" is treated like a missing name and shown blank.
            if(cro.getSalesPersNm()!=null && !"null".equalsIgnoreCase(cro.getSalesPersNm())){
                txt_sales_person.setText(cro.getSalesPersNm());
            }else{
                txt_sales_person.setText("");
            }
        }

        // Started last, so every view and lookup list that onPostExecute reads is already
        // assigned.
        getDataFromServer();
    }

    private void getDataFromServer(){
        // A local task class so it can reach the activity's views, session and lists directly;
        // onPreExecute and onPostExecute run on the UI thread, doInBackground on a worker thread.
        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // Modal and not cancelable, so the screen stays blocked until onPostExecute
                // dismisses it, which it does whether parsing succeeds or fails.
                progressDialog = new ProgressDialog(ViewCRODetailsActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {

                // The body has the shape {"croReqVo":{"loginId":…,"authNo":…,"encCroReqId":…}}; a
                // JSONException while building it is only printed, and the request still goes out
                // with whatever fields were already put.
                JSONObject dataJson1 = new JSONObject();


                JSONObject croReqVo = new JSONObject();
                try {
                    croReqVo.put("loginId", sessionManager.getLoginId());
                    croReqVo.put("authNo", sessionManager.getAuthNo());
                    croReqVo.put("encCroReqId", cro.getEncCroReqId());
                    dataJson1.put("croReqVo", croReqVo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String json = dataJson1.toString();
                // Blocking network call, which is why it sits in doInBackground; its string result
                // is handed to onPostExecute for parsing.
                String result = webserviceTask.getWEbserviceResult(urls[0], json);

                Log.e("View request URL ", ":" + urls[0]);
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                Log.e("View request cro result ", ":" + s);

                try {
                    // Any missing key read with getString or getJSONArray throws JSONException and
                    // jumps to the catch: fields already set keep their values, later ones keep
                    // their layout defaults, and a toast reports the failure.
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject obj=jsonObject.getJSONObject("croReqVo");
                    // The liner name comes from the passed CRO rather than from the response.
                    txt_liner.setText(cro.getCarrierNm());
                    // With org.json, a JSON null read through getString comes back as the text
                    // "null", so this comparison is how a null value is detected throughout this
                    // method.
                    if(!"null".equalsIgnoreCase(obj.getString("emptyYardId")))
                    {
                        if (emptyYardList.size() > 0) {
                            // No break here: if several entries share the id, the last one wins,
                            // and if none matches, the text keeps its layout default instead of
                            // being cleared.
                            for (int empty1 = 0; empty1 < emptyYardList.size(); empty1++) {
                                if (obj.getString("emptyYardId").equalsIgnoreCase(emptyYardList.get(empty1).getId())) {
                                    txt_empty_yard.setText(emptyYardList.get(empty1).getName());
                                }
                            }
                        }
                    }else{
                        txt_empty_yard.setText("");
                    }

                    if(!"null".equalsIgnoreCase(obj.getString("croReqDt"))) {
                        txt_req_date.setText(obj.getString("croReqDt"));
                    }else{
                        txt_req_date.setText("");
                    }

                    // The location shown is the one currently selected in the session, not a value
                    // from the response.
                    txt_loc.setText(sessionManager.getSelectedLocationName());
                    // Both reference numbers are shown as returned, so a JSON null appears as the
                    // word "null".
                    txt_intra_ref_no.setText(obj.getString("inttraRefNo"));
                    txt_odex_ref_no.setText(obj.getString("odexRefNo"));


                    if(!"null".equalsIgnoreCase(obj.getString("cargoTypeId"))){
                        if (cargoTypeList.size() > 0) {
                            // Starts blank, so a code with no matching entry clears the field; an
                            // empty list skips this block and leaves the field untouched.
                            String ct="";
                            // first matching entry wins
                            for (CroSpinnerData object : cargoTypeList)
                            {
                                if (obj.getString("cargoTypeId").equalsIgnoreCase(object.getId())) {
                                    ct=object.getName();
                                    break;
                                }
                            }


                            txt_cargo_tp.setText(ct);
                        }

                    }else{
                        txt_cargo_tp.setText("");
                    }

                    if(!"null".equalsIgnoreCase(obj.getString("stat"))){
                        if (statusList.size() > 0) {
                            String ct="";
                            // Same lookup as cargo type: for example, stat "s2" with an entry of
                            // id "S2" and name "Pending" shows "Pending" because the comparison
                            // ignores case, while stat "S9" with no entry shows "".
                            for (CroSpinnerData object : statusList)
                            {
                                if (obj.getString("stat").equalsIgnoreCase(object.getId())) {
                                    ct=object.getName();
                                    break;
                                }
                            }
                            txt_status.setText(ct);
                        }

                    }else{
                        txt_status.setText("");
                    }

                    // Remarks are shown as returned, with a JSON null turned into an empty field.
                    if(!"null".equalsIgnoreCase(obj.getString("linerRmrk"))){
                        txt_remarks.setText(obj.getString("linerRmrk"));
                    }else{
                        txt_remarks.setText("");
                    }

                    // getJSONArray throws if the key is absent or not an array, which sends
                    // control to the catch and skips the whole container table.
                    JSONArray croReqDtlsVoList=obj.getJSONArray("croReqDtlsVoList");

                    // The header is only built when there is at least one line, so an empty array
                    // leaves cntrRow as laid out.
                    if(croReqDtlsVoList.length()>0)
                    {
                        LinearLayout cntnrRowFirst = new LinearLayout(ViewCRODetailsActivity.this);
                        // The 5 here is the row's own weight inside cntrRow; the five cells inside
                        // each take weight 1, so they split the row's width evenly.
                        LinearLayout.LayoutParams cntnrRowLayout1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5);
                        cntnrRowFirst.setLayoutParams(cntnrRowLayout1);
                        cntnrRowFirst.setOrientation(LinearLayout.HORIZONTAL);


                        TextView tv_type = new TextView(ViewCRODetailsActivity.this);
                        LinearLayout.LayoutParams lparam_tv_type = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                        tv_type.setLayoutParams(lparam_tv_type);
                        tv_type.setText("Type");
                        tv_type.setTextSize(14);
                        tv_type.setGravity(Gravity.CENTER);
                        tv_type.setPadding(0,2,0,2);
                        cntnrRowFirst.addView(tv_type);

                        TextView tv_temp = new TextView(ViewCRODetailsActivity.this);
                        LinearLayout.LayoutParams lparam_tv_temp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                        tv_temp.setLayoutParams(lparam_tv_temp);
                        // Embedded line breaks keep the longer headings inside their fifth of the
                        // width; header text is size 14, while data cells use 15 and a dark grey
                        // colour.
                        tv_temp.setText("Temp-\nerature");
                        tv_temp.setTextSize(14);
                        tv_temp.setGravity(Gravity.CENTER);
                        tv_temp.setPadding(0,2,0,2);
                        cntnrRowFirst.addView(tv_temp);

                        TextView tv_imo = new TextView(ViewCRODetailsActivity.this);
                        LinearLayout.LayoutParams lparam_tv_imo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                        tv_imo.setLayoutParams(lparam_tv_imo);
                        tv_imo.setText("IMO/\nUN NO.");
                        tv_imo.setTextSize(14);
                        tv_imo.setGravity(Gravity.CENTER);
                        tv_imo.setPadding(0,2,0,2);
                        cntnrRowFirst.addView(tv_imo);

                        TextView tv_qty = new TextView(ViewCRODetailsActivity.this);
                        LinearLayout.LayoutParams lparam_tv_qty = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                        tv_qty.setLayoutParams(lparam_tv_qty);
                        tv_qty.setText("No. of Containers");
                        tv_qty.setPadding(0,2,0,2);
                        tv_qty.setGravity(Gravity.CENTER);
                        tv_qty.setTextSize(14);
                        cntnrRowFirst.addView(tv_qty);

                        TextView tv_size = new TextView(ViewCRODetailsActivity.this);
                        LinearLayout.LayoutParams lparam_tv_size = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                        tv_size.setLayoutParams(lparam_tv_size);
                        tv_size.setText("Size");
                        tv_size.setTextSize(14);
                        tv_size.setPadding(0,2,0,2);
                        tv_size.setGravity(Gravity.CENTER);
                        cntnrRowFirst.addView(tv_size);
                        // The header is added before the loop, so it sits above the data rows,
                        // which are appended in array order.
                        cntrRow.addView(cntnrRowFirst);

                        if(croReqDtlsVoList.length()>0) {

                            for(int j=0;j<croReqDtlsVoList.length();j++) {

                                JSONObject jo = croReqDtlsVoList.getJSONObject(j);

                                LinearLayout cntnrRow = new LinearLayout(ViewCRODetailsActivity.this);
                                LinearLayout.LayoutParams cntnrRowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5);
                                cntnrRow.setLayoutParams(cntnrRowLayout);
                                cntnrRow.setOrientation(LinearLayout.HORIZONTAL);


                                TextView tv_types = new TextView(ViewCRODetailsActivity.this);
                                LinearLayout.LayoutParams lparam_types = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                                tv_types.setLayoutParams(lparam_types);
                                tv_types.setGravity(Gravity.CENTER);
                                // The container type uses the same last-match-wins lookup as the
                                // empty yard, so an unknown id leaves the cell blank; a missing
                                // cntnrTypeId key throws and stops all remaining rows.
                                for(int wj=0;wj<cntnrTypeList.size();wj++){
                                    if(jo.getString("cntnrTypeId").equalsIgnoreCase(cntnrTypeList.get(wj).getId())){
                                        tv_types.setText(cntnrTypeList.get(wj).getName());
                                    }
                                }
                                tv_types.setTextColor(Color.parseColor("#333333"));
                                tv_types.setTextSize(15);
                                cntnrRow.addView(tv_types);

                                TextView tv_temperatures = new TextView(ViewCRODetailsActivity.this);
                                tv_temperatures.setGravity(Gravity.CENTER);
                                LinearLayout.LayoutParams lparam_temperatures = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                                tv_temperatures.setLayoutParams(lparam_temperatures);
                                // optString returns "" for a missing key instead of throwing, so
                                // both a missing and a null temperature leave the cell empty.
                                if(!jo.optString("temp").equalsIgnoreCase("null")) {
                                    tv_temperatures.setText(jo.optString("temp"));
                                }

                                tv_temperatures.setTextColor(Color.parseColor("#333333"));
                                tv_temperatures.setTextSize(15);
                                cntnrRow.addView(tv_temperatures);

                                TextView tv_imos = new TextView(ViewCRODetailsActivity.this);

                                LinearLayout.LayoutParams lparam_imos = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                                tv_imos.setLayoutParams(lparam_imos);
                                // The IMO/UN number follows the same rule as temperature: missing
                                // or null leaves the cell blank.
                                if(!jo.optString("imoUnNo").equalsIgnoreCase("null")) {
                                    tv_imos.setText(jo.optString("imoUnNo"));
                                }
                                tv_imos.setTextColor(Color.parseColor("#333333"));
                                tv_imos.setGravity(Gravity.CENTER);
                                tv_imos.setTextSize(15);
                                cntnrRow.addView(tv_imos);

                                TextView tv_qtys = new TextView(ViewCRODetailsActivity.this);
                                LinearLayout.LayoutParams lparam_qtys = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                                tv_qtys.setLayoutParams(lparam_qtys);

                                // Unlike temperature and IMO, quantity uses getString with no null
                                // check: a missing key throws, and a JSON null shows as "null".
                                tv_qtys.setText(jo.getString("cntnrQty"));
                                tv_qtys.setGravity(Gravity.CENTER);
                                tv_qtys.setTextColor(Color.parseColor("#333333"));
                                tv_qtys.setTextSize(15);
                                cntnrRow.addView(tv_qtys);

                                TextView tv_sizes = new TextView(ViewCRODetailsActivity.this);
                                LinearLayout.LayoutParams lparam_sizes = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                                tv_sizes.setLayoutParams(lparam_sizes);
                                // The size lookup also keeps the last matching entry; with no
                                // match the cell stays empty.
                                for(int wj=0;wj<cntnrSizeList.size();wj++){
                                    if(jo.getString("cntnrSizeId").equalsIgnoreCase(cntnrSizeList.get(wj).getId())){
                                        tv_sizes.setText(cntnrSizeList.get(wj).getName());
                                    }
                                }
                                tv_sizes.setTextSize(15);
                                tv_sizes.setGravity(Gravity.CENTER);
                                tv_sizes.setTextColor(Color.parseColor("#333333"));
                                cntnrRow.addView(tv_sizes);
                                // A row is attached only after all five cells are built, so a
                                // JSONException partway through drops that whole row, while the
                                // rows already added stay on screen.
                                cntrRow.addView(cntnrRow);
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ViewCRODetailsActivity.this, "Unable to load request details", Toast.LENGTH_SHORT).show();
                }
                // Placed after the try/catch, so the task's own dialog closes on both the success
                // and the failure path.
                progressDialog.dismiss();
            }
        }
        HttpAsyncTask task = new HttpAsyncTask();
        // The endpoint URL is the configured base plus the CRO request-details path, and it
        // reaches doInBackground as urls[0].
        task.execute(Config.URLMAIN + Config.URLCROCHAREQDETAILS);
    }

    private void setheader(){
        // Needs the activity theme to supply an action bar, since getSupportActionBar() returns
        // null without one and each call here dereferences it.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The custom view replaces the default title, which is why the title and icon are looked
        // up inside it below.
        getSupportActionBar().setCustomView(R.layout.toolbar);
        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("View CRO Request");
        logout = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.notification);
        // The notification icon from the shared toolbar layout is hidden on this screen.
        if(logout.getVisibility()==View.VISIBLE){
            logout.setVisibility(View.GONE);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The up arrow enabled in setheader arrives as android.R.id.home and is handled like
            // the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the activity-level dialog, if one is set, before the activity goes away.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
