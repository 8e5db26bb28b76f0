/*
 * Builds the home dashboard. When its view is created it wires up the views, hides the four
 * service entries in the navigation drawer, and starts two background requests. The access-list
 * request reveals cards and drawer items for each permitted service. The banner request fills two
 * auto-advancing pagers and pops up full-screen dialogs. Both requests send credentials read from
 * SessionManager and handle their results on the main thread, so the fields set in initialize must
 * exist before either runs. The pager timers start in onResume and stop in onPause; cards open
 * service screens, and a feedback dialog validates text and posts it to a web form on a worker
 * thread.
 */
package odex.co.odex.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import odex.co.odex.R;
import odex.co.odex.activity.EmptyYardSearchActivity;
import odex.co.odex.activity.LinerCROListActivity;
import odex.co.odex.activity.ViewCRORequestListActivity;
import odex.co.odex.adapter.FooterAdapter;
import odex.co.odex.adapter.HeaderAdapter;
import odex.co.odex.model.Item;
import odex.co.odex.model.LoginSpinnerLocationData;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.HttpRequest;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class dashboard extends Fragment implements View.OnClickListener {

    EditText editFeedbackText;
    CardView lytVGM, lytForm13, lytEOD, lytTrack, lytCRO;
    Toolbar toolbar;
    TextView titleView;
    ImageView home, logout;
    View rootView;
    SessionManager sessionManager;
    WebserviceTask webserviceTask;
    MenuItem mnform13, mECRO, mnvgm, mnedo;
    private TabLayout tabLayout;
    private ViewPager pager;
    private TabLayout tab_layout_bottom;
    private ViewPager view_pager_bottom;
    private PopupWindow popupMessage;
    /**
     * All three lists are recreated on every banner response, so earlier banners never carry over.
     */
    private ArrayList<Item> fullBanner, topBanner, bottomBanner;
    /**
     * Top pager advances every 5 seconds; the bottom one every 10 seconds on its own Handler.
     */
    private static final long ANIM_VIEWPAGER_DELAY = 5000;
    private static final long ANIM_VIEWPAGERBOTTOM_DELAY = 10000;
    /**
     * When true, the matching runnable stops reposting itself, which ends its auto-advance chain.
     */
    private boolean pagerMoved = false;
    private boolean pagerMovedBottom = false;
    HeaderAdapter adapter;
    FooterAdapter footeradapter;

    /**
     * Replaced in initialize by the session's stored list and serialized into the access-list
     * request when it is non-empty.
     */
    private ArrayList<LoginSpinnerLocationData> location = new ArrayList<LoginSpinnerLocationData>();

    // Creating Volley RequestQueue.
    RequestQueue queue;

    /**
     * Order matters: initialize must run first because every later call uses the fields it sets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.lyt_new_dashboard, container, false);

        initialize();
        getDataFromServer();
        // The drawer items are hidden here, after the access request is started. Its onPostExecute
        // is delivered to the main thread only after this method returns, so the hiding always
        // happens before any item is shown again.
        hideShowView();
        getFooterDataFromServer();
        lytVGM.setOnClickListener(this);
        lytForm13.setOnClickListener(this);
        lytEOD.setOnClickListener(this);
        lytTrack.setOnClickListener(this);

        return rootView;
    }

    private Handler pagerHandler = new Handler();
    private Runnable animateViewPager = new Runnable() {
        public void run() {
            // With a 3-page adapter the index goes 0, 1, 2, then back to 0.
            if (!pagerMoved) {
                // Wraps to the first page once the current index is the adapter's last page. The
                // chain reposts itself every 5000 ms until pagerMoved is true.
                if (pager.getAdapter() != null && pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
                    pager.setCurrentItem(0, true);
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                }
                pagerHandler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
            }
        }
    };

    private Handler bottomPagerHandler = new Handler();
    private Runnable animateViewPagerBottom = new Runnable() {
        public void run() {
            // Same wrap-and-repost logic as the top pager, but on bottomPagerHandler with a 10000
            // ms delay, so the two pagers advance independently.
            if (!pagerMovedBottom) {
                if (view_pager_bottom.getAdapter() != null && view_pager_bottom.getCurrentItem() == view_pager_bottom.getAdapter().getCount() - 1) {
                    view_pager_bottom.setCurrentItem(0, true);
                } else {
                    view_pager_bottom.setCurrentItem(view_pager_bottom.getCurrentItem() + 1, true);
                }
                bottomPagerHandler.postDelayed(animateViewPagerBottom, ANIM_VIEWPAGERBOTTOM_DELAY);
            }
        }
    };

    /**
     * Fetches banners with the login id and auth number. Stored images are written under the odex
     * folder, and the items are split by banner type into the top pager, the bottom pager and
     * full-screen pop-ups.
     */
    private void getFooterDataFromServer() {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            /**
             * Created in onPreExecute and set back to null in onPostExecute. The dialog cannot be
             * cancelled, so the user waits until the response arrives.
             */
            ProgressDialog progressDialog = null;

            protected void onPreExecute() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Loading..");
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {


                JSONObject jsob = new JSONObject();
                try {
                    jsob.put("loginId", sessionManager.getLoginId());
                    jsob.put("authNo", sessionManager.getAuthNo());

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                String inputJson = jsob.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                String response = webserviceTask.getWEbserviceResult(urls[0], inputJson);
                return response;
            }

            // onPostExecute displays the results of the AsyncTask.
            @Override
            protected void onPostExecute(String result) {
                // The progress dialog is dismissed before parsing, so even a failed parse never
                // leaves it on screen.
                Log.e("BANNER VIEW ", ":" + result);

                topBanner = new ArrayList<Item>();
                bottomBanner = new ArrayList<Item>();
                fullBanner = new ArrayList<Item>();

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                } finally {
                    progressDialog = null;
                }


                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any status other than 1 leaves both pagers without a new adapter and shows
                    // no pop-ups.
                    if (jsonObject.getInt("status") == 1) {

                        // Logs a custom analytics event tagged with the user's login id, once per
                        // successful banner load.
                        Answers.getInstance().logCustom(new CustomEvent("DASHBOARD")
                                .putCustomAttribute("username", sessionManager.getLoginId()));

                        JSONArray jsonArray = jsonObject.getJSONArray("bannerList");
                        // Reassigned in every branch of each iteration, so one banner's file path
                        // never leaks into the next.
                        String path = "";
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                String byteArr = json.getString("byteArr");

                                String bannerUrl = json.getString("bannerUrl");
                                String bannerType = json.getString("bannerType");
                                String bannerTitle = json.getString("bannerTitle");
                                String bannerBody = json.getString("bannerBody");
                                // A banner without a file name gets an empty path, and its item is
                                // still added with its title and body.
                                if (!TextUtils.isEmpty(bannerUrl)) {
                                    // Banner image bytes arrive as an ISO-8859-1 string and are cached on external storage
                                    String extr = Environment.getExternalStorageDirectory() + "/odex/";
                                    File myPath = new File(extr);
                                    File fpath = new File(myPath, bannerUrl);
                                    if (!myPath.exists()) {
                                        myPath.mkdirs();
                                    }
                                    Log.d("fpath", fpath.getAbsolutePath());
                                    // Writes only when the resolved file stays under the odex
                                    // folder; otherwise the path is left empty and nothing is
                                    // written.
                                    if (isInsideFolder(myPath, fpath)) {
                                        // ISO-8859-1 maps each character 0–255 to exactly one
                                        // byte, so the string converts back to the raw bytes
                                        // one-to-one.
                                        byte[] videoAsByte = byteArr.getBytes("ISO-8859-1");
                                        // A file with the same name is overwritten, so a repeated
                                        // banner name keeps only the latest bytes.
                                        FileOutputStream fos = new FileOutputStream(fpath);
                                        try {
                                            fos.write(videoAsByte);
                                            fos.flush();
                                        } finally {
                                            fos.close();
                                        }
                                        path = fpath.getAbsolutePath();
                                    } else {
                                        path = "";
                                    }
                                } else {
                                    path = "";
                                }

                                // Type matching ignores case, for example "top" counts as TOP. Any
                                // other type is dropped, and bottom items keep only the image
                                // path.
                                if (bannerType.equalsIgnoreCase("FULL")) {
                                    fullBanner.add(new Item(path, bannerTitle, bannerBody));
                                } else if (bannerType.equalsIgnoreCase("TOP")) {
                                    topBanner.add(new Item(path, bannerTitle, bannerBody));
                                } else if (bannerType.equalsIgnoreCase("BOTTOM")) {
                                    bottomBanner.add(new Item(path));
                                }
                            }
                        } else {
                            // An empty banner list still gives the top pager one default welcome
                            // item.
                            topBanner.add(new Item("", "Welcome to ShipDocs", "ShipDocs one stop solution for the entire shipping industry to receive documents and make payments electronically."));
                        }

                        // Each pager always receives at least one item, so neither adapter is
                        // empty after a status-1 response.
                        if (bottomBanner.size() == 0) {
                            bottomBanner.add(new Item(""));
                        }
                        if (topBanner.size() == 0) {
                            topBanner.add(new Item("", "Welcome to ShipDocs", "ShipDocs one stop solution for the entire shipping industry to receive documents and make payments electronically."));
                        }
                        Log.d("bottomBanner", String.valueOf(bottomBanner.size()));
                        footeradapter = new FooterAdapter(getActivity(), bottomBanner);
                        view_pager_bottom.setAdapter(footeradapter);


                        adapter = new HeaderAdapter(getActivity(), topBanner);
                        pager.setAdapter(adapter);

                        // The second argument makes the tab indicators follow later adapter
                        // changes on this pager.
                        tabLayout.setupWithViewPager(pager, true);
                        // Creates one dialog per FULL banner and shows them all at once, so they
                        // stack with the last one on top; each is closed separately.
                        if (fullBanner.size() > 0) {
                            for (int i = 0; i < fullBanner.size(); i++) {

                                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_popup, null);
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                                dialogBuilder.setView(dialogView);

                                final ImageView close = (ImageView) dialogView.findViewById(R.id.close);
                                final ImageView bannerimg = (ImageView) dialogView.findViewById(R.id.imageBanner);
                                final TextView title = (TextView) dialogView.findViewById(R.id.title);
                                final TextView body = (TextView) dialogView.findViewById(R.id.body);
                                // An empty or unreadable path makes decodeFile return null, which
                                // leaves the image view blank.
                                bannerimg.setImageBitmap(BitmapFactory.decodeFile(fullBanner.get(i).getUrl()));
                                title.setText(fullBanner.get(i).getTitle());
                                body.setText(fullBanner.get(i).getShortDesc());


                                final AlertDialog alertDialog = dialogBuilder.create();
                                // Not cancelable, so back presses and outside taps do nothing;
                                // only the close icon dismisses it.
                                alertDialog.setCancelable(false);

                                // Multiplying by 1 keeps the full screen size, so the dialog
                                // window fills the display.
                                int widthCont = getResources().getDisplayMetrics().widthPixels * 1;
                                int heightCont = getResources().getDisplayMetrics().heightPixels * 1;
                                alertDialog.getWindow().setLayout(widthCont, heightCont);
                                alertDialog.show();

                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();

                                    }
                                });

                            }
                        }
                    }
                } catch (Exception e) {

                    // Any failure in parsing, file writing or dialog setup lands here. Items
                    // parsed before the failure remain in the lists, and a default welcome item
                    // and an empty bottom item are appended.
                    topBanner.add(new Item("", "Welcome to ShipDocs", "ShipDocs one stop solution for the entire shipping industry to receive documents and make payments electronically."));


                    adapter = new HeaderAdapter(getActivity(), topBanner);
                    pager.setAdapter(adapter);

                    tabLayout.setupWithViewPager(pager, true);
                    bottomBanner.add(new Item(""));
                    footeradapter = new FooterAdapter(getActivity(), bottomBanner);
                    view_pager_bottom.setAdapter(footeradapter);
                    e.printStackTrace();
                }
            }
        }
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
        httpAsyncTask.execute(new String[]{Config.URLMAIN + Config.URLFOOTERNOTIFICATION});
    }

    /**
     * Compares canonical paths, which resolves "..", symlinks and the like. The trailing separator
     * stops a sibling such as "odex2/x.png" from matching the prefix "odex". Example: "a.png"
     * gives true, "../a.png" gives false.
     */
    private boolean isInsideFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Builds the feedback dialog. Its Submit button is rewired after show(), so validation decides
     * whether the dialog closes.
     */
    private void showPop() {

        View dialogView = getLayoutInflater().inflate(R.layout.popup_feedback, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        editFeedbackText = (EditText) dialogView.findViewById(R.id.ed_feedback);

        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The builder's default handling dismisses the dialog after this toast.
                Toast.makeText(getActivity().getBaseContext(),
                        "Cancel clicked", Toast.LENGTH_SHORT).show();
            }
        });
        // Click handling is replaced by CustomListener after show() so the dialog stays open on invalid input
        dialogBuilder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });


        final AlertDialog dialog1 = dialogBuilder.create();
        // Must be called before show(), because window features cannot be requested once the
        // content is set.
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.show();
        dialog1.getWindow().setBackgroundDrawableResource(R.color.white);


        // getButton returns the button only after show() has created it, so this wiring must
        // follow dialog1.show().
        dialog1.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CustomListener(dialog1));

        Button btnPos = dialog1.getButton(DialogInterface.BUTTON_POSITIVE);
        // The same params object, with weight 10, is then given to the negative button, so both
        // buttons share that weight.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnPos.getLayoutParams();
        layoutParams.weight = 10;
        btnPos.setTextColor(getResources().getColor(R.color.colorPrimary));
        btnPos.setLayoutParams(layoutParams);

        Button btnNeg = dialog1.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnNeg.setTextColor(getResources().getColor(R.color.colorPrimary));
        btnNeg.setLayoutParams(layoutParams);

    }

    /**
     * Validates the feedback text and, only when it passes, closes the dialog and sends the text
     * with the device name and OS version.
     */
    public class CustomListener implements View.OnClickListener {
        private final Dialog dialog;

        public CustomListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Read before validation; the login id is sent as the form's email field.
            final String mail = sessionManager.getLoginId();
            if (TextUtils.isEmpty(editFeedbackText.getText().toString())) {
                editFeedbackText.setError("This field is required.");
            } else if (editFeedbackText.getText().toString().length() < 10) {
                editFeedbackText.setError("Feedback should not be less than 10 character.");
            } else {
                // The input and device details are captured into final locals before the worker
                // thread starts, so the thread never reads the views.
                dialog.dismiss();
                final String feedback = editFeedbackText.getText().toString();
                final String deviceNm = getDeviceName();
                final String deviceVersion = Build.VERSION.RELEASE;
                // postData runs on a separate thread because Android forbids network I/O on the
                // main thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        postData(mail, feedback, deviceNm, deviceVersion);
                    }
                });
                thread.start();

            }
        }
    }

    // for volley request
    public void postData2(final String email, final String feedback, final String deviceNm, final String version) {
        // Volley variant of postData. It sends the same four form fields through the queue created
        // in initialize, and the response or error is only logged.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://docs.google.com/forms/u/2/d/e/YOUR_FORM_ID/formResponse",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("TAG", "Response: " + response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("TAG", "error: " + error.getMessage());
                    }
                }
        ) {
            // Volley sends these as a URL-encoded form body for POST requests.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("entry.1721124408", email);
                params.put("entry.388155536", feedback);
                params.put("entry.196827540", deviceNm);
                params.put("entry.1051666818", version);

                return params;
            }
        };

        // 100 second timeout, zero retries and a backoff multiplier of 1, so a failed request is
        // attempted only once.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                0,
                1.0f));

        queue.add(postRequest);
    }

    /**
     * Avoids repeating the maker's name. Manufacturer "maker" with model "maker Z2" gives "Maker
     * Z2", and manufacturer "maker" with model "Z2" gives "Maker Z2".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character: "abc" gives "Abc", "Abc" is returned unchanged, and
     * null or "" gives "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Blocking form submission, called from CustomListener's worker thread. The response is not
     * examined here.
     */
    public void postData(final String email, final String feedback, final String deviceNm, final String version) {
        HttpRequest httpRequest = new HttpRequest();
        String url = "https://docs.google.com/forms/u/2/d/e/YOUR_FORM_ID/formResponse";
        // The one-argument URLEncoder.encode uses the platform default charset; each value is
        // escaped and joined as key=value pairs with '&'.
        String params = "entry.1721124408=" + URLEncoder.encode(email) + "&entry.388155536=" + URLEncoder.encode(feedback) + "&entry.196827540=" + URLEncoder.encode(deviceNm) + "&entry.1051666818=" + URLEncoder.encode(version);
        httpRequest.sendPost(url, params);

    }


    /**
     * Hides all four service items in the drawer. The access-list response later re-enables the
     * permitted ones through these same fields.
     */
    private void hideShowView() {
        // The drawer lives in the host activity, not in this fragment's layout.
        NavigationView navigationView = (NavigationView) getActivity().findViewById(R.id.main_drawer);
        try {
            Menu m = navigationView.getMenu();
            mnform13 = m.findItem(R.id.mnform13);
            mECRO = m.findItem(R.id.mECRO);
            mnvgm = m.findItem(R.id.mnvgm);
            mnedo = m.findItem(R.id.mnedo);

            mnform13.setVisible(false);
            mECRO.setVisible(false);
            mnvgm.setVisible(false);
            mnedo.setVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the session's user, company and location data and reads the service codes the user may
     * access, revealing the matching cards and drawer items.
     */
    private void getDataFromServer() {

        class HttpAsyncTask extends AsyncTask<String, Void, String> {

            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected String doInBackground(String... urls) {


                JSONObject jsob = new JSONObject();
                try {
                    jsob.put("loginId", sessionManager.getLoginId());
                    // accumulate on a key not yet present behaves like put, so authNo holds a
                    // single value.
                    jsob.accumulate("authNo", sessionManager.getAuthNo());
                    jsob.put("compTp", sessionManager.getcompTpe());
                    jsob.put("locId", sessionManager.getSelectedLocationId());
                    jsob.put("usrTp", sessionManager.getUserTpe());
                    jsob.put("compId", sessionManager.getSelectedCompanyId());


                    JSONArray jsonArray = new JSONArray();
                    // The location array is added only when the session holds at least one
                    // location; otherwise the key is left out entirely.
                    if (location != null && location.size() > 0) {

                        for (LoginSpinnerLocationData masterServices : location) {

                            JSONObject jsobLoc = new JSONObject();

                            jsobLoc.put("locId", masterServices.getId());
                            jsobLoc.put("locNm", masterServices.getName());

                            jsonArray.put(jsobLoc);
                        }
                        jsob.put("loginAvlUsrLocList", jsonArray);
                    }


                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                String inputJson = jsob.toString();
                Log.e("input urls[0] ", ":" + urls[0]);
                String response = webserviceTask.getWEbserviceResult(urls[0], inputJson);
                return response;
            }

            // onPostExecute displays the results of the AsyncTask.
            @Override
            protected void onPostExecute(String result) {
                // Visibility is only ever turned on here, never off, so entries hidden in
                // hideShowView stay hidden unless their code appears.
                Log.e("VIEW ", ":" + result);

                String mstSvcCd;
                try {
                    JSONObject json = new JSONObject(result);
                    // A status other than 1 changes nothing, and no message is shown.
                    int status = json.getInt("status");
                    if (status == 1) {

                        JSONObject jsonObject = json.getJSONObject("accessList");
                        JSONArray jsonArray = jsonObject.getJSONArray("svcMasterList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            mstSvcCd = jsonObj.getString("mstSvcCd");
                            // These three company types may see F13, VGM, EDO and CRO. Every other
                            // type, including an unmatched one, may see only CRO.
                            if (sessionManager.getcompTpe().equalsIgnoreCase("CHA")
                                    || sessionManager.getcompTpe().equalsIgnoreCase("IMP_EXP")
                                    || sessionManager.getcompTpe().equalsIgnoreCase("FF_PYR")) {
                                if (mstSvcCd.equalsIgnoreCase("F13")) {
                                    lytForm13.setVisibility(View.VISIBLE);
                                    mnform13.setVisible(true);
                                } else if (mstSvcCd.equalsIgnoreCase("VGM")) {
                                    lytVGM.setVisibility(View.VISIBLE);
                                    mnvgm.setVisible(true);
                                } else if (mstSvcCd.equalsIgnoreCase("EDO")) {
                                    // EDO reveals two cards, the EOD card and the Track card, but
                                    // only one drawer item.
                                    lytEOD.setVisibility(View.VISIBLE);
                                    lytTrack.setVisibility(View.VISIBLE);
                                    mnedo.setVisible(true);
                                } else if (mstSvcCd.equalsIgnoreCase("CRO")) {
                                    lytCRO.setVisibility(View.VISIBLE);
                                    mECRO.setVisible(true);
                                }

                            } else {
                                if (mstSvcCd.equalsIgnoreCase("CRO")) {
                                    lytCRO.setVisibility(View.VISIBLE);
                                    mECRO.setVisible(true);
                                }
                            }
                        }

                    }
                } catch (JSONException e) {
                    // Only JSON parse errors reach here. The toast is skipped when the fragment is
                    // detached, since getActivity() is then null.
                    e.printStackTrace();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Unable to load dashboard", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
        httpAsyncTask.execute(new String[]{Config.URLMAIN + Config.URLACCESSLIST});
    }

    /**
     * Resolves views from both the activity toolbar and this fragment's layout and creates the
     * session and web helpers. Everything else in onCreateView depends on these fields.
     */
    private void initialize() {
        toolbar =  getActivity().findViewById(R.id.toolbar);
        titleView =  toolbar.findViewById(R.id.titleOfActionBar);
        lytVGM =  rootView.findViewById(R.id.lytVGM);
        lytForm13 =  rootView.findViewById(R.id.lytForm13);
        lytEOD =  rootView.findViewById(R.id.lytEOD);
        lytTrack =  rootView.findViewById(R.id.lytTrack);
        home =  toolbar.findViewById(R.id.home);
        logout =  toolbar.findViewById(R.id.notification);
        lytCRO =  rootView.findViewById(R.id.lytCRO);
        lytCRO.setOnClickListener(this);
        sessionManager = new SessionManager(getActivity());
        webserviceTask = new WebserviceTask();

        // Overwrites the field's initial empty list with the stored locations used in the
        // access-list request.
        location = sessionManager.getLocationList();
        pager =  rootView.findViewById(R.id.view_pager);
        tabLayout =  rootView.findViewById(R.id.tab_layout);

        view_pager_bottom =  rootView.findViewById(R.id.view_pager_bottom);

        // Looks at whichever fragment currently occupies the container, not necessarily this one.
        Fragment currentFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (currentFragment != null) {

            // Tag "Home" hides the home icon and shows the notification icon; any other tag hides
            // the notification icon and leaves home as is.
            if (currentFragment.getTag().equals("Home")) {
                home.setVisibility(View.GONE);
                logout.setVisibility(View.VISIBLE);
            } else {
                logout.setVisibility(View.GONE);
            }
        }

        // Creating the RequestQueue object.
        queue = Volley.newRequestQueue(getActivity().getApplicationContext());
    }

    /**
     * Removing the pending runnables stops both auto-advance chains while the fragment is not
     * visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (pagerHandler != null)
            pagerHandler.removeCallbacks(animateViewPager);
        if (bottomPagerHandler != null)
            bottomPagerHandler.removeCallbacks(animateViewPagerBottom);
    }

    /**
     * Restarts both chains after their full delays, so the first advance comes 5 and 10 seconds
     * after resuming.
     */
    @Override
    public void onResume() {
        super.onResume();
        pagerHandler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
        bottomPagerHandler.postDelayed(animateViewPagerBottom, ANIM_VIEWPAGERBOTTOM_DELAY);
        // The title is set on every resume because the toolbar is shared with other screens that
        // change it.
        titleView.setText("Dashboard");
        titleView.setTextColor(Color.WHITE);
    }


    /**
     * Each card except CRO replaces the container with its screen under a fixed tag and adds the
     * change to the back stack, so Back returns to the dashboard.
     */
    @Override
    public void onClick(View v) {
        Fragment fragment;
        switch (v.getId()) {

            case R.id.lytVGM:
                FragmentManager fm12 = getActivity().getSupportFragmentManager();
                fragment = new VGMFragment();
                // commitAllowingStateLoss lets the change go through even after the activity has
                // saved its state, at the cost of the change being lost if that state is restored.
                fm12.beginTransaction().replace(R.id.frame_container, fragment, "VGMHOME")
                        .addToBackStack("").commitAllowingStateLoss();
                break;

            case R.id.lytForm13:
                FragmentManager fm11 = getActivity().getSupportFragmentManager();
                fragment = new FormThirteenFragment();
                fm11.beginTransaction().replace(R.id.frame_container, fragment, "FORM13HOME")
                        .addToBackStack("").commitAllowingStateLoss();
                break;
            case R.id.lytEOD:
                FragmentManager fm13 = getActivity().getSupportFragmentManager();
                fragment = new DoHomeFragment();
                fm13.beginTransaction().replace(R.id.frame_container, fragment, "DO")
                        .addToBackStack("").commitAllowingStateLoss();
                break;
            case R.id.lytTrack:
                FragmentManager fm15 = getActivity().getSupportFragmentManager();
                fragment = new SearchFragment();
                fm15.beginTransaction().replace(R.id.frame_container, fragment, "TRACK")
                        .addToBackStack("").commitAllowingStateLoss();
                break;
            case R.id.lytCRO:
                // Delegates to openCRO so the card and the drawer choose the same screen.
                openCRO(getActivity(), sessionManager.getcompTpe());
                break;
            default:
                break;
        }
    }

    /** The CRO screen of the company type; the dashboard's CRO card and the drawer's CRO item open it. */
    public static void openCRO(Context context, String compTp) {
        // Matching ignores case. A null or unrecognised company type starts nothing, because
        // equalsIgnoreCase on a literal returns false for null.
        if ("CHA".equalsIgnoreCase(compTp)) {
            context.startActivity(new Intent(context, ViewCRORequestListActivity.class));
        } else if ("EMPTY_YARD".equalsIgnoreCase(compTp)) {
            context.startActivity(new Intent(context, EmptyYardSearchActivity.class));
        } else if ("LINER".equalsIgnoreCase(compTp)) {
            context.startActivity(new Intent(context, LinerCROListActivity.class));
        }
    }


}
