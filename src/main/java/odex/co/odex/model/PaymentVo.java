/*
 * Builds a payment record from one JSON object sent by the server. Every scalar key becomes a
 * String field, and two nested arrays become lists of PymtInvDtlsVo and SvcChrgList objects. The
 * constructor does all parsing up front, and the getters and setters afterwards only read or
 * replace fields, with no checks or conversion. Each scalar key follows the same rule: a missing
 * key, a JSON null or the text "null" in any letter case ends up as the empty string, so every
 * field the constructor reads is non-null. The two element classes apply the same rule to their
 * own keys.
 */
package odex.co.odex.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentVo implements Serializable {


    /**
     * The constructor reads every field here except ShipperIcon, which stays null until
     * setShipperIcon is called. The pair totPayAmt and totalPayAmt, like the pair bankRefNo and
     * bnkRefNo further down, is filled from separate JSON keys, and neither value is copied into
     * the other.
     */
    String mobileNo,totPayAmt,jobNo,modeOfPymt,blNo,ShipperIcon,pdaAccNo,bnfId,totalSvcChgAmt,bankRefNo,totalPayAmt,svcChgAmt;
    public String getTotPayAmt() {
        return totPayAmt;
    }

    public void setTotPayAmt(String totPayAmt) {
        this.totPayAmt = totPayAmt;
    }


    public String getTotalSvcChgAmt() {
        return totalSvcChgAmt;
    }



    public String getBankRefNo() {
        return bankRefNo;
    }

    public void setBankRefNo(String bankRefNo) {
        this.bankRefNo = bankRefNo;
    }

    public void setTotalSvcChgAmt(String totalSvcChgAmt) {
        this.totalSvcChgAmt = totalSvcChgAmt;
    }

    public String getPdaAccNo() {
        return pdaAccNo;
    }

    public void setPdaAccNo(String pdaAccNo) {
        this.pdaAccNo = pdaAccNo;
    }

    public String getBnfId() {
        return bnfId;
    }

    public void setBnfId(String bnfId) {
        this.bnfId = bnfId;
    }



    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getJobNo() {
        return jobNo;
    }

    public void setJobNo(String jobNo) {
        this.jobNo = jobNo;
    }

    public String getModeOfPymt() {
        return modeOfPymt;
    }

    public void setModeOfPymt(String modeOfPymt) {
        this.modeOfPymt = modeOfPymt;
    }

    public String getBlNo() {
        return blNo;
    }

    public void setBlNo(String blNo) {
        this.blNo = blNo;
    }

    public String getIgmNo() {
        return igmNo;
    }

    public void setIgmNo(String igmNo) {
        this.igmNo = igmNo;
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

    public String getTotalInvAmt() {
        return totalInvAmt;
    }

    public void setTotalInvAmt(String totalInvAmt) {
        this.totalInvAmt = totalInvAmt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBnkNm() {
        return bnkNm;
    }

    public void setBnkNm(String bnkNm) {
        this.bnkNm = bnkNm;
    }

    public String getBnkRefNo() {
        return bnkRefNo;
    }

    public void setBnkRefNo(String bnkRefNo) {
        this.bnkRefNo = bnkRefNo;
    }

    public String getPymtDt() {
        return pymtDt;
    }

    public void setPymtDt(String pymtDt) {
        this.pymtDt = pymtDt;
    }

    public String getEncPymtId() {
        return encPymtId;
    }

    public void setEncPymtId(String encPymtId) {
        this.encPymtId = encPymtId;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getShipperIcon() {
        return ShipperIcon;
    }

    public void setShipperIcon(String shipperIcon) {
        ShipperIcon = shipperIcon;
    }

    public String getSvcChgAmt() {
        return svcChgAmt;
    }

    public void setSvcChgAmt(String svcChgAmt) {
        this.svcChgAmt = svcChgAmt;
    }

    public String getTotalPayAmt() {
        return totalPayAmt;
    }

    public void setTotalPayAmt(String totalPayAmt) {
        this.totalPayAmt = totalPayAmt;
    }

    public ArrayList<PymtInvDtlsVo> getPymtInvDtlsVoList() {
        return pymtInvDtlsVoList;
    }

    public void setPymtInvDtlsVoList(ArrayList<PymtInvDtlsVo> pymtInvDtlsVoList) {
        this.pymtInvDtlsVoList = pymtInvDtlsVoList;
    }

    public ArrayList<SvcChrgList> getSvcChrgLists() {
        return svcChrgLists;
    }

    public void setSvcChrgLists(ArrayList<SvcChrgList> svcChrgLists) {
        this.svcChrgLists = svcChrgLists;
    }

    /**
     * These initializers run before the constructor body, even though they appear after the
     * getters, so the loops below can add to them straight away. When the JSON has no such array,
     * the list stays empty rather than null.
     */
    ArrayList<PymtInvDtlsVo> pymtInvDtlsVoList  = new ArrayList<PymtInvDtlsVo>();
    ArrayList<SvcChrgList> svcChrgLists  = new ArrayList<SvcChrgList>();
    /**
     * The only source of JSONException is getJSONObject, when an element of either nested array is
     * not a JSON object; in that case no PaymentVo is produced. Scalar keys cannot throw because
     * optString is used throughout.
     */
    public PaymentVo(JSONObject object)throws JSONException {
        // Called without a fallback, optString returns "" for a missing key and "null" for a JSON
        // null, so this test only rejects the null case. For example, {"mobileNo": null} gives ""
        // and {"mobileNo": "12345"} gives "12345". A missing key gives "" through the fallback. A
        // numeric value such as 1500.5 comes back as the text "1500.5".
        if(!object.optString("mobileNo").equalsIgnoreCase("null"))
         mobileNo=object.optString("mobileNo","");
        else
            mobileNo="";
        if(!object.optString("jobNo").equalsIgnoreCase("null"))
            jobNo=object.optString("jobNo","");
        else
            jobNo="";
        if(!object.optString("bnfId").equalsIgnoreCase("null"))
            bnfId=object.optString("bnfId","");
        else
            bnfId="";

        if(!object.optString("pdaAccNo").equalsIgnoreCase("null"))
            pdaAccNo=object.optString("pdaAccNo","");
        else
            pdaAccNo="";

        if(!object.optString("modeOfPymt").equalsIgnoreCase("null"))
            modeOfPymt=object.optString("modeOfPymt","");
        else
            modeOfPymt="";

        // Amounts stay as text exactly as the server sent them, and nothing here parses or sums
        // them, so totalSvcChgAmt is not compared with the service-charge list.
        if(!object.optString("totalSvcChgAmt").equalsIgnoreCase("null"))
            totalSvcChgAmt=object.optString("totalSvcChgAmt","");
        else
            totalSvcChgAmt="";
        if(!object.optString("bankRefNo").equalsIgnoreCase("null"))
            bankRefNo=object.optString("bankRefNo","");
        else
            bankRefNo="";


        if(!object.optString("svcChgAmt").equalsIgnoreCase("null"))
            svcChgAmt=object.optString("svcChgAmt","");
        else
            svcChgAmt="";


        if(!object.optString("totalPayAmt").equalsIgnoreCase("null"))
            totalPayAmt=object.optString("totalPayAmt","");
        else
            totalPayAmt="";

        if(!object.optString("totPayAmt").equalsIgnoreCase("null"))
            totPayAmt=object.optString("totPayAmt","");
        else
            totPayAmt="";
        if(!object.optString("blNo").equalsIgnoreCase("null"))
            blNo=object.optString("blNo","");
        else
            blNo="";
        if(!object.optString("blNo").equalsIgnoreCase("null"))
            blNo=object.optString("blNo","");
        else
            blNo="";

        if(!object.optString("igmNo").equalsIgnoreCase("null"))
            igmNo=object.optString("igmNo","");
        else
            igmNo="";
        if(!object.optString("pymtNo").equalsIgnoreCase("null"))
            pymtNo=object.optString("pymtNo","");
        else
            pymtNo="";
        if(!object.optString("bnfNm").equalsIgnoreCase("null"))
            bnfNm=object.optString("bnfNm","");
        else
            bnfNm="";
        if(!object.optString("totalInvAmt").equalsIgnoreCase("null"))
            totalInvAmt=object.optString("totalInvAmt","");
        else
            totalInvAmt="";
        if(!object.optString("status").equalsIgnoreCase("null"))
            status=object.optString("status","");
        else
            status="";
        if(!object.optString("bnkNm").equalsIgnoreCase("null"))
            bnkNm=object.optString("bnkNm","");
        else
            bnkNm="";
        if(!object.optString("bnkRefNo").equalsIgnoreCase("null"))
            bnkRefNo=object.optString("bnkRefNo","");
        else
            bnkRefNo="";
        if(!object.optString("pymtDt").equalsIgnoreCase("null"))
            pymtDt=object.optString("pymtDt","");
        else
            pymtDt="";
        if(!object.optString("encPymtId").equalsIgnoreCase("null"))
            encPymtId=object.optString("encPymtId","");
        else
            encPymtId="";

        if(!object.optString("colorCode").equalsIgnoreCase("null"))
            colorCode=object.optString("colorCode","");
        else
            colorCode="";
        // optJSONArray returns null when the key is missing or holds something other than an
        // array, which skips the loop; an empty array also adds nothing.
        if(object.optJSONArray("pymtInvDtlsVoList")!=null)
        {
            JSONArray jsonArray=object.optJSONArray("pymtInvDtlsVoList");
            // Elements are added in array order, so list position j matches index j of the JSON
            // array.
            for (int j = 0; j  <jsonArray.length() ; j++)
            {
                JSONObject jsonObject= jsonArray.getJSONObject(j);
                PymtInvDtlsVo pymtInvDtlsVo=new PymtInvDtlsVo(jsonObject);
                pymtInvDtlsVoList.add(pymtInvDtlsVo);

            }

        }
        // The JSON key pymtSvcChrgVoList differs from the field name svcChrgLists, so renaming
        // either side must keep this key unchanged.
        if(object.optJSONArray("pymtSvcChrgVoList")!=null)
        {
            JSONArray jsonArray=object.optJSONArray("pymtSvcChrgVoList");
            for (int j = 0; j  <jsonArray.length() ; j++)
            {
                JSONObject jsonObject= jsonArray.getJSONObject(j);
                // Each element is parsed by the SvcChrgList constructor, which maps its four keys
                // with the same null-to-empty rule used here.
                SvcChrgList SvcChrgList=new SvcChrgList(jsonObject);
                svcChrgLists.add(SvcChrgList);

            }

        }
    }




    /**
     * These fields are declared after the constructor but are still filled by it, like the fields
     * above. Java allows a field to be used inside constructors and methods before the point where
     * it is declared.
     */
    String pymtNo,bnfNm,igmNo,totalInvAmt,status,bnkNm,bnkRefNo,pymtDt,encPymtId,colorCode;





}
