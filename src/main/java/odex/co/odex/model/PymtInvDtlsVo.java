/*
 * Describes one invoice line of a payment, filled from one element of the pymtInvDtlsVoList array
 * that PaymentVo walks in its constructor. The constructor maps fourteen JSON keys to String
 * fields with the same null-to-empty rule as PaymentVo. The two boolean flags are set only through
 * their setters. After construction the object is a plain holder: getters return fields as stored,
 * and setters overwrite them without checks.
 */
package odex.co.odex.model;

import java.io.Serializable;

import org.json.JSONObject;

public class PymtInvDtlsVo implements Serializable {
    String addrId,state,gstNo,blNo,invNo,remarks,billToParty,validTill,invAmt,pymtAmt,tdsAmt,encPymtTpId,docNo,encInvInfoId;
    /**
     * The constructor does not read these from JSON, so both are false after construction until
     * setPartialPymtAllowed or setTdsDisabledReq is called.
     */
    boolean isPartialPymtAllowed,isTdsDisabledReq;


    /**
     * The field name already starts with "is", so the accessor pair is isPartialPymtAllowed and
     * setPartialPymtAllowed. Bean-style tools that derive property names from accessors will
     * therefore see the property as partialPymtAllowed.
     */
    public boolean isPartialPymtAllowed() {
        return isPartialPymtAllowed;
    }

    public void setPartialPymtAllowed(boolean partialPymtAllowed) {
        isPartialPymtAllowed = partialPymtAllowed;
    }

    public boolean isTdsDisabledReq() {
        return isTdsDisabledReq;
    }

    public void setTdsDisabledReq(boolean tdsDisabledReq) {
        isTdsDisabledReq = tdsDisabledReq;
    }

    public String getAddrId() {
        return addrId;
    }

    public void setAddrId(String addrId) {
        this.addrId = addrId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }



    /**
     * Nothing checked is thrown, because every read uses optString. A missing key, a JSON null or
     * the text "null" in any letter case becomes "", while a number such as 250 becomes "250".
     */
    public PymtInvDtlsVo(JSONObject object) {
        if(!object.optString("gstNo").equalsIgnoreCase("null"))
            gstNo=object.optString("gstNo","");
        else
            gstNo="";
        if(!object.optString("state").equalsIgnoreCase("null"))
            state=object.optString("state","");
        else
            state="";


        if(!object.optString("addrId").equalsIgnoreCase("null"))
            addrId=object.optString("addrId","");
        else
            addrId="";

        if(!object.optString("blNo").equalsIgnoreCase("null"))
            blNo=object.optString("blNo","");
        else
            blNo="";

        if(!object.optString("invNo").equalsIgnoreCase("null"))
            invNo=object.optString("invNo","");
        else
            invNo="";

        // The remarks field is read from the JSON key pyrRmrks, not from a key named remarks, so a
        // payload carrying only "remarks" leaves the field empty.
        if(!object.optString("pyrRmrks").equalsIgnoreCase("null"))
            remarks=object.optString("pyrRmrks","");
        else
            remarks="";

        if(!object.optString("billToParty").equalsIgnoreCase("null"))
            billToParty=object.optString("billToParty","");
        else
            billToParty="";

        if(!object.optString("validTill").equalsIgnoreCase("null"))
            validTill=object.optString("validTill","");
        else
            validTill="";

        // invAmt, pymtAmt and tdsAmt remain text, and no relation among them is enforced here, so
        // a payment amount larger than the invoice amount is stored as given.
        if(!object.optString("invAmt").equalsIgnoreCase("null"))
            invAmt=object.optString("invAmt","");
        else
            invAmt="";

        if(!object.optString("pymtAmt").equalsIgnoreCase("null"))
            pymtAmt=object.optString("pymtAmt","");
        else
            pymtAmt="";


        if(!object.optString("tdsAmt").equalsIgnoreCase("null"))
            tdsAmt=object.optString("tdsAmt","");
        else
            tdsAmt="";
        if(!object.optString("encPymtTpId").equalsIgnoreCase("null"))
            encPymtTpId=object.optString("encPymtTpId","");
        else
            encPymtTpId="";

        if(!object.optString("docNo").equalsIgnoreCase("null"))
            docNo=object.optString("docNo","");
        else
            docNo="";

        if(!object.optString("encInvInfoId").equalsIgnoreCase("null"))
            encInvInfoId=object.optString("encInvInfoId","");
        else
            encInvInfoId="";

    }

    public String getBillToParty() {
        return billToParty;
    }

    public void setBillToParty(String billToParty) {
        this.billToParty = billToParty;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getInvNo() {
        return invNo;
    }

    public void setInvNo(String invNo) {
        this.invNo = invNo;
    }

    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }

    public String getInvAmt() {
        return invAmt;
    }

    public void setInvAmt(String invAmt) {
        this.invAmt = invAmt;
    }

    public String getPymtAmt() {
        return pymtAmt;
    }

    public void setPymtAmt(String pymtAmt) {
        this.pymtAmt = pymtAmt;
    }

    public String getTdsAmt() {
        return tdsAmt;
    }

    public void setTdsAmt(String tdsAmt) {
        this.tdsAmt = tdsAmt;
    }

    public String getEncPymtTpId() {
        return encPymtTpId;
    }

    public void setEncPymtTpId(String encPymtTpId) {
        this.encPymtTpId = encPymtTpId;
    }

    public String getDocNo() {
        return docNo;
    }

    public void setDocNo(String docNo) {
        this.docNo = docNo;
    }

    public String getEncInvInfoId() {
        return encInvInfoId;
    }

    public void setEncInvInfoId(String encInvInfoId) {
        this.encInvInfoId = encInvInfoId;
    }

    public String getBlNo() {
        return blNo;
    }

    public void setBlNo(String blNo) {
        this.blNo = blNo;
    }
}
