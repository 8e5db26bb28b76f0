/*
 * Reads one request record from a JSON object into string fields. For each key, a missing key or a
 * value whose text is "null" in any letter case becomes the empty string; otherwise the value's
 * text is kept. There are no setters, so outside this package the values are fixed once
 * construction ends.
 */
package odex.co.odex.model;

import java.io.Serializable;

import org.json.JSONObject;

public class DORequest implements Serializable {

    /**
     * ShipperIcon is not assigned by the constructor and has no setter. getShipperIcon returns
     * null unless another class in the package writes the field directly.
     */
    String ShipperIcon;
    String isOdexPymt;
    String blDropLoc;
    String status;
    String blSubmitDt;
    String encBlSubmitId;
    String bnfNm;
    String encBlInfoId;
    String colorCode;
    String blNo;

    public String getShipperIcon() {
        return ShipperIcon;
    }

    public String getIsOdexPymt() {
        return isOdexPymt;
    }

    public String getBlDropLoc() {
        return blDropLoc;
    }

    public String getStatus() {
        return status;
    }

    public String getBlSubmitDt() {
        return blSubmitDt;
    }

    public String getEncBlSubmitId() {
        return encBlSubmitId;
    }

    public String getBnfNm() {
        return bnfNm;
    }

    public String getEncBlInfoId() {
        return encBlInfoId;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getBlNo() {
        return blNo;
    }

    /**
     * The argument must be non-null, or the first optString call throws NullPointerException. For
     * example, {"blNo":"B1","status":"null"} gives blNo "B1" and status "", and every other field
     * also becomes "".
     */
    public DORequest(JSONObject jsonObject) {

        if (!(jsonObject.optString("isOdexPymt").equalsIgnoreCase("null"))) {
            this.isOdexPymt = jsonObject.optString("isOdexPymt", "");
        } else {
            this.isOdexPymt = "";
        }

        if (!(jsonObject.optString("blDropLoc").equalsIgnoreCase("null"))) {
            this.blDropLoc = jsonObject.optString("blDropLoc", "");
        } else {
            this.blDropLoc = "";
        }

        if (!(jsonObject.optString("status").equalsIgnoreCase("null"))) {
            this.status = jsonObject.optString("status", "");
        } else {
            this.status = "";
        }

        // blSubmitDt is stored as the raw text from JSON; no date parsing or format check happens
        // here.
        if (!(jsonObject.optString("blSubmitDt").equalsIgnoreCase("null"))) {
            this.blSubmitDt = jsonObject.optString("blSubmitDt", "");
        } else {
            this.blSubmitDt = "";
        }

        if (!(jsonObject.optString("encBlSubmitId").equalsIgnoreCase("null"))) {
            this.encBlSubmitId = jsonObject.optString("encBlSubmitId", "");
        } else {
            this.encBlSubmitId = "";
        }

        if (!(jsonObject.optString("bnfNm").equalsIgnoreCase("null"))) {
            this.bnfNm = jsonObject.optString("bnfNm", "");
        } else {
            this.bnfNm = "";
        }

        if (!(jsonObject.optString("encBlInfoId").equalsIgnoreCase("null"))) {
            this.encBlInfoId = jsonObject.optString("encBlInfoId", "");
        } else {
            this.encBlInfoId = "";
        }

        if (!(jsonObject.optString("colorCode").equalsIgnoreCase("null"))) {
            this.colorCode = jsonObject.optString("colorCode", "");
        } else {
            this.colorCode = "";
        }

        if (!(jsonObject.optString("blNo").equalsIgnoreCase("null"))) {
            this.blNo = jsonObject.optString("blNo", "");
        } else {
            this.blNo = "";
        }

    }

}
