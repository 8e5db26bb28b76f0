/*
 * Screen that loads one CRO request from the server and shows it for editing. onCreate takes the
 * CRO from the intent extras, wires the views, then runs two server calls in a fixed chain. The
 * first fills the shared container size, status, container type and cargo type lists. Only when it
 * finishes does the second fetch the request's details, because the per-container rows it builds
 * need the size and type lists to preselect their spinners. The empty-yard field opens a
 * searchable popup list, and the liner spinner shows a fixed one-entry array.
 */
package odex.co.odex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import odex.co.odex.R;
import odex.co.odex.adapter.PopuplistAdapter;
import odex.co.odex.model.CRO;
import odex.co.odex.model.CroSpinnerData;
import odex.co.odex.model.SpinnerData;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CROApproveRequestActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    Spinner liner_spinner;
    TextView txt_intra_ref_no;
    EditText txt_shipper_line;
    TextView txt_booking_ref_no;
    TextView txt_odex_ref_no;
    TextView txt_sales_person;
    TextView txt_cago_type;
    EditText txt_cntr_no;
    EditText txt_status;
    EditText txt_empty_yard;
    LinearLayout cntrRow;
    TextView txt_remarks;
    SessionManager sessionManager;
    WebserviceTask webserviceTask;
    /**
     * Filled by the dropdown request and shared by every container row's size spinner and by
     * indexOfId; its items' codeId is the id matched against each row's size.
     */
    ArrayList<CroSpinnerData> cntnrSizeList = new ArrayList<CroSpinnerData>();
    ArrayList<SpinnerData> statusList = new ArrayList<SpinnerData>();
    ArrayList<CroSpinnerData> cntnrTypeList = new ArrayList<CroSpinnerData>();
    /**
     * Choices handed to the empty-yard popup when that field is tapped.
     */
    ArrayList<SpinnerData> emptyYardList;
    ArrayList<SpinnerData> cargoTypeList = new ArrayList<SpinnerData>();
    ArrayList<SpinnerData> linerList;
    ImageView logout;
    TextView titleView;
    TextView txt_location;
    TextView txt_requested_date;

    /**
     * Request received through the "cro" intent extra; its croReqId selects which request the
     * details call loads.
     */
    CRO cro;
    /**
     * Sole contents of the liner spinner; onItemSelected indexes this array by position, so it
     * must stay the adapter's backing data.
     */
    String [] linerNm = {"MSC"};

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets views inflated by this activity pass through ViewPump's
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before setheader, which reads the action bar's custom view.
        setContentView(R.layout.edit_cro);
        setheader();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                // cro has to be set here because loadDataFromServer reads cro.getCroReqId()
                // without a check.
                cro = (CRO) bundle.getSerializable("cro");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // initializeView runs first because it creates sessionManager and webserviceTask, which
        // both background tasks use.
        initializeView();
        buildDropDownCroReq();
    }

    /**
     * Fetches the lookup lists, then starts loadDataFromServer from onPostExecute, so the details
     * never load before the lists are filled.
     */
    private void buildDropDownCroReq() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;
            @Override
            protected void onPreExecute() {
                // A non-cancelable dialog blocks the screen until onPostExecute dismisses it.
                progressDialog = new ProgressDialog(CROApproveRequestActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();

            }
            @Override
            protected String doInBackground(String... urls) {
                JSONObject data = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("loginId", sessionManager.getLoginId());
                    jsonObject.put("authNo", sessionManager.getAuthNo());
                    // The body sent is {"croAppVo":{"loginId":…,"authNo":…}}; if a put throws, the
                    // exception is only logged and whatever was built so far is still sent.
                    data.put("croAppVo", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = data.toString();
                Log.e("cro json ", ":" + json);
                // Runs off the main thread; the raw response string goes to onPostExecute.
                return webserviceTask.getWEbserviceResult(urls[0], json);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("cro request ", ":" + result);
                // The dialog is dismissed before parsing, so it closes even if the response cannot
                // be parsed.
                progressDialog.dismiss();
                try {
                    JSONObject jbj = new JSONObject(result);
                    // getJSONArray throws when a key is absent, and the catch below then skips
                    // every later list. For example, a missing "statusList" leaves the status,
                    // type and cargo lists empty while the sizes stay filled.
                    JSONArray jsonArray = jbj.getJSONArray("cntnrSizeList");
                    if (jsonArray.length() > 0){
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CroSpinnerData spinnerData = new CroSpinnerData();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // codeId becomes the id that indexOfId matches later, and description
                            // is the display name.
                            spinnerData.setId(jsonObject.getString("codeId"));
                            spinnerData.setName(jsonObject.getString("description"));
                            cntnrSizeList.add(spinnerData);
                        }
                    }
                    JSONArray statList = jbj.getJSONArray("statusList");
                    if (statList.length() > 0){
                        for (int i = 0; i < statList.length(); i++) {
                            SpinnerData spinnerData = new SpinnerData();
                            JSONObject jsonObject = statList.getJSONObject(i);
                            spinnerData.setId(jsonObject.getString("codeId"));
                            spinnerData.setName(jsonObject.getString("description"));
                            statusList.add(spinnerData);
                        }
                    }

                    JSONArray cntrTypeList = jbj.getJSONArray("cntnrTypeList");
                    if (cntrTypeList.length() > 0){
                        for (int i = 0; i < cntrTypeList.length(); i++) {
                            CroSpinnerData spinnerData = new CroSpinnerData();
                            JSONObject jsonObject = cntrTypeList.getJSONObject(i);
                            spinnerData.setId(jsonObject.getString("codeId"));
                            spinnerData.setName(jsonObject.getString("description"));
                            CROApproveRequestActivity.this.cntnrTypeList.add(spinnerData);
                        }
                    }

                    JSONArray cargoList = jbj.getJSONArray("cargoTypeList");
                    if (cargoList.length() > 0){
                        for (int i = 0; i < cargoList.length(); i++) {
                            SpinnerData spinnerData = new SpinnerData();
                            JSONObject jsonObject = cargoList.getJSONObject(i);
                            spinnerData.setId(jsonObject.getString("codeId"));
                            spinnerData.setName(jsonObject.getString("description"));
                            CROApproveRequestActivity.this.cargoTypeList.add(spinnerData);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called after the try/catch, so the details load even when the lists failed to
                // parse. Their spinners then stay empty, and indexOfId falls back to position 0.
                loadDataFromServer();
            }
        }

        HttpAsyncTask task = new HttpAsyncTask();
        task.execute(Config.URLMAIN + Config.URLCROAPPROVEDROPDOWN);
    }

    /**
     * Builds the session and web helpers, binds every view, and gives the liner spinner its fixed
     * adapter.
     */
    private void initializeView(){
        sessionManager = new SessionManager(this);
        webserviceTask = new WebserviceTask();
        liner_spinner = (Spinner)findViewById(R.id.liner_spinner);
        liner_spinner.setOnItemSelectedListener(this);
        ArrayAdapter aa = new ArrayAdapter(this,android.R.layout.simple_spinner_item,linerNm);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        liner_spinner.setAdapter(aa);

        txt_location  = (TextView)findViewById(R.id.txt_location);
        txt_intra_ref_no  = (TextView)findViewById(R.id.txt_intra_ref_no);
        txt_booking_ref_no = (TextView)findViewById(R.id.txt_booking_ref_no);
        txt_odex_ref_no  = (TextView)findViewById(R.id.txt_odex_ref_no);
        txt_sales_person  = (TextView)findViewById(R.id.txt_sales_person);
        txt_cago_type  = (TextView)findViewById(R.id.txt_cago_type);
        txt_cntr_no  = (EditText)findViewById(R.id.txt_cntr_no);
        cntrRow  = (LinearLayout)findViewById(R.id.cntrRow);
        txt_status = (EditText) findViewById(R.id.txt_status);
        txt_empty_yard = (EditText) findViewById(R.id.txt_empty_yard);
        // The empty-yard field opens a pick list rather than relying on typing; the selected name
        // is written back into the field.
        txt_empty_yard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup("Empty Yard", emptyYardList,4, txt_empty_yard);
            }
        });
        txt_remarks  = (TextView)findViewById(R.id.txt_remarks);
        txt_requested_date = (TextView)findViewById(R.id.txt_requested_date);
    }

    /**
     * Posts the request id and renders the response into the header fields and one editable row
     * per container line.
     */
    private void loadDataFromServer() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;
            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(CROApproveRequestActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();

            }
            @Override
            protected String doInBackground(String... urls) {
                JSONObject data = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("loginId", sessionManager.getLoginId());
                    jsonObject.put("authNo", sessionManager.getAuthNo());
                    // cro must be non-null here; its id tells the server which request's details
                    // to return.
                    jsonObject.put("croReqId", cro.getCroReqId());
                    data.put("croAppVo", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = data.toString();
                Log.e("cro json ", ":" + json);
                return webserviceTask.getWEbserviceResult(urls[0], json);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("cro apprvoe result ", ":" + result);
                progressDialog.dismiss();
                try {
                    JSONObject jbj = new JSONObject(result);
                    // optString yields "" for missing keys, but getString on salesPersId throws.
                    // Without salesPersId, the location and the three reference numbers are
                    // filled, while the cargo type, date, container, status and yard fields stay
                    // blank, and no rows are built.
                    JSONObject jsonObject = jbj.getJSONObject("croAppVo");
                    txt_location.setText(sessionManager.getSelectedLocationName());
                    txt_intra_ref_no.setText(jsonObject.optString("inttraRefNo"));
                    txt_booking_ref_no.setText(jsonObject.optString("bkgRelNo"));
                    txt_odex_ref_no.setText(jsonObject.optString("odexRefNo"));
                    txt_sales_person.setText(jsonObject.getString("salesPersId"));
                    txt_cago_type.setText(jsonObject.optString("cargoTypeId"));

                    txt_requested_date.setText(jsonObject.optString("croReqDt"));
                    txt_cntr_no.setText(jsonObject.optString("cntnrRelNo"));
                    txt_status.setText(jsonObject.optString("statDesc"));
                    txt_empty_yard.setText(jsonObject.optString("emptyYardNm"));

                    // The header and rows are added only when the detail array has at least one
                    // entry; a missing array throws and skips them.
                    JSONArray jsonArray = jsonObject.getJSONArray("croAppDtlsVoList");
                    if (jsonArray.length() > 0){
                        // The header row uses three 240-pixel labels, the same widths as each
                        // detail row's controls, so the columns line up.
                        LinearLayout horizontal = new LinearLayout(CROApproveRequestActivity.this);
                        LinearLayout.LayoutParams hor = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        horizontal.setLayoutParams(hor);
                        horizontal.setOrientation(LinearLayout.HORIZONTAL);

                        TextView txt = new TextView(CROApproveRequestActivity.this);
                        LinearLayout.LayoutParams txtpar = new LinearLayout.LayoutParams(
                                240,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        txt.setLayoutParams(txtpar);
                        txt.setText("Size");
                        txt.setTextSize(16);
                        horizontal.addView(txt);

                        TextView typetext = new TextView(CROApproveRequestActivity.this);
                        LinearLayout.LayoutParams typtPar = new LinearLayout.LayoutParams(
                                240,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        typetext.setLayoutParams(typtPar);
                        typetext.setText("Type");
                        typetext.setTextSize(16);
                        horizontal.addView(typetext);

                        TextView qtytxt = new TextView(CROApproveRequestActivity.this);
                        LinearLayout.LayoutParams qtytxtPar = new LinearLayout.LayoutParams(
                                240,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        qtytxt.setLayoutParams(qtytxtPar);
                        qtytxt.setText("Quantity");
                        qtytxt.setTextSize(16);
                        horizontal.addView(qtytxt);
                        cntrRow.addView(horizontal);
                        // c is a 1-based row counter used as the tag of both spinners in a row, so
                        // a row's size and type spinners share one tag.
                        int c = 1;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject cntrDtl = jsonArray.getJSONObject(i);

                            LinearLayout horizontalCntr = new LinearLayout(CROApproveRequestActivity.this);

                            Spinner spinner = new Spinner(CROApproveRequestActivity.this);
                            // Each row gets its own adapter over the shared size list;
                            // ArrayAdapter labels items with their toString().
                            ArrayAdapter aa = new ArrayAdapter(CROApproveRequestActivity.this,android.R.layout.simple_spinner_dropdown_item,cntnrSizeList);
                            spinner.setAdapter(aa);
                            LinearLayout.LayoutParams dyparam =  new LinearLayout.LayoutParams(
                                    240,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            spinner.setLayoutParams(dyparam);

                            String size = cntrDtl.getString("custCntnrSizeId");
                            // The row's size id is matched against codeId. With ids ["20","40"]
                            // and size "40" the spinner selects 1, while an unknown "45" falls
                            // back to 0 and shows the first size.
                            spinner.setSelection(indexOfId(cntnrSizeList, size));
                            spinner.setTag(c);
                            horizontalCntr.addView(spinner);

                            Spinner typeSpinner = new Spinner(CROApproveRequestActivity.this);
                            ArrayAdapter adapter = new ArrayAdapter(CROApproveRequestActivity.this,android.R.layout.simple_spinner_dropdown_item,cntnrTypeList);
                            typeSpinner.setAdapter(adapter);
                            LinearLayout.LayoutParams dyparam1 =  new LinearLayout.LayoutParams(
                                    240,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            typeSpinner.setLayoutParams(dyparam1);

                            String cntType = cntrDtl.getString("cntnrTypeId");
                            // The type spinner is preselected the same way, with an unmatched type
                            // id also falling back to the first entry.
                            typeSpinner.setSelection(indexOfId(cntnrTypeList, cntType));
                            typeSpinner.setTag(c);
                            horizontalCntr.addView(typeSpinner);

                            EditText qty = new EditText(CROApproveRequestActivity.this);
                            LinearLayout.LayoutParams param =  new LinearLayout.LayoutParams(
                                    240,
                                    100
                            );
                            // The quantity box is fixed at 240×100 pixels so it sits level with
                            // the two spinners.
                            qty.setLayoutParams(param);
                            // getString throws if cntnrQty is missing; rows already appended stay,
                            // and the remaining rows are not built.
                            qty.setText(cntrDtl.getString("cntnrQty"));
                            qty.setTextColor(Color.parseColor("#333333"));
                            qty.setTextSize(16);
                            horizontalCntr.addView(qty);
                            c++;
                            // Each finished row is appended below the header inside cntrRow.
                            cntrRow.addView(horizontalCntr);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        HttpAsyncTask task = new HttpAsyncTask();
        task.execute(Config.URLMAIN + Config.URLCROLinerDETAILS);
    }

    /**
     * Linear search that returns the first index whose id equals the given id. An empty list or no
     * match returns 0, which cannot be told apart from a real match at index 0. id must be
     * non-null because equals is called on it.
     */
    private int indexOfId(ArrayList<CroSpinnerData> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.get(i).getId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Shows a dialog with a search box over the list. Typing filters the adapter, and tapping a
     * row writes that item's name into target and closes the dialog; whichClick 1 to 4 all do
     * this, and any other value ignores the tap.
     */
    private void showPopup(String title, final ArrayList<SpinnerData> list, final int whichClick, final EditText target) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CROApproveRequestActivity.this);
        final View view = getLayoutInflater().inflate(R.layout.header_dialog2, null);

        final PopuplistAdapter popuplistAdapter = new PopuplistAdapter(this, list);
        final EditText editText = (EditText) view.findViewById(R.id.search_edttxt);
        final ImageView clear = (ImageView) view.findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing the search box and refiltering with "" brings back the full list.
                editText.setText("");
                // The filter is only invoked when the list has entries.
                if(list.size() > 0) {
                    popuplistAdapter.getFilter().filter("");
                }
            }
        });
        TextWatcher fieldValidatorTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {
                    if(s.length() >= 0) {
                        if(list.size() > 0) {
                            popuplistAdapter.getFilter().filter(s);
                        }
                    }
                    // The clear icon is shown only while the search box holds text.
                    if (editText.getText().length() > 0)
                        clear.setVisibility(View.VISIBLE);
                    else
                        clear.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        editText.addTextChangedListener(fieldValidatorTextWatcher);

        final ListView listView_data = (ListView) view.findViewById(R.id.listview_data);
        listView_data.setAdapter(popuplistAdapter);
        popuplistAdapter.notifyDataSetChanged();

        // The button has to be set before create(), or the dialog never shows it
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The button labelled "Cancel" only dismisses the dialog.
                dialog.dismiss();
            }
        });
        // The dialog is created before the item listener is attached, because the listener closes
        // this same instance.
        final AlertDialog alert = builder.create();
        listView_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position,
                                    long id) {
                switch (whichClick) {
                    case 1:
                        // The item is read through the ListView from its adapter at the tapped
                        // position, not from the list argument directly.
                        SpinnerData spinnerData = (SpinnerData) listView_data.getItemAtPosition(position);
                        target.setText(spinnerData.getName());
                        alert.dismiss();
                        break;
                    case 2:
                        SpinnerData spinnerData1 = (SpinnerData) listView_data.getItemAtPosition(position);
                        target.setText(spinnerData1.getName());
                        alert.dismiss();
                        break;
                    case 3:
                        SpinnerData spinnerData2 = (SpinnerData) listView_data.getItemAtPosition(position);
                        target.setText(spinnerData2.getName());
                        alert.dismiss();
                        break;
                    case 4:
                        SpinnerData spinnerData3 = (SpinnerData) listView_data.getItemAtPosition(position);
                        target.setText(spinnerData3.getName());
                        alert.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        // The inflated search layout becomes the dialog body before it is shown.
        alert.setView(view);
        alert.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the action bar title with the custom toolbar layout, sets its title text, and hides
     * its notification icon on this screen; this needs an AppCompat action bar, or
     * getSupportActionBar() is null.
     */
    private void setheader(){

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);

        titleView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        titleView.setText("Edit CRO Request");
        logout = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.notification);
        // The notification icon is hidden only if it is currently visible.
        if(logout.getVisibility()==View.VISIBLE)
            logout.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes linerNm directly; with its single entry, position 0 toasts "MSC".
        Toast.makeText(getApplicationContext(),linerNm[position],Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
