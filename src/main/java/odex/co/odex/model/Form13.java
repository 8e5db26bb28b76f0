/*
 * Form13 is a mutable model of one request record with its containers and attachments, and is
 * filled either through setters or by parsing a JSON response. The JSON constructor reads scalar
 * text fields from the nested "data" object, turning missing keys and literal "null" text into
 * empty strings. It then builds Container objects from the top-level "cntnrVoList" array and
 * Attachment objects from the "form13ReqAttVoList" array inside "data". Its fields are
 * package-private, so Form13Listview in the same package copies them directly rather than through
 * the getters.
 */
package odex.co.odex.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Form13
{
    /**
     * Plain text fields. After a JSON parse that completes, each one is either the key's text or
     * "", never null. If parsing stops early, the fields it had not reached are still null.
     */
    String fpodNm,cfsNm,odexRefNo,cntrStatusNm,originNm,
            terminalLoginId, shippingLine, location, locNm, vesselName, viaNo,
            terminal, service, pod, cargoType, origin,podNm, shippingInstNo,
            bookingNo, containerStatus, mobileNo, cfs, issueTo,
            shipperName, chaNo, chaName,ShipperIcon,bnfNm;



    /**
     * Starts as an empty list, so callers can iterate it without a null check even when parsing
     * failed. The JSON constructor appends to it in array order, and the setter swaps the whole
     * list.
     */
    ArrayList<Container> containerArray = new ArrayList<Container>();
    /**
     * Holds Attachment objects in the order of the "form13ReqAttVoList" array. It starts empty,
     * and the setter replaces the list reference.
     */
    ArrayList<Attachment> achmentsArray = new ArrayList<Attachment>();


    public String getFpodNm() {
        return fpodNm;
    }

    public void setFpodNm(String fpodNm) {
        this.fpodNm = fpodNm;
    }

    public String getPodNm() {
        return podNm;
    }

    public void setPodNm(String podNm) {
        this.podNm = podNm;
    }

    public String getCfsNm() {
        return cfsNm;
    }

    public void setCfsNm(String cfsNm) {
        this.cfsNm = cfsNm;
    }

    public String getCntrStatusNm() {
        return cntrStatusNm;
    }

    public void setCntrStatusNm(String cntrStatusNm) {
        this.cntrStatusNm = cntrStatusNm;
    }

    public String getOriginNm() {
        return originNm;
    }

    public void setOriginNm(String originNm) {
        this.originNm = originNm;
    }

    public String getLocNm() {
        return locNm;
    }

    public void setLocNm(String locNm) {
        this.locNm = locNm;
    }

    /**
     * Leaves every string null and both lists empty. Values come only from the setters.
     */
    public Form13() {
    }

    public String getTerminalLoginId() {
        return terminalLoginId;
    }

    public void setTerminalLoginId(String terminalLoginId) {
        this.terminalLoginId = terminalLoginId;
    }

    /**
     * Expects a top-level object holding a "data" object and a "cntnrVoList" array. The "data"
     * object carries the scalar keys read below and the "form13ReqAttVoList" array.
     */
    public Form13(JSONObject object) {

        try {


            // getJSONObject throws JSONException when "data" is absent or is not an object.
            // Control then jumps to the catch block with every string still null and both lists
            // empty.
            JSONObject jObject = object.getJSONObject("data");

            // Every field below follows one rule. optString gives "" for an absent key, and text
            // equal to "null" in any letter case is replaced by "". For example "NULL" becomes "",
            // while "ABC" stays "ABC". The second optString call reads the same key again, and its
            // "" default only matters when the key is absent.
            if(!jObject.optString("fpod").equalsIgnoreCase("null"))
                fpodNm = jObject.optString("fpod","");
            else
                fpodNm ="";

            if(!jObject.optString("cfsNm").equalsIgnoreCase("null"))
                cfsNm = jObject.optString("cfsNm","");
            else
                cfsNm ="";


            if(!jObject.optString("odexRefNo").equalsIgnoreCase("null"))
                odexRefNo = jObject.optString("odexRefNo","");
            else
                odexRefNo ="";

            if(!jObject.optString("cntrStatusNm").equalsIgnoreCase("null"))
                cntrStatusNm = jObject.optString("cntrStatusNm","");
            else
                cntrStatusNm ="";

            if(!jObject.optString("originNm").equalsIgnoreCase("null"))
                originNm = jObject.optString("originNm","");
            else
                originNm ="";

            if(!jObject.optString("terminalLoginId").equalsIgnoreCase("null"))
                terminalLoginId = jObject.optString("terminalLoginId","");
            else
                terminalLoginId ="";

            // The JSON key and the field name differ here: "bnfId" is stored in shippingLine, and
            // "locId" just below is stored in location. Getters follow the field names, not the
            // keys.
            if(!jObject.optString("bnfId").equalsIgnoreCase("null"))
                shippingLine = jObject.optString("bnfId","");
            else
                shippingLine ="";

            if(!jObject.optString("locId").equalsIgnoreCase("null"))
                location = jObject.optString("locId","");
            else
                location ="";

            if(!jObject.optString("locNm").equalsIgnoreCase("null"))
                locNm = jObject.optString("locNm","");
            else
                locNm ="";

            if(!jObject.optString("vesselNm").equalsIgnoreCase("null"))
                vesselName = jObject.optString("vesselNm","");
            else
                vesselName ="";

            if(!jObject.optString("viaNo").equalsIgnoreCase("null"))
                viaNo = jObject.optString("viaNo","");
            else
                viaNo ="";

            // Again the key and field differ: "terminalCode" fills terminal, and further down
            // "cargoTp" fills cargoType.
            if(!jObject.optString("terminalCode").equalsIgnoreCase("null"))
                terminal = jObject.optString("terminalCode","");
            else
                terminal ="";

            if(!jObject.optString("service").equalsIgnoreCase("null"))
                service = jObject.optString("service","");
            else
                service ="";

            if(!jObject.optString("pod").equalsIgnoreCase("null"))
                pod = jObject.optString("pod","");
            else
                pod ="";

            if(!jObject.optString("cargoTp").equalsIgnoreCase("null"))
                cargoType = jObject.optString("cargoTp","");
            else
                cargoType ="";

            if(!jObject.optString("origin").equalsIgnoreCase("null"))
                origin = jObject.optString("origin","");
            else
                origin ="";

            if(!jObject.optString("podNm").equalsIgnoreCase("null"))

                podNm = jObject.optString("podNm","");
            else

                podNm ="";










            // "shpInstructNo" fills shippingInstNo. The next two steps map "bookNo" to bookingNo
            // and "cntnrStatus" to containerStatus.
            if(!jObject.optString("shpInstructNo").equalsIgnoreCase("null"))
                shippingInstNo = jObject.optString("shpInstructNo","");
            else
                shippingInstNo ="";

            if(!jObject.optString("bookNo").equalsIgnoreCase("null"))
                bookingNo = jObject.optString("bookNo","");
            else
                bookingNo ="";

            if(!jObject.optString("cntnrStatus").equalsIgnoreCase("null"))
                containerStatus = jObject.optString("cntnrStatus","");
            else
                containerStatus ="";

            if(!jObject.optString("mobileNo").equalsIgnoreCase("null"))
                mobileNo = jObject.optString("mobileNo","");
            else
                mobileNo ="";

            // "cfsCode" fills cfs, which is separate from cfsNm read earlier from the "cfsNm" key.
            if(!jObject.optString("cfsCode").equalsIgnoreCase("null"))
                cfs = jObject.optString("cfsCode","");
            else
                cfs ="";

            if(!jObject.optString("issueTo").equalsIgnoreCase("null"))
                issueTo = jObject.optString("issueTo","");
            else
                issueTo ="";

            if(!jObject.optString("shipperNm").equalsIgnoreCase("null"))
                shipperName = jObject.optString("shipperNm","");
            else
                shipperName ="";

            if(!jObject.optString("chaNo").equalsIgnoreCase("null"))
                chaNo = jObject.optString("chaNo","");
            else
                chaNo ="";

            if(!jObject.optString("chaNm").equalsIgnoreCase("null"))
                chaName = jObject.optString("chaNm","");
            else
                chaName ="";

            // The key is snake_case, "shipper_icon", and it lands in the capitalised field
            // ShipperIcon.
            if(!jObject.optString("shipper_icon").equalsIgnoreCase("null"))
                ShipperIcon = jObject.optString("shipper_icon","");
            else
                ShipperIcon ="";

            if(!jObject.optString("bnfNm").equalsIgnoreCase("null"))
                bnfNm = jObject.optString("bnfNm","");
            else
                bnfNm ="";


            //container array
            JSONArray cArray=object.getJSONArray("cntnrVoList");
            // The container list is read from the outer object, not from "data". If "cntnrVoList"
            // is absent, getJSONArray throws before this loop runs, which also skips the
            // attachment step. Index i in containerArray matches index i in the JSON array.
            for(int i=0;i<cArray.length();i++) {

                JSONObject obj= cArray.getJSONObject(i);
                // Each element is handed whole to Container. If an element is not an object,
                // getJSONObject throws, and the elements already added stay in the list.
                Container ct = new Container(obj);
                containerArray.add(ct);
            }






            // attachments
            JSONArray attArray=(jObject.getJSONArray("form13ReqAttVoList"));
            // Unlike the containers, attachments come from inside "data". If the key is absent,
            // the list stays empty, but the containers already added and all the string fields are
            // kept.
            for(int i=0;i<attArray.length();i++) {
                JSONObject obj= attArray.getJSONObject(i);
                Attachment attach = new Attachment(obj);
                achmentsArray.add(attach);
            }




        } catch (JSONException e) {
            // The exception is only printed, and the constructor returns normally with whatever
            // was set so far. For example, if "cntnrVoList" is absent, every string field is
            // filled but both lists are empty.
            e.printStackTrace();
        }

    }

    public String getBnfNm() {
        return bnfNm;
    }

    public void setBnfNm(String bnfNm) {
        this.bnfNm = bnfNm;
    }

    public String getShipperIcon() {
        return ShipperIcon;
    }

    /**
     * The field name starts with a capital letter and differs in case from the parameter, so no
     * "this." is needed.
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
     * Returns the live list rather than a copy. Adding or removing items through it changes this
     * Form13.
     */
    public ArrayList<Container> getContainerArray() {
        return containerArray;
    }

    public void setContainerArray(ArrayList<Container> containerArray) {
        this.containerArray = containerArray;
    }

    /**
     * getTachmentsArray and setTachmentsArray read and replace achmentsArray.
     */
    public ArrayList<Attachment> getTachmentsArray() {
        return achmentsArray;
    }

    public void setTachmentsArray(ArrayList<Attachment> achmentsArray) {
        this.achmentsArray = achmentsArray;
    }
}
