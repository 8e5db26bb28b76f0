/*
 * Holds one element of the cntDtlsVoList array that BLDOVoList parses, copying six keys of the
 * same names into string fields. Each key follows the same rule as the other model classes: a
 * missing key or a "null" value becomes "".
 */
package odex.co.odex.model;

import java.io.Serializable;

import org.json.JSONObject;

public class BlCntDtlsVoList implements Serializable {

    /**
     * cntSize and validTill stay as text, and nothing here parses them as numbers or dates, so
     * "20" and "20.0" remain different values.
     */
    String cntDtlsId, cntNo, cntSize, validTill, vehicleNo, encCntDtlsId;

    /**
     * Needs a non-null object. Because the test compares the whole string while ignoring case,
     * "null" and "NULL" become "", but " null" with a leading space is kept exactly as given.
     */
    public BlCntDtlsVoList(JSONObject object) {

        if (!object.optString("cntDtlsId").equalsIgnoreCase("null")) {
            this.cntDtlsId = object.optString("cntDtlsId", "");
        } else {
            this.cntDtlsId = "";
        }

        if (!object.optString("cntNo").equalsIgnoreCase("null")) {
            this.cntNo = object.optString("cntNo", "");
        } else {
            this.cntNo = "";
        }

        if (!object.optString("cntSize").equalsIgnoreCase("null")) {
            this.cntSize = object.optString("cntSize", "");
        } else {
            this.cntSize = "";
        }

        if (!object.optString("validTill").equalsIgnoreCase("null")) {
            this.validTill = object.optString("validTill", "");
        } else {
            this.validTill = "";
        }

        if (!object.optString("vehicleNo").equalsIgnoreCase("null")) {
            this.vehicleNo = object.optString("vehicleNo", "");
        } else {
            this.vehicleNo = "";
        }

        if (!object.optString("encCntDtlsId").equalsIgnoreCase("null")) {
            this.encCntDtlsId = object.optString("encCntDtlsId", "");
        } else {
            this.encCntDtlsId = "";
        }
    }

    public String getCntDtlsId() {
        return cntDtlsId;
    }

    public void setCntDtlsId(String cntDtlsId) {
        this.cntDtlsId = cntDtlsId;
    }

    public String getCntNo() {
        return cntNo;
    }

    public void setCntNo(String cntNo) {
        this.cntNo = cntNo;
    }

    public String getCntSize() {
        return cntSize;
    }

    public void setCntSize(String cntSize) {
        this.cntSize = cntSize;
    }

    public String getValidTill() {
        return validTill;
    }

    /**
     * Setters replace the field as given, so a null passed here is returned by getValidTill
     * unchanged.
     */
    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getEncCntDtlsId() {
        return encCntDtlsId;
    }

    public void setEncCntDtlsId(String encCntDtlsId) {
        this.encCntDtlsId = encCntDtlsId;
    }
}
