/*
 * Turns one JSON object from a server response into a serializable record of text fields plus a
 * list of Attachment objects. The constructor reads each value as a String by key, swaps a value
 * that reads as the word null for a per-field default, and then builds attachments from the
 * attDtlsVoList array. After that, plain getters and setters read and replace fields with no
 * checks. Every weight, count and unit value stays text, so callers must parse it themselves. A
 * JSONException during parsing stops the constructor early: the object is still created, but
 * fields not yet reached stay null.
 */
package odex.co.odex.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializing an instance also writes achmentsArray, so that step succeeds only if each Attachment
 * in it is serializable too. The class declares no serialVersionUID, so the JVM computes one from
 * the shape of the class.
 */
public class Vgm implements Serializable {
    /**
     * Starts as an empty list, so a response without attDtlsVoList, or with an empty array, gives
     * zero attachments instead of null; only setAchmentsArray can make it null.
     */
    ArrayList<Attachment> achmentsArray = new ArrayList<>();
    /**
     * Unlike the three Avl counts below, these two fall back to an empty string, not "0", when the
     * response value reads as null.
     */
    String vgmSelfReqCount;
    String vgmSelfUsedCount;
    String pyrId;
    String bnfId;
    String cargoWtUom;
    String tareWtUom;
    String totWtUom;
    String cscPlateMaxWtUom;
    String shipRegNo;
    String vgmSelfAvlCount;
    String vgmTpAvlCount;
    String vgmCommonAvlCount;
    String encVgmId;
    String color_code;

    String bnfName;
    String vesselNm;
    String voyageNo;
    String bookNo;
    String locId;
    String locNm;
    String handoverLoc;
    String status;
    String approverRmrks;
    String shipperRmrks;
    String shipperTp;
    String shipperNm;
    String shipRegTP;
    String requestedBy;
    String designation;
    String mobNo;
    String vgmEvalMethod;
    String cntnrNo;
    String cargoTp;
    String tareWt;
    String cntnrSize;
    String cntnrTp;
    String cscPlateMaxWtLimit;
    String cargoWt;
    String totWt;
    String weighBridgeRegNo;
    String weighBridgeAddrLn1;
    String weighBridgeAddrLn2;
    String weighBridgeAddrLn3;
    String weighBridgeNm;
    String weighBridgeSlipNo;
    String weighBridgeWtTs;
    /**
     * Filled from the JSON key vgm_download, the only key read here that has an underscore.
     */
    String vgm_download;
    /**
     * Read without the null-text check the other fields get; see the constructor's last step.
     */
    String ShipperIcon;

    /**
     * Each field takes one of two paths. If optString(key), which gives an empty string for a
     * missing key, reads as null in any letter case, the field gets its fixed default; otherwise
     * it gets optString(key, ""). The steps run in declaration order with no cross-field checks. A
     * null argument throws NullPointerException at the first call, and the catch below does not
     * cover that.
     */
    public Vgm(JSONObject mObj_1) {
        try {
            // For {"vgmSelfReqCount":"NULL"} the check matches and the field becomes "". For
            // {"vgmSelfReqCount":7} optString gives "7" and that is stored. With the key absent,
            // both calls give "", so the result is also "".
            if (!mObj_1.optString("vgmSelfReqCount").equalsIgnoreCase("null")) {
                vgmSelfReqCount = mObj_1.optString("vgmSelfReqCount", "");
            } else {
                vgmSelfReqCount = "";
            }
            if (!mObj_1.optString("vgmSelfUsedCount").equalsIgnoreCase("null")) {
                vgmSelfUsedCount = mObj_1.optString("vgmSelfUsedCount", "");
            } else {
                vgmSelfUsedCount = "";
            }
            if (!mObj_1.optString("pyrId").equalsIgnoreCase("null")) {
                pyrId = mObj_1.optString("pyrId", "");
            } else {
                pyrId = "";
            }
            if (!mObj_1.optString("bnfId").equalsIgnoreCase("null")) {
                bnfId = mObj_1.optString("bnfId", "");
            } else {
                bnfId = "";
            }
            // The unit default "KGs" applies only when the value reads as null. A missing key
            // skips this branch because optString returns an empty string, so cargoWtUom ends up
            // "" in that case. The same holds for the other three unit fields below.
            if (!mObj_1.optString("cargoWtUom").equalsIgnoreCase("null")) {
                cargoWtUom = mObj_1.optString("cargoWtUom", "");
            } else {
                cargoWtUom = "KGs";
            }
            if (!mObj_1.optString("tareWtUom").equalsIgnoreCase("null")) {
                tareWtUom = mObj_1.optString("tareWtUom", "");
            } else {
                tareWtUom = "KGs";
            }
            if (!mObj_1.optString("totWtUom").equalsIgnoreCase("null")) {
                totWtUom = mObj_1.optString("totWtUom", "");
            } else {
                totWtUom = "KGs";
            }
            if (!mObj_1.optString("cscPlateMaxWtUom").equalsIgnoreCase("null")) {  // cscPlateMaxWtUom
                cscPlateMaxWtUom = mObj_1.optString("cscPlateMaxWtUom", "");
            } else {
                cscPlateMaxWtUom = "KGs";
            }
            // shipRegNo and the three Avl counts fall back to "0" rather than "", so a value read
            // as null parses as integer 0. An absent key still leaves "", which does not parse.
            if (!mObj_1.optString("shipRegNo").equalsIgnoreCase("null")) {
                shipRegNo = mObj_1.optString("shipRegNo", "");
            } else {
                shipRegNo = "0";
            }
            if (!mObj_1.optString("vgmSelfAvlCount").equalsIgnoreCase("null")) {
                vgmSelfAvlCount = mObj_1.optString("vgmSelfAvlCount", "");
            } else {
                vgmSelfAvlCount = "0";
            }
            if (!mObj_1.optString("vgmTpAvlCount").equalsIgnoreCase("null")) {
                vgmTpAvlCount = mObj_1.optString("vgmTpAvlCount", "");
            } else {
                vgmTpAvlCount = "0";
            }
            if (!mObj_1.optString("vgmCommonAvlCount").equalsIgnoreCase("null")) {
                vgmCommonAvlCount = mObj_1.optString("vgmCommonAvlCount", "");
            } else {
                vgmCommonAvlCount = "0";
            }
            if (!mObj_1.optString("encVgmId").equalsIgnoreCase("null")) {
                encVgmId = mObj_1.optString("encVgmId", "");
            } else {
                encVgmId = "";
            }
            // The JSON key colorCode lands in the field color_code, so renaming either side alone
            // breaks the mapping.
            if (!mObj_1.optString("colorCode").equalsIgnoreCase("null")) {
                color_code = mObj_1.optString("colorCode", "");
            } else {
                color_code = "";
            }
            // The JSON key is bnfNm while the field is bnfName; the getter follows the field name.
            if (!mObj_1.optString("bnfNm").equalsIgnoreCase("null")) {
                bnfName = mObj_1.optString("bnfNm", "");
            } else {
                bnfName = "";
            }
            if (!mObj_1.optString("vesselNm").equalsIgnoreCase("null")) {
                vesselNm = mObj_1.optString("vesselNm", "");
            } else {
                vesselNm = "";
            }
            if (!mObj_1.optString("voyageNo").equalsIgnoreCase("null")) {
                voyageNo = mObj_1.optString("voyageNo", "");
            } else {
                voyageNo = "";
            }
            if (!mObj_1.optString("bookNo").equalsIgnoreCase("null")) {
                bookNo = mObj_1.optString("bookNo", "");
            } else {
                bookNo = "";
            }
            if (!mObj_1.optString("locId").equalsIgnoreCase("null")) {
                locId = mObj_1.optString("locId", "");
            } else {
                locId = "";
            }
            if (!mObj_1.optString("locNm").equalsIgnoreCase("null")) {
                locNm = mObj_1.optString("locNm", "");
            } else {
                locNm = "";
            }
            if (!mObj_1.optString("handoverLoc").equalsIgnoreCase("null")) {
                handoverLoc = mObj_1.optString("handoverLoc", "");
            } else {
                handoverLoc = "";
            }
            // Stored as received; nothing in this class interprets or checks status values.
            if (!mObj_1.optString("status").equalsIgnoreCase("null")) {
                status = mObj_1.optString("status", "");
            } else {
                status = "";
            }
            if (!mObj_1.optString("approverRmrks").equalsIgnoreCase("null")) {
                approverRmrks = mObj_1.optString("approverRmrks", "");
            } else {
                approverRmrks = "";
            }
            if (!mObj_1.optString("shipperRmrks").equalsIgnoreCase("null")) {
                shipperRmrks = mObj_1.optString("shipperRmrks", "");
            } else {
                shipperRmrks = "";
            }
            if (!mObj_1.optString("shipperTp").equalsIgnoreCase("null")) {
                shipperTp = mObj_1.optString("shipperTp", "");
            } else {
                shipperTp = "";
            }
            if (!mObj_1.optString("shipperNm").equalsIgnoreCase("null")) {
                shipperNm = mObj_1.optString("shipperNm", "");
            } else {
                shipperNm = "";
            }
            if (!mObj_1.optString("shipRegTP").equalsIgnoreCase("null")) {
                shipRegTP = mObj_1.optString("shipRegTP", "");
            } else {
                shipRegTP = "";
            }
            if (!mObj_1.optString("requestedBy").equalsIgnoreCase("null")) {
                requestedBy = mObj_1.optString("requestedBy", "");
            } else {
                requestedBy = "";
            }
            if (!mObj_1.optString("designation").equalsIgnoreCase("null")) {
                designation = mObj_1.optString("designation", "");
            } else {
                designation = "";
            }
            if (!mObj_1.optString("mobNo").equalsIgnoreCase("null")) {
                mobNo = mObj_1.optString("mobNo", "");
            } else {
                mobNo = "";
            }
            if (!mObj_1.optString("vgmEvalMethod").equalsIgnoreCase("null")) {
                vgmEvalMethod = mObj_1.optString("vgmEvalMethod", "");
            } else {
                vgmEvalMethod = "";
            }
            if (!mObj_1.optString("cntnrNo").equalsIgnoreCase("null")) {
                cntnrNo = mObj_1.optString("cntnrNo", "");
            } else {
                cntnrNo = "";
            }
            if (!mObj_1.optString("cargoTp").equalsIgnoreCase("null")) {
                cargoTp = mObj_1.optString("cargoTp", "");
            } else {
                cargoTp = "";
            }
            // tareWt, cscPlateMaxWtLimit, cargoWt and totWt each default to "0" when the response
            // sends null text. Nothing here checks that totWt equals tareWt plus cargoWt: with
            // tare 2200 and cargo 18000, totWt keeps whatever text the response gives.
            if (!mObj_1.optString("tareWt").equalsIgnoreCase("null")) {
                tareWt = mObj_1.optString("tareWt", "");
            } else {
                tareWt = "0";
            }
            if (!mObj_1.optString("cntnrSize").equalsIgnoreCase("null")) {
                cntnrSize = mObj_1.optString("cntnrSize", "");
            } else {
                cntnrSize = "";
            }
            if (!mObj_1.optString("cntnrTp").equalsIgnoreCase("null")) {
                cntnrTp = mObj_1.optString("cntnrTp", "");
            } else {
                cntnrTp = "";
            }
            if (!mObj_1.optString("cscPlateMaxWtLimit").equalsIgnoreCase("null")) {
                cscPlateMaxWtLimit = mObj_1.optString("cscPlateMaxWtLimit", "");
            } else {
                cscPlateMaxWtLimit = "0";
            }
            if (!mObj_1.optString("cargoWt").equalsIgnoreCase("null")) {
                cargoWt = mObj_1.optString("cargoWt", "");
            } else {
                cargoWt = "0";
            }
            if (!mObj_1.optString("totWt").equalsIgnoreCase("null")) {
                totWt = mObj_1.optString("totWt", "");
            } else {
                totWt = "0";
            }
            if (!mObj_1.optString("weighBridgeRegNo").equalsIgnoreCase("null")) {
                weighBridgeRegNo = mObj_1.optString("weighBridgeRegNo", "");
            } else {
                weighBridgeRegNo = "";
            }
            if (!mObj_1.optString("weighBridgeAddrLn1").equalsIgnoreCase("null")) {
                weighBridgeAddrLn1 = mObj_1.optString("weighBridgeAddrLn1", "");
            } else {
                weighBridgeAddrLn1 = "";
            }
            if (!mObj_1.optString("weighBridgeAddrLn2").equalsIgnoreCase("null")) {
                weighBridgeAddrLn2 = mObj_1.optString("weighBridgeAddrLn2", "");
            } else {
                weighBridgeAddrLn2 = "";
            }
            if (!mObj_1.optString("weighBridgeAddrLn3").equalsIgnoreCase("null")) {
                weighBridgeAddrLn3 = mObj_1.optString("weighBridgeAddrLn3", "");
            } else {
                weighBridgeAddrLn3 = "";
            }
            if (!mObj_1.optString("weighBridgeNm").equalsIgnoreCase("null")) {
                weighBridgeNm = mObj_1.optString("weighBridgeNm", "");
            } else {
                weighBridgeNm = "";
            }
            if (!mObj_1.optString("weighBridgeSlipNo").equalsIgnoreCase("null")) {
                weighBridgeSlipNo = mObj_1.optString("weighBridgeSlipNo", "");
            } else {
                weighBridgeSlipNo = "";
            }
            // The timestamp is kept as response text with no parsing, so its format is whatever
            // the server sends.
            if (!mObj_1.optString("weighBridgeWtTs").equalsIgnoreCase("null")) {
                weighBridgeWtTs = mObj_1.optString("weighBridgeWtTs", "");
            } else {
                weighBridgeWtTs = "";
            }

            if (!mObj_1.optString("vgm_download").equalsIgnoreCase("null")) {
                vgm_download = mObj_1.optString("vgm_download", "");
            } else {
                vgm_download = "";
            }
            // Attachments are built only when the key exists and holds a JSON array. Because the
            // instanceof test runs before getJSONArray, any other value type, such as a string or
            // object, leaves achmentsArray empty without an exception.
            if (mObj_1.has("attDtlsVoList")) {
                if (mObj_1.get("attDtlsVoList") instanceof JSONArray) {

                    if (mObj_1.getJSONArray("attDtlsVoList").length() > 0 || mObj_1.getJSONArray("attDtlsVoList") != null || mObj_1.getJSONArray("attDtlsVoList").equals("null")) {

                        JSONArray jArray = mObj_1.getJSONArray("attDtlsVoList");

                        // Elements are converted in array order and appended, so attachment i
                        // matches index i of the response array. getJSONObject throws
                        // JSONException if an element is not an object. That jumps to the catch,
                        // keeps the attachments already added, and leaves ShipperIcon null.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject att_obj = jArray.getJSONObject(i);
                            Attachment mAtt = new Attachment(att_obj);
                            achmentsArray.add(mAtt);
                        }
                    }
                }
            }
            // Unlike the earlier fields, ShipperIcon gets no null-text check: a value reading as
            // null is stored unchanged, and a missing key gives an empty string.
            if (mObj_1.optString("ShipperIcon") != null) {
                ShipperIcon = mObj_1.optString("ShipperIcon", "");
            } else {
                ShipperIcon = "";
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }
    public String getPyrId() {
        return pyrId;
    }

    /**
     * Stores the argument as given, including null. Like every setter here, it does not re-apply
     * the constructor's defaults or null-text handling.
     */
    public void setPyrId(String pyrId) {
        this.pyrId = pyrId;
    }
    public String getVgmSelfReqCount() {
        return vgmSelfReqCount;
    }

    public void setVgmSelfReqCount(String vgmSelfReqCount) {
        this.vgmSelfReqCount = vgmSelfReqCount;
    }
    public String getVgmSelfUsedCount() {
        return vgmSelfUsedCount;
    }

    public void setVgmSelfUsedCount(String vgmSelfUsedCount) {
        this.vgmSelfUsedCount = vgmSelfUsedCount;
    }

    public String getBnfId() {
        return bnfId;
    }

    public void setBnfId(String bnfId) {
        this.bnfId = bnfId;
    }

    public String getVgm_download() {
        return vgm_download;
    }

    public void setVgm_download(String vgm_download) {
        this.vgm_download = vgm_download;
    }

    public String getBnfName() {
        return bnfName;
    }

    public void setBnfName(String bnfName) {
        this.bnfName = bnfName;
    }

    public String getVesselNm() {
        return vesselNm;
    }

    public void setVesselNm(String vesselNm) {
        this.vesselNm = vesselNm;
    }

    public String getVoyageNo() {
        return voyageNo;
    }

    public void setVoyageNo(String voyageNo) {
        this.voyageNo = voyageNo;
    }

    public String getBookNo() {
        return bookNo;
    }

    public void setBookNo(String bookNo) {
        this.bookNo = bookNo;
    }

    public String getLocId() {
        return locId;
    }

    public void setLocId(String locId) {
        this.locId = locId;
    }

    public String getHandoverLoc() {
        return handoverLoc;
    }

    public void setHandoverLoc(String handoverLoc) {
        this.handoverLoc = handoverLoc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApproverRmrks() {
        return approverRmrks;
    }

    public void setApproverRmrks(String approverRmrks) {
        this.approverRmrks = approverRmrks;
    }

    public String getShipperRmrks() {
        return shipperRmrks;
    }

    public void setShipperRmrks(String shipperRmrks) {
        this.shipperRmrks = shipperRmrks;
    }

    public String getShipperTp() {
        return shipperTp;
    }

    public void setShipperTp(String shipperTp) {
        this.shipperTp = shipperTp;
    }

    public String getShipperNm() {
        return shipperNm;
    }

    public void setShipperNm(String shipperNm) {
        this.shipperNm = shipperNm;
    }

    public String getShipRegTP() {
        return shipRegTP;
    }

    public void setShipRegTP(String shipRegTP) {
        this.shipRegTP = shipRegTP;
    }

    public String getRequestedBy() {
        return requestedBy;
    }

    public void setRequestedBy(String requestedBy) {
        this.requestedBy = requestedBy;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getMobNo() {
        return mobNo;
    }

    public void setMobNo(String mobNo) {
        this.mobNo = mobNo;
    }

    public String getVgmEvalMethod() {
        return vgmEvalMethod;
    }

    public void setVgmEvalMethod(String vgmEvalMethod) {
        this.vgmEvalMethod = vgmEvalMethod;
    }

    public String getCntnrNo() {
        return cntnrNo;
    }

    public void setCntnrNo(String cntnrNo) {
        this.cntnrNo = cntnrNo;
    }

    public String getCargoTp() {
        return cargoTp;
    }

    public void setCargoTp(String cargoTp) {
        this.cargoTp = cargoTp;
    }

    public String getTareWt() {
        return tareWt;
    }

    public void setTareWt(String tareWt) {
        this.tareWt = tareWt;
    }

    public String getCntnrSize() {
        return cntnrSize;
    }

    public void setCntnrSize(String cntnrSize) {
        this.cntnrSize = cntnrSize;
    }

    public String getCntnrTp() {
        return cntnrTp;
    }

    public void setCntnrTp(String cntnrTp) {
        this.cntnrTp = cntnrTp;
    }

    public String getCscPlateMaxWtLimit() {
        return cscPlateMaxWtLimit;
    }

    public void setCscPlateMaxWtLimit(String cscPlateMaxWtLimit) {
        this.cscPlateMaxWtLimit = cscPlateMaxWtLimit;
    }

    public String getCargoWt() {
        return cargoWt;
    }

    public void setCargoWt(String cargoWt) {
        this.cargoWt = cargoWt;
    }

    /**
     * Returns the response text untouched; no sum of tareWt and cargoWt is computed here.
     */
    public String getTotWt() {
        return totWt;
    }

    public void setTotWt(String totWt) {
        this.totWt = totWt;
    }


    public String getWeighBridgeRegNo() {
        return weighBridgeRegNo;
    }

    public void setWeighBridgeRegNo(String weighBridgeRegNo) {
        this.weighBridgeRegNo = weighBridgeRegNo;
    }

    public String getWeighBridgeAddrLn1() {
        return weighBridgeAddrLn1;
    }

    public void setWeighBridgeAddrLn1(String weighBridgeAddrLn1) {
        this.weighBridgeAddrLn1 = weighBridgeAddrLn1;
    }

    public String getWeighBridgeAddrLn2() {
        return weighBridgeAddrLn2;
    }

    public void setWeighBridgeAddrLn2(String weighBridgeAddrLn2) {
        this.weighBridgeAddrLn2 = weighBridgeAddrLn2;
    }

    public String getWeighBridgeAddrLn3() {
        return weighBridgeAddrLn3;
    }

    public void setWeighBridgeAddrLn3(String weighBridgeAddrLn3) {
        this.weighBridgeAddrLn3 = weighBridgeAddrLn3;
    }

    public String getWeighBridgeNm() {
        return weighBridgeNm;
    }

    public void setWeighBridgeNm(String weighBridgeNm) {
        this.weighBridgeNm = weighBridgeNm;
    }

    public String getWeighBridgeSlipNo() {
        return weighBridgeSlipNo;
    }

    public void setWeighBridgeSlipNo(String weighBridgeSlipNo) {
        this.weighBridgeSlipNo = weighBridgeSlipNo;
    }

    public String getWeighBridgeWtTs() {
        return weighBridgeWtTs;
    }

    public void setWeighBridgeWtTs(String weighBridgeWtTs) {
        this.weighBridgeWtTs = weighBridgeWtTs;
    }

    public String getLocNm() {
        return locNm;
    }

    public void setLocNm(String locNm) {
        this.locNm = locNm;
    }

    /**
     * Returns "0" when the value read as null, but "" when the key was absent. Integer.parseInt
     * throws NumberFormatException on "", so parsing needs a guard for the empty case.
     */
    public String getVgmSelfAvlCount() {
        return vgmSelfAvlCount;
    }

    public void setVgmSelfAvlCount(String vgmSelfAvlCount) {
        this.vgmSelfAvlCount = vgmSelfAvlCount;
    }
    public  String getVgmTpAvlCount() {
        return vgmTpAvlCount;
    }

    public void setVgmTpAvlCount(String vgmTpAvlCount) {
        this.vgmTpAvlCount = vgmTpAvlCount;
    }
    public String getVgmCommonAvlCount() {
        return vgmCommonAvlCount;
    }

    public void setVgmCommonAvlCount(String vgmCommonAvlCount) {
        this.vgmCommonAvlCount = vgmCommonAvlCount;
    }

    public String getEncVgmId() {
        return encVgmId;
    }

    public void setEncVgmId(String encVgmId) {
        this.encVgmId = encVgmId;
    }

    public String getColor_code() {
        return color_code;
    }

    public void setColor_code(String color_code) {
        this.color_code = color_code;
    }

    /**
     * May return null if the constructor stopped at a JSONException in the attachment step,
     * because this field is set last.
     */
    public String getShipperIcon() {
        return ShipperIcon;
    }

    /**
     * Writes the capitalised field ShipperIcon. The parameter differs from it only in its first
     * letter, so no this. prefix is needed.
     */
    public void setShipperIcon(String shipperIcon) {
        ShipperIcon = shipperIcon;
    }

    /**
     * Returns the list itself, not a copy, so adding or removing attachments through it changes
     * this record and what gets serialized.
     */
    public ArrayList<Attachment> getAchmentsArray() {
        return achmentsArray;
    }

    /**
     * Replaces the list by reference. Passing null makes getAchmentsArray return null, since
     * nothing here substitutes an empty list.
     */
    public void setAchmentsArray(ArrayList<Attachment> achmentsArray) {
        this.achmentsArray = achmentsArray;
    }

    /**
     * Holds "0" rather than "" when the response value read as null, matching the Avl counts.
     */
    public String getShipRegNo() {
        return shipRegNo;
    }

    public void setShipRegNo(String shipRegNo) {
        this.shipRegNo = shipRegNo;
    }

    public String getCscPlateMaxWtUom() {
        return cscPlateMaxWtUom;
    }

    public void setCscPlateMaxWtUom(String cscPlateMaxWtUom) {
        this.cscPlateMaxWtUom = cscPlateMaxWtUom;
    }

    /**
     * Holds "KGs" only when the response value read as null; otherwise it holds the response text,
     * or an empty string if the key was absent.
     */
    public String getCargoWtUom() {
        return cargoWtUom;
    }

    public void setCargoWtUom(String cargoWtUom) {
        this.cargoWtUom = cargoWtUom;
    }

    public String getTareWtUom() {
        return tareWtUom;
    }

    public void setTareWtUom(String tareWtUom) {
        this.tareWtUom = tareWtUom;
    }

    /**
     * Follows the same rule as the other unit getters: "KGs" only for null text, "" for an absent
     * key.
     */
    public String getTotWtUom() {
        return totWtUom;
    }

    public void setTotWtUom(String totWtUom) {
        this.totWtUom = totWtUom;
    }
}
