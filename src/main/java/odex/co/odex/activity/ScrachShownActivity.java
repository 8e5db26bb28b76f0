/*
 * Shows a scratch card over a promotion description handed in by the launching screen, and once
 * scratching completes lets the user continue. Continuing logs the promotion to the server and
 * moves to MainActivity. The intent extra scrachData must be a JSON string whose data object holds
 * promoDesc and promoTp; both are parsed here and sent later by insertLog. The continue button is
 * disabled while the request runs and is re-enabled only when the response can't be handled.
 */
package odex.co.odex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.clock.scratch.ScratchView;

import odex.co.odex.R;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.Utils;
import odex.co.odex.utility.WebserviceTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ScrachShownActivity extends AppCompatActivity implements View.OnClickListener {
    private ScratchView scratch_view;
    private AppCompatButton btnContinue;
    private WebserviceTask webserviceTask;
    private SessionManager sessionManager;
    String promoDesc;
    /**
     * promoDesc stays null and promoTp stays empty if parsing fails, and these values are still
     * sent when continuing.
     */
    String promoTp= "";
    private TextView txtAmt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrach);
        scratch_view = (ScratchView) findViewById(R.id.scratch_view);
        btnContinue = (AppCompatButton) findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(this);
        sessionManager = new SessionManager(this);
        webserviceTask = new WebserviceTask();
        txtAmt = (TextView) findViewById(R.id.txtAmt);


        // The broad catch also covers a missing extras bundle, which fails on the bundle access
        // and leaves the description text unset.
        try {
            Bundle bundle = getIntent().getExtras();
            String scrachData = bundle.getString("scrachData");

            JSONObject jsonObject = new JSONObject(scrachData);
            JSONObject data = jsonObject.getJSONObject("data");
            promoDesc = data.getString("promoDesc");
            promoTp = data.getString("promoTp");
            txtAmt.setText(promoDesc);
        }catch (Exception e)
        {
            e.printStackTrace();
        }


        //  parse WatermarkImage from drawable
        scratch_view.setWatermark(R.drawable.tez_replica);

        // set MaskColor
        scratch_view.setMaskColor(Color.WHITE);

        // set the percentage of cleared can callback a result
        scratch_view.setMaxPercent(5);

        scratch_view.setEraseStatusListener(new ScratchView.EraseStatusListener() {
            @Override
            public void onProgress(int percent) {
                // Only an exact report of 20 percent clears the whole mask at once; other values
                // leave scratching to continue.
                if(percent==20)
                    scratch_view.clear();
            }

            @Override
            public void onCompleted(View view) {
                // Continuing is offered only after the scratch view reports completion.
                btnContinue.setVisibility(View.VISIBLE);
                Toast.makeText(ScrachShownActivity.this, "completed !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btnContinue:
                // Disabling the button prevents a second log request while the first is still in
                // flight.
                btnContinue.setEnabled(false);
                insertLog();
                break;
        }
    }

    private void insertLog()
    {
        class HttpAsyncTask extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {

                super.onPreExecute();
            }
            @Override
            protected String doInBackground(String... urls) {

                Utils.getSaltString();

                JSONObject jsonObject = new JSONObject();
                try {
                    // On a new object each key is added once, so accumulate stores plain values
                    // here.
                    jsonObject.accumulate("loginId", sessionManager.getLoginId());
                    jsonObject.accumulate("authNo", sessionManager.getAuthNo());
                    jsonObject.accumulate("compId",sessionManager.getPYRId());
                    jsonObject.accumulate("promoDesc", promoDesc);
                    jsonObject.accumulate("promoTp",promoTp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();
                String response = webserviceTask.getWEbserviceResult(urls[0], json);
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                Log.e("coup Result", ":" + s);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);

                    // The status value is read but not compared, so any integer status leads to
                    // MainActivity; only a missing status or an unparsable body reaches the catch.
                    jsonObject.getInt("status");

                    Intent intent = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(intent);
                    // Finishing removes the scratch screen, so back from MainActivity doesn't
                    // return to it.
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Re-enabling lets the user retry the log request after a failed response.
                    btnContinue.setEnabled(true);
                }




            }
        }
        new HttpAsyncTask().execute(Config.URLMAIN + Config.URLINSERTPROMOLOG);



    }


}
