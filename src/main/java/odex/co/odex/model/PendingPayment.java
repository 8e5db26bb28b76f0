/*
 * Holds a short payment summary built from one JSON object, whose constructor copies eight keys
 * into String fields. Each key it reads becomes the empty string when missing, a JSON null or the
 * text "null", so those fields are non-null after construction. The accessors then read and
 * overwrite fields with no checks.
 */
package odex.co.odex.model;

import java.io.Serializable;

import org.json.JSONObject;

public class PendingPayment implements Serializable {
    /**
     * ShipperIcon is not read from JSON, so getShipperIcon returns null until setShipperIcon has
     * been called.
     */
    String totalPayAmt,pymtDt,status,pymtNo,bnfNm,pdaAccNo,locNm,ShipperIcon;

    public String getShipperIcon() {
        return ShipperIcon;
    }

    public void setShipperIcon(String shipperIcon) {
        ShipperIcon = shipperIcon;
    }

    public String getEncPymtId() {
        return encPymtId;
    }

    public void setEncPymtId(String encPymtId) {
        this.encPymtId = encPymtId;
    }

    /**
     * This field is declared apart from the others, but the constructor fills it first, from the
     * encPymtId key.
     */
    String encPymtId;
    public String getTotalPayAmt() {
        return totalPayAmt;
    }

    public void setTotalPayAmt(String totalPayAmt) {
        this.totalPayAmt = totalPayAmt;
    }

    public String getPymtDt() {
        return pymtDt;
    }

    public void setPymtDt(String pymtDt) {
        this.pymtDt = pymtDt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getPymtNo() {
        return pymtNo;
    }

    public void setPymtNo(String pymtNo) {
        this.pymtNo = pymtNo;
    }

    public String getBnfNm() {
        return bnfNm;
    }

    public void setBnfNm(String bnfNm) {
        this.bnfNm = bnfNm;
    }

    public String getPdaAccNo() {
        return pdaAccNo;
    }

    public void setPdaAccNo(String pdaAccNo) {
        this.pdaAccNo = pdaAccNo;
    }

    public String getLocNm() {
        return locNm;
    }

    public void setLocNm(String locNm) {
        this.locNm = locNm;
    }


    /**
     * Unlike PaymentVo, this constructor declares no exception, because it only uses optString,
     * which does not throw for missing or unusual values. A JSON null, a missing key or the text
     * "null" in any letter case all give "". For example, {"status": null} yields status "".
     */
    public PendingPayment(JSONObject object) {

        if(!object.optString("encPymtId").equalsIgnoreCase("null"))
            encPymtId=object.optString("encPymtId","");
        else
            encPymtId="";

        if(!object.optString("totalPayAmt").equalsIgnoreCase("null"))
            totalPayAmt=object.optString("totalPayAmt","");
        else
            totalPayAmt="";

        if(!object.optString("pymtDt").equalsIgnoreCase("null"))
            pymtDt=object.optString("pymtDt","");
        else
            pymtDt="";
        if(!object.optString("status").equalsIgnoreCase("null"))
            status=object.optString("status","");
        else
            status="";
        if(!object.optString("pymtNo").equalsIgnoreCase("null"))
            pymtNo=object.optString("pymtNo","");
        else
            pymtNo="";
        if(!object.optString("bnfNm").equalsIgnoreCase("null"))
            bnfNm=object.optString("bnfNm","");
        else
            bnfNm="";
        if(!object.optString("pdaAccNo").equalsIgnoreCase("null"))
            pdaAccNo=object.optString("pdaAccNo","");
        else
            pdaAccNo="";
        if(!object.optString("locNm").equalsIgnoreCase("null"))
            locNm=object.optString("locNm","");
        else
            locNm="";
    }
}
