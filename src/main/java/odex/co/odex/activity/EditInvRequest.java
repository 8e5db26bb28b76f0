package odex.co.odex.activity;

import android.os.Bundle;

import odex.co.odex.model.InvoiceRequest;
import odex.co.odex.utility.Config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Re-sends an existing invoice request. InvoiceDetailsActivity's Edit opens it with the values
 * of the request on screen. The form is NewInvRequest's: this class only prefills it, keeps the
 * liner and BL number fixed, posts to URLINVREREQ and adds the request's ids.
 */
public class EditInvRequest extends NewInvRequest {
    String encBlInfoId, encBlInvReqId;

    @Override
    protected void fillForm() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            encBlInfoId = extras.getString("encBlInfoId");
            encBlInvReqId = extras.getString("encBlInvReqId");
            // invRequest is null when Edit was pressed before the details had loaded.
            InvoiceRequest invRequest = (InvoiceRequest) extras.getSerializable("invRequest");
            if (invRequest != null) {
                // The liner is picked by name once the liner list has loaded.
                bnfNm = invRequest.getBnfNm();
                setField(input_bl_no, invRequest.getBlNo());
            }
            setField(input_consignee_nm, extras.getString("consigneeNm"));
            setField(input_gst_no, extras.getString("gstNo"));
            setField(input_address, extras.getString("address"));
            setField(input_contact_no, extras.getString("contactNo"));
            setField(input_email, extras.getString("emailId"));
            setField(input_storage_days, extras.getString("storageChargeDays"));
        }
        // A re-request is for the same liner and BL, so neither can be changed, and the BL
        // number is not checked again.
        spinner_liner_name.setEnabled(false);
        input_bl_no.setEnabled(false);
    }

    @Override
    protected String getHeaderTitle() {
        return "Edit Invoice Request";
    }

    @Override
    protected String getSaveUrl() {
        return Config.URLMAIN + Config.URLINVREREQ;
    }

    /**
     * The ids go where the details request sends them: encBlInfoId in blInfoVo and
     * encBlInvReqId in blInvReqVo.
     */
    @Override
    protected void putRequestIds(JSONObject blInfoVo, JSONObject blInvReqVo) throws JSONException {
        blInfoVo.put("encBlInfoId", encBlInfoId);
        blInvReqVo.put("encBlInvReqId", encBlInvReqId);
    }
}
