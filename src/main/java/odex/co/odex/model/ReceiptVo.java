/*
 * Holds one receipt entry built from a JSON object. The constructor copies eight keys into
 * same-named String fields and replaces a missing key, a JSON null or the text "null" with the
 * empty string. Afterwards the accessors read and overwrite fields without validation, so values
 * such as rcptDt and totalInvAmt keep whatever text format the server used.
 */
package odex.co.odex.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ReceiptVo implements Serializable {
    String jobNo,rcptNo,rcptDt,totalInvAmt,pyrNm,encBlInfoId,blNo,encBlRcptId;

    public String getJobNo() {
        return jobNo;
    }

    public void setJobNo(String jobNo) {
        this.jobNo = jobNo;
    }

    public String getRcptNo() {
        return rcptNo;
    }

    public void setRcptNo(String rcptNo) {
        this.rcptNo = rcptNo;
    }

    public String getRcptDt() {
        return rcptDt;
    }

    public void setRcptDt(String rcptDt) {
        this.rcptDt = rcptDt;
    }

    public String getTotalInvAmt() {
        return totalInvAmt;
    }

    public void setTotalInvAmt(String totalInvAmt) {
        this.totalInvAmt = totalInvAmt;
    }

    public String getPyrNm() {
        return pyrNm;
    }

    public void setPyrNm(String pyrNm) {
        this.pyrNm = pyrNm;
    }

    public String getEncBlInfoId() {
        return encBlInfoId;
    }

    public void setEncBlInfoId(String encBlInfoId) {
        this.encBlInfoId = encBlInfoId;
    }

    public String getBlNo() {
        return blNo;
    }

    public void setBlNo(String blNo) {
        this.blNo = blNo;
    }

    public String getEncBlRcptId() {
        return encBlRcptId;
    }

    public void setEncBlRcptId(String encBlRcptId) {
        this.encBlRcptId = encBlRcptId;
    }


    /**
     * Reads use optString only, so no JSONException can arise. For example, {"rcptNo": null,
     * "blNo": "X1"} gives rcptNo "" and blNo "X1", and a key absent from the object also gives "".
     * A null object argument fails on the first read.
     */
    public ReceiptVo(JSONObject object) {


        if(!object.optString("jobNo").equalsIgnoreCase("null"))
            jobNo=object.optString("jobNo","");
        else
            jobNo="";

        if(!object.optString("rcptNo").equalsIgnoreCase("null"))
            rcptNo=object.optString("rcptNo","");
        else
            rcptNo="";

        if(!object.optString("rcptDt").equalsIgnoreCase("null"))
            rcptDt=object.optString("rcptDt","");
        else
            rcptDt="";
        // A numeric totalInvAmt such as 1200 is stored as the text "1200", with no rounding or
        // formatting.
        if(!object.optString("totalInvAmt").equalsIgnoreCase("null"))
            totalInvAmt=object.optString("totalInvAmt","");
        else
            totalInvAmt="";
        if(!object.optString("pyrNm").equalsIgnoreCase("null"))
            pyrNm=object.optString("pyrNm","");
        else
            pyrNm="";
        if(!object.optString("encBlInfoId").equalsIgnoreCase("null"))
            encBlInfoId=object.optString("encBlInfoId","");
        else
            encBlInfoId="";
        if(!object.optString("blNo").equalsIgnoreCase("null"))
            blNo=object.optString("blNo","");
        else
            blNo="";
        if(!object.optString("encBlRcptId").equalsIgnoreCase("null"))
            encBlRcptId=object.optString("encBlRcptId","");
        else
            encBlRcptId="";

        }
}
