/*
 * Builds one record from a JSONObject. Eleven keys are copied into string fields, and the arrays
 * under attDtlsVoList and cntDtlsVoList are turned, element by element, into BlAttDtlsVoList and
 * BlCntDtlsVoList objects, which each parse their own element the same way. Every scalar field
 * follows one rule: a missing key, or a value that reads "null" in any letter case, becomes "".
 * Both element classes are Serializable too, so the whole record with its two lists can be
 * serialized. The only constructor needs a JSONObject, and after it the getters and setters give
 * plain field access.
 */
package odex.co.odex.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BLDOVoList implements Serializable {

    /**
     * The JSON constructor sets all eleven of these, so none is null unless a setter later assigns
     * null.
     */
    String itemNo, emaptyCardNm, igmNo, emptyYard, doNo, doDt, validTill, cfsCode, encBLDOId, doStatus,
    cfsNm;
    /**
     * Both lists start empty here, so a record whose JSON has no usable array still returns an
     * empty list rather than null from its getter.
     */
    ArrayList<BlAttDtlsVoList> blAttDtlsVoList = new ArrayList<>();
    ArrayList<BlCntDtlsVoList> blCntDtlsVoList = new ArrayList<>();

    /**
     * Calls optString twice per key, once to test and once to store. With "doStatus":"Null" the
     * test matches and doStatus becomes "". With doStatus missing, both calls return "", so the
     * first branch runs but still stores "". A null object throws before any field is set.
     */
    public BLDOVoList(JSONObject object) {

        if (!object.optString("itemNo").equalsIgnoreCase("null")) {
            this.itemNo = object.optString("itemNo", "");
        } else {
            this.itemNo = "";
        }

        if (!object.optString("emaptyCardNm").equalsIgnoreCase("null")) {
            this.emaptyCardNm = object.optString("emaptyCardNm", "");
        } else {
            this.emaptyCardNm = "";
        }

        if (!object.optString("igmNo").equalsIgnoreCase("null")) {
            this.igmNo = object.optString("igmNo", "");
        } else {
            this.igmNo = "";
        }

        if (!object.optString("emptyYard").equalsIgnoreCase("null")) {
            this.emptyYard = object.optString("emptyYard", "");
        } else {
            this.emptyYard = "";
        }

        if (!object.optString("doNo").equalsIgnoreCase("null")) {
            this.doNo = object.optString("doNo", "");
        } else {
            this.doNo = "";
        }

        if (!object.optString("doDt").equalsIgnoreCase("null")) {
            this.doDt = object.optString("doDt", "");
        } else {
            this.doDt = "";
        }

        if (!object.optString("validTill").equalsIgnoreCase("null")) {
            this.validTill = object.optString("validTill", "");
        } else {
            this.validTill = "";
        }

        if (!object.optString("cfsCode").equalsIgnoreCase("null")) {
            this.cfsCode = object.optString("cfsCode", "");
        } else {
            this.cfsCode = "";
        }

        if (!object.optString("encBLDOId").equalsIgnoreCase("null")) {
            this.encBLDOId = object.optString("encBLDOId", "");
        } else {
            this.encBLDOId = "";
        }

        if (!object.optString("doStatus").equalsIgnoreCase("null")) {
            this.doStatus = object.optString("doStatus", "");
        } else {
            this.doStatus = "";
        }

        if (!object.optString("cfsNm").equalsIgnoreCase("null")) {
            this.cfsNm = object.optString("cfsNm", "");
        } else {
            this.cfsNm = "";
        }

        // Both lists share one try block. A missing key leaves that list empty and the other list
        // is still read. An element that is not an object stops
        // that array but keeps the items already added. The error is only printed, and the object
        // is still built.
        try {
            // The instanceof test skips a key that holds a string, number or JSON null instead of
            // an array, so getJSONArray on the next line only runs when the value really is an
            // array.
            if (object.opt("attDtlsVoList") instanceof JSONArray) {
                JSONArray jsonArray = object.getJSONArray("attDtlsVoList");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    BlAttDtlsVoList blAttDtlsVoList1 = new BlAttDtlsVoList(jsonObject);
                    // Items keep the array's order, so index j in the JSON matches index j in
                    // blAttDtlsVoList when every element parses.
                    blAttDtlsVoList.add(blAttDtlsVoList1);
                }
            }

            if (object.opt("cntDtlsVoList") instanceof JSONArray) {
                JSONArray jsonArray = object.getJSONArray("cntDtlsVoList");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    BlCntDtlsVoList blCntDtlsVoList1 = new BlCntDtlsVoList(jsonObject);
                    // Same ordering as the attachment loop: list position follows the JSON array
                    // position up to the first element that fails.
                    blCntDtlsVoList.add(blCntDtlsVoList1);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getEmaptyCardNm() {
        return emaptyCardNm;
    }

    public void setEmaptyCardNm(String emaptyCardNm) {
        this.emaptyCardNm = emaptyCardNm;
    }

    public String getIgmNo() {
        return igmNo;
    }

    public void setIgmNo(String igmNo) {
        this.igmNo = igmNo;
    }

    public String getEmptyYard() {
        return emptyYard;
    }

    public void setEmptyYard(String emptyYard) {
        this.emptyYard = emptyYard;
    }

    public String getDoNo() {
        return doNo;
    }

    public void setDoNo(String doNo) {
        this.doNo = doNo;
    }

    public String getDoDt() {
        return doDt;
    }

    public void setDoDt(String doDt) {
        this.doDt = doDt;
    }

    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }

    public String getCfsCode() {
        return cfsCode;
    }

    public void setCfsCode(String cfsCode) {
        this.cfsCode = cfsCode;
    }

    public String getEncBLDOId() {
        return encBLDOId;
    }

    public void setEncBLDOId(String encBLDOId) {
        this.encBLDOId = encBLDOId;
    }

    public String getDoStatus() {
        return doStatus;
    }

    public void setDoStatus(String doStatus) {
        this.doStatus = doStatus;
    }

    public String getCfsNm() {
        return cfsNm;
    }

    public void setCfsNm(String cfsNm) {
        this.cfsNm = cfsNm;
    }

    /**
     * Returns the live list, not a copy, so adding to or clearing the result changes this record.
     */
    public ArrayList<BlAttDtlsVoList> getBlAttDtlsVoList() {
        return blAttDtlsVoList;
    }

    /**
     * Replaces the list reference, so passing null makes the getter return null afterwards.
     */
    public void setBlAttDtlsVoList(ArrayList<BlAttDtlsVoList> blAttDtlsVoList) {
        this.blAttDtlsVoList = blAttDtlsVoList;
    }

    public ArrayList<BlCntDtlsVoList> getBlCntDtlsVoList() {
        return blCntDtlsVoList;
    }

    /**
     * Like setBlAttDtlsVoList, this swaps the reference, so later changes to the passed list show
     * through this record.
     */
    public void setBlCntDtlsVoList(ArrayList<BlCntDtlsVoList> blCntDtlsVoList) {
        this.blCntDtlsVoList = blCntDtlsVoList;
    }
}
