/*
 * Holds one invoice request record built from a JSON object, with every value kept as a String.
 * The constructor copies fifteen keys into fields and turns JSON null or a missing key into an
 * empty string, so no field is null once construction finishes. The getters and setters then read
 * and overwrite those fields directly, with no checks.
 */
package odex.co.odex.model;

import org.json.JSONObject;

public class ViewInvoiceRequest {

    /**
     * Package-private, so other classes in this package can also read or change these fields
     * without the setters.
     */
    String status;
    String additionalInfo;
    String encBlInvReqId;
    String jobNo;
    String blNo;
    String locNm;
    /**
     * Filled from the JSON key "bnfNm", not "bnfnm", and exposed through getBnfNm and setBnfNm.
     */
    String bnfnm;
    String bookLinNm;
    String bookLinId;
    String bnfId;
    String encBlInfoId;
    String shipperIcon;
    String usrNm;
    String colorCode;
    String blInvReqDt;


    /**
     * Each field follows the same two-step pattern: for example, {"status": null} gives "null" in
     * the test and stores "", {"status": "Pending"} stores "Pending", and an object with no
     * "status" key stores "".
     */
    public ViewInvoiceRequest(JSONObject object) {
        // optString without a fallback returns "" for a missing key, which is not "null", so the
        // first branch runs and its "" fallback applies. A JSON null, or a string such as "NULL"
        // in any case, gives "null" and takes the else branch.
        if (!object.optString("status").equalsIgnoreCase("null")) {
            this.status = object.optString("status", "");
        }else{
            this.status ="";
        }
        if (!object.optString("additionalInfo").equalsIgnoreCase("null")) {
            this.additionalInfo = object.optString("additionalInfo", "");
        } else {
            this.additionalInfo = "";
        }

        if (!object.optString("encBlInvReqId").equalsIgnoreCase("null")) {
            this.encBlInvReqId = object.optString("encBlInvReqId", "");
        } else {
            this.encBlInvReqId = "";
        }
        if (!object.optString("jobNo").equalsIgnoreCase("null")) {
            this.jobNo = object.optString("jobNo", "");
        } else {
            this.jobNo = "";
        }
        if (!object.optString("blNo").equalsIgnoreCase("null")) {
            this.blNo = object.optString("blNo", "");
        } else {
            this.blNo = "";
        }
        if (!object.optString("locNm").equalsIgnoreCase("null")) {
            this.locNm = object.optString("locNm", "");
        } else {
            this.locNm = "";
        }
        // The key spelling "bnfNm" differs from the field name, so changing the key here breaks
        // the match with the server data.
        if (!object.optString("bnfNm").equalsIgnoreCase("null")) {
            this.bnfnm = object.optString("bnfNm", "");
        } else {
            this.bnfnm = "";
        }
        if (!object.optString("bookLinNm").equalsIgnoreCase("null")) {
            this.bookLinNm = object.optString("bookLinNm", "");
        } else {
            this.bookLinNm = "";
        }
        if (!object.optString("bookLinId").equalsIgnoreCase("null")) {
            this.bookLinId = object.optString("bookLinId", "");
        } else {
            this.bookLinId = "";
        }
        if (!object.optString("bnfId").equalsIgnoreCase("null")) {
            this.bnfId = object.optString("bnfId", "");
        } else {
            this.bnfId = "";
        }
        if (!object.optString("encBlInfoId").equalsIgnoreCase("null")) {
            this.encBlInfoId = object.optString("encBlInfoId", "");
        } else {
            this.encBlInfoId = "";
        }
        if (!object.optString("shipperIcon").equalsIgnoreCase("null")) {
            this.shipperIcon = object.optString("shipperIcon", "");
        } else {
            this.shipperIcon = "";
        }
        if (!object.optString("usrNm").equalsIgnoreCase("null")) {
            this.usrNm = object.optString("usrNm", "");
        } else {
            this.usrNm = "";
        }
        if (!object.optString("usrNm").equalsIgnoreCase("null")) {
            this.usrNm = object.optString("usrNm", "");
        } else {
            this.usrNm = "";
        }
        if (!object.optString("colorCode").equalsIgnoreCase("null")) {
            this.colorCode = object.optString("colorCode", "");
        } else {
            this.colorCode = "";
        }
        if (!object.optString("blInvReqDt").equalsIgnoreCase("null")) {
            this.blInvReqDt = object.optString("blInvReqDt", "");
        } else {
            this.blInvReqDt = "";
        }

    }

    /**
     * After construction these getters return "" rather than null, unless a setter has since
     * stored null.
     */
    public String getBookLinNm() {
        return bookLinNm;
    }

    public String getBookLinId() {
        return bookLinId;
    }

    public void setBookLinId(String bookLinId) {
        this.bookLinId = bookLinId;
    }

    public void setBookLinNm(String bookLinNm) {
        this.bookLinNm = bookLinNm;
    }

    public String getBnfId() {
        return bnfId;
    }

    public void setBnfId(String bnfId) {
        this.bnfId = bnfId;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getUsrNm() {
        return usrNm;
    }

    public void setUsrNm(String usrNm) {
        this.usrNm = usrNm;
    }

    public String getJobNo() {
        return jobNo;
    }

    public void setJobNo(String jobNo) {
        this.jobNo = jobNo;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getShipperIcon() {
        return shipperIcon;
    }

    public void setShipperIcon(String shipperIcon) {
        this.shipperIcon = shipperIcon;
    }

    /**
     * getUserNm and setUserNm use the same usrNm field as getUsrNm and setUsrNm, so a value set
     * through either pair shows in both.
     */
    public String getUserNm() {
        return usrNm;
    }

    public void setUserNm(String usrNm) {
        this.usrNm = usrNm;
    }

    public String getBlNo() {
        return blNo;
    }

    public void setBlNo(String blNo) {
        this.blNo = blNo;
    }

    public String getLocNm() {
        return locNm;
    }

    public void setLocNm(String locNm) {
        this.locNm = locNm;
    }

    public String getBnfNm() {
        return bnfnm;
    }

    public void setBnfNm(String bnfnm) {
        this.bnfnm = bnfnm;
    }

    public String getEncBlInfoId() {
        return encBlInfoId;
    }

    public void setEncBlInfoId(String encBlInfoId) {
        this.encBlInfoId = encBlInfoId;
    }

    public String getEncBlInvReqId() {
        return encBlInvReqId;
    }

    public void setEncBlInvReqId(String encBlInvReqId) {
        this.encBlInvReqId = encBlInvReqId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBlInvReqDt() {
        return blInvReqDt;
    }

    public void setBlInvReqDt(String blInvReqDt) {
        this.blInvReqDt = blInvReqDt;
    }
}
