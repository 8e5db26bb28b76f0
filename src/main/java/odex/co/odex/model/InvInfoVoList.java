/*
 * Builds an invoice record from one JSON object and keeps it as string fields plus two lists of
 * child records, with plain getters and setters after that. The constructor copies fifteen scalar
 * keys. An absent key, or a value that reads as the text "null" in any letter case, becomes an
 * empty string. It then fills the two lists by handing each array element to the child record's
 * own JSONObject constructor. The other string fields are never read from JSON and stay null until
 * their setters are called.
 */
package odex.co.odex.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvInfoVoList implements Serializable {
    /**
     * Starts empty and only the constructor appends to it, so a missing or malformed array leaves
     * it empty rather than null; only setCntDtlsVoList can make it null.
     */
    private ArrayList<BlCntDtlsVoList> cntDtlsVoList = new ArrayList<>();
    /**
     * Follows the same rule as cntDtlsVoList: empty unless the constructor finds a usable
     * attDtlsVoList array, null only through its setter.
     */
    private ArrayList<BlAttDtlsVoList> attDtlsVoList = new ArrayList<>();
    /**
     * These fields are package-private, so other classes in odex.co.odex.model can read and write
     * them directly without going through the accessors.
     */
    String invInfoId;
    String invNo;
    String invDt;
    String validTill;
    String invTp;
    String billToParty, status, remarks, invCategory, partialPymt;
    String totalTdsAmt, totalPymtAmt, totalInvAmt, pymtTp,encInvInfoId;

    /**
     * This field and the ones below it through attchFilePath are not filled by the constructor;
     * each stays null until its setter runs.
     */
    String usrId;

    String pymtNo;
    String iRespDt;
    String iInvRefNo;
    String payableFlag;
    String invCrDt, invUpldBy, pyrRmrks;


    String docNo,invoiceDt;

    String attchFileNm, attchFilePath, pyrNm;


    /**
     * Each scalar key is read twice: optString(key) decides whether the value reads as "null", and
     * optString(key, "") supplies the kept value. Example: {"invNo":"NULL"} gives invNo "" because
     * the check ignores case, and {"totalInvAmt":1250.5} gives "1250.5" because numbers come back
     * as their text. A missing key yields "" from both reads, so these fields are never null after
     * construction.
     */
    public InvInfoVoList(JSONObject jsonObject) {

        if (!jsonObject.optString("invInfoId").equalsIgnoreCase("null"))
            invInfoId = jsonObject.optString("invInfoId", "");
        else
            invInfoId = "";

        if (!jsonObject.optString("invNo").equalsIgnoreCase("null"))
            invNo = jsonObject.optString("invNo", "");
        else
            invNo = "";

        if (!jsonObject.optString("invDt").equalsIgnoreCase("null"))
            invDt = jsonObject.optString("invDt", "");
        else
            invDt = "";

        if (!jsonObject.optString("validTill").equalsIgnoreCase("null"))
            validTill = jsonObject.optString("validTill", "");
        else
            validTill = "";

        if (!jsonObject.optString("invTp").equalsIgnoreCase("null"))
            invTp = jsonObject.optString("invTp", "");
        else
            invTp = "";

        if (!jsonObject.optString("billToParty").equalsIgnoreCase("null"))
            billToParty = jsonObject.optString("billToParty", "");
        else
            billToParty = "";

        if (!jsonObject.optString("status").equalsIgnoreCase("null"))
            status = jsonObject.optString("status", "");
        else
            status = "";

        if (!jsonObject.optString("remarks").equalsIgnoreCase("null"))
            remarks = jsonObject.optString("remarks", "");
        else
            remarks = "";


        if (!jsonObject.optString("invCategory").equalsIgnoreCase("null"))
            invCategory = jsonObject.optString("invCategory", "");
        else
            invCategory = "";


        if (!jsonObject.optString("partialPymt").equalsIgnoreCase("null"))
            partialPymt = jsonObject.optString("partialPymt", "");
        else
            partialPymt = "";


        // Amounts are kept as the text the JSON renders; nothing here parses or checks them as
        // numbers, so a value such as "abc" is stored unchanged.
        if (!jsonObject.optString("totalTdsAmt").equalsIgnoreCase("null"))
            totalTdsAmt = jsonObject.optString("totalTdsAmt", "");
        else
            totalTdsAmt = "";


        if (!jsonObject.optString("totalPymtAmt").equalsIgnoreCase("null"))
            totalPymtAmt = jsonObject.optString("totalPymtAmt", "");
        else
            totalPymtAmt = "";


        if (!jsonObject.optString("totalInvAmt").equalsIgnoreCase("null"))
            totalInvAmt = jsonObject.optString("totalInvAmt", "");
        else
            totalInvAmt = "";


        if (!jsonObject.optString("pymtTp").equalsIgnoreCase("null"))
            pymtTp = jsonObject.optString("pymtTp", "");
        else
            pymtTp = "";


        if (!jsonObject.optString("encInvInfoId").equalsIgnoreCase("null"))
            encInvInfoId = jsonObject.optString("encInvInfoId", "");
        else
            encInvInfoId = "";




        try {
            // get throws when the key is absent, which jumps to the catch that follows; the
            // attDtlsVoList is still read after it. A value of another type, such as a string or
            // JSON null, is passed over without error.
            if (jsonObject.get("cntDtlsVoList") instanceof JSONArray) {
                JSONArray cntDtlsVoList = jsonObject.optJSONArray("cntDtlsVoList");
                if (cntDtlsVoList != null) {
                    for (int i = 0; i < cntDtlsVoList.length(); i++) {
                        // getJSONObject throws when an element is not an object, and the catch
                        // then ends this loop. Records already built from earlier elements stay in
                        // the list and later elements are dropped, e.g. [obj, "x", obj] leaves one
                        // record.
                        JSONObject object = cntDtlsVoList.getJSONObject(i);
                        BlCntDtlsVoList vo = new BlCntDtlsVoList(object);

                        this.cntDtlsVoList.add(vo);
                    }
                }
            }
        } catch (JSONException e) {
            // The exception is only printed and not rethrown, so construction continues with the
            // attDtlsVoList block.
            e.printStackTrace();
        }

        try {
            // Read whatever happened to cntDtlsVoList; an absent attDtlsVoList key throws the
            // same way.
            if (jsonObject.get("attDtlsVoList") instanceof JSONArray) {
                JSONArray attDtlsVoList = jsonObject.optJSONArray("attDtlsVoList");
                if (attDtlsVoList != null) {
                    for (int i = 0; i < attDtlsVoList.length(); i++) {
                        // This loop has the same cut-off rule: a non-object element stops it,
                        // keeping only the records added before that element.
                        JSONObject object = attDtlsVoList.getJSONObject(i);
                        BlAttDtlsVoList vo = new BlAttDtlsVoList(object);

                        this.attDtlsVoList.add(vo);
                    }
                }
            }
        } catch (JSONException e) {
            // Nothing is rethrown, so a caller cannot tell from the result whether either list was
            // cut short or its key was missing; both cases look like a shorter or empty list.
            e.printStackTrace();
        }


    }

    /**
     * The accessors do no conversion or checking; a setter stores null or any text as given,
     * without the "null"-to-empty mapping the constructor applies.
     */
    public String getInvInfoId() {
        return invInfoId;
    }

    public void setInvInfoId(String invInfoId) {
        this.invInfoId = invInfoId;
    }

    public String getInvNo() {
        return invNo;
    }

    public void setInvNo(String invNo) {
        this.invNo = invNo;
    }

    public String getInvDt() {
        return invDt;
    }

    public void setInvDt(String invDt) {
        this.invDt = invDt;
    }

    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }

    public String getInvTp() {
        return invTp;
    }

    public void setInvTp(String invTp) {
        this.invTp = invTp;
    }

    public String getBillToParty() {
        return billToParty;
    }

    public void setBillToParty(String billToParty) {
        this.billToParty = billToParty;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }




    public String getInvCategory() {
        return invCategory;
    }

    public void setInvCategory(String invCategory) {
        this.invCategory = invCategory;
    }

    public String getPartialPymt() {
        return partialPymt;
    }

    public void setPartialPymt(String partialPymt) {
        this.partialPymt = partialPymt;
    }

    public String getTotalTdsAmt() {
        return totalTdsAmt;
    }

    public void setTotalTdsAmt(String totalTdsAmt) {
        this.totalTdsAmt = totalTdsAmt;
    }

    public String getTotalPymtAmt() {
        return totalPymtAmt;
    }

    public void setTotalPymtAmt(String totalPymtAmt) {
        this.totalPymtAmt = totalPymtAmt;
    }

    public String getTotalInvAmt() {
        return totalInvAmt;
    }

    public void setTotalInvAmt(String totalInvAmt) {
        this.totalInvAmt = totalInvAmt;
    }

    public String getPymtTp() {
        return pymtTp;
    }

    public void setPymtTp(String pymtTp) {
        this.pymtTp = pymtTp;
    }

    public String getEncInvInfoId() {
        return encInvInfoId;
    }

    public void setEncInvInfoId(String encInvInfoId) {
        this.encInvInfoId = encInvInfoId;
    }

    public String getUsrId() {
        return usrId;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public String getPymtNo() {
        return pymtNo;
    }

    public void setPymtNo(String pymtNo) {
        this.pymtNo = pymtNo;
    }

    public String getiRespDt() {
        return iRespDt;
    }

    public void setiRespDt(String iRespDt) {
        this.iRespDt = iRespDt;
    }

    public String getiInvRefNo() {
        return iInvRefNo;
    }

    public void setiInvRefNo(String iInvRefNo) {
        this.iInvRefNo = iInvRefNo;
    }

    public String getPayableFlag() {
        return payableFlag;
    }

    public void setPayableFlag(String payableFlag) {
        this.payableFlag = payableFlag;
    }

    public String getInvCrDt() {
        return invCrDt;
    }

    public void setInvCrDt(String invCrDt) {
        this.invCrDt = invCrDt;
    }

    public String getInvUpldBy() {
        return invUpldBy;
    }

    public void setInvUpldBy(String invUpldBy) {
        this.invUpldBy = invUpldBy;
    }

    public String getPyrRmrks() {
        return pyrRmrks;
    }

    public void setPyrRmrks(String pyrRmrks) {
        this.pyrRmrks = pyrRmrks;
    }

    public String getInvoiceDt() {
        return invoiceDt;
    }

    public void setInvoiceDt(String invoiceDt) {
        this.invoiceDt = invoiceDt;
    }

    public String getDocNo() {
        return docNo;
    }

    public void setDocNo(String docNo) {
        this.docNo = docNo;
    }

    public String getAttchFileNm() {
        return attchFileNm;
    }

    public void setAttchFileNm(String attchFileNm) {
        this.attchFileNm = attchFileNm;
    }

    public String getAttchFilePath() {
        return attchFilePath;
    }

    public void setAttchFilePath(String attchFilePath) {
        this.attchFilePath = attchFilePath;
    }


    /**
     * This field is declared among the accessors but behaves like the fields above: it is never
     * filled from JSON and is null until setEncBLInfoId is called.
     */
    String encBLInfoId;
    public String getPyrNm() {
        return pyrNm;
    }

    public void setPyrNm(String pyrNm) {
        this.pyrNm = pyrNm;
    }

    public String getEncBLInfoId() {
        return encBLInfoId;
    }

    public void setEncBLInfoId(String encBLInfoId) {
        this.encBLInfoId = encBLInfoId;
    }

    /**
     * Returns the list itself rather than a copy, so adding to or clearing the result changes this
     * object's contents.
     */
    public ArrayList<BlCntDtlsVoList> getCntDtlsVoList() {
        return cntDtlsVoList;
    }

    /**
     * Replaces the stored reference with the given list, null included; the previous list is no
     * longer held.
     */
    public void setCntDtlsVoList(ArrayList<BlCntDtlsVoList> cntDtlsVoList) {
        this.cntDtlsVoList = cntDtlsVoList;
    }

    /**
     * Returns the live list, as getCntDtlsVoList does, so changes made through the result change
     * this object.
     */
    public ArrayList<BlAttDtlsVoList> getAttDtlsVoList() {
        return attDtlsVoList;
    }

    public void setAttDtlsVoList(ArrayList<BlAttDtlsVoList> attDtlsVoList) {
        this.attDtlsVoList = attDtlsVoList;
    }

}
