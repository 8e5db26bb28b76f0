/*
 * Form13Listview is a flat, Serializable row that combines the header fields of one Form13 with
 * the fields of one Container. Its two-argument constructor copies the String fields from both
 * objects directly, relying on package-private access within the model package. Calling it once
 * per container of a form with three containers gives three rows with the same form fields and
 * different container fields. Only part of Form13 is carried over. The display-name fields fpodNm,
 * cfsNm, cntrStatusNm, originNm, locNm and podNm have no counterpart here, and neither does
 * terminalLoginId. After construction the row is independent, changed only through its own
 * setters.
 */
package odex.co.odex.model;

import java.io.Serializable;

/**
 * Every field is a String, so default Java serialization can write the whole row. No
 * serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing a field changes that value.
 */
public class Form13Listview implements Serializable
{
    /**
     * The first group, from odexRefNo to chaName, mirrors Form13. The run from containerNo to
     * status mirrors Container. The last two come from Form13 again. There is no no-argument
     * constructor, so rows are built only from a form and a container pair.
     */
    String odexRefNo,shippingLine, location, vesselName, viaNo, terminal,
            service, pod, cargoType, origin, shippingInstNo, bookingNo,
            containerStatus, mobileNo, cfs, issueTo, shipperName, chaNo,
            chaName,containerNo, pinNo, size, isoCode, agentSealNo, customeSealNo,
            vgmMT, vgmViaODEX, sbNo, noOfPackage, doNo, tempInCelsius, voltage,
            rightDim, topDim, backDim, leftDim, frontDim, odcUnits, chaRemarks,
            vehicleNo, driverLicenseNo, driverName, haulier, linerRemarks, status,ShipperIcon,bnfNm;

    public String getBnfNm() {
        return bnfNm;
    }

    public void setBnfNm(String bnfNm) {
        this.bnfNm = bnfNm;
    }

    /**
     * Returns the icon value copied from the form, held in the capitalised field ShipperIcon.
     */
    public String getShipperIcon() {
        return ShipperIcon;
    }

    /**
     * The parameter differs from the capitalised field by case, so the assignment needs no
     * "this.".
     */
    public void setShipperIcon(String shipperIcon) {
        ShipperIcon = shipperIcon;
    }

    public String getOdexRefNo() {
        return odexRefNo;
    }

    public void setOdexRefNo(String odexRefNo) {
        this.odexRefNo = odexRefNo;
    }

    public String getShippingLine() {
        return shippingLine;
    }

    public void setShippingLine(String shippingLine) {
        this.shippingLine = shippingLine;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getVesselName() {
        return vesselName;
    }

    public void setVesselName(String vesselName) {
        this.vesselName = vesselName;
    }

    public String getViaNo() {
        return viaNo;
    }

    public void setViaNo(String viaNo) {
        this.viaNo = viaNo;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getPod() {
        return pod;
    }

    public void setPod(String pod) {
        this.pod = pod;
    }

    public String getCargoType() {
        return cargoType;
    }

    public void setCargoType(String cargoType) {
        this.cargoType = cargoType;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getShippingInstNo() {
        return shippingInstNo;
    }

    public void setShippingInstNo(String shippingInstNo) {
        this.shippingInstNo = shippingInstNo;
    }

    public String getBookingNo() {
        return bookingNo;
    }

    public void setBookingNo(String bookingNo) {
        this.bookingNo = bookingNo;
    }

    public String getContainerStatus() {
        return containerStatus;
    }

    public void setContainerStatus(String containerStatus) {
        this.containerStatus = containerStatus;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getCfs() {
        return cfs;
    }

    public void setCfs(String cfs) {
        this.cfs = cfs;
    }

    public String getIssueTo() {
        return issueTo;
    }

    public void setIssueTo(String issueTo) {
        this.issueTo = issueTo;
    }

    public String getShipperName() {
        return shipperName;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }

    public String getChaNo() {
        return chaNo;
    }

    public void setChaNo(String chaNo) {
        this.chaNo = chaNo;
    }

    public String getChaName() {
        return chaName;
    }

    public void setChaName(String chaName) {
        this.chaName = chaName;
    }

    /**
     * containerNo and the fields after it hold the container's values as they were at construction
     * time.
     */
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

    /**
     * The five dimension values stay plain text, copied without parsing or unit conversion,
     * exactly as Container held them.
     */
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

    /**
     * This status comes from the Container, not from any status on the Form13.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Copies String references one by one. Because Strings are immutable and the references are
     * taken now, a later setter call on form or container does not change this row. A null form or
     * container throws NullPointerException at the first field read, and null fields inside them
     * are copied as null.
     */
    public Form13Listview(Form13 form, Container container) {
        // Form fields are read directly rather than through getters. If the form was only partly
        // parsed, the corresponding values here are null rather than "".
        this.odexRefNo =(form.odexRefNo);
        this.shippingLine =(form.shippingLine);
        this.location =(form.location);
        this.vesselName =(form.vesselName);
        this.viaNo =(form.viaNo);
        this.terminal =(form.terminal);
        this.service =(form.service);
        this.pod =(form.pod);
        this.cargoType =(form.cargoType);
        this.origin =(form.origin);
        this.shippingInstNo =(form.shippingInstNo);
        this.bookingNo =(form.bookingNo);
        this.containerStatus =(form.containerStatus);
        this.mobileNo =(form.mobileNo);
        this.cfs =(form.cfs);
        this.issueTo =(form.issueTo);
        this.shipperName =(form.shipperName);
        this.chaNo =(form.chaNo);
        this.chaName =(form.chaName);
        // From here on, each value comes from the Container's package-private fields, so Container
        // must stay in this package with those field names.
        this.containerNo =(container.containerNo);
        this.pinNo =(container.pinNo);
        this.size =(container.size);
        this.isoCode =(container.isoCode);
        this.agentSealNo =(container.agentSealNo);
        this.customeSealNo =(container.customeSealNo);
        this.vgmMT =(container.vgmMT);
        this.vgmViaODEX =(container.vgmViaODEX);
        this.sbNo =(container.sbNo);
        this.noOfPackage =(container.noOfPackage);
        this.doNo =(container.doNo);
        this.tempInCelsius =(container.tempInCelsius);
        this.voltage =(container.voltage);
        this.rightDim =(container.rightDim);
        this.topDim =(container.topDim);
        this.backDim =(container.backDim);
        this.leftDim =(container.leftDim);
        this.frontDim =(container.frontDim);
        this.odcUnits =(container.odcUnits);
        this.chaRemarks =(container.chaRemarks);
        this.vehicleNo =(container.vehicleNo);
        this.driverLicenseNo =(container.driverLicenseNo);
        this.driverName =(container.driverName);
        this.haulier =(container.haulier);
        this.linerRemarks =(container.linerRemarks);
        this.status =(container.status);
        // These two are copied from the form after the container fields. The order has no effect
        // because each assignment is independent.
        this.ShipperIcon =(form.ShipperIcon);
        this.bnfNm =(form.bnfNm);
    }
}
