/*
 * Runs a four-section form for creating or editing an eVGM request. onCreate reads the "action"
 * extra ("add" or "edit"), sets up the action bar and views, then posts a load request. That
 * request fills the lookup lists and calls checkADDEdit, which either applies the user's defaults
 * or prefills the form from the serialized Vgm extra. Popup picks and focus changes update the
 * String state fields and start further requests, such as shipping line to vessels to voyages to
 * cut-off, or container number to weighbridge data. The last Next button copies the form into
 * those fields and posts a save or edit body; on success it opens VgmDetailsActivity and finishes.
 */
package odex.co.odex.vgm;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

import odex.co.odex.R;
import odex.co.odex.activity.VgmDetailsActivity;
import odex.co.odex.adapter.PopuplistAdapter;
import odex.co.odex.model.Attachment;
import odex.co.odex.model.SpinnerData;
import odex.co.odex.model.Vgm;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.DateUtil;
import odex.co.odex.utility.FileDialog;
import odex.co.odex.utility.Utils;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditVGMActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set only in edit mode, from the "data" intent extra in checkADDEdit. editSubmitVGMData reads
     * its encrypted id and ShipperAttachment reads its shipper type, so both depend on the edit
     * prefill having run.
     */
    private Vgm vgm;
    private Button btnAdd;
    private AppCompatImageView oneEdit, twoEdit, threeEdit, fourEdit;
    /**
     * Request state kept as plain strings, all starting as "", so a request sent before the user
     * picks a value carries an empty string rather than null. Several of these hold codes
     * (shipperTp "S"/"O", cntnrSize and cntnrTp ids from the popups) while the text fields show
     * the matching descriptions.
     */
    private String wb_reg_no = "", address1 = "", address2 = "", address3 = "", wb_name = "", wb_slip_no = "", wb_date = "", shipperTp = "", bnfId = "", vesselNm = "", voyageNm = "", requestedBy = "", designation = "", mobNo = "", shipperNm = "",
            shipRegTP = "", shipRegNo = "", bookNo = "", isPyrVGMConfig = "", handoverLoc = "", cntrNo = "", encVgmWbId = "", totWt = "", cntnrSize = "", cntnrTp = "", cargoTp = "", imoNo1 = "", unNo1 = "", cscPlateMaxWtLimit = "";
    /**
     * Weighbridge and weight values. getGrossWtByCntrNo or the edit prefill fills them, and both
     * submit methods overwrite them from the text fields just before posting.
     */
    private String weighBridgeRegNo = "", weighBridgeAddrLn1 = "", weighBridgeAddrLn2 = "", weighBridgeAddrLn3 = "", weighBridgeSlipNo = "", vgmEvalMethod = "", vgmCommonReqCount = "", weighBridgeWtTs = "", tareWt = "", cargoWt = "", cscPlateMaxWtUom = "";
    /**
     * Unit codes for each weight, forced to "KGs" by both submit methods whatever the popups
     * stored.
     */
    private String cargoWtUom = "", tareWtUom = "", totWtUom = "", weighBridgeNm = "";
    private RadioGroup radioGroup, radioGroup2;
    private EditText txt_shipper_no, txt_shipper_line, txt_pol, txt_shipper_name, txt_shipper_reg, txt_name, txt_designation, txt_mob_no, txt_cntr_no,
            txt_vessel_names, txt_voyage_no, txt_booking_no, txt_handover_location, txt_cut_off, txt_cntr_size, txt_cntr_tp, txt_cargo_tp, txt_csc_wt, txt_cargo_wt, txt_tare_wt, txt_vgm_wt, txt_csc, txt_cargo, txt_tare, txt_vgm, txt_imoNo1, txt_unNo1, txt_attachment;
    private EditText txt_wb_reg_no, txt_wb_date, txt_address1, txt_address2, txt_address3, txt_wb_name, txt_wb_slip_no;
    private LinearLayout section1, section2, section3, section4, layoutCutoff, attachment_section;
    private LinearLayout header1, header2, header3, header4, layout1, layout2, lyt_shipper_doc, shipperCntr;
    private Button oneNext, twoNext, threeNext, fourNext;
    private View v1, v2;
    private WebserviceTask webserviceTask;
    private RadioButton radioSelf, radioThirdParty, radioM1, radioM2;
    //ARRAY LIST
    private ArrayList<SpinnerData> linerList, handOLocList, shipperTpList, cntnrTpList, cntrSizeLIst, cargoTpList, uomList, imoList, attchList, shipperList, voyageList, vesselList;
    private SessionManager sessionManager;
    private ScrollView scrollview1;
    private TextView txt_file, titleView, txt_shipper_doc, txtVgmCount, txtShipperCount, txt_save;
    private FileDialog fileDialog;
    /**
     * Both are taken from the vessel dropdown response. isVslMndtry toggles the v1/v2 markers.
     * isWbDataOnly locks the weight fields and decides whether a container with no weighbridge
     * record shows an error.
     */
    private boolean isVslMndtry, isWbDataOnly;
    /**
     * Attachments shown in the attachment section and sent with a save or edit. Each row's delete
     * icon holds its index in this list, so the list and the drawn rows must be rebuilt together.
     */
    private ArrayList<Attachment> attachArrayList;
    /**
     * action picks add or edit behaviour everywhere. fileNm is the attachment type id chosen in
     * popup 14. pyrId is the selected shipper's party id. attNm and encAttDtlsId name the shipper
     * authorization document that txt_shipper_doc downloads.
     */
    String action = "", shipperCounter = "", fileNm = "", method2Acc = "", pyrId = "", encVgmId = "", attNm = "", encAttDtlsId = "";
    private ImageView logout;
    /**
     * Filled and sent only by submitVGMData. The edit path sends voyageNm instead.
     */
    String voyageNo = "";
    /**
     * Index of the attachment row being built, copied into each delete icon's tag.
     */
    int count2;

    /**
     * Order matters here. action must be read before setheader chooses the title, and
     * initializeView creates sessionManager and webserviceTask, which the load task's background
     * step uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_vgm);
        action = getIntent().getStringExtra("action");
        setheader();
        initializeView();
        // The lookup lists and defaults arrive asynchronously. Until this request's onPostExecute
        // runs, list popups have nothing to show and the form holds only layout defaults.
        loadDefaultValueFromServer();

    }

    /**
     * Replaces the title with a custom toolbar layout. The title text depends on action; any other
     * value leaves the layout's own text. The notification icon from that shared toolbar is hidden
     * on this screen.
     */
    private void setheader() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);

        titleView = getSupportActionBar().getCustomView().findViewById(R.id.titleOfActionBar);
        if ("add".equalsIgnoreCase(action)) {
            titleView.setText("Add New eVGM Request");
        } else if ("edit".equalsIgnoreCase(action)) {
            titleView.setText("Edit eVGM Request");
        }


        logout = getSupportActionBar().getCustomView().findViewById(R.id.notification);
        if (logout.getVisibility() == View.VISIBLE) {
            logout.setVisibility(View.GONE);
        }
    }

    /**
     * The up arrow behaves like the back button; other items go to the default handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Default Values
    private void loadDefaultValueFromServer() {
        // Each network call in this activity uses a local AsyncTask of the same shape.
        // onPreExecute shows a non-cancelable progress dialog. doInBackground builds a JSON body
        // from the session identity plus current field state and posts it through webserviceTask.
        // onPostExecute dismisses the dialog and parses the reply on the main thread.
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(EditVGMActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject jsonObject = new JSONObject();

                try {
                    // These five session values open every request body in this activity. The load
                    // request sends nothing else, so the server answers from the user's party and
                    // selected location alone.
                    jsonObject.accumulate("loginId", sessionManager.getLoginId());
                    jsonObject.accumulate("authNo", sessionManager.getAuthNo());
                    jsonObject.accumulate("pyrId", sessionManager.getPYRId());
                    jsonObject.accumulate("locId", sessionManager.getSelectedLocationId());
                    jsonObject.accumulate("usrTp", sessionManager.getUserTpe());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                return webserviceTask.getWEbserviceResult(urls[0], json);

            }

            @Override
            protected void onPostExecute(String s) {

                Log.e("Vgm load Details ", ":" + s);
                try {
                    // Dismissal is wrapped so a dialog whose window is already gone cannot stop
                    // the parsing below. The reference is cleared either way.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog = null;
                }
                try {
                    // Text that is not a JSON object throws JSONException, which is only printed.
                    // In that case no list is rebuilt and checkADDEdit never runs, so the form
                    // stays at layout defaults.
                    JSONObject jsonObject = new JSONObject(s);
                    // Every lookup list is replaced, never appended to, so a reload cannot
                    // duplicate entries. If one of the arrays below is missing, parsing stops
                    // there: lists before it are filled, lists after it stay empty, and
                    // checkADDEdit is skipped.
                    linerList = new ArrayList<>();
                    handOLocList = new ArrayList<>();
                    shipperTpList = new ArrayList<>();
                    cntnrTpList = new ArrayList<>();
                    cntrSizeLIst = new ArrayList<>();
                    cargoTpList = new ArrayList<>();
                    uomList = new ArrayList<>();
                    imoList = new ArrayList<>();
                    attchList = new ArrayList<>();
                    // vgmRequestVo carries the user's defaults: shipper type, contact person,
                    // registration type and number, evaluation method, and whether container
                    // lookups are configured. These go into the state fields that setDefault later
                    // shows.
                    JSONObject vgmRequestVo = jsonObject.getJSONObject("vgmRequestVo");
                    shipperTp = vgmRequestVo.getString("shipperTp");
                    requestedBy = vgmRequestVo.getString("requestedBy");
                    designation = vgmRequestVo.getString("designation");
                    mobNo = vgmRequestVo.getString("mobNo");
                    shipRegTP = vgmRequestVo.getString("shipRegTP");
                    shipRegNo = vgmRequestVo.getString("shipRegNo");
                    vgmEvalMethod = vgmRequestVo.getString("vgmEvalMethod");
                    // isPyrVGMConfig is compared with the text "true" when the container field
                    // loses focus. Any other value, including "null", turns off the weighbridge
                    // lookup.
                    isPyrVGMConfig = vgmRequestVo.getString("isPyrVGMConfig");
                    Log.e("shipperTp", shipperTp);
                    //SHIPPING LINE
                    JSONArray bnfNmList = jsonObject.getJSONArray("bnfNmList");

                    for (int j = 0; j < bnfNmList.length(); j++) {
                        SpinnerData sp = new SpinnerData();
                        JSONObject jsonObject1 = bnfNmList.getJSONObject(j);
                        // Shipping-line entries use the keys mstBnfId and bnfNm. All the code
                        // lists below use codeId and description, stored as id and name for the
                        // popups.
                        sp.setId(jsonObject1.getString("mstBnfId"));
                        sp.setName(jsonObject1.getString("bnfNm"));
                        linerList.add(sp);
                    }
                    //HANDOVER LOCATION
                    JSONArray handoverLocList = jsonObject.getJSONArray("handoverLocList");

                    for (int j = 0; j < handoverLocList.length(); j++) {
                        SpinnerData sp = new SpinnerData();
                        JSONObject jsonObject1 = handoverLocList.getJSONObject(j);
                        sp.setId(jsonObject1.getString("codeId"));
                        sp.setName(jsonObject1.getString("description"));
                        handOLocList.add(sp);
                    }

                    //SHIPPER REGISTRATION TYPE
                    JSONArray shipRegTp = jsonObject.getJSONArray("vgmShipRegTpList");

                    for (int j = 0; j < shipRegTp.length(); j++) {
                        SpinnerData sp = new SpinnerData();
                        JSONObject jsonObject1 = shipRegTp.getJSONObject(j);
                        sp.setId(jsonObject1.getString("codeId"));
                        sp.setName(jsonObject1.getString("description"));
                        shipperTpList.add(sp);
                    }

                    //CONTAINER SIZE
                    JSONArray cntnrSizeList = jsonObject.getJSONArray("cntnrSizeList");

                    for (int j = 0; j < cntnrSizeList.length(); j++) {
                        SpinnerData sp = new SpinnerData();
                        JSONObject jsonObject1 = cntnrSizeList.getJSONObject(j);
                        sp.setId(jsonObject1.getString("codeId"));
                        sp.setName(jsonObject1.getString("description"));
                        cntrSizeLIst.add(sp);
                    }

                    //CONTANER TYPE
                    JSONArray vgmCntnrTpList = jsonObject.getJSONArray("vgmCntnrTpList");

                    for (int j = 0; j < vgmCntnrTpList.length(); j++) {
                        SpinnerData sp = new SpinnerData();
                        JSONObject jsonObject1 = vgmCntnrTpList.getJSONObject(j);
                        sp.setId(jsonObject1.getString("codeId"));
                        sp.setName(jsonObject1.getString("description"));
                        cntnrTpList.add(sp);
                    }

                    //CARGO TYPE
                    JSONArray cargoTpListData = jsonObject.getJSONArray("cargoTpList");

                    for (int j = 0; j < cargoTpListData.length(); j++) {
                        SpinnerData sp = new SpinnerData();
                        JSONObject jsonObject1 = cargoTpListData.getJSONObject(j);
                        sp.setId(jsonObject1.getString("codeId"));
                        sp.setName(jsonObject1.getString("description"));
                        cargoTpList.add(sp);
                    }

                    //UOM TYPE
                    JSONArray uomListData = jsonObject.getJSONArray("uomList");

                    for (int j = 0; j < uomListData.length(); j++) {
                        SpinnerData sp = new SpinnerData();
                        JSONObject jsonObject1 = uomListData.getJSONObject(j);
                        sp.setId(jsonObject1.getString("codeId"));
                        sp.setName(jsonObject1.getString("description"));
                        uomList.add(sp);
                    }

                    //IMO No type
                    JSONArray imoListData = jsonObject.getJSONArray("imoList");

                    for (int j = 0; j < imoListData.length(); j++) {
                        SpinnerData sp = new SpinnerData();
                        JSONObject jsonObject1 = imoListData.getJSONObject(j);
                        sp.setId(jsonObject1.getString("codeId"));
                        sp.setName(jsonObject1.getString("description"));
                        imoList.add(sp);
                    }

                    //ATTACHMENT TYPE
                    JSONArray attList = jsonObject.getJSONArray("attList");

                    for (int j = 0; j < attList.length(); j++) {
                        SpinnerData sp = new SpinnerData();
                        JSONObject jsonObject1 = attList.getJSONObject(j);
                        sp.setId(jsonObject1.getString("codeId"));
                        sp.setName(jsonObject1.getString("description"));
                        attchList.add(sp);
                    }


                    // Read last, after every array, so a failure in any list also leaves the count
                    // unset and the add/edit branch unapplied.
                    vgmCommonReqCount = vgmRequestVo.getString("vgmCommonAvlCount");
                    // Runs only after the whole reply parsed, so setDefault sees the defaults just
                    // stored. In edit mode the prefill overwrites most of them with the saved
                    // request's values.
                    checkADDEdit();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(s);
            }
        }

        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLVGMLOAD);
    }

    /**
     * Chooses how the form is filled once lookups are loaded. "add" shows the user defaults.
     * "edit" copies the serialized Vgm into the fields. Any other action leaves the form
     * untouched.
     */
    private void checkADDEdit() {
        if ("add".equalsIgnoreCase(action)) {
            setDefault();
        } else if ("edit".equalsIgnoreCase(action)) {

            try {
                //Set Default value in views
                vgm = (Vgm) getIntent().getSerializableExtra("data");
                if (vgm != null) {
                    encVgmId = vgm.getEncVgmId();
                    requestedBy = vgm.getRequestedBy();
                    txt_name.setText(requestedBy);

                    designation = vgm.getDesignation();
                    txt_designation.setText(designation);

                    mobNo = vgm.getMobNo();
                    txt_mob_no.setText(mobNo);

                    cntrNo = vgm.getCntnrNo();
                    bnfId = vgm.getBnfId();
                    txt_shipper_line.setText(vgm.getBnfName());
                    // The port of loading always comes from the session's selected location, not
                    // from the saved request.
                    txt_pol.setText(sessionManager.getSelectedLocationName());

                    vesselNm = vgm.getVesselNm();
                    txt_vessel_names.setText(vesselNm);

                    voyageNm = vgm.getVoyageNo();
                    txt_voyage_no.setText(voyageNm);

                    bookNo = vgm.getBookNo();
                    txt_booking_no.setText(bookNo);

                    handoverLoc = vgm.getHandoverLoc();
                    txt_handover_location.setText(handoverLoc);

                    shipperTp = vgm.getShipperTp();
                    // Checking a radio button fires the radioGroup listener when it changes the
                    // checked button. For "S" that replaces shipperNm with the company name and
                    // starts the shipper list and document requests. For "O" it clears the shipper
                    // fields. The values set below run after the listener, so the saved request's
                    // text wins on screen.
                    if (shipperTp.equalsIgnoreCase("S")) {
                        radioSelf.setChecked(true);
                        radioThirdParty.setChecked(false);
                    } else if (shipperTp.equalsIgnoreCase("O")) {
                        radioThirdParty.setChecked(true);
                        radioSelf.setChecked(false);
                    }

                    // shipperNm must hold the saved name before the shipper list reply arrives. In
                    // edit mode that reply looks up pyrId by this name.
                    shipperNm = vgm.getShipperNm();
                    txt_shipper_name.setText(shipperNm);

                    shipRegTP = vgm.getShipRegTP();
                    txt_shipper_reg.setText(shipRegTP);

                    shipRegNo = vgm.getShipRegNo();
                    txt_shipper_no.setText(shipRegNo);

                    //Contact Person Details
                    requestedBy = vgm.getRequestedBy();
                    txt_name.setText(requestedBy);

                    designation = vgm.getDesignation();
                    txt_designation.setText(designation);

                    mobNo = vgm.getMobNo();
                    txt_mob_no.setText(mobNo);

                    //Container Details
                    vgmEvalMethod = vgm.getVgmEvalMethod();
                    // Checking M1 fires the radioGroup2 listener, which stores "M1" and hides the
                    // shipper counter row. The third-party block further down shows the row again.
                    if ("M1".equalsIgnoreCase(vgmEvalMethod)) {
                        radioM1.setChecked(true);
                        radioM2.setChecked(false);
                    } else if ("M2".equalsIgnoreCase(vgmEvalMethod)) {
                        radioM1.setChecked(false);
                        radioM2.setChecked(true);
                    }
                    cntrNo = vgm.getCntnrNo();
                    txt_cntr_no.setText(cntrNo);

                    cntnrSize = vgm.getCntnrSize();
                    String cntConSize = "";
                    // The saved size code is shown as a label, and cntnrSize keeps the code for
                    // the submit. For example "1X40" displays "40Ft". A code outside the three
                    // cases leaves the field blank but is still sent back unchanged.
                    switch (cntnrSize) {
                        case "1X20":
                            cntConSize = "20Ft";
                            break;

                        case "1X40":
                            cntConSize = "40Ft";
                            break;

                        case "1X45":
                            cntConSize = "45Ft";
                            break;
                    }
                    txt_cntr_size.setText(cntConSize);

                    cntnrTp = vgm.getCntnrTp();

                    String cntConTp = "";
                    // A null type is switched on as "" so it falls through with a blank label
                    // instead of throwing. cntnrSize above has no such guard.
                    switch (cntnrTp == null ? "" : cntnrTp) {
                        case "GPC":
                            cntConTp = "General Purpose Container";
                            break;

                        case "RC":
                            cntConTp = "Refrigerated Container";
                            break;

                        case "OTP":
                            cntConTp = "Open Top Container";
                            break;

                        case "FRC":
                            cntConTp = "Flat Rack Container";
                            break;

                        case "TC":
                            cntConTp = "Tank Container";
                            break;
                    }
                    txt_cntr_tp.setText(cntConTp);

                    // Cargo type is shown as its raw code, unlike size and type. "HAZ" opens the
                    // IMO and UN rows, which stay hidden otherwise.
                    cargoTp = vgm.getCargoTp();

                    if ("HAZ".equalsIgnoreCase(cargoTp)) {
                        layout1.setVisibility(View.VISIBLE);
                        layout2.setVisibility(View.VISIBLE);
                    } else {
                        layout1.setVisibility(View.GONE);
                        layout2.setVisibility(View.GONE);
                    }
                    txt_cargo_tp.setText(cargoTp);

                    cscPlateMaxWtLimit = vgm.getCscPlateMaxWtLimit();
                    // A stored "0" is shown as an empty field rather than zero. The same rule is
                    // applied to the cargo, tare and total weights below.
                    if ("0".equalsIgnoreCase(cscPlateMaxWtLimit)) {
                        cscPlateMaxWtLimit = "";
                    }

                    txt_csc.setText(cscPlateMaxWtLimit);

                    cscPlateMaxWtUom = vgm.getCscPlateMaxWtUom();
                    txt_csc_wt.setText(cscPlateMaxWtUom);
                    // Unit fields are filled but locked, so the user cannot pick another unit
                    // here. The submit forces "KGs" anyway.
                    txt_csc_wt.setEnabled(false);

                    cargoWt = vgm.getCargoWt();
                    if ("0".equalsIgnoreCase(cargoWt)) {
                        cargoWt = "";
                    }

                    txt_cargo.setText(cargoWt);

                    cargoWtUom = vgm.getCargoWtUom();
                    txt_cargo_wt.setText(cargoWtUom);
                    txt_cargo_wt.setEnabled(false);

                    tareWt = vgm.getTareWt();
                    if ("0".equalsIgnoreCase(tareWt)) {
                        tareWt = "";
                    }
                    txt_tare.setText(tareWt);

                    tareWtUom = vgm.getTareWtUom();
                    txt_tare_wt.setText(tareWtUom);
                    txt_tare_wt.setEnabled(false);

                    totWt = vgm.getTotWt();
                    if ("0".equalsIgnoreCase(totWt)) {
                        totWt = "";
                    }
                    txt_vgm.setText(totWt);

                    totWtUom = vgm.getTotWtUom();
                    txt_vgm_wt.setText(totWtUom);
                    txt_vgm_wt.setEnabled(false);

                    weighBridgeNm = vgm.getWeighBridgeNm();
                    txt_wb_name.setText(weighBridgeNm);

                    weighBridgeWtTs = vgm.getWeighBridgeWtTs();
                    // The field holds the date alone; saving appends the time again.
                    txt_wb_date.setText(weighBridgeWtTs.split(" ")[0]);

                    weighBridgeAddrLn1 = vgm.getWeighBridgeAddrLn1();
                    txt_address1.setText(weighBridgeAddrLn1);

                    weighBridgeAddrLn2 = vgm.getWeighBridgeAddrLn2();
                    txt_address2.setText(weighBridgeAddrLn2);

                    weighBridgeAddrLn3 = vgm.getWeighBridgeAddrLn3();
                    txt_address3.setText(weighBridgeAddrLn3);

                    weighBridgeRegNo = vgm.getWeighBridgeRegNo();
                    txt_wb_reg_no.setText(weighBridgeRegNo);

                    weighBridgeSlipNo = vgm.getWeighBridgeSlipNo();
                    txt_wb_slip_no.setText(weighBridgeSlipNo);

                    // Saved attachments keep their ids, which the edit body sends back as
                    // encAttDtlsId. The section is only redrawn when there is at least one.
                    attachArrayList = vgm.getAchmentsArray();
                    if (attachArrayList.size() > 0) {
                        showAttachmentList(attachArrayList);
                    }
                    // Shows the saved request's available count, replacing the value the load
                    // reply supplied.
                    vgmCommonReqCount = vgm.getVgmCommonAvlCount();
                    txtVgmCount.setText(vgmCommonReqCount);
                    Log.e("vgm.getShipperTp()", vgm.getShipperTp());
                    // The counter row appears only for third-party shippers. Two "null" counts or
                    // two "0" counts give "Not Available". Otherwise, for example, requested 5 and
                    // used 3 gives 0 and "Available", while used 5 gives 100 and "Not Available".
                    if ("O".equalsIgnoreCase(vgm.getShipperTp())) {
                        if ("null".equalsIgnoreCase(vgm.getVgmSelfReqCount()) && "null".equalsIgnoreCase(vgm.getVgmSelfUsedCount()) || "0".equalsIgnoreCase(vgm.getVgmSelfReqCount()) && "0".equalsIgnoreCase(vgm.getVgmSelfUsedCount())) {
                            shipperCounter = "Not Available";
                        } else {
                            // These parses sit outside the inner try. If only one count is "null",
                            // NumberFormatException reaches the outer catch, and the counter text
                            // and row are not updated. A requested count of 0 with a non-zero used
                            // count divides by zero inside the inner try, which sets "Not
                            // Available".
                            int gone = Integer.parseInt(vgm.getVgmSelfReqCount());
                            int left = Integer.parseInt(vgm.getVgmSelfUsedCount());
                            try {
                                // integer division: available only while the used count is below the requested count
                                if (left / gone * 100 >= 100.0) {
                                    shipperCounter = "Not Available";
                                } else {
                                    shipperCounter = "Available";
                                }
                            } catch (Exception e) {
                                shipperCounter = "Not Available";
                                e.printStackTrace();
                            }

                        }
                        txtShipperCount.setText(shipperCounter);
                        shipperCntr.setVisibility(View.VISIBLE);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Add mode: shows the load reply's defaults. Checking a shipper-type radio here can start the
     * shipper list and document requests through the radioGroup listener.
     */
    private void setDefault() {

        txt_pol.setText(sessionManager.getSelectedLocationName());
        if (shipperTp.equalsIgnoreCase("S")) {
            radioSelf.setChecked(true);
            radioThirdParty.setChecked(false);
        } else if (shipperTp.equalsIgnoreCase("O")) {
            radioThirdParty.setChecked(true);
            radioSelf.setChecked(false);
        }

        //vgmEvalMethod
        if ("M1".equalsIgnoreCase(vgmEvalMethod)) {
            // Fires radioGroup2's listener just as in edit mode, so vgmEvalMethod is rewritten
            // with the same value and M1 hides the counter row.
            radioM1.setChecked(true);
            radioM2.setChecked(false);
        } else if ("M2".equalsIgnoreCase(vgmEvalMethod)) {
            radioM1.setChecked(false);
            radioM2.setChecked(true);
        }

        txt_name.setText(requestedBy);
        txt_designation.setText(designation);
        txt_mob_no.setText(mobNo);
        // New requests start with every unit shown as "KGs" and locked, matching what the submit
        // methods send.
        txt_csc_wt.setText("KGs");
        txt_csc_wt.setEnabled(false);
        txt_cargo_wt.setText("KGs");
        txt_cargo_wt.setEnabled(false);
        txt_tare_wt.setText("KGs");
        txt_tare_wt.setEnabled(false);
        txt_vgm_wt.setText("KGs");
        txt_vgm_wt.setEnabled(false);
        txtVgmCount.setText(vgmCommonReqCount);

    }

    /**
     * Binds every view and attaches listeners. It must run before any request, because it also
     * creates webserviceTask and sessionManager, which every doInBackground uses.
     */
    private void initializeView() {
        // Created empty here, so adding or submitting without any saved attachments works on an
        // empty list rather than null.
        attachArrayList = new ArrayList<>();
        lyt_shipper_doc = (LinearLayout) findViewById(R.id.lyt_shipper_doc);
        txt_shipper_doc = (TextView) findViewById(R.id.txt_shipper_doc);
        txt_shipper_doc.setOnClickListener(this);
        scrollview1 = (ScrollView) findViewById(R.id.scrollview1);

        txtVgmCount = (TextView) findViewById(R.id.txtVgmCount);
        //SECTION
        section1 = (LinearLayout) findViewById(R.id.section1);
        section2 = (LinearLayout) findViewById(R.id.section2);
        section3 = (LinearLayout) findViewById(R.id.section3);
        section4 = (LinearLayout) findViewById(R.id.section4);

        //HEADERS
        header1 = (LinearLayout) findViewById(R.id.header1);
        header2 = (LinearLayout) findViewById(R.id.header2);
        header3 = (LinearLayout) findViewById(R.id.header3);
        header4 = (LinearLayout) findViewById(R.id.header4);

        //BUTTONS
        oneNext = (Button) findViewById(R.id.oneNext);
        oneNext.setOnClickListener(this);

        oneEdit = (AppCompatImageView) findViewById(R.id.oneEdit);
        oneEdit.setOnClickListener(this);

        twoNext = (Button) findViewById(R.id.twoNext);
        twoNext.setOnClickListener(this);

        twoEdit = (AppCompatImageView) findViewById(R.id.twoEdit);
        twoEdit.setOnClickListener(this);

        threeNext = (Button) findViewById(R.id.threeNext);
        threeNext.setOnClickListener(this);

        threeEdit = (AppCompatImageView) findViewById(R.id.threeEdit);
        threeEdit.setOnClickListener(this);

        fourNext = (Button) findViewById(R.id.fourNext);
        fourNext.setOnClickListener(this);

        fourEdit = (AppCompatImageView) findViewById(R.id.fourEdit);
        fourEdit.setOnClickListener(this);

        //VIEWS
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);

        //EDITTEXT
        txt_shipper_line = (EditText) findViewById(R.id.txt_shipper_line);
        txt_shipper_line.setOnClickListener(this);

        txt_vessel_names = (EditText) findViewById(R.id.txt_vessel_names);
        txt_vessel_names.setOnClickListener(this);

        txt_voyage_no = (EditText) findViewById(R.id.txt_voyage_no);
        txt_voyage_no.setOnClickListener(this);

        txt_booking_no = (EditText) findViewById(R.id.txt_booking_no);
        // When the field loses focus with text in it, that booking number is checked for an
        // existing request.
        txt_booking_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(txt_booking_no.getText().toString())) {
                        checkBkgExists();
                    }

                }
            }
        });


        txtShipperCount = (TextView) findViewById(R.id.txtShipperCount);
        radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
        // Keeps vgmEvalMethod in step with the M1/M2 buttons. Choosing M1 also hides the shipper
        // counter row, while M2 leaves its visibility as it was.
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioM1:
                        vgmEvalMethod = "M1";
                        shipperCntr.setVisibility(View.GONE);
                        break;

                    case R.id.radioM2:
                        vgmEvalMethod = "M2";
                        break;
                }
            }
        });

        radioM1 = (RadioButton) findViewById(R.id.radioM1);
        radioM2 = (RadioButton) findViewById(R.id.radioM2);
        txt_pol = (EditText) findViewById(R.id.txt_pol);
        txt_handover_location = (EditText) findViewById(R.id.txt_handover_location);
        txt_handover_location.setOnClickListener(this);

        txt_cut_off = (EditText) findViewById(R.id.txt_cut_off);

        txt_shipper_name = (EditText) findViewById(R.id.txt_shipper_name);
        txt_shipper_name.setOnClickListener(this);
        txt_shipper_reg = (EditText) findViewById(R.id.txt_shipper_reg);
        txt_shipper_reg.setOnClickListener(this);
        txt_shipper_no = (EditText) findViewById(R.id.txt_shipper_no);
        txt_name = (EditText) findViewById(R.id.txt_name);
        txt_designation = (EditText) findViewById(R.id.txt_designation);
        txt_mob_no = (EditText) findViewById(R.id.txt_mob_no);
        radioSelf = (RadioButton) findViewById(R.id.radioSelf);
        radioThirdParty = (RadioButton) findViewById(R.id.radioThirdParty);
        txt_cntr_no = (EditText) findViewById(R.id.txt_cntr_no);
        // Leaving the container field stores its text in cntrNo, even when empty. The weighbridge
        // lookup runs only for non-empty text and only when the load reply set isPyrVGMConfig to
        // "true".
        txt_cntr_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    cntrNo = txt_cntr_no.getText().toString();

                    if (!TextUtils.isEmpty(cntrNo)) {
                        if ("true".equalsIgnoreCase(isPyrVGMConfig)) {
                            getGrossWtByCntrNo();
                        }

                    }

                }
            }
        });
        txt_vgm = (EditText) findViewById(R.id.txt_vgm);
        txt_cntr_size = (EditText) findViewById(R.id.txt_cntr_size);
        txt_cntr_size.setOnClickListener(this);
        txt_cntr_tp = (EditText) findViewById(R.id.txt_cntr_tp);
        txt_cntr_tp.setOnClickListener(this);
        txt_cargo_tp = (EditText) findViewById(R.id.txt_cargo_tp);
        txt_cargo_tp.setOnClickListener(this);
        txt_imoNo1 = (EditText) findViewById(R.id.txt_imoNo1);
        txt_imoNo1.setOnClickListener(this);
        txt_unNo1 = (EditText) findViewById(R.id.txt_unNo1);
        txt_csc = (EditText) findViewById(R.id.txt_csc);
        txt_cargo = (EditText) findViewById(R.id.txt_cargo);
        txt_tare = (EditText) findViewById(R.id.txt_tare);
        txt_csc_wt = (EditText) findViewById(R.id.txt_csc_wt);
        txt_csc_wt.setOnClickListener(this);
        txt_cargo_wt = (EditText) findViewById(R.id.txt_cargo_wt);
        txt_cargo_wt.setOnClickListener(this);
        txt_tare_wt = (EditText) findViewById(R.id.txt_tare_wt);
        txt_tare_wt.setOnClickListener(this);
        txt_vgm_wt = (EditText) findViewById(R.id.txt_vgm_wt);
        txt_vgm_wt.setOnClickListener(this);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        // The IMO and UN rows start hidden. They open only for cargo type "HAZ", from the prefill
        // or from hideShowImoNoUnNo.
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        layoutCutoff = (LinearLayout) findViewById(R.id.layoutCutoff);

        // Created after the listeners are attached but before any of them can fire a request,
        // since listeners only run on later user actions or prefill.
        webserviceTask = new WebserviceTask();
        sessionManager = new SessionManager(this);
        txt_save = (TextView) findViewById(R.id.txt_save);
        txt_save.setOnClickListener(this);
        txt_wb_reg_no = (EditText) findViewById(R.id.txt_wb_reg_no);
        txt_address1 = (EditText) findViewById(R.id.txt_address1);
        txt_address2 = (EditText) findViewById(R.id.txt_address2);
        txt_address3 = (EditText) findViewById(R.id.txt_address3);
        txt_wb_name = (EditText) findViewById(R.id.txt_wb_name);
        txt_wb_slip_no = (EditText) findViewById(R.id.txt_wb_slip_no);
        txt_wb_date = (EditText) findViewById(R.id.txt_wb_date);
        txt_file = (TextView) findViewById(R.id.txt_file);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        txt_attachment = (EditText) findViewById(R.id.txt_attachment);
        txt_attachment.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        // Opens a date picker starting at today. The picked date is formatted by
        // DateUtil.setSelectedDateInSDF and written into the field. The submit methods later
        // append " 00:00" to whatever text the field holds.
        txt_wb_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(EditVGMActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                String date = DateUtil.setSelectedDateInSDF(year, monthOfYear, dayOfMonth);

                                String date1 = DateUtil.setSelectedDateInSDF(year, monthOfYear, dayOfMonth);
                                txt_wb_date.setText(date1);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // Lets the user pick a ".pdf" file from a "DIR" folder on external storage. The full path
        // goes into txt_file, which the add-attachment button reads.
        txt_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File mPath = new File(Environment.getExternalStorageDirectory() + "//DIR//");
                fileDialog = new FileDialog(EditVGMActivity.this, mPath, ".pdf");
                fileDialog.addFileListener(new FileDialog.FileSelectedListener() {
                    public void fileSelected(File file) {
                        Log.d(getClass().getName(), "selected file " + file.toString());
                        txt_file.setText(file.toString());

                    }
                });
                fileDialog.showDialog();
            }
        });
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // Shipper type switch. "S" uses the logged-in company as shipper, taking pyrId from the
        // session, and locks the name before fetching the list and documents. "O" clears and
        // unlocks the shipper fields and fetches only the list; documents load once a shipper is
        // picked in popup 15.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioSelf) {
                    shipperTp = "S";

                    // getShipperByShipperType reads shipperNm only in its reply, and only in edit
                    // mode. Setting it first keeps that match working against the company name.
                    shipperNm = sessionManager.getSelectedCompanyName();
                    pyrId = sessionManager.getPYRId();
                    getShipperByShipperType();
                    txt_shipper_name.setText(shipperNm);
                    txt_shipper_name.setEnabled(false);
                    getShipperDocsById();
                } else if (checkedId == R.id.radioThirdParty) {
                    // For a third-party shipper, pyrId is not reset here. It keeps its last value
                    // until popup 15 sets it, or a request falls back to the session id when it is
                    // empty.
                    shipperTp = "O";
                    txt_shipper_name.setText("");
                    txt_shipper_no.setText("");
                    txt_shipper_reg.setText("");
                    getShipperByShipperType();
                    txt_shipper_name.setEnabled(true);
                    txt_shipper_no.setEnabled(true);
                    txt_shipper_reg.setEnabled(true);
                }
            }
        });

        // Hidden until a third-party counter has been computed by the edit prefill or
        // getShipperDocsById.
        shipperCntr = (LinearLayout) findViewById(R.id.shipperCntr);
        shipperCntr.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the whole attachment section from the list each time: a grey header row, then one
     * row per attachment with its title, file name and a delete icon. Because it rebuilds
     * everything, each icon's tag is its current index. For example, deleting index 1 of three
     * items redraws the old third item with tag 1.
     */
    private void showAttachmentList(ArrayList<Attachment> attachArrayList) {
        LinearLayout parent_linear_layout_teacher = (LinearLayout) findViewById(R.id.attachment_section);
        // Old rows are removed first, so repeated calls never stack duplicate rows.
        parent_linear_layout_teacher.removeAllViews();
        LinearLayout linearLayout_name_resultheader = new LinearLayout(this);
        linearLayout_name_resultheader.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 4));
        linearLayout_name_resultheader.setOrientation(LinearLayout.HORIZONTAL);
        TextView teachername_heading = new TextView(this);
        LinearLayout.LayoutParams textViewLayoutParams2 = new LinearLayout.LayoutParams(
                140, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        textViewLayoutParams2.weight = 1;
        teachername_heading.setLayoutParams(textViewLayoutParams2);
        teachername_heading.setTextSize(16.0f);
        teachername_heading.setTextColor(Color.GRAY);
        teachername_heading.setText("Attachment");
        linearLayout_name_resultheader.addView(teachername_heading);

        TextView dateName_heading = new TextView(this);
        LinearLayout.LayoutParams textViewLayoutParams3 = new LinearLayout.LayoutParams(
                140, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        textViewLayoutParams3.weight = 1;
        dateName_heading.setLayoutParams(textViewLayoutParams3);
        dateName_heading.setText("Upload");
        dateName_heading.setTextSize(16.0f);
        dateName_heading.setTextColor(Color.GRAY);
        linearLayout_name_resultheader.addView(dateName_heading);

        linearLayout_name_resultheader.setPadding(5, 10, 10, 5);
        parent_linear_layout_teacher.addView(linearLayout_name_resultheader);
        count2 = 0;
        if (attachArrayList.size() > 0) {
            for (int index = 0; index < attachArrayList.size(); index++) {
                count2 = index;
                LinearLayout linearLayout_name_result = new LinearLayout(this);
                linearLayout_name_result.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 5));
                linearLayout_name_result.setOrientation(LinearLayout.HORIZONTAL);

                TextView teacherName = new TextView(this);
                LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
                        140, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                textViewLayoutParams.weight = 1;
                teacherName.setLayoutParams(textViewLayoutParams);
                teacherName.setTextSize(16.0f);
                teacherName.setTextColor(Color.parseColor("#040404"));
                // Titles are stored with underscores, such as the server's attTitle codes, and are
                // shown with spaces instead.
                teacherName.setText(attachArrayList.get(index).getName().replace("_", " "));
                linearLayout_name_result.addView(teacherName);

                TextView dateName = new TextView(this);
                LinearLayout.LayoutParams textViewLayoutParams5 = new LinearLayout.LayoutParams(
                        140, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                textViewLayoutParams5.weight = 1;
                dateName.setLayoutParams(textViewLayoutParams5);
                // Shows the url value, which for local additions and server lookups is the file
                // name.
                dateName.setText(attachArrayList.get(index).getUrl());
                dateName.setTextSize(16.0f);

                dateName.setTextColor(Color.parseColor("#040404"));
                linearLayout_name_result.addView(dateName);


                ImageView cross1 = new ImageView(this);
                LinearLayout.LayoutParams textViewLayoutParams6 = new LinearLayout.LayoutParams(
                        40, 40, 1);
                cross1.setLayoutParams(textViewLayoutParams6);
                cross1.setImageResource(R.drawable.ic_delete);
                linearLayout_name_result.addView(cross1);

                linearLayout_name_result.setPadding(5, 10, 10, 5);
                parent_linear_layout_teacher.addView(linearLayout_name_result);
                cross1.setTag(count2);
                cross1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is read when the icon is tapped, and the list at that time is
                        // indexed with it. The rebuild after each delete keeps tags and positions
                        // in step.
                        deleteAttachment(attachArrayList.get((Integer) v.getTag()));
                    }
                });
            }
        }
    }

    /**
     * Removes the given entry and redraws, so the indices held by the remaining icons are
     * reassigned.
     */
    private void deleteAttachment(Attachment attachment) {
        attachArrayList.remove(attachment);
        showAttachmentList(attachArrayList);
    }


    /**
     * Fetches weighbridge data for the typed container. When the server has a record, it fills the
     * weight, size, type, cargo, hazardous and weighbridge fields, locks those that came back with
     * values, and replaces earlier lookup attachments with the new ones.
     */
    private void getGrossWtByCntrNo() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(EditVGMActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.accumulate("loginId", sessionManager.getLoginId());
                    jsonObject.accumulate("authNo", sessionManager.getAuthNo());
                    jsonObject.accumulate("pyrId", sessionManager.getPYRId());
                    jsonObject.accumulate("locId", sessionManager.getSelectedLocationId());
                    jsonObject.accumulate("usrTp", sessionManager.getUserTpe());
                    // bookNo here is the value last stored by checkBkgExists or the edit prefill,
                    // not a fresh read of the booking field.
                    jsonObject.accumulate("bnfId", bnfId);
                    jsonObject.accumulate("cntnrNo", cntrNo);
                    jsonObject.accumulate("bookNo", bookNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                return webserviceTask.getWEbserviceResult(urls[0], json);

            }

            @Override
            protected void onPostExecute(String s) {

                Log.e("Vgm getGrossWtByCntrNo Details ", ":" + s);
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog = null;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // A missing status throws JSONException, and nothing on the form changes. Any
                    // status other than 1 is ignored silently.
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                            JSONObject jsonObjectRequest = jsonObject.getJSONObject("vgmRequestVo");
                            encVgmWbId = jsonObjectRequest.getString("encVgmWbId");
                            // org.json's getString returns the text "null" for a JSON null, so
                            // both an empty string and "null" mean the server has no weighbridge
                            // record for this container; in that case nothing on the form changes
                            // and, when only weighbridge data may be used, the user is told.
                            if (!TextUtils.isEmpty(encVgmWbId) && !"null".equalsIgnoreCase(encVgmWbId)) {
                                // A value from the weighbridge record is shown and locked so it
                                // matches the record. A missing one clears and unlocks the field
                                // for manual entry. Size and CSC limit below follow the same rule.
                                totWt = jsonObjectRequest.getString("totWt");
                                if (!TextUtils.isEmpty(totWt) && !"null".equalsIgnoreCase(totWt)) {
                                    txt_vgm.setText(totWt);
                                    txt_vgm.setEnabled(false);
                                } else {
                                    txt_vgm.setText("");
                                    txt_vgm.setEnabled(true);
                                }

                                cntnrSize = jsonObjectRequest.getString("cntnrSize");
                                if (!TextUtils.isEmpty(cntnrSize) && !"null".equalsIgnoreCase(cntnrSize)) {
                                    txt_cntr_size.setText(cntnrSize);
                                    txt_cntr_size.setEnabled(false);
                                } else {
                                    txt_cntr_size.setText("");
                                    txt_cntr_size.setEnabled(true);
                                }

                                // Type and cargo codes are written as they come from the server,
                                // and their text fields stay editable. A missing value leaves the
                                // previous text in place.
                                cntnrTp = jsonObjectRequest.getString("cntnrTp");
                                if (!TextUtils.isEmpty(cntnrTp) && !"null".equalsIgnoreCase(cntnrTp)) {
                                    txt_cntr_tp.setText(cntnrTp);
                                }

                                cargoTp = jsonObjectRequest.getString("cargoTp");
                                if (!TextUtils.isEmpty(cargoTp) && !"null".equalsIgnoreCase(cargoTp)) {
                                    txt_cargo_tp.setText(cargoTp);
                                }

                                cscPlateMaxWtLimit = jsonObjectRequest.getString("cscPlateMaxWtLimit");
                                if (!TextUtils.isEmpty(cscPlateMaxWtLimit) && !"null".equalsIgnoreCase(cscPlateMaxWtLimit)) {
                                    txt_csc.setText(cscPlateMaxWtLimit);
                                    txt_csc.setEnabled(false);
                                } else {
                                    txt_csc.setText("");
                                    txt_csc.setEnabled(true);
                                }

                                // Tare weight is shown only under M2. Under M1, or when missing,
                                // the field is cleared. In every branch it ends up locked.
                                tareWt = jsonObjectRequest.getString("tareWt");
                                if (!TextUtils.isEmpty(tareWt) && !"null".equalsIgnoreCase(tareWt)) {
                                    if ("M2".equalsIgnoreCase(vgmEvalMethod)) {
                                        txt_tare.setText(tareWt);
                                        txt_tare.setEnabled(false);
                                    } else {
                                        txt_tare.setText("");
                                        txt_tare.setEnabled(false);
                                    }
                                } else {
                                    txt_tare.setText("");
                                    txt_tare.setEnabled(false);
                                }


                                // Uses the cargoTp just read from this record, so IMO and UN
                                // values are copied only for hazardous cargo. The rows themselves
                                // are not shown or hidden here.
                                if ("HAZ".equalsIgnoreCase(cargoTp)) {
                                    imoNo1 = jsonObjectRequest.getString("imoNo1");
                                    txt_imoNo1.setText(imoNo1);
                                    unNo1 = jsonObjectRequest.getString("unNo1");
                                    txt_unNo1.setText(unNo1);
                                }

                                // Cargo weight is copied only for M2, with no "null" check, so a
                                // missing server value appears as the text "null".
                                if ("M2".equalsIgnoreCase(vgmEvalMethod)) {
                                    cargoWt = jsonObjectRequest.getString("cargoWt");
                                    txt_cargo.setText(cargoWt);
                                }
                                // A missing attachment array throws here, after the fields above
                                // are filled but before the weighbridge fields and the attachment
                                // redraw.
                                JSONArray attDtlsVoList = jsonObjectRequest.getJSONArray("attDtlsVoList");
                                // Drops attachments added by an earlier lookup, which are the ones
                                // holding a temp id, while keeping user-added and saved ones. It
                                // walks backwards so a removal never shifts an index still to be
                                // visited. For example, with temp items at 0 and 2, index 2 goes
                                // first and then index 0.
                                for (int k = attachArrayList.size() - 1; k >= 0; k--) {
                                    if (!TextUtils.isEmpty(attachArrayList.get(k).getTemId())) {
                                        attachArrayList.remove(k);
                                    }
                                }

                                // Each server attachment keeps its temp id, so the next lookup for
                                // another container can remove it again.
                                for (int j = 0; j < attDtlsVoList.length(); j++) {
                                    JSONObject jsonObject1 = attDtlsVoList.getJSONObject(j);
                                    Attachment attachment = new Attachment();
                                    attachment.setTemId(jsonObject1.getString("encTempAttDtlsId"));
                                    switch (jsonObject1.getString("attTitle")) {
                                        case "WT_DECLARATION":
                                            break;

                                        case "DG_DECLARATION":
                                            break;

                                        case "AUTH_LETTER":
                                            break;
                                    }
                                    // The title code becomes the name shown in the list. attNm
                                    // serves as both url and file name, and no bytes are attached,
                                    // so only the temp id links it to the server copy.
                                    attachment.setName(jsonObject1.getString("attTitle"));
                                    attachment.setUrl(jsonObject1.getString("attNm"));
                                    attachment.setFile(jsonObject1.getString("attNm"));
                                    attachArrayList.add(attachment);
                                }


                                // These getString calls return "null" text for JSON nulls.
                                // loadWBData treats that text as a real value for every field
                                // except the name.
                                weighBridgeRegNo = jsonObjectRequest.getString("weighBridgeRegNo");
                                weighBridgeAddrLn1 = jsonObjectRequest.getString("weighBridgeAddrLn1");
                                weighBridgeAddrLn2 = jsonObjectRequest.getString("weighBridgeAddrLn2");
                                weighBridgeAddrLn3 = jsonObjectRequest.getString("weighBridgeAddrLn3");
                                weighBridgeSlipNo = jsonObjectRequest.getString("weighBridgeSlipNo");
                                weighBridgeWtTs = jsonObjectRequest.getString("weighBridgeWtTs");
                                weighBridgeNm = jsonObjectRequest.getString("weighBridgeNm");
                                // Fills the weighbridge section first, then redraws the
                                // attachments, because the list was changed above without a
                                // redraw.
                                loadWBData();
                                showAttachmentList(attachArrayList);
                            } else if (isWbDataOnly) {
                                showError("VGM data for this Container No. is not found. Kindly check if Container No. is correct.");
                            }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(s);
            }
        }

        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLVGMGETGROSSWT);
    }

    /**
     * For each weighbridge field, a non-empty value is shown and locked, and an empty one clears
     * and unlocks the field.
     */
    private void loadWBData() {
        if (!TextUtils.isEmpty(weighBridgeRegNo)) {
            txt_wb_reg_no.setText(weighBridgeRegNo);
            txt_wb_reg_no.setEnabled(false);
        } else {
            txt_wb_reg_no.setText("");
            txt_wb_reg_no.setEnabled(true);
        }

        if (!TextUtils.isEmpty(weighBridgeAddrLn1)) {
            txt_address1.setText(weighBridgeAddrLn1);
            txt_address1.setEnabled(false);
        } else {
            txt_address1.setText("");
            txt_address1.setEnabled(true);
        }

        if (!TextUtils.isEmpty(weighBridgeAddrLn2)) {
            txt_address2.setText(weighBridgeAddrLn2);
            txt_address2.setEnabled(false);
        } else {
            txt_address2.setText("");
            txt_address2.setEnabled(true);
        }

        if (!TextUtils.isEmpty(weighBridgeAddrLn3)) {
            txt_address3.setText(weighBridgeAddrLn3);
            txt_address3.setEnabled(false);
        } else {
            txt_address3.setText("");
            txt_address3.setEnabled(true);
        }

        // Only the name is also checked for the text "null". The other fields show and lock
        // whatever non-empty text was stored.
        if (!TextUtils.isEmpty(weighBridgeNm) && !"null".equalsIgnoreCase(weighBridgeNm)) {
            txt_wb_name.setText(weighBridgeNm);
            txt_wb_name.setEnabled(false);
        } else {
            txt_wb_name.setText("");
            txt_wb_name.setEnabled(true);
        }

        if (!TextUtils.isEmpty(weighBridgeSlipNo)) {
            txt_wb_slip_no.setText(weighBridgeSlipNo);
            txt_wb_slip_no.setEnabled(false);
        } else {
            txt_wb_slip_no.setText("");
            txt_wb_slip_no.setEnabled(true);
        }

        // Only the part before the first space is shown, so a value "D T" displays "D". The submit
        // later appends " 00:00" to that date.
        if (!TextUtils.isEmpty(weighBridgeWtTs)) {
            txt_wb_date.setText(weighBridgeWtTs.split(" ")[0]);
            txt_wb_date.setEnabled(false);
        } else {
            txt_wb_date.setText("");
            txt_wb_date.setEnabled(true);
        }
    }


    /**
     * Clears the container and weight fields and unlocks size, CSC, tare and total. The type and
     * cargo fields keep their enabled state, and the matching state strings keep their old values
     * until the next submit reads the text.
     */
    private void clearView() {
        txt_vgm.setText("");
        txt_cntr_size.setText("");
        txt_cntr_tp.setText("");
        txt_cargo_tp.setText("");
        txt_csc.setText("");
        txt_tare.setText("");
        txt_imoNo1.setText("");
        txt_unNo1.setText("");
        txt_cargo.setText("");
        txt_vgm.setEnabled(true);
        txt_cntr_size.setEnabled(true);
        txt_csc.setEnabled(true);
        txt_tare.setEnabled(true);
    }


    /**
     * Fetches the shippers available for the current shipper type and shipping line into
     * shipperList for popup 15. In edit mode it also finds the saved shipper's party id by name
     * and then loads that shipper's authorization document.
     */
    private void getShipperByShipperType() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(EditVGMActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.accumulate("loginId", sessionManager.getLoginId());
                    jsonObject.accumulate("authNo", sessionManager.getAuthNo());
                    jsonObject.accumulate("pyrId", sessionManager.getPYRId());
                    jsonObject.accumulate("locId", sessionManager.getSelectedLocationId());
                    jsonObject.accumulate("usrTp", sessionManager.getUserTpe());
                    // Shipping line, shipper type and registration values are read from the fields
                    // when the background step runs, so a change made just before that is
                    // included.
                    jsonObject.accumulate("bnfId", bnfId);
                    jsonObject.accumulate("shipperTp", shipperTp);
                    jsonObject.accumulate("shipRegTP", shipRegTP);
                    jsonObject.accumulate("shipRegNo", shipRegNo);
                    jsonObject.accumulate("pyrNm", sessionManager.getSelectedCompanyName());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                return webserviceTask.getWEbserviceResult(urls[0], json);

            }

            @Override
            protected void onPostExecute(String s) {

                Log.e("Vgm getShipperByShipperType Details ", ":" + s);

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog = null;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.getInt("status");
                    // Replaced before the status check, so a failed reply leaves popup 15 with an
                    // empty list rather than an old one.
                    shipperList = new ArrayList<>();

                    if (status == 1) {
                        JSONArray allPyr = jsonObject.getJSONArray("shipperList");

                        if (allPyr.length() > 0) {
                            for (int index = 0; index < allPyr.length(); index++) {
                                JSONObject jsonObject1 = allPyr.getJSONObject(index);
                                SpinnerData spinnerData = new SpinnerData();
                                spinnerData.setId(jsonObject1.getString("pyrId"));
                                spinnerData.setName(jsonObject1.getString("pyrNm"));
                                shipperList.add(spinnerData);
                            }
                        }
                        // Only edit mode matches by name. In add mode, pyrId comes from the radio
                        // "S" branch or from popup 15.
                        if ("edit".equalsIgnoreCase(action)) {
                            for (SpinnerData sp : shipperList) {
                                Log.e("shipRegTP", shipperNm);
                                Log.e("data.getName()", sp.getName());

                                // The first shipper whose name contains shipperNm wins. With
                                // shipperNm "AB", an entry "AB CD" matches. An empty shipperNm
                                // matches the first non-null name.
                                if (sp.getName() != null && sp.getName().contains(shipperNm)) {
                                    pyrId = sp.getId();
                                    Log.e("pyrId", pyrId);
                                    break;
                                }

                            }
                            // Runs even when no name matched. pyrId then keeps its earlier value,
                            // and ShipperAttachment falls back to the session id when that is
                            // empty or "null".
                            ShipperAttachment();
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(s);
            }
        }

        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLVGMVSHIPPER);
    }

    /**
     * Fetches the chosen shipper's registration document and quota details. It fills and locks the
     * registration fields, computes the third-party counter, and enables or disables the M2
     * option.
     */
    private void getShipperDocsById() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(EditVGMActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject jsonObject = new JSONObject();
                // An unset shipper id, empty or the text "null", falls back to the session party
                // id. This runs on the background thread and writes the shared field.
                if ("null".equalsIgnoreCase(pyrId) || TextUtils.isEmpty(pyrId) || pyrId == "") {
                    pyrId = sessionManager.getPYRId();
                }

                try {
                    jsonObject.accumulate("loginId", sessionManager.getLoginId());
                    jsonObject.accumulate("authNo", sessionManager.getAuthNo());
                    // pyrId in the body is always the session's party id. The chosen shipper
                    // travels separately as shipperId.
                    jsonObject.accumulate("pyrId", sessionManager.getPYRId());
                    jsonObject.accumulate("locId", sessionManager.getSelectedLocationId());
                    jsonObject.accumulate("usrTp", sessionManager.getUserTpe());
                    jsonObject.accumulate("bnfId", bnfId);
                    jsonObject.accumulate("vesselNm", vesselNm);
                    jsonObject.accumulate("voyageNo", voyageNm);
                    jsonObject.accumulate("shipperId", pyrId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                return webserviceTask.getWEbserviceResult(urls[0], json);

            }

            @Override
            protected void onPostExecute(String s) {

                Log.e("Vgm getShipperDocsById Details ", ":" + s);

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog = null;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // pyrVo is read before status, so a reply without it throws and nothing is
                    // updated, whatever its status.
                    JSONObject pyrVo = jsonObject.getJSONObject("pyrVo");

                    int status = jsonObject.getInt("status");

                    if (status == 1) {

                        // The shipper's own document number and type replace any registration
                        // values the user typed or picked in popup 5.
                        shipRegNo = pyrVo.getString("docNo");
                        shipRegTP = pyrVo.getString("docTp");

                        if ("O".equalsIgnoreCase(shipperTp)) {
                            if ("null".equalsIgnoreCase(pyrVo.getString("reqCount")) && "null".equalsIgnoreCase(pyrVo.getString("usedCount"))) {
                                shipperCounter = "Not Available";
                            } else {
                                // getInt fails on text that is not a number. The JSONException
                                // then leaves the counter, the M2 state and the registration
                                // fields as they were, because the catch covers the whole block.
                                int gone = pyrVo.getInt("reqCount");
                                int left = pyrVo.getInt("usedCount");
                                // integer division: available only while the used count is below the requested count
                                if (gone == 0 || left / gone * 100 >= 100.0) {
                                    shipperCounter = "Not Available";
                                } else {
                                    shipperCounter = "Available";
                                }


                            }
                            shipperCntr.setVisibility(View.VISIBLE);
                            txtShipperCount.setText(shipperCounter);
                        }

                        // A "null" method2Acc disables the M2 button but does not uncheck it, so
                        // an M2 already chosen stays in vgmEvalMethod.
                        method2Acc = pyrVo.getString("method2Acc");
                        if ("null".equalsIgnoreCase(method2Acc)) {
                            radioM2.setEnabled(false);
                        } else {
                            radioM2.setEnabled(true);
                        }

                        // Locked so the submitted registration matches the shipper record. The
                        // third-party branch of the shipper-type listener unlocks them again.
                        txt_shipper_no.setText(shipRegNo);
                        txt_shipper_reg.setText(shipRegTP);
                        txt_shipper_no.setEnabled(false);
                        txt_shipper_reg.setEnabled(false);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(s);
            }
        }

        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLVGMVSHIPPERDOC);
    }

    /**
     * Fetches the shipper's authorization document reference and stores its name and id for the
     * txt_shipper_doc download. The link appears only for third-party shippers.
     */
    private void ShipperAttachment() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(EditVGMActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject jsonObject = new JSONObject();

                try {
                    // Same fallback as getShipperDocsById: an empty or "null" shipper id becomes
                    // the session party id before it is sent as shipperId.
                    if ("null".equalsIgnoreCase(pyrId) || TextUtils.isEmpty(pyrId) || pyrId == "") {
                        pyrId = sessionManager.getPYRId();
                    }
                    jsonObject.accumulate("loginId", sessionManager.getLoginId());
                    jsonObject.accumulate("authNo", sessionManager.getAuthNo());
                    jsonObject.accumulate("pyrId", sessionManager.getPYRId());
                    jsonObject.accumulate("locId", sessionManager.getSelectedLocationId());
                    jsonObject.accumulate("usrTp", sessionManager.getUserTpe());
                    jsonObject.accumulate("shipperId", pyrId);
                    jsonObject.accumulate("encVgmId", encVgmId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                return webserviceTask.getWEbserviceResult(urls[0], json);

            }

            @Override
            protected void onPostExecute(String s) {

                Log.e("Vgm ShipperAttachment Details ", ":" + s);

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog = null;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        JSONObject vgmTpAccessVo = jsonObject.getJSONObject("vgmTpAccessVo");
                        attNm = vgmTpAccessVo.getString("attNm");
                        encAttDtlsId = vgmTpAccessVo.getString("encAttDtlsId");
                        // In edit mode the saved request's shipper type decides visibility, not
                        // the current radio. A user who switched to "S" while editing an "O"
                        // request still sees the link.
                        if ("edit".equalsIgnoreCase(action)) {
                            if ("O".equalsIgnoreCase(vgm.getShipperTp())) {
                                txt_shipper_doc.setVisibility(View.VISIBLE);
                                lyt_shipper_doc.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if ("O".equalsIgnoreCase(shipperTp)) {
                                txt_shipper_doc.setVisibility(View.VISIBLE);
                                lyt_shipper_doc.setVisibility(View.VISIBLE);
                            }
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(s);
            }
        }

        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLSHIPPERATTACHMENT);
    }

    /**
     * Checks whether a request already exists for this shipping line and booking number. The
     * booking text is read on the main thread before the task starts, and the result is also kept
     * in bookNo for the submit and the weighbridge lookup.
     */
    private void checkBkgExists() {

        bookNo = txt_booking_no.getText().toString();

        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(EditVGMActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.accumulate("loginId", sessionManager.getLoginId());
                    jsonObject.accumulate("authNo", sessionManager.getAuthNo());
                    jsonObject.accumulate("pyrId", sessionManager.getPYRId());
                    jsonObject.accumulate("locId", sessionManager.getSelectedLocationId());
                    jsonObject.accumulate("usrTp", sessionManager.getUserTpe());
                    jsonObject.accumulate("bnfId", bnfId);
                    jsonObject.accumulate("bookNo", bookNo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                return webserviceTask.getWEbserviceResult(urls[0], json);

            }

            @Override
            protected void onPostExecute(String s) {

                Log.e("Vgm checkBkgExists Details ", ":" + s);

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog = null;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        // Any non-empty id shows a notice only. Nothing blocks going on or
                        // submitting with the same booking.
                        if (!TextUtils.isEmpty(jsonObject.getString("encMaxVGMReqId"))) {
                            showMSG("Booking information for this Shipping Line and Booking No. exists.");
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(s);
            }
        }

        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLBKGEXISTS);
    }

    /**
     * Informational dialog whose single button only closes it.
     */
    private void showMSG(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .show();
    }

    /**
     * Click dispatch. Section buttons switch which of the four sections is visible, field clicks
     * open the matching list popup with a selection code, and the final Next posts the form.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Adding an attachment needs a chosen type and a readable file. The type id, not its
            // label, becomes the attachment name, and the file's name fills both file and url. The
            // contents go into the byte field as text.
            case R.id.btnAdd:
                /*************************ATTACHMENT********************************/

                if (TextUtils.isEmpty(txt_attachment.getText().toString())) {
                    Toast.makeText(this, "Invalid attachment", Toast.LENGTH_SHORT).show();
                } else {
                    Attachment attachment = new Attachment();
                    // The path comes from the file chooser. An empty txt_file gives an empty path,
                    // which fails to open, so convertToByte returns null.
                    File file = new File(txt_file.getText().toString());
                    System.out.println(file.getName());
                    attachment.setFile(file.getName());
                    attachment.setUrl(file.getName());
                    attachment.setName(fileNm);
                    String base64 = "";
                    try {
                        // convertToByte maps each byte to one character through ISO-8859-1, so the
                        // string can be turned back into identical bytes. The variable name does
                        // not describe the encoding used.
                        base64 = convertToByte(txt_file.getText().toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // A read failure stops here, with the break leaving the switch, so no entry
                    // without contents is added.
                    if (base64 == null) {
                        Toast.makeText(this, "Invalid attachment", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    attachment.setByteArr(base64);
                    attachArrayList.add(attachment);
                    showAttachmentList(attachArrayList);
                }
                break;

            // The only submit path. No field is checked here, so any rule on required values is
            // left to the server's reply.
            case R.id.fourNext:
                if ("add".equalsIgnoreCase(action)) {
                    submitVGMData();
                } else if ("edit".equalsIgnoreCase(action)) {
                    editSubmitVGMData();
                }
                break;

            // Goes back to section 1 and hides the later sections' edit icons, so the user must go
            // forward through the Next buttons again.
            case R.id.oneEdit:
                scrollview1.fullScroll(ScrollView.FOCUS_UP);
                section1.setVisibility(View.VISIBLE);
                section2.setVisibility(View.GONE);
                section3.setVisibility(View.GONE);
                section4.setVisibility(View.GONE);
                twoEdit.setVisibility(View.GONE);
                threeEdit.setVisibility(View.GONE);
                break;

            // Each Next reveals the next header and section and the edit icon of the one just
            // left, so the user moves through the sections in order.
            case R.id.oneNext:
                scrollview1.fullScroll(ScrollView.FOCUS_UP);
                header2.setVisibility(View.VISIBLE);
                section1.setVisibility(View.GONE);
                section2.setVisibility(View.VISIBLE);
                oneEdit.setVisibility(View.VISIBLE);

                break;

            // Reopens section 3 with the edit icons for 1 and 2 visible. Unlike the others it does
            // not scroll to the top.
            case R.id.threeEdit:
                section1.setVisibility(View.GONE);
                section2.setVisibility(View.GONE);
                section3.setVisibility(View.VISIBLE);
                section4.setVisibility(View.GONE);
                oneEdit.setVisibility(View.VISIBLE);
                twoEdit.setVisibility(View.VISIBLE);
                break;

            // Shows section 4, which holds the final submit button, with edit icons for the three
            // earlier sections.
            case R.id.threeNext:
                header4.setVisibility(View.VISIBLE);
                section1.setVisibility(View.GONE);
                section2.setVisibility(View.GONE);
                section3.setVisibility(View.GONE);
                section4.setVisibility(View.VISIBLE);
                oneEdit.setVisibility(View.VISIBLE);
                twoEdit.setVisibility(View.VISIBLE);
                threeEdit.setVisibility(View.VISIBLE);
                break;

            // Reopens section 2 and hides section 3's edit icon, so section 3 is reached again
            // only through twoNext.
            case R.id.twoEdit:
                scrollview1.fullScroll(ScrollView.FOCUS_UP);
                section1.setVisibility(View.GONE);
                section2.setVisibility(View.VISIBLE);
                section3.setVisibility(View.GONE);
                section4.setVisibility(View.GONE);
                oneEdit.setVisibility(View.VISIBLE);
                threeEdit.setVisibility(View.GONE);
                break;

            // Reveals section 3's header and body and edit icons for the first two sections.
            case R.id.twoNext:
                scrollview1.fullScroll(ScrollView.FOCUS_UP);
                header3.setVisibility(View.VISIBLE);
                section1.setVisibility(View.GONE);
                section2.setVisibility(View.GONE);
                section3.setVisibility(View.VISIBLE);
                oneEdit.setVisibility(View.VISIBLE);
                twoEdit.setVisibility(View.VISIBLE);
                break;
            // The number passed to showPopup picks the branch that handles the selection. For
            // example 14 stores the attachment type id and 1 stores the shipping line and loads
            // its vessels.
            case R.id.txt_attachment:
                showPopup("Select One", attchList, 14);
                break;
            //SHIPPING LINE
            case R.id.txt_shipper_line:
                showPopup("Select Shipper Line", linerList, 1);
                break;

            case R.id.txt_handover_location:
                showPopup("Select Handover Location", handOLocList, 2);
                break;

            case R.id.txt_shipper_name:
                showPopup("Select One", shipperList, 15);
                break;

            case R.id.txt_shipper_reg:
                showPopup("Select Shipper Reg Type", shipperTpList, 5);
                break;

            case R.id.txt_cntr_size:
                showPopup("Select Container Size", cntrSizeLIst, 6);
                break;

            case R.id.txt_cntr_tp:
                showPopup("Select Container Type", cntnrTpList, 7);
                break;

            case R.id.txt_cargo_tp:
                showPopup("Select Cargo Type", cargoTpList, 8);
                break;

            case R.id.txt_vessel_names:
                showPopup("Select Vessel Name", vesselList, 3);
                break;

            case R.id.txt_voyage_no:
                showPopup("Select Voyage No", voyageList, 4);
                break;

            case R.id.txt_csc_wt:
                showPopup("Select One", uomList, 9);
                break;

            case R.id.txt_cargo_wt:
                showPopup("Select One", uomList, 10);
                break;

            case R.id.txt_tare_wt:
                showPopup("Select One", uomList, 11);
                break;

            case R.id.txt_vgm_wt:
                showPopup("Select One", uomList, 12);
                break;

            case R.id.txt_imoNo1:
                showPopup("Select IMO No.", imoList, 13);
                break;

            // Saves only the contact person's name, designation and mobile number for the selected
            // shipping line, separately from the request itself.
            case R.id.txt_save:
                setAuthorizedPersonDtls();
                break;

            // Uses the document reference from the last ShipperAttachment reply. Before that reply
            // both values are "".
            case R.id.txt_shipper_doc:
                downloadPdf(encAttDtlsId, attNm);
                break;
        }

    }

    /**
     * Downloads a stored file by its encrypted id, writes it under an "odex" folder on external
     * storage with the given name, and opens it.
     */
    private void downloadPdf(final String id, final String name) {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(EditVGMActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("loginId", sessionManager.getLoginId());
                    jsonObject.put("authNo", sessionManager.getAuthNo());
                    jsonObject.put("encId", id);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                return webserviceTask.getWEbserviceResult(urls[0], json);

            }

            @Override
            protected void onPostExecute(String s) {
                Log.e("download details", ":" + s);
                // Dismissed directly, unlike the other tasks. The dialog was created in
                // onPreExecute, so it is not null here.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Integer statusCode = jsonObject.getInt("status");
                    if (statusCode == 1) {
                        // The file arrives as a string in "data". The ISO-8859-1 conversion below
                        // turns each character back into one byte, which undoes the mapping
                        // convertToByte uses for uploads.
                        String editData = jsonObject.getString("data");

                        // The folder is created if it is missing. An existing file of the same
                        // name is overwritten.
                        String path = Environment.getExternalStorageDirectory() + "/odex/";
                        File dir = new File(path);
                        File file = new File(dir, name);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The name is resolved against the folder. Anything that leads outside it,
                        // such as a name starting with "../", raises IOException, which is only
                        // printed, so nothing is written or opened.
                        String dirPath = dir.getCanonicalPath() + File.separator;
                        if (!file.getCanonicalPath().startsWith(dirPath)) {
                            throw new IOException("Invalid file name: " + name);
                        }
                        byte[] dataString = editData.getBytes("ISO-8859-1");
                        OutputStream output = new FileOutputStream(file);
                        try {
                            output.write(dataString);
                            output.flush();
                        } finally {
                            output.close();
                        }
                        // Opening is handed to Utils.openFile once the stream is closed, so the
                        // viewer sees the complete file.
                        Utils.openFile(EditVGMActivity.this, file);
                    } else {
                        // A failed download shows the server message, or "File not found" when
                        // that message is the text "null".
                        String msg = jsonObject.getString("msg");
                        if (msg != null && !msg.equals("null")) {
                            Toast.makeText(EditVGMActivity.this, msg, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(EditVGMActivity.this, "File not found", Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLDOWNLOAD);
    }

    /**
     * Runs when a save or edit error message contains the placeholder "{0}". It fetches the
     * shipping line's booking number rule and shows its message instead of the raw error.
     */
    private void getBookNoFormat() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(EditVGMActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.accumulate("loginId", sessionManager.getLoginId());
                    jsonObject.accumulate("authNo", sessionManager.getAuthNo());
                    jsonObject.accumulate("pyrId", sessionManager.getPYRId());
                    jsonObject.accumulate("locId", sessionManager.getSelectedLocationId());
                    jsonObject.accumulate("usrTp", sessionManager.getUserTpe());
                    jsonObject.accumulate("bnfId", bnfId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                return webserviceTask.getWEbserviceResult(urls[0], json);

            }

            @Override
            protected void onPostExecute(String s) {

                Log.e("Vgm getBookNoFormat Details ", ":" + s);

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog = null;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        JSONObject vgmBnfConfigVo = jsonObject.getJSONObject("vgmBnfConfigVo");
                        String bookNoFormat = vgmBnfConfigVo.getString("bookNoFormat");
                        String bookNoFormatMsg = vgmBnfConfigVo.getString("bookNoFormatMsg");
                        // A format of "null" means the line has no booking rule, and then no
                        // message is shown.
                        if (!"null".equalsIgnoreCase(bookNoFormat)) {
                            showError(bookNoFormatMsg);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(s);
            }
        }

        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLVGMBOOKNOFORMAT);
    }

    /**
     * Posts changes to an existing request. Free-text fields are copied into the state strings on
     * the main thread before the task starts. Values picked from popups, such as size, type,
     * cargo, handover location and vessel, are sent from the state fields, since their text fields
     * hold labels.
     */
    private void editSubmitVGMData() {

        // Reads voyageNm from the field, unlike submitVGMData, which writes voyageNo.
        voyageNm = txt_voyage_no.getText().toString();
        bookNo = txt_booking_no.getText().toString();
        shipperNm = txt_shipper_name.getText().toString();
        shipRegNo = txt_shipper_no.getText().toString();
        requestedBy = txt_name.getText().toString();
        designation = txt_designation.getText().toString();
        mobNo = txt_mob_no.getText().toString();

        cntrNo = txt_cntr_no.getText().toString();
        cscPlateMaxWtLimit = txt_csc.getText().toString();
        // Every unit is sent as "KGs", replacing any unit chosen in popups 9 to 12.
        cscPlateMaxWtUom = "KGs";
        cargoWt = txt_cargo.getText().toString();
        cargoWtUom = "KGs";
        tareWt = txt_tare.getText().toString();
        tareWtUom = "KGs";
        unNo1 = txt_unNo1.getText().toString();

        totWt = txt_vgm.getText().toString();
        totWtUom = "KGs";
        weighBridgeRegNo = txt_wb_reg_no.getText().toString();
        weighBridgeAddrLn1 = txt_address1.getText().toString();
        weighBridgeAddrLn2 = txt_address2.getText().toString();
        weighBridgeAddrLn3 = txt_address3.getText().toString();
        weighBridgeNm = txt_wb_name.getText().toString();
        weighBridgeSlipNo = txt_wb_slip_no.getText().toString();
        // The date field holds only a date, so midnight is appended. A date "D" is sent as "D
        // 00:00", and an empty field is sent as " 00:00".
        weighBridgeWtTs = txt_wb_date.getText().toString() + " 00:00";

        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(EditVGMActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.accumulate("loginId", sessionManager.getLoginId());
                    jsonObject.accumulate("authNo", sessionManager.getAuthNo());
                    jsonObject.accumulate("pyrId", sessionManager.getPYRId());
                    jsonObject.accumulate("locId", sessionManager.getSelectedLocationId());
                    jsonObject.accumulate("usrTp", sessionManager.getUserTpe());
                    jsonObject.accumulate("bnfId", bnfId);
                    jsonObject.accumulate("vesselNm", vesselNm);
                    jsonObject.accumulate("voyageNo", voyageNm);
                    jsonObject.accumulate("bookNo", bookNo);
                    // Read from the Vgm extra, which exists only when the prefill ran in edit
                    // mode.
                    jsonObject.accumulate("encVgmId", vgm.getEncVgmId());
                    jsonObject.accumulate("handoverLoc", handoverLoc);
                    jsonObject.accumulate("shipperTp", shipperTp);
                    jsonObject.accumulate("shipperNm", shipperNm);
                    jsonObject.accumulate("shipRegNo", shipRegNo);
                    jsonObject.accumulate("shipRegTP", shipRegTP);
                    jsonObject.accumulate("requestedBy", requestedBy);
                    jsonObject.accumulate("designation", designation);
                    jsonObject.accumulate("mobNo", mobNo);
                    jsonObject.accumulate("vgmEvalMethod", vgmEvalMethod);
                    jsonObject.accumulate("cntnrNo", cntrNo);
                    jsonObject.accumulate("cntnrSize", cntnrSize);
                    jsonObject.accumulate("cntnrTp", cntnrTp);
                    jsonObject.accumulate("cargoTp", cargoTp);
                    jsonObject.accumulate("cscPlateMaxWtLimit", cscPlateMaxWtLimit);
                    jsonObject.accumulate("cscPlateMaxWtUom", cscPlateMaxWtUom);
                    jsonObject.accumulate("cargoWt", cargoWt);
                    jsonObject.accumulate("cargoWtUom", cargoWtUom);
                    jsonObject.accumulate("tareWt", tareWt);
                    jsonObject.accumulate("tareWtUom", tareWtUom);
                    jsonObject.accumulate("totWt", totWt);
                    jsonObject.accumulate("totWtUom", totWtUom);
                    jsonObject.accumulate("imoNo1", imoNo1);
                    jsonObject.accumulate("unNo1", unNo1);
                    jsonObject.accumulate("weighBridgeRegNo", weighBridgeRegNo);
                    jsonObject.accumulate("weighBridgeAddrLn1", weighBridgeAddrLn1);
                    jsonObject.accumulate("weighBridgeAddrLn2", weighBridgeAddrLn2);
                    jsonObject.accumulate("weighBridgeAddrLn3", weighBridgeAddrLn3);
                    jsonObject.accumulate("weighBridgeNm", weighBridgeNm);
                    jsonObject.accumulate("weighBridgeSlipNo", weighBridgeSlipNo);
                    jsonObject.accumulate("weighBridgeWtTs", weighBridgeWtTs);
                    jsonObject.accumulate("shipperId", pyrId);


                    // Saved attachments send their encAttDtlsId, lookup ones their
                    // encTempAttDtlsId, and user-added ones their contents in attByteArr. The
                    // array is added only when the list has entries.
                    JSONArray attDtlsVoList = new JSONArray();
                    if (attachArrayList.size() > 0) {
                        for (int n = 0; n < attachArrayList.size(); n++) {
                            JSONObject jo = new JSONObject();
                            jo.accumulate("encAttDtlsId", attachArrayList.get(n).getId());
                            jo.accumulate("attTitle", attachArrayList.get(n).getName());
                            jo.accumulate("attNm", attachArrayList.get(n).getFile());
                            jo.accumulate("attFile", attachArrayList.get(n).getOdexFile());
                            jo.accumulate("attPath", attachArrayList.get(n).getUrl());
                            jo.accumulate("attByteArr", attachArrayList.get(n).getByteArr());
                            jo.accumulate("encTempAttDtlsId", attachArrayList.get(n).getTemId());
                            attDtlsVoList.put(jo);
                        }
                        jsonObject.accumulate("attDtlsVoList", attDtlsVoList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                return webserviceTask.getWEbserviceResult(urls[0], json);

            }

            @Override
            protected void onPostExecute(String s) {

                Log.e("edit vgm Details ", ":" + s);

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog = null;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        // Status 1 with the flag false leaves the user on the form with no
                        // message.
                        boolean updateSuccessFlag = jsonObject.getBoolean("updateSuccessFlag");
                        String id = jsonObject.getString("id");


                        if (updateSuccessFlag) {
                            Answers.getInstance().logCustom(new CustomEvent("EDIT VGM")
                                    .putCustomAttribute("username", sessionManager.getLoginId()));
                            Intent intent = new Intent(EditVGMActivity.this, VgmDetailsActivity.class);
                            intent.putExtra("encVgmId", id);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        // A message containing "{0}" is treated as a booking format error, and the
                        // shipping line's own rule message is fetched and shown instead.
                        if (msg.contains("{0}")) {
                            getBookNoFormat();
                        } else {
                            showError(msg);
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(s);
            }
        }

        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLEDITVGM);


    }

    /**
     * Posts a new request. It matches editSubmitVGMData except that it sends no request id, reads
     * the voyage into voyageNo, and checks createSuccessFlag in the reply.
     */
    private void submitVGMData() {
        voyageNo = txt_voyage_no.getText().toString();
        bookNo = txt_booking_no.getText().toString();
        shipperNm = txt_shipper_name.getText().toString();
        shipRegNo = txt_shipper_no.getText().toString();
        requestedBy = txt_name.getText().toString();
        designation = txt_designation.getText().toString();
        mobNo = txt_mob_no.getText().toString();

        cntrNo = txt_cntr_no.getText().toString();
        cscPlateMaxWtLimit = txt_csc.getText().toString();
        cscPlateMaxWtUom = "KGs";
        cargoWt = txt_cargo.getText().toString();
        cargoWtUom = "KGs";
        tareWt = txt_tare.getText().toString();
        tareWtUom = "KGs";
        totWt = txt_vgm.getText().toString();
        totWtUom = "KGs";
        unNo1 = txt_unNo1.getText().toString();

        weighBridgeRegNo = txt_wb_reg_no.getText().toString();
        weighBridgeAddrLn1 = txt_address1.getText().toString();
        weighBridgeAddrLn2 = txt_address2.getText().toString();
        weighBridgeAddrLn3 = txt_address3.getText().toString();

        weighBridgeNm = txt_wb_name.getText().toString();
        weighBridgeSlipNo = txt_wb_slip_no.getText().toString();
        // The same midnight suffix as the edit path. A picked date "D" becomes "D 00:00".
        weighBridgeWtTs = txt_wb_date.getText().toString() + " 00:00";

        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(EditVGMActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.accumulate("loginId", sessionManager.getLoginId());
                    jsonObject.accumulate("authNo", sessionManager.getAuthNo());
                    jsonObject.accumulate("pyrId", sessionManager.getPYRId());
                    jsonObject.accumulate("locId", sessionManager.getSelectedLocationId());
                    jsonObject.accumulate("usrTp", sessionManager.getUserTpe());
                    jsonObject.accumulate("bnfId", bnfId);
                    jsonObject.accumulate("vesselNm", vesselNm);
                    jsonObject.accumulate("voyageNo", voyageNo);
                    jsonObject.accumulate("bookNo", bookNo);
                    jsonObject.accumulate("handoverLoc", handoverLoc);
                    jsonObject.accumulate("shipperTp", shipperTp);
                    jsonObject.accumulate("shipperNm", shipperNm);
                    jsonObject.accumulate("shipRegNo", shipRegNo);
                    jsonObject.accumulate("shipRegTP", shipRegTP);
                    jsonObject.accumulate("requestedBy", requestedBy);
                    jsonObject.accumulate("designation", designation);
                    jsonObject.accumulate("mobNo", mobNo);
                    jsonObject.accumulate("vgmEvalMethod", vgmEvalMethod);
                    jsonObject.accumulate("cntnrNo", cntrNo);
                    jsonObject.accumulate("cntnrSize", cntnrSize);
                    jsonObject.accumulate("cntnrTp", cntnrTp);
                    jsonObject.accumulate("cargoTp", cargoTp);
                    jsonObject.accumulate("cscPlateMaxWtLimit", cscPlateMaxWtLimit);
                    jsonObject.accumulate("cscPlateMaxWtUom", cscPlateMaxWtUom);
                    jsonObject.accumulate("cargoWt", cargoWt);
                    jsonObject.accumulate("cargoWtUom", cargoWtUom);
                    jsonObject.accumulate("tareWt", tareWt);
                    jsonObject.accumulate("tareWtUom", tareWtUom);
                    jsonObject.accumulate("totWt", totWt);
                    jsonObject.accumulate("totWtUom", totWtUom);
                    jsonObject.accumulate("imoNo1", imoNo1);
                    jsonObject.accumulate("unNo1", unNo1);
                    jsonObject.accumulate("weighBridgeRegNo", weighBridgeRegNo);
                    jsonObject.accumulate("weighBridgeAddrLn1", weighBridgeAddrLn1);
                    jsonObject.accumulate("weighBridgeAddrLn2", weighBridgeAddrLn2);
                    jsonObject.accumulate("weighBridgeAddrLn3", weighBridgeAddrLn3);
                    jsonObject.accumulate("weighBridgeNm", weighBridgeNm);
                    jsonObject.accumulate("weighBridgeSlipNo", weighBridgeSlipNo);
                    jsonObject.accumulate("weighBridgeWtTs", weighBridgeWtTs);
                    jsonObject.accumulate("shipperId", pyrId);

                    // Attachments here come only from the weighbridge lookup, with a temp id, or
                    // from btnAdd, with contents. The saved-id field is sent as whatever getId
                    // holds.
                    JSONArray attDtlsVoList = new JSONArray();
                    if (attachArrayList.size() > 0) {
                        for (int n = 0; n < attachArrayList.size(); n++) {
                            JSONObject jo = new JSONObject();
                            jo.accumulate("encAttDtlsId", attachArrayList.get(n).getId());
                            jo.accumulate("encTempAttDtlsId", attachArrayList.get(n).getTemId());
                            jo.accumulate("attTitle", attachArrayList.get(n).getName());
                            jo.accumulate("attNm", attachArrayList.get(n).getFile());
                            jo.accumulate("attByteArr", attachArrayList.get(n).getByteArr());
                            jo.accumulate("attPath", attachArrayList.get(n).getUrl());
                            jo.accumulate("attFile", attachArrayList.get(n).getOdexFile());
                            attDtlsVoList.put(jo);
                        }
                        jsonObject.accumulate("attDtlsVoList", attDtlsVoList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                return webserviceTask.getWEbserviceResult(urls[0], json);

            }

            @Override
            protected void onPostExecute(String s) {

                Log.e("submitVGMData Details ", ":" + s);

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog = null;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        boolean createSuccessFlag = jsonObject.getBoolean("createSuccessFlag");
                        String id = jsonObject.getString("id");


                        // On success the new id opens the details screen and this activity
                        // finishes, so back does not return to the filled form.
                        if (createSuccessFlag) {
                            Answers.getInstance().logCustom(new CustomEvent("SAVE VGM")
                                    .putCustomAttribute("username", sessionManager.getLoginId()));
                            Intent intent = new Intent(EditVGMActivity.this, VgmDetailsActivity.class);
                            intent.putExtra("encVgmId", id);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // The same error handling as the edit path: "{0}" starts the booking
                        // format lookup, and any other message is shown as is.
                        String msg = jsonObject.getString("msg");
                        if (msg.contains("{0}")) {
                            getBookNoFormat();
                        } else {
                            showError(msg);
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(s);
            }
        }

        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLSAVEVGM);


    }

    /**
     * Reads a whole file into memory and returns it as an ISO-8859-1 string, one character per
     * byte. It returns null when the file cannot be opened or read.
     */
    private String convertToByte(String path) throws UnsupportedEncodingException {
        File file = new File(path);
        // The buffer is sized from file.length(). A file that does not exist has length 0, and the
        // open below then fails.
        byte[] b = new byte[(int) file.length()];
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                fileInputStream.read(b);
            } finally {
                fileInputStream.close();
            }
            // ISO-8859-1 maps all 256 byte values to distinct characters, so downloadPdf's
            // getBytes with the same charset restores the original bytes.
            return new String(b, "ISO-8859-1");

        } catch (FileNotFoundException e) {
            System.out.println("File Not Found.");
            e.printStackTrace();
        } catch (IOException e1) {
            System.out.println("Error Reading The File.");
            e1.printStackTrace();
        }
        // Reached only after a caught failure. The caller treats null as an invalid attachment.
        return null;
    }

    /**
     * Saves the contact person details for the current shipping line. The reply's isSaved flag is
     * read, but no message is shown for either outcome.
     */
    private void setAuthorizedPersonDtls() {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;
            /**
             * Field initializers run when the task object is created on the main thread, so the
             * values sent are those on screen at the moment of the click.
             */
            String name = txt_name.getText().toString();
            String destination = txt_designation.getText().toString();
            String mobileNo = txt_mob_no.getText().toString();

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(EditVGMActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.accumulate("loginId", sessionManager.getLoginId());
                    jsonObject.accumulate("authNo", sessionManager.getAuthNo());
                    jsonObject.accumulate("pyrId", sessionManager.getPYRId());
                    jsonObject.accumulate("locId", sessionManager.getSelectedLocationId());
                    jsonObject.accumulate("usrTp", sessionManager.getUserTpe());
                    jsonObject.accumulate("bnfId", bnfId);
                    jsonObject.accumulate("requestedBy", name);
                    jsonObject.accumulate("designation", destination);
                    jsonObject.accumulate("mobNo", mobileNo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                return webserviceTask.getWEbserviceResult(urls[0], json);

            }

            @Override
            protected void onPostExecute(String s) {

                Log.e("Vgm setAuthorizedPersonDtls Details ", ":" + s);

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog = null;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        jsonObject.getBoolean("isSaved");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(s);
            }
        }

        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLVGMVSAVESHIPPERDTLS);
    }

    /**
     * Error dialog whose single "Ok" button only closes it. The save, edit, booking format and
     * weighbridge paths all use it.
     */
    private void showError(String error) {
        new AlertDialog.Builder(this)
                .setMessage(error)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .show();
    }

    /**
     * Shows a searchable list of SpinnerData entries. Typing filters the adapter, and the clear
     * icon resets the filter. A tap is handled according to whichClick, which updates the matching
     * state field and text and sometimes starts a dependent request.
     */
    private void showPopup(String title, final ArrayList<SpinnerData> list, final int whichClick) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        View convertView = getLayoutInflater().inflate(R.layout.header_dialog2, null);
        // The adapter is built with the list given. For shipperList, vesselList and voyageList
        // this is whatever their last request produced, or null if that request has not run.
        final PopuplistAdapter popuplistAdapter = new PopuplistAdapter(this, list);
        final EditText editText = (EditText) convertView.findViewById(R.id.search_edttxt);

        final ImageView clear = (ImageView) convertView.findViewById(R.id.clear);
        // Clearing the search text resets the filter to show every entry. Filtering is skipped for
        // an empty list.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                if (list.size() > 0) {
                    popuplistAdapter.getFilter().filter("");
                }
            }
        });

        // Every text change refilters the list and shows the clear icon only while there is text.
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {
                    if (s.length() >= 0) {
                        if (list.size() > 0) {
                            popuplistAdapter.getFilter().filter(s);
                        }
                    }
                    if (editText.getText().length() > 0) {
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        clear.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        final ListView listView_data = (ListView) convertView.findViewById(R.id.listview_data);
        listView_data.setAdapter(popuplistAdapter);
        popuplistAdapter.notifyDataSetChanged();
        final AlertDialog alert = dialog.create();
        // The tapped item is read from the ListView, so after filtering the entry under the finger
        // is the one used.
        listView_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (whichClick) {
                    // Choosing a shipping line stores its id as bnfId, which every later request
                    // sends. It then loads the vessels for that line, which also sets the
                    // vessel-mandatory and weighbridge-only flags.
                    case 1:
                        SpinnerData sp = (SpinnerData) listView_data.getItemAtPosition(position);
                        txt_shipper_line.setText(sp.getName());
                        bnfId = sp.getId();
                        fillVgmVesselDrpDown();
                        alert.dismiss();
                        break;

                    // Handover location stores the entry's name, not its id, and the submits send
                    // that name.
                    case 2:
                        sp = (SpinnerData) listView_data.getItemAtPosition(position);
                        handoverLoc = sp.getName();
                        txt_handover_location.setText(sp.getName());
                        alert.dismiss();
                        break;

                    // Vessel entries carry only a name. Choosing one loads its voyages, while
                    // voyageNm keeps any earlier voyage until a new one is picked.
                    case 3:
                        sp = (SpinnerData) listView_data.getItemAtPosition(position);
                        vesselNm = sp.getName();
                        fillvgmVoyageDropDown();
                        txt_vessel_names.setText(sp.getName());
                        alert.dismiss();
                        break;

                    // Choosing a voyage starts the cut-off lookup for this vessel and voyage.
                    case 4:
                        sp = (SpinnerData) listView_data.getItemAtPosition(position);
                        txt_voyage_no.setText(sp.getName());
                        voyageNm = sp.getName();
                        getVesselInfoByVo();
                        alert.dismiss();
                        break;

                    // Registration type stores the code id, while the field shows the description.
                    case 5:
                        sp = (SpinnerData) listView_data.getItemAtPosition(position);
                        shipRegTP = sp.getId();
                        txt_shipper_reg.setText(sp.getName());
                        alert.dismiss();
                        break;

                    case 6:
                        sp = (SpinnerData) listView_data.getItemAtPosition(position);
                        cntnrSize = sp.getId();
                        txt_cntr_size.setText(sp.getName());
                        alert.dismiss();
                        break;

                    case 7:
                        sp = (SpinnerData) listView_data.getItemAtPosition(position);
                        cntnrTp = sp.getId();
                        txt_cntr_tp.setText(sp.getName());
                        alert.dismiss();
                        break;

                    // Cargo type stores the id, but the IMO and UN rows are toggled using the
                    // displayed name, so they open only when that name equals "HAZ".
                    case 8:
                        sp = (SpinnerData) listView_data.getItemAtPosition(position);
                        cargoTp = sp.getId();
                        txt_cargo_tp.setText(sp.getName());
                        hideShowImoNoUnNo(sp.getName());
                        alert.dismiss();
                        break;

                    // Codes 9 to 12 store a unit id for each weight, but both submit methods send
                    // "KGs" in its place.
                    case 9:
                        sp = (SpinnerData) listView_data.getItemAtPosition(position);
                        cscPlateMaxWtUom = sp.getId();
                        txt_csc_wt.setText(sp.getName());
                        alert.dismiss();
                        break;

                    case 10:
                        sp = (SpinnerData) listView_data.getItemAtPosition(position);
                        cargoWtUom = sp.getId();
                        txt_cargo_wt.setText(sp.getName());
                        alert.dismiss();
                        break;

                    case 11:
                        sp = (SpinnerData) listView_data.getItemAtPosition(position);
                        tareWtUom = sp.getId();
                        txt_tare_wt.setText(sp.getName());
                        alert.dismiss();
                        break;

                    case 12:
                        sp = (SpinnerData) listView_data.getItemAtPosition(position);
                        totWtUom = sp.getId();
                        txt_vgm_wt.setText(sp.getName());
                        alert.dismiss();
                        break;

                    // IMO number stores the code id in imoNo1, which both submits send. The text
                    // field shows only the description.
                    case 13:
                        sp = (SpinnerData) listView_data.getItemAtPosition(position);
                        imoNo1 = sp.getId();
                        txt_imoNo1.setText(sp.getName());
                        alert.dismiss();
                        break;

                    // The attachment type id becomes fileNm, which btnAdd uses as the new
                    // attachment's name.
                    case 14:
                        sp = (SpinnerData) listView_data.getItemAtPosition(position);
                        fileNm = sp.getId();
                        txt_attachment.setText(sp.getName());
                        alert.dismiss();
                        break;

                    // Picking a third-party shipper sets pyrId and then starts both the document
                    // request and the authorization lookup with that id.
                    case 15:
                        sp = (SpinnerData) listView_data.getItemAtPosition(position);
                        pyrId = sp.getId();
                        Log.e("pyrId", pyrId);
                        txt_shipper_name.setText(sp.getName());
                        getShipperDocsById();
                        ShipperAttachment();
                        alert.dismiss();
                        break;
                }
            }
        });

        // The positive button is labelled "Cancel" and only closes the dialog. Nothing changes
        // unless a list item is tapped.
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        alert.setView(convertView);
        alert.show();
    }

    /**
     * Looks up vessel and voyage details to show the cut-off row.
     */
    private void getVesselInfoByVo() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(EditVGMActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.accumulate("loginId", sessionManager.getLoginId());
                    jsonObject.accumulate("authNo", sessionManager.getAuthNo());
                    jsonObject.accumulate("pyrId", sessionManager.getPYRId());
                    jsonObject.accumulate("locId", sessionManager.getSelectedLocationId());
                    jsonObject.accumulate("usrTp", sessionManager.getUserTpe());
                    jsonObject.accumulate("bnfId", bnfId);
                    jsonObject.accumulate("vesselNm", vesselNm);
                    jsonObject.accumulate("voyageNo", voyageNm);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                return webserviceTask.getWEbserviceResult(urls[0], json);
            }

            @Override
            protected void onPostExecute(String s) {

                Log.e("Vgm getVesselInfoByVo Details ", ":" + s);

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog = null;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        JSONArray vgmVesselVoList = jsonObject.getJSONArray("vgmVesselVoList");
                        // Each entry writes its validTo into the same field, so with two entries
                        // the second one's value stays. An empty list leaves the cut-off row as it
                        // was.
                        for (int j = 0; j < vgmVesselVoList.length(); j++) {
                            JSONObject allShipper = vgmVesselVoList.getJSONObject(j);
                            String validTo = allShipper.getString("validTo");
                            layoutCutoff.setVisibility(View.VISIBLE);
                            txt_cut_off.setText(validTo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(s);
            }
        }

        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLVGMVESSELINFO);
    }

    /**
     * Loads voyages for the chosen shipping line and vessel into voyageList for popup 4.
     */
    private void fillvgmVoyageDropDown() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(EditVGMActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.accumulate("loginId", sessionManager.getLoginId());
                    jsonObject.accumulate("authNo", sessionManager.getAuthNo());
                    jsonObject.accumulate("pyrId", sessionManager.getPYRId());
                    jsonObject.accumulate("locId", sessionManager.getSelectedLocationId());
                    jsonObject.accumulate("usrTp", sessionManager.getUserTpe());
                    jsonObject.accumulate("bnfId", bnfId);
                    jsonObject.accumulate("vesselNm", vesselNm);
                    // isDtCriteria is sent as true by both the vessel and voyage requests.
                    jsonObject.accumulate("isDtCriteria", true);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                return webserviceTask.getWEbserviceResult(urls[0], json);

            }

            @Override
            protected void onPostExecute(String s) {

                Log.e("Vgm fillvgmVoyageDropDown Details ", ":" + s);

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog = null;
                }
                try {
                    // Replaced before parsing, so a failed reply leaves popup 4 empty instead of
                    // showing the previous vessel's voyages. Entries carry only a name.
                    voyageList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray vgmVslVoList = jsonObject.getJSONArray("vgmVslVoList");
                    for (int j = 0; j < vgmVslVoList.length(); j++) {
                        JSONObject allShipper = vgmVslVoList.getJSONObject(j);
                        SpinnerData spinnerData = new SpinnerData();
                        spinnerData.setName(allShipper.getString("voyageNo"));
                        voyageList.add(spinnerData);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(s);
            }
        }

        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLVGMVOYAGEDROPDOWN);
    }

    /**
     * Loads vessels for the chosen shipping line into vesselList for popup 3, and applies the
     * line's rules on whether a vessel is required and whether weights may come only from
     * weighbridge data.
     */
    private void fillVgmVesselDrpDown() {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(EditVGMActivity.this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.accumulate("loginId", sessionManager.getLoginId());
                    jsonObject.accumulate("authNo", sessionManager.getAuthNo());
                    jsonObject.accumulate("pyrId", sessionManager.getPYRId());
                    jsonObject.accumulate("locId", sessionManager.getSelectedLocationId());
                    jsonObject.accumulate("usrTp", sessionManager.getUserTpe());
                    jsonObject.accumulate("bnfId", bnfId);
                    jsonObject.accumulate("isDtCriteria", true);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                return webserviceTask.getWEbserviceResult(urls[0], json);

            }

            @Override
            protected void onPostExecute(String s) {

                Log.e("Vgm fillVgmVesselDrpDown Details ", ":" + s);

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog = null;
                }
                try {
                    // Replaced before parsing, like the voyage list. A reply without vslList
                    // leaves the popup empty and both flags unchanged.
                    vesselList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray allPyr = jsonObject.getJSONArray("vslList");
                    for (int j = 0; j < allPyr.length(); j++) {
                        JSONObject allShipper = allPyr.getJSONObject(j);
                        SpinnerData spinnerData = new SpinnerData();
                        spinnerData.setName(allShipper.getString("vesselNm"));
                        vesselList.add(spinnerData);
                    }

                    // Both booleans are read after the list is built. A missing key throws,
                    // keeping the list but leaving the flags and field states from before.
                    isVslMndtry = jsonObject.getBoolean("isVslMndtry");
                    isWbDataOnly = jsonObject.getBoolean("isWbDataOnly");

                    if (isVslMndtry) {
                        v1.setVisibility(View.VISIBLE);
                        v2.setVisibility(View.VISIBLE);
                    } else {
                        v1.setVisibility(View.GONE);
                        v2.setVisibility(View.GONE);
                    }

                    // When only weighbridge data may be used, size and all weights are locked, so
                    // their values can come only from getGrossWtByCntrNo.
                    if (isWbDataOnly) {
                        txt_cntr_size.setEnabled(false);
                        txt_csc.setEnabled(false);
                        txt_cargo.setEnabled(false);
                        txt_tare.setEnabled(false);
                        txt_vgm.setEnabled(false);
                    } else {
                        // The unlocked branch also enables container type and cargo type, which
                        // the locked branch leaves as they were.
                        txt_cntr_size.setEnabled(true);
                        txt_cntr_tp.setEnabled(true);
                        txt_csc.setEnabled(true);
                        txt_cargo_tp.setEnabled(true);
                        txt_cargo.setEnabled(true);
                        txt_tare.setEnabled(true);
                        txt_vgm.setEnabled(true);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(s);
            }
        }

        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLVGMVESSELDROPDOWN);
    }

    /**
     * Runs on each cargo type pick. It always clears the IMO and UN entries, even when "HAZ" is
     * picked again, then shows their rows only for "HAZ".
     */
    private void hideShowImoNoUnNo(String name) {
        // imoNo1 is reset along with the text, since the submits send that state field. unNo1 is
        // instead re-read from its field when a submit runs.
        txt_imoNo1.setText("");
        imoNo1 = "";
        txt_unNo1.setText("");
        if ("HAZ".equalsIgnoreCase(name)) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
        } else {
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
        }
    }
}
