/*
 * Builds one record from a JSON object, copying its text values, four boolean flags and three
 * nested arrays into fields that plain getters and setters then expose. All parsing happens in the
 * constructor in one pass. Each text value is read with optString and normalised, so a missing key
 * or a value whose text is "null" becomes an empty string. Booleans default to false. Each nested
 * array is turned into element objects by passing every entry to that element type's own
 * JSONObject constructor. There is no further logic: the accessors read and replace the fields
 * directly, list references included.
 */
package odex.co.odex.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because the class is Serializable, writing an instance also writes the three lists, so that only
 * succeeds if every element type in them is Serializable too.
 */
public class BlInvReqVoList implements Serializable{
    /**
     * After the constructor none of these text fields is null, since each gets either the parsed
     * text or an empty string; only a setter can later store null.
     */
    private String additionalInfo, jobNo, blInvReqNo,
           validTill, deliveryTp, nmntdCfs, invInNmOf, remarks, custNm, invRecOn,
           invRevBy, statusRemark, blInvRelDt, payableFlag, srchStatus, statusCode,
           consigneeNm, doExt, reprocessStatus, reprocessCount, address, reqRemarks;
    /**
     * These four fields have package access, so other classes in this package can read or write
     * them directly, bypassing the setters.
     */
    String storageChargeDays, hblCount, blInvReqId, requestedBy;
    /**
     * Protected fields are reachable from subclasses and from this package, again without going
     * through the setters.
     */
    protected String blInvReqDt, status, encBlInvReqId;
    /**
     * Each flag is read with optBoolean, so a missing key, or a value that is neither a boolean
     * nor the text "true" or "false", leaves it false.
     */
    private boolean freeDays, doExtFlg, highSeaSales, others;


    /**
     * The lists start empty and the constructor only appends to them, so a record whose JSON has
     * no such array returns an empty list rather than null unless a setter stores null.
     */
    private ArrayList<BlCntDtlsVoList> blCntDtlsVoList = new ArrayList<>();
    private ArrayList<BlAttDtlsVoList> blAttDtlsVoList = new ArrayList<>();
    private ArrayList<InvInfoVoList> invInfoVoList = new ArrayList<>();
    /**
     * Text and boolean fields are all assigned before any array is read, and optString and
     * optBoolean do not throw. A JSONException raised while reading the arrays therefore still
     * leaves every scalar field set; only the list entries not yet added are lost.
     */
    public BlInvReqVoList(JSONObject jsonObject)
    {
        try {
            // optString returns "" for a missing key, and the equalsIgnoreCase test maps any value
            // whose text is "null", in any letter case, to "" as well; for example "NULL" gives ""
            // while "A1" stays "A1". Every text field below repeats this pattern.
            if (!jsonObject.optString("additionalInfo").equalsIgnoreCase("null")) {
                this.additionalInfo = jsonObject.optString("additionalInfo", "");
            }else{
                this.additionalInfo = "";
            }
            if (!jsonObject.optString("storageChargeDays").equalsIgnoreCase("null")) {
                this.storageChargeDays = jsonObject.optString("storageChargeDays", "");
            }else{
                this.storageChargeDays = "";
            }
            // A numeric JSON value is kept as its text, so a hblCount of 3 is stored as "3" and
            // any caller needing a number must parse it.
            if (!jsonObject.optString("hblCount").equalsIgnoreCase("null")) {
                this.hblCount = jsonObject.optString("hblCount", "");
            }else{
                this.hblCount = "";
            }
            if (!jsonObject.optString("jobNo").equalsIgnoreCase("null")) {
                this.jobNo = jsonObject.optString("jobNo", "");
            }else{
                this.jobNo = "";
            }
            if (!jsonObject.optString("blInvReqId").equalsIgnoreCase("null")) {
                this.blInvReqId = jsonObject.optString("blInvReqId", "");
            }else{
                this.blInvReqId = "";
            }
            if (!jsonObject.optString("blInvReqNo").equalsIgnoreCase("null")) {
                this.blInvReqNo = jsonObject.optString("blInvReqNo", "");
            }else{
                this.blInvReqNo = "";
            }
            if (!jsonObject.optString("blInvReqDt").equalsIgnoreCase("null")) {
                this.blInvReqDt = jsonObject.optString("blInvReqDt", "");
            }else{
                this.blInvReqDt = "";
            }
            if (!jsonObject.optString("requestedBy").equalsIgnoreCase("null")) {
                this.requestedBy = jsonObject.optString("requestedBy", "");
            }else{
                this.requestedBy = "";
            }
            if (!jsonObject.optString("validTill").equalsIgnoreCase("null")) {
                this.validTill = jsonObject.optString("validTill", "");
            }else{
                this.validTill = "";
            }
            // Unlike the text fields, the flags need no "null" check: optBoolean already falls
            // back to false.
            this.freeDays = jsonObject.optBoolean("freeDays");
            if (!jsonObject.optString("deliveryTp").equalsIgnoreCase("null")) {
                this.deliveryTp = jsonObject.optString("deliveryTp", "");
            }else{
                this.deliveryTp = "";
            }
            if (!jsonObject.optString("nmntdCfs").equalsIgnoreCase("null")) {
                this.nmntdCfs = jsonObject.optString("nmntdCfs", "");
            }else{
                this.nmntdCfs = "";
            }
            if (!jsonObject.optString("invInNmOf").equalsIgnoreCase("null")) {
                this.invInNmOf = jsonObject.optString("invInNmOf", "");
            }else{
                this.invInNmOf = "";
            }
            this.doExtFlg = jsonObject.optBoolean("doExtFlg");
            if (!jsonObject.optString("remarks").equalsIgnoreCase("null")) {
                this.remarks = jsonObject.optString("remarks", "");
            }else{
                this.remarks = "";
            }
            if (!jsonObject.optString("custNm").equalsIgnoreCase("null")) {
                this.custNm = jsonObject.optString("custNm", "");
            }else{
                this.custNm = "";
            }
            // status is a protected field but goes through the same normalisation, so it is ""
            // when the key is absent.
            if (!jsonObject.optString("status").equalsIgnoreCase("null")) {
                this.status = jsonObject.optString("status", "");
            }else{
                this.status = "";
            }
            if (!jsonObject.optString("invRecOn").equalsIgnoreCase("null")) {
                this.invRecOn = jsonObject.optString("invRecOn", "");
            }else{
                this.invRecOn = "";
            }
            if (!jsonObject.optString("invRevBy").equalsIgnoreCase("null")) {
                this.invRevBy = jsonObject.optString("invRevBy", "");
            }else{
                this.invRevBy = "";
            }
            // Stored exactly as received; the constructor does not decode or alter this value
            // beyond the "null" check.
            if (!jsonObject.optString("encBlInvReqId").equalsIgnoreCase("null")) {
                this.encBlInvReqId = jsonObject.optString("encBlInvReqId", "");
            }else{
                this.encBlInvReqId = "";
            }
            if (!jsonObject.optString("statusRemark").equalsIgnoreCase("null")) {
                this.statusRemark = jsonObject.optString("statusRemark", "");
            }else{
                this.statusRemark = "";
            }
            if (!jsonObject.optString("blInvRelDt").equalsIgnoreCase("null")) {
                this.blInvRelDt = jsonObject.optString("blInvRelDt", "");
            }else{
                this.blInvRelDt = "";
            }
            if (!jsonObject.optString("payableFlag").equalsIgnoreCase("null")) {
                this.payableFlag = jsonObject.optString("payableFlag", "");
            }else{
                this.payableFlag = "";
            }
            if (!jsonObject.optString("srchStatus").equalsIgnoreCase("null")) {
                this.srchStatus = jsonObject.optString("srchStatus", "");
            }else{
                this.srchStatus = "";
            }
            if (!jsonObject.optString("statusCode").equalsIgnoreCase("null")) {
                this.statusCode = jsonObject.optString("statusCode", "");
            }else{
                this.statusCode = "";
            }
            if (!jsonObject.optString("consigneeNm").equalsIgnoreCase("null")) {
                this.consigneeNm = jsonObject.optString("consigneeNm", "");
            }else{
                this.consigneeNm = "";
            }
            if (!jsonObject.optString("doExt").equalsIgnoreCase("null")) {
                this.doExt = jsonObject.optString("doExt", "");
            }else{
                this.doExt = "";
            }
            if (!jsonObject.optString("reprocessStatus").equalsIgnoreCase("null")) {
                this.reprocessStatus = jsonObject.optString("reprocessStatus", "");
            }else{
                this.reprocessStatus = "";
            }
            // reprocessCount stays a string like every other text field, so a JSON 2 becomes "2".
            if (!jsonObject.optString("reprocessCount").equalsIgnoreCase("null")) {
                this.reprocessCount = jsonObject.optString("reprocessCount", "");
            }else{
                this.reprocessCount = "";
            }
            // Both flags are read the same way as freeDays and doExtFlg, with false as the
            // fallback.
            this.highSeaSales = jsonObject.optBoolean("highSeaSales");
            this.others = jsonObject.optBoolean("others");
            if (!jsonObject.optString("address").equalsIgnoreCase("null")) {
                this.address = jsonObject.optString("address", "");
            }else{
                this.address = "";
            }
            if (!jsonObject.optString("reqRemarks").equalsIgnoreCase("null")) {
                this.reqRemarks = jsonObject.optString("reqRemarks", "");
            }else{
                this.reqRemarks = "";
            }

            // opt returns null when the key is missing, so the instanceof test fails and only
            // this list is skipped; the lists that follow are still read. A present key
            // whose value is not an array just skips this list.
            if(jsonObject.opt("blCntDtlsVoList") instanceof JSONArray){
                JSONArray jsonArray = jsonObject.optJSONArray("blCntDtlsVoList");
                if (jsonArray != null) {
                    for (int i=0;i<jsonArray.length();i++){
                        // getJSONObject throws JSONException if an entry is not an object. The
                        // catch below then ends the constructor, keeping the entries added so far
                        // and leaving the two later lists empty.
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        BlCntDtlsVoList blCntDtlsVoList1 = new BlCntDtlsVoList(jsonObject1);
                        blCntDtlsVoList.add(blCntDtlsVoList1);
                    }
                }
            }
            // The instanceof test above ensures optJSONArray returns a non-null array here. A
            // missing "blAttDtlsVoList" key just skips this list.
            if(jsonObject.opt("blAttDtlsVoList") instanceof JSONArray){
                JSONArray jsonArray = jsonObject.optJSONArray("blAttDtlsVoList");
                for (int i=0;i<jsonArray.length();i++){
                    // A non-object entry here ends parsing the same way, keeping the container
                    // entries and the attachments added so far, with invInfoVoList left empty.
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    BlAttDtlsVoList blAttDtlsVoList1 = new BlAttDtlsVoList(jsonObject1);
                    blAttDtlsVoList.add(blAttDtlsVoList1);
                }
            }
            // Unlike the two checks above, get throws JSONException when "invInfoVoList" is
            // absent, so the catch returns with this list empty and everything read earlier kept.
            // A JSON null value is not a JSONArray, so it just skips the list.
            if(jsonObject.get("invInfoVoList") instanceof JSONArray){
                JSONArray jsonArray = jsonObject.optJSONArray("invInfoVoList");
                for (int i=0;i<jsonArray.length();i++){
                    // Elements are added in array order, so index i of the JSON array matches
                    // index i of invInfoVoList.
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    InvInfoVoList invInfoVoList1 = new InvInfoVoList(jsonObject1);
                    invInfoVoList.add(invInfoVoList1);
                }
            }
        } catch (JSONException e) {
            // The exception is only printed and the constructor returns normally. No exception
            // reaches the caller, and a partly parsed record looks the same to it as a complete
            // one apart from shorter lists.
            e.printStackTrace();
        }
    }


    /**
     * Returns the stored text unchanged, for example "" when the JSON had no storageChargeDays.
     */
    public String getStorageChargeDays() {
        return storageChargeDays;
    }

    /**
     * Setters store any value as given, including null, and skip the empty-string normalisation
     * that the constructor applies.
     */
    public void setStorageChargeDays(String storageChargeDays) {
        this.storageChargeDays = storageChargeDays;
    }

    public String getHblCount() {
        return hblCount;
    }

    public void setHblCount(String hblCount) {
        this.hblCount = hblCount;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getJobNo() {
        return jobNo;
    }

    public void setJobNo(String jobNo) {
        this.jobNo = jobNo;
    }

    public String getBlInvReqId() {
        return blInvReqId;
    }

    public void setBlInvReqId(String blInvReqId) {
        this.blInvReqId = blInvReqId;
    }

    public String getBlInvReqNo() {
        return blInvReqNo;
    }

    public void setBlInvReqNo(String blInvReqNo) {
        this.blInvReqNo = blInvReqNo;
    }

    public String getBlInvReqDt() {
        return blInvReqDt;
    }

    public void setBlInvReqDt(String blInvReqDt) {
        this.blInvReqDt = blInvReqDt;
    }

    public String getRequestedBy() {
        return requestedBy;
    }

    public void setRequestedBy(String requestedBy) {
        this.requestedBy = requestedBy;
    }

    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }

    /**
     * Named with a get prefix rather than is, so callers use getFreeDays().
     */
    public boolean getFreeDays() {
        return freeDays;
    }

    public void setFreeDays(boolean freeDays) {
        this.freeDays = freeDays;
    }

    public String getDeliveryTp() {
        return deliveryTp;
    }

    public void setDeliveryTp(String deliveryTp) {
        this.deliveryTp = deliveryTp;
    }

    public String getNmntdCfs() {
        return nmntdCfs;
    }

    public void setNmntdCfs(String nmntdCfs) {
        this.nmntdCfs = nmntdCfs;
    }

    public String getInvInNmOf() {
        return invInNmOf;
    }

    public void setInvInNmOf(String invInNmOf) {
        this.invInNmOf = invInNmOf;
    }

    public boolean getDoExtFlg() {
        return doExtFlg;
    }

    public void setDoExtFlg(boolean doExtFlg) {
        this.doExtFlg = doExtFlg;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCustNm() {
        return custNm;
    }

    public void setCustNm(String custNm) {
        this.custNm = custNm;
    }

    /**
     * Returns the same value that subclasses can also read through the protected field.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInvRecOn() {
        return invRecOn;
    }

    public void setInvRecOn(String invRecOn) {
        this.invRecOn = invRecOn;
    }

    public String getInvRevBy() {
        return invRevBy;
    }

    public void setInvRevBy(String invRevBy) {
        this.invRevBy = invRevBy;
    }

    /**
     * The text comes back as it was parsed, with "" standing for missing or "null".
     */
    public String getEncBlInvReqId() {
        return encBlInvReqId;
    }

    public void setEncBlInvReqId(String encBlInvReqId) {
        this.encBlInvReqId = encBlInvReqId;
    }

    public String getStatusRemark() {
        return statusRemark;
    }

    public void setStatusRemark(String statusRemark) {
        this.statusRemark = statusRemark;
    }

    public String getBlInvRelDt() {
        return blInvRelDt;
    }

    public void setBlInvRelDt(String blInvRelDt) {
        this.blInvRelDt = blInvRelDt;
    }

    public String getPayableFlag() {
        return payableFlag;
    }

    public void setPayableFlag(String payableFlag) {
        this.payableFlag = payableFlag;
    }

    public String getSrchStatus() {
        return srchStatus;
    }

    public void setSrchStatus(String srchStatus) {
        this.srchStatus = srchStatus;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getConsigneeNm() {
        return consigneeNm;
    }

    public void setConsigneeNm(String consigneeNm) {
        this.consigneeNm = consigneeNm;
    }

    public String getDoExt() {
        return doExt;
    }

    public void setDoExt(String doExt) {
        this.doExt = doExt;
    }

    public String getReprocessStatus() {
        return reprocessStatus;
    }

    public void setReprocessStatus(String reprocessStatus) {
        this.reprocessStatus = reprocessStatus;
    }

    /**
     * Returned as text; for example "" means the JSON had no count or had a null count.
     */
    public String getReprocessCount() {
        return reprocessCount;
    }

    public void setReprocessCount(String reprocessCount) {
        this.reprocessCount = reprocessCount;
    }

    /**
     * false here can mean either an explicit false or a missing key, because optBoolean does not
     * tell them apart.
     */
    public boolean getHighSeaSales() {
        return highSeaSales;
    }

    public void setHighSeaSales(boolean highSeaSales) {
        this.highSeaSales = highSeaSales;
    }

    public boolean getOthers() {
        return others;
    }

    public void setOthers(boolean others) {
        this.others = others;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReqRemarks() {
        return reqRemarks;
    }

    public void setReqRemarks(String reqRemarks) {
        this.reqRemarks = reqRemarks;
    }

    /**
     * Returns the live list, not a copy, so adding to or removing from the result changes this
     * record.
     */
    public ArrayList<BlCntDtlsVoList> getBlCntDtlsVoList() {
        return blCntDtlsVoList;
    }

    /**
     * Stores the passed list itself, so later changes the caller makes to it show up here, and
     * passing null makes the getter return null.
     */
    public void setBlCntDtlsVoList(ArrayList<BlCntDtlsVoList> blCntDtlsVoList) {
        this.blCntDtlsVoList = blCntDtlsVoList;
    }

    /**
     * Same live-list behaviour as getBlCntDtlsVoList: edits through the result change this record.
     */
    public ArrayList<BlAttDtlsVoList> getBlAttDtlsVoList() {
        return blAttDtlsVoList;
    }

    /**
     * Replaces the whole list reference; the old list is no longer referenced by this record.
     */
    public void setBlAttDtlsVoList(ArrayList<BlAttDtlsVoList> blAttDtlsVoList) {
        this.blAttDtlsVoList = blAttDtlsVoList;
    }

    /**
     * Empty when the JSON lacked "invInfoVoList" or when parsing stopped at an earlier
     * JSONException.
     */
    public ArrayList<InvInfoVoList> getInvInfoVoList() {
        return invInfoVoList;
    }

    /**
     * Stores the given reference directly; no copy is made and null is accepted.
     */
    public void setInvInfoVoList(ArrayList<InvInfoVoList> invInfoVoList) {
        this.invInfoVoList = invInfoVoList;
    }
}
