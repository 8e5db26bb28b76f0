/*
 * Builds a serializable container record from one JSON object, copying each string property into a
 * field and nesting an Attachment parsed from a sub-object. The constructor treats every text
 * field the same way: an absent key, or a value whose text is "null" in any letter case, becomes
 * the empty string. Fields filled this way are therefore never null after construction. Several
 * JSON keys differ from the fields they fill, so the key spelling and the field name must both be
 * checked when either side changes. After construction, values are read and changed only through
 * plain getters and setters.
 */
package odex.co.odex.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Container implements Serializable {

    /**
     * Fields have package-private access, so any class in this package can read or write them
     * directly and bypass the setters.
     */
    String noOfPkg;
    /**
     * vgmWt, noOfPackage and ShipperIcon are not read by the constructor, so each stays null until
     * its setter runs.
     */
    String vgmWt;
    String colorCode;
    String ShipperIcon;
    String bnfNm;
    String bookingNo;
    String encF13ReqId;
    String encF13ReqCntnrId;
    String containerNo;
    String pinNo;
    String size;
    String isoCode;
    String agentSealNo;
    String customeSealNo;
    String vgmMT;
    String vgmViaODEX;
    String sbNo;
    String noOfPackage;
    String doNo;
    String tempInCelsius;
    String voltage;
    String rightDim;
    String topDim;
    String backDim;
    String leftDim;
    String frontDim;
    String odcUnits;
    String chaRemarks;
    String vehicleNo;
    String driverLicenseNo;
    String driverName;
    String haulier;
    String linerRemarks;
    String status;

    String unNo4;

    public String getUnNo4() {
        return unNo4;
    }

    public void setUnNo4(String unNo4) {
        this.unNo4 = unNo4;
    }

    /**
     * The argument must be non-null, or the first optString call throws NullPointerException. The
     * string fields are all assigned before the attachment lookup, so a failure there cannot leave
     * them unset.
     */
    public Container(JSONObject jobject) {


        // Each block reads the key's text first, and if it equals "null" ignoring case the field
        // gets "". Otherwise optString with an "" default supplies the value, so a missing key
        // also ends as "". For example, {"noOfPkg":"NULL"} gives "", {"noOfPkg":"12"} gives "12",
        // and {"noOfPkg":12} also gives "12" because numbers come back as their text.
        if (!(jobject.optString("noOfPkg").equalsIgnoreCase("null"))) {
            this.noOfPkg = jobject.optString("noOfPkg", "");
        } else {
            this.noOfPkg = "";
        }

        if (!(jobject.optString("colorCode").equalsIgnoreCase("null"))) {
            this.colorCode = jobject.optString("colorCode", "");
        } else {
            this.colorCode = "";
        }

        if (!(jobject.optString("bnfNm").equalsIgnoreCase("null"))) {
            this.bnfNm = jobject.optString("bnfNm", "");
        } else {
            this.bnfNm = "";
        }

        if (!(jobject.optString("bookingNo").equalsIgnoreCase("null"))) {
            this.bookingNo = jobject.optString("bookingNo", "");
        } else {
            this.bookingNo = "";
        }

        if (!(jobject.optString("encF13ReqId").equalsIgnoreCase("null"))) {
            this.encF13ReqId = jobject.optString("encF13ReqId", "");
        } else {
            this.encF13ReqId = "";
        }

        if (!(jobject.optString("encF13ReqCntnrId").equalsIgnoreCase("null"))) {
            this.encF13ReqCntnrId = jobject.optString("encF13ReqCntnrId", "");
        } else {
            this.encF13ReqCntnrId = "";
        }

        // The JSON key cntnrNo fills containerNo.
        if (!(jobject.optString("cntnrNo").equalsIgnoreCase("null"))) {
            this.containerNo = jobject.optString("cntnrNo", "");
        } else {
            this.containerNo = "";
        }

        if (!(jobject.optString("pinNo").equalsIgnoreCase("null"))) {
            this.pinNo = jobject.optString("pinNo", "");
        } else {
            this.pinNo = "";
        }

        // The key cntnrSize fills the field size, and the key iso below fills isoCode.
        if (!(jobject.optString("cntnrSize").equalsIgnoreCase("null"))) {
            this.size = jobject.optString("cntnrSize", "");
        } else {
            this.size = "";
        }

        if (!(jobject.optString("iso").equalsIgnoreCase("null"))) {
            this.isoCode = jobject.optString("iso", "");
        } else {
            this.isoCode = "";
        }

        if (!(jobject.optString("agentSealNo").equalsIgnoreCase("null"))) {
            this.agentSealNo = jobject.optString("agentSealNo", "");
        } else {
            this.agentSealNo = "";
        }

        // The key customSealNo fills the field spelled customeSealNo.
        if (!(jobject.optString("customSealNo").equalsIgnoreCase("null"))) {
            this.customeSealNo = jobject.optString("customSealNo", "");
        } else {
            this.customeSealNo = "";
        }

        // The key weightInMt fills vgmMT, and its value is kept as text without being parsed as a
        // number.
        if (!(jobject.optString("weightInMt").equalsIgnoreCase("null"))) {
            this.vgmMT = jobject.optString("weightInMt", "");
        } else {
            this.vgmMT = "";
        }

        if (!(jobject.optString("doNo").equalsIgnoreCase("null"))) {
            this.vgmViaODEX = jobject.optString("doNo", "");
        } else {
            this.vgmViaODEX = "";
        }

        // The key shipBillInvNo fills sbNo.
        if (!(jobject.optString("shipBillInvNo").equalsIgnoreCase("null"))) {
            this.sbNo = jobject.optString("shipBillInvNo", "");
        } else {
            this.sbNo = "";
        }

        if (!(jobject.optString("unNo4").equalsIgnoreCase("null"))) {
            this.unNo4 = jobject.optString("unNo4", "");
        } else {
            this.unNo4 = "";
        }

        if (!(jobject.optString("doNo").equalsIgnoreCase("null"))) {
            this.doNo = jobject.optString("doNo", "");
        } else {
            this.doNo = "";
        }

        // The temp and volt values stay as raw text, so "25.5" is stored as the string "25.5" with
        // no unit conversion.
        if (!(jobject.optString("temp").equalsIgnoreCase("null"))) {
            this.tempInCelsius = jobject.optString("temp", "");
        } else {
            this.tempInCelsius = "";
        }

        if (!(jobject.optString("volt").equalsIgnoreCase("null"))) {
            this.voltage = jobject.optString("volt", "");
        } else {
            this.voltage = "";
        }

        // Each of the five keys ending in Dimensions maps to the matching shortened Dim field:
        // right, top, back, left and front.
        if (!(jobject.optString("rightDimensions").equalsIgnoreCase("null"))) {
            this.rightDim = jobject.optString("rightDimensions", "");
        } else {
            this.rightDim = "";
        }

        if (!(jobject.optString("topDimensions").equalsIgnoreCase("null"))) {
            this.topDim = jobject.optString("topDimensions", "");
        } else {
            this.topDim = "";
        }

        if (!(jobject.optString("backDimensions").equalsIgnoreCase("null"))) {
            this.backDim = jobject.optString("backDimensions", "");
        } else {
            this.backDim = "";
        }

        if (!(jobject.optString("leftDimensions").equalsIgnoreCase("null"))) {
            this.leftDim = jobject.optString("leftDimensions", "");
        } else {
            this.leftDim = "";
        }

        if (!(jobject.optString("frontDimensions").equalsIgnoreCase("null"))) {
            this.frontDim = jobject.optString("frontDimensions", "");
        } else {
            this.frontDim = "";
        }

        if (!(jobject.optString("odcUnits").equalsIgnoreCase("null"))) {
            this.odcUnits = jobject.optString("odcUnits", "");
        } else {
            this.odcUnits = "";
        }

        if (!(jobject.optString("chaRemarks").equalsIgnoreCase("null"))) {
            this.chaRemarks = jobject.optString("chaRemarks", "");
        } else {
            this.chaRemarks = "";
        }

        if (!(jobject.optString("vehicleNo").equalsIgnoreCase("null"))) {
            this.vehicleNo = jobject.optString("vehicleNo", "");
        } else {
            this.vehicleNo = "";
        }

        // The key driverLicNo fills driverLicenseNo, and driverNm below fills driverName.
        if (!(jobject.optString("driverLicNo").equalsIgnoreCase("null"))) {
            this.driverLicenseNo = jobject.optString("driverLicNo", "");
        } else {
            this.driverLicenseNo = "";
        }

        if (!(jobject.optString("driverNm").equalsIgnoreCase("null"))) {
            this.driverName = jobject.optString("driverNm", "");
        } else {
            this.driverName = "";
        }

        if (!(jobject.optString("haulier").equalsIgnoreCase("null"))) {
            this.haulier = jobject.optString("haulier", "");
        } else {
            this.haulier = "";
        }

        if (!(jobject.optString("linerRemarks").equalsIgnoreCase("null"))) {
            this.linerRemarks = jobject.optString("linerRemarks", "");
        } else {
            this.linerRemarks = "";
        }

        if (!(jobject.optString("status").equalsIgnoreCase("null"))) {
            this.status = jobject.optString("status", "");
        } else {
            this.status = "";
        }
        // Only the nested attachment lookup is inside the try, so a JSON error here does not abort
        // construction.
        try {
            // getJSONObject throws JSONException when the key is missing or its value is not an
            // object. In that case the stack trace is printed and attachment keeps its default
            // null, so callers of getAttachment must handle null.
            if ((jobject.getJSONObject("form13CntnrAttVo")) != null) {
                JSONObject jsonObject = jobject.getJSONObject("form13CntnrAttVo");
                // Attachment receives the nested object and does its own parsing; any further keys
                // in it are handled there, not here.
                attachment = new Attachment(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * noOfPkg and noOfPackage are separate fields. Only noOfPkg is filled from JSON, so
     * getNoOfPackage returns null unless setNoOfPackage was called.
     */
    public String getNoOfPkg() {
        return noOfPkg;
    }

    public void setNoOfPkg(String noOfPkg) {
        this.noOfPkg = noOfPkg;
    }

    public String getVgmWt() {
        return vgmWt;
    }

    public void setVgmWt(String vgmWt) {
        this.vgmWt = vgmWt;
    }

    public String getEncF13ReqCntnrId() {
        return encF13ReqCntnrId;
    }

    public void setEncF13ReqCntnrId(String encF13ReqCntnrId) {
        this.encF13ReqCntnrId = encF13ReqCntnrId;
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

    /**
     * The assignment needs no "this." because the parameter shipperIcon differs in case from the
     * field ShipperIcon.
     */
    public void setShipperIcon(String shipperIcon) {
        ShipperIcon = shipperIcon;
    }

    public String getBnfNm() {
        return bnfNm;
    }

    public void setBnfNm(String bnfNm) {
        this.bnfNm = bnfNm;
    }

    public String getBookingNo() {
        return bookingNo;
    }

    public void setBookingNo(String bookingNo) {
        this.bookingNo = bookingNo;
    }

    public String getEncF13ReqId() {
        return encF13ReqId;
    }

    public void setEncF13ReqId(String encF13ReqId) {
        this.encF13ReqId = encF13ReqId;
    }

    public String getContainerNo() {
        return containerNo;
    }

    public void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
    }

    public String getPinNo() {
        return pinNo;
    }

    public void setPinNo(String pinNo) {
        this.pinNo = pinNo;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public String getAgentSealNo() {
        return agentSealNo;
    }

    public void setAgentSealNo(String agentSealNo) {
        this.agentSealNo = agentSealNo;
    }

    public String getCustomeSealNo() {
        return customeSealNo;
    }

    public void setCustomeSealNo(String customeSealNo) {
        this.customeSealNo = customeSealNo;
    }

    public String getVgmMT() {
        return vgmMT;
    }

    public void setVgmMT(String vgmMT) {
        this.vgmMT = vgmMT;
    }

    public String getVgmViaODEX() {
        return vgmViaODEX;
    }

    public void setVgmViaODEX(String vgmViaODEX) {
        this.vgmViaODEX = vgmViaODEX;
    }

    public String getSbNo() {
        return sbNo;
    }

    public void setSbNo(String sbNo) {
        this.sbNo = sbNo;
    }

    public String getNoOfPackage() {
        return noOfPackage;
    }

    public void setNoOfPackage(String noOfPackage) {
        this.noOfPackage = noOfPackage;
    }

    public String getDoNo() {
        return doNo;
    }

    public void setDoNo(String doNo) {
        this.doNo = doNo;
    }

    public String getTempInCelsius() {
        return tempInCelsius;
    }

    public void setTempInCelsius(String tempInCelsius) {
        this.tempInCelsius = tempInCelsius;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getRightDim() {
        return rightDim;
    }

    public void setRightDim(String rightDim) {
        this.rightDim = rightDim;
    }

    public String getTopDim() {
        return topDim;
    }

    public void setTopDim(String topDim) {
        this.topDim = topDim;
    }

    public String getBackDim() {
        return backDim;
    }

    public void setBackDim(String backDim) {
        this.backDim = backDim;
    }

    public String getLeftDim() {
        return leftDim;
    }

    public void setLeftDim(String leftDim) {
        this.leftDim = leftDim;
    }

    public String getFrontDim() {
        return frontDim;
    }

    public void setFrontDim(String frontDim) {
        this.frontDim = frontDim;
    }

    public String getOdcUnits() {
        return odcUnits;
    }

    public void setOdcUnits(String odcUnits) {
        this.odcUnits = odcUnits;
    }

    public String getChaRemarks() {
        return chaRemarks;
    }

    public void setChaRemarks(String chaRemarks) {
        this.chaRemarks = chaRemarks;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getDriverLicenseNo() {
        return driverLicenseNo;
    }

    public void setDriverLicenseNo(String driverLicenseNo) {
        this.driverLicenseNo = driverLicenseNo;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getHaulier() {
        return haulier;
    }

    public void setHaulier(String haulier) {
        this.haulier = haulier;
    }

    public String getLinerRemarks() {
        return linerRemarks;
    }

    public void setLinerRemarks(String linerRemarks) {
        this.linerRemarks = linerRemarks;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns null when the JSON had no usable form13CntnrAttVo object, or when
     * setAttachment(null) was called.
     */
    public Attachment getAttachment() {
        return attachment;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    /**
     * Serializing a Container also writes this field, so its runtime type has to be serializable
     * whenever the field is non-null.
     */
    Attachment attachment;
}
