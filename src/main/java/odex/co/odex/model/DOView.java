/*
 * Turns one JSON object into a serializable record with string fields and a list of nested
 * BLDOVoList entries. Each string field follows the same rule as the other model classes: a
 * missing key, or the text "null" in any letter case, becomes "". Otherwise the value's text is
 * kept. Entries of the JSON array blDOVoList are built one by one and appended in array order.
 */
package odex.co.odex.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DOView implements Serializable {

    String jobNo;
    String doStatus;
    String blNo;
    String encBlInfoId;
    String status;
    String doNo;
    /**
     * ShipperIcon is not set by the constructor, so it stays null until setShipperIcon runs or a
     * class in the package assigns it directly.
     */
    String ShipperIcon;

    String bnfNm;

    public String getDoDt() {
        return doDt;
    }

    public void setDoDt(String doDt) {
       this.doDt = doDt;
    }

    String doDt;
    String validityDt;
    String cfsNm;
    String colorCode;

    public String getJobNo() {
        return jobNo;
    }

    public void setJobNo(String jobNo) {
        this.jobNo = jobNo;
    }

    public String getDoStatus() {
        return doStatus;
    }

    public void setDoStatus(String doStatus) {
        this.doStatus = doStatus;
    }

    public String getBlNo() {
        return blNo;
    }

    public void setBlNo(String blNo) {
        this.blNo = blNo;
    }

    public String getEncBlInfoId() {
        return encBlInfoId;
    }

    public void setEncBlInfoId(String encBlInfoId) {
        this.encBlInfoId = encBlInfoId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDoNo() {
        return doNo;
    }

    public void setDoNo(String doNo) {
        this.doNo = doNo;
    }

    /**
     * This pair reads and writes the same doDt field as getDoDt and setDoDt, so a change through
     * either pair is visible through the other.
     */
    public String getDoDate() {
        return doDt;
    }

    public void setDoDate(String doDate) {
        this.doDt = doDate;
    }

    public String getValidityDt() {
        return validityDt;
    }

    public void setValidityDt(String validityDt) {
        this.validityDt = validityDt;
    }

    public String getCfsNm() {
        return cfsNm;
    }

    public void setCfsNm(String cfsNm) {
        this.cfsNm = cfsNm;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getBnfNm() {
        return bnfNm;
    }

    public void setBnfNm(String bnfNm) {
        this.bnfNm = bnfNm;
    }

    public ArrayList<BLDOVoList> getBlDOVoList() {
        return blDOVoList;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getBlDOVoList. The list built by the constructor is no longer held by this object.
     */
    public void setBlDOVoList(ArrayList<BLDOVoList> blDOVoList) {
        this.blDOVoList = blDOVoList;
    }


    public String getShipperIcon() {
        return ShipperIcon;
    }

    public void setShipperIcon(String shipperIcon) {
        ShipperIcon = shipperIcon;
    }


    /**
     * The list is created at declaration, so it exists before the constructor body runs. The
     * constructor only appends to it, which means a view built from JSON without blDOVoList has an
     * empty list rather than null.
     */
    ArrayList<BLDOVoList> blDOVoList = new ArrayList<>();

    public DOView(JSONObject jsonObject) {

        if (!(jsonObject.optString("jobNo").equalsIgnoreCase("null"))) {
            this.jobNo = jsonObject.optString("jobNo", "");
        } else {
            this.jobNo = "";
        }

        if (!(jsonObject.optString("bnfNm").equalsIgnoreCase("null"))) {
            this.bnfNm = jsonObject.optString("bnfNm", "");
        } else {
            this.bnfNm = "";
        }

        if (!(jsonObject.optString("doStatus").equalsIgnoreCase("null"))) {
            this.doStatus = jsonObject.optString("doStatus", "");
        } else {
            this.doStatus = "";
        }

        if (!(jsonObject.optString("blNo").equalsIgnoreCase("null"))) {
            this.blNo = jsonObject.optString("blNo", "");
        } else {
            this.blNo = "";
        }

        if (!(jsonObject.optString("encBlInfoId").equalsIgnoreCase("null"))) {
            this.encBlInfoId = jsonObject.optString("encBlInfoId", "");
        } else {
            this.encBlInfoId = "";
        }

        if (!(jsonObject.optString("status").equalsIgnoreCase("null"))) {
            this.status = jsonObject.optString("status", "");
        } else {
            this.status = "";
        }

        if (!(jsonObject.optString("doNo").equalsIgnoreCase("null"))) {
            this.doNo = jsonObject.optString("doNo", "");
        } else {
            this.doNo = "";
        }

        if (!(jsonObject.optString("doDt").equalsIgnoreCase("null"))) {
            this.doDt = jsonObject.optString("doDt", "");
        } else {
            this.doDt = "";
        }

        if (!(jsonObject.optString("validityDt").equalsIgnoreCase("null"))) {
            this.validityDt = jsonObject.optString("validityDt", "");
        } else {
            this.validityDt = "";
        }

        if (!(jsonObject.optString("cfsNm").equalsIgnoreCase("null"))) {
            this.cfsNm = jsonObject.optString("cfsNm", "");
        } else {
            this.cfsNm = "";
        }

        if (!(jsonObject.optString("colorCode").equalsIgnoreCase("null"))) {
            this.colorCode = jsonObject.optString("colorCode", "");
        } else {
            this.colorCode = "";
        }

        // Only the list parsing is inside the try; all string fields are already assigned when it
        // starts.
        try {
            // has() skips the block when the key is absent. If the key holds something other than
            // an array, or an element is not an object, a JSONException is thrown and its trace
            // printed. Entries added before the failure stay in the list, so [obj, 5, obj] leaves
            // one entry.
            if ((jsonObject.has(("blDOVoList")))) {
                JSONArray objarry = jsonObject.getJSONArray("blDOVoList");
                for (int j = 0; j < objarry.length(); j++) {
                    JSONObject jsonObject1 = objarry.getJSONObject(j);
                    // This local variable shares the field's name and shadows it, which is why the
                    // next line needs "this." to reach the field.
                    BLDOVoList blDOVoList = new BLDOVoList(jsonObject1);
                    this.blDOVoList.add(blDOVoList);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
