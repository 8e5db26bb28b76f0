/*
 * Holds one container line of a CRO request, with all values as text. The JSON constructor fills
 * twelve of the fifteen fields, using the same "null"-to-empty rule as CRO. The three name fields
 * (cntr_cust_size_nm, cntrType_nm, cntrSize_nm) are set only through their setters. The
 * no-argument constructor leaves every field null, so any field not set afterwards stays null.
 */
package odex.co.odex.model;

import java.io.Serializable;

import org.json.JSONObject;

public class CROCntr implements Serializable {

    /**
     * Fifteen fields declared together. After the JSON constructor the three _nm fields are still
     * null and the other twelve are non-null.
     */
    private String cntr_cust_size_nm,cntrType_nm,cntrSize_nm,cntrQuantity,imoUnNo,temp,cntrType,cntrSize,croAppDtlsId,croReqDtlsId,croReqId,linerCntnrSizeId,lineNo,cntnrTypeId,cntr_cust_size;

    /**
     * Builds an empty line whose fields stay null until their setters run.
     */
    public CROCntr() {
    }

    /**
     * A null argument throws NullPointerException at the first optString call.
     */
    public CROCntr(JSONObject cont)
    {

        // The key read here is custCntnrSizeId, not the field name, so a JSON object carrying
        // cntr_cust_size leaves this field "". Each block uses the same double optString test as
        // CRO: a value reading "null" in any case becomes "".
        if(!cont.optString("custCntnrSizeId").equalsIgnoreCase("null")) {
            cntr_cust_size = cont.optString("custCntnrSizeId","");
        }else{
            cntr_cust_size = "";
        }

        if(!cont.optString("croReqDtlsId").equalsIgnoreCase("null")) {
            croReqDtlsId = cont.optString("croReqDtlsId","");
        }else{
            croReqDtlsId = "";
        }
        if(!cont.optString("croReqId").equalsIgnoreCase("null")) {
            croReqId = cont.optString("croReqId","");
        }else{
            croReqId = "";
        }
        if(!cont.optString("linerCntnrSizeId").equalsIgnoreCase("null")) {
            linerCntnrSizeId = cont.optString("linerCntnrSizeId","");
        }else{
            linerCntnrSizeId = "";
        }
        if(!cont.optString("cntnrTypeId").equalsIgnoreCase("null")) {
            cntnrTypeId = cont.optString("cntnrTypeId","");
        }else{
            cntnrTypeId = "";
        }

        if(!cont.optString("lineNo").equalsIgnoreCase("null")) {
            lineNo = cont.optString("lineNo","");
        }else{
            lineNo = "";
        }

        if(!cont.optString("croAppDtlsId").equalsIgnoreCase("null")) {
            croAppDtlsId = cont.optString("croAppDtlsId","");
        }else{
            croAppDtlsId = "";
        }

        if(!cont.optString("cntrSize").equalsIgnoreCase("null")) {
            cntrSize = cont.optString("cntrSize","");
        }else{
            cntrSize = "";
        }

        if(!cont.optString("cntrType").equalsIgnoreCase("null")) {
            cntrType = cont.optString("cntrType","");
        }else{
            cntrType = "";
        }

        if(!cont.optString("temp").equalsIgnoreCase("null")) {
            temp = cont.optString("temp","");
        }else{
            temp = "";
        }

        if(!cont.optString("imoUnNo").equalsIgnoreCase("null")) {
            imoUnNo = cont.optString("imoUnNo","");
        }else{
            imoUnNo = "";
        }

        // Quantity stays text: a JSON number 2 arrives as "2", and a missing key gives "", so
        // parse it with an empty check.
        if(!cont.optString("cntrQuantity").equalsIgnoreCase("null")) {
            cntrQuantity = cont.optString("cntrQuantity","");
        }else{
            cntrQuantity = "";
        }

    }

    public String getCroReqDtlsId() {
        return croReqDtlsId;
    }

    public void setCroReqDtlsId(String croReqDtlsId) {
        this.croReqDtlsId = croReqDtlsId;
    }

    public String getCroReqId() {
        return croReqId;
    }

    public void setCroReqId(String croReqId) {
        this.croReqId = croReqId;
    }

    public String getLineNo() {
        return lineNo;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public String getCntnrTypeId() {
        return cntnrTypeId;
    }

    public void setCntnrTypeId(String cntnrTypeId) {
        this.cntnrTypeId = cntnrTypeId;
    }

    public String getLinerCntnrSizeId() {
        return linerCntnrSizeId;
    }

    public void setLinerCntnrSizeId(String linerCntnrSizeId) {
        this.linerCntnrSizeId = linerCntnrSizeId;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getImoUnNo() {
        return imoUnNo;
    }

    public void setImoUnNo(String imoUnNo) {
        this.imoUnNo = imoUnNo;
    }

    public String getCntr_cust_size() {
        return cntr_cust_size;
    }

    public void setCntr_cust_size(String cntr_cust_size) {
        this.cntr_cust_size = cntr_cust_size;
    }

    /**
     * Neither constructor fills this field, so it returns null until setCntr_cust_size_nm is
     * called; getCntrSize_nm and getCntrType_nm behave the same way.
     */
    public String getCntr_cust_size_nm() {
        return cntr_cust_size_nm;
    }

    public void setCntr_cust_size_nm(String cntr_cust_size_nm) {
        this.cntr_cust_size_nm = cntr_cust_size_nm;
    }

    public String getCroAppDtlsId() {
        return croAppDtlsId;
    }

    public void setCroAppDtlsId(String croAppDtlsId) {
        this.croAppDtlsId = croAppDtlsId;
    }

    public String getCntrSize() {
        return cntrSize;
    }

    public void setCntrSize(String cntrSize) {
        this.cntrSize = cntrSize;
    }

    public String getCntrType() {
        return cntrType;
    }

    public void setCntrType(String cntrType) {
        this.cntrType = cntrType;
    }

    public String getCntrQuantity() {
        return cntrQuantity;
    }

    public void setCntrQuantity(String cntrQuantity) {
        this.cntrQuantity = cntrQuantity;
    }

    public String getCntrSize_nm() {
        return cntrSize_nm;
    }

    public void setCntrSize_nm(String cntrSize_nm) {
        this.cntrSize_nm = cntrSize_nm;
    }

    public String getCntrType_nm() {
        return cntrType_nm;
    }

    public void setCntrType_nm(String cntrType_nm) {
        this.cntrType_nm = cntrType_nm;
    }
}
