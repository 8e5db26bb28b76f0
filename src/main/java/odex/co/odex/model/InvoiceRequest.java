/*
 * Builds a request record from a JSON object whose data sits under a nested "blInfoVo" object. It
 * copies fifteen string keys from that object, mapping an absent key or a "null" text to "", then
 * turns two arrays into lists of BlInvReqVoList and InvInfoVoList records. All of this runs inside
 * one try block, so the first JSONException stops the remaining steps and leaves them at their
 * initial values. The rest of the class is plain accessors that read or replace the fields
 * directly.
 */
package odex.co.odex.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceRequest implements Serializable {
    /**
     * These fields are package-private and start as null; each is assigned only when the
     * constructor gets past reading blInfoVo.
     */
    String blInvReqId, jobNo, blInvReqNo, blInvReqDt, storageChargeDays, hblCount;
    String status, additionalInfo, consigneeNm, bnfNm, deliveryTp, blNo, locNm;
    String mblNo,customerId,linRefNo;
    /**
     * Both lists start empty, so an early failure in the constructor leaves empty lists rather
     * than null.
     */
    ArrayList<BlInvReqVoList> blInvReqVoList = new ArrayList<>();
    ArrayList<InvInfoVoList> invInfoVoList = new ArrayList<>();

    public String getMblNo() {
        return mblNo;
    }

    public void setMblNo(String mblNo) {
        this.mblNo = mblNo;
    }

    public InvoiceRequest(JSONObject jsonObject) {
        try {
            // getJSONObject throws if blInfoVo is absent or not an object, and the catch then
            // leaves every string field null and both lists empty. Only keys inside blInfoVo are
            // read; the same keys at the top level of jsonObject are ignored.
            JSONObject blInfoVo = jsonObject.getJSONObject("blInfoVo");

            // Both a JSON null and the text "Null" end up as "": the first check treats either as
            // "null", or the default read returns "" for it.
            if (!blInfoVo.optString("jobNo").equalsIgnoreCase("null"))
                jobNo = blInfoVo.optString("jobNo", "");
            else
                jobNo = "";

            if (!blInfoVo.optString("blInvReqNo").equalsIgnoreCase("null"))
                blInvReqNo = blInfoVo.optString("blInvReqNo", "");
            else
                blInvReqNo = "";

            if (!blInfoVo.optString("blInvReqDt").equalsIgnoreCase("null"))
                blInvReqDt = blInfoVo.optString("blInvReqDt", "");
            else
                blInvReqDt = "";

            // Counts are kept as text: {"hblCount":3} is stored as "3", and a non-numeric value is
            // stored unchanged.
            if (!blInfoVo.optString("storageChargeDays").equalsIgnoreCase("null"))
                storageChargeDays = blInfoVo.optString("storageChargeDays", "");
            else
                storageChargeDays = "";

            if (!blInfoVo.optString("hblCount").equalsIgnoreCase("null"))
                hblCount = blInfoVo.optString("hblCount", "");
            else
                hblCount = "";

            if (!blInfoVo.optString("status").equalsIgnoreCase("null"))
                status = blInfoVo.optString("status", "");
            else
                status = "";

            if (!blInfoVo.optString("additionalInfo").equalsIgnoreCase("null"))
                additionalInfo = blInfoVo.optString("additionalInfo", "");
            else
                additionalInfo = "";

            if (!blInfoVo.optString("consigneeNm").equalsIgnoreCase("null"))
                consigneeNm = blInfoVo.optString("consigneeNm", "");
            else
                consigneeNm = "";

            if (!blInfoVo.optString("bnfNm").equalsIgnoreCase("null"))
                bnfNm = blInfoVo.optString("bnfNm", "");
            else
                bnfNm = "";

            if (!blInfoVo.optString("deliveryTp").equalsIgnoreCase("null"))
                deliveryTp = blInfoVo.optString("deliveryTp", "");
            else
                deliveryTp = "";

            if (!blInfoVo.optString("blNo").equalsIgnoreCase("null"))
                blNo = blInfoVo.optString("blNo", "");
            else
                blNo = "";

            if (!blInfoVo.optString("locNm").equalsIgnoreCase("null"))
                locNm = blInfoVo.optString("locNm", "");
            else
                locNm = "";

            if (!blInfoVo.optString("mblNo").equalsIgnoreCase("null"))
                mblNo = blInfoVo.optString("mblNo", "");
            else
                mblNo = "";

            if (!blInfoVo.optString("customerId").equalsIgnoreCase("null"))
                customerId = blInfoVo.optString("customerId", "");
            else
                customerId = "";

            if (!blInfoVo.optString("linRefNo").equalsIgnoreCase("null"))
                linRefNo = blInfoVo.optString("linRefNo", "");
            else
                linRefNo = "";

            // An absent or non-array blInvReqVoList value is passed over without error.
            if (blInfoVo.opt("blInvReqVoList") instanceof JSONArray) {
                // getJSONArray cannot fail after the instanceof check, so only getJSONObject on a
                // non-object element can throw here. That leaves this list partly filled, keeping
                // the records added before the bad element.
                JSONArray blInvReqVoList = blInfoVo.getJSONArray("blInvReqVoList");
                for (int i = 0; i < blInvReqVoList.length(); i++) {
                    JSONObject reqObj = blInvReqVoList.getJSONObject(i);
                    BlInvReqVoList vo = new BlInvReqVoList(reqObj);
                    this.blInvReqVoList.add(vo);
                }
            }
            // Parsed after blInvReqVoList, so a non-object element there skips it.
            if (blInfoVo.get("invInfoVoList") instanceof JSONArray) {
                // Unlike the previous array, get throws when invInfoVoList is absent. Because this
                // is the last step, that only prints the trace and skips nothing else.
                JSONArray invInfoVoList = blInfoVo.getJSONArray("invInfoVoList");
                for (int i = 0; i < invInfoVoList.length(); i++) {
                    JSONObject reqObj = invInfoVoList.getJSONObject(i);
                    // Each InvInfoVoList catches the JSON errors from its own child arrays, so a
                    // bad nested array inside one invoice does not stop this loop.
                    InvInfoVoList vo = new InvInfoVoList(reqObj);
                    this.invInfoVoList.add(vo);
                }
            }


        } catch (JSONException e) {
            // The failure is only printed; the caller receives a partly filled object with no sign
            // that something failed.
            e.printStackTrace();
        }
    }

    public String getHblCount() {
        return hblCount;
    }

    public void setHblCount(String hblCount) {
        this.hblCount = hblCount;
    }

    public String getLinRefNo() {
        return linRefNo;
    }

    public void setLinRefNo(String linRefNo) {
        this.linRefNo = linRefNo;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getStorageChargeDays() {
        return storageChargeDays;
    }

    public void setStorageChargeDays(String storageChargeDays) {
        this.storageChargeDays = storageChargeDays;
    }

    public String getJobNo() {
        return jobNo;
    }

    public void setJobNo(String jobNo) {
        this.jobNo = jobNo;
    }

    public String getLocNm() {
        return locNm;
    }

    public void setLocNm(String locNm) {
        this.locNm = locNm;
    }

    public String getBlNo() {
        return blNo;
    }

    public void setBlNo(String blNo) {
        this.blNo = blNo;
    }

    public String getBnfNm() {
        return bnfNm;
    }

    public void setBnfNm(String bnfNm) {
        this.bnfNm = bnfNm;
    }

    /**
     * Returns the live list rather than a copy, so the caller's changes show up in this object;
     * the same holds for getInvInfoVoList.
     */
    public ArrayList<BlInvReqVoList> getBlInvReqVoList() {
        return blInvReqVoList;
    }

    public void setBlInvReqVoList(ArrayList<BlInvReqVoList> blInvReqVoList) {
        this.blInvReqVoList = blInvReqVoList;
    }

    public ArrayList<InvInfoVoList> getInvInfoVoList() {
        return invInfoVoList;
    }

    public void setInvInfoVoList(ArrayList<InvInfoVoList> invInfoVoList) {
        this.invInfoVoList = invInfoVoList;
    }

    public String getDeliveryTp() {
        return deliveryTp;
    }

    public void setDeliveryTp(String deliveryTp) {
        this.deliveryTp = deliveryTp;
    }

    public String getConsigneeNm() {
        return consigneeNm;
    }

    public void setConsigneeNm(String consigneeNm) {
        this.consigneeNm = consigneeNm;
    }
}
