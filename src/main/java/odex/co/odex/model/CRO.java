/*
 * Holds one CRO record received as JSON, with every attribute kept as text. The JSON constructor
 * copies thirty keys into fields of the same names. A missing key, or a value that reads as
 * "null", becomes an empty string, so a freshly built instance has no null fields. After that the
 * getters and setters read and replace fields one at a time, with no checks and no link between
 * fields, and the class keeps no other state. Because every field is a String, an instance can be
 * written whole with Java serialization.
 */
package odex.co.odex.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Mutable holder with no no-argument constructor, so every instance starts from a JSONObject, and
 * no field has a default outside that constructor.
 */
public class CRO implements Serializable{

    /**
     * Each field keeps its value as the text optString produced, including identifiers, counts and
     * dates. Nothing here parses or validates formats, so callers that need numbers or dates must
     * convert them and handle the empty string.
     */
    private String relOn;
    private String encCroRelId;
    private String assignedTo;
    private String temp;
    private String imoUnNo;

    private String croPdfFilePath;
    private String encCroReqId;
    private String encCroAppId;
    private String croRelId;
    private String salesPersId;
    private String rmrk;
    private String rmrkLiner;
    private String cargoTypeId;
    private String stat;
    private String emptyYardId;
    private String odexRefNo;
    private String croAppId;
    private String customerId;
    /**
     * Count held as text: a JSON number 4 arrives as "4". It is "" when absent, so parsing it
     * needs an empty-string guard.
     */
    private String cntnrRelCount;
    private String cntnrTypeNm;
    private String carrierNm;
    private String croReqId;
    private String inttraRefNo;
    private String bkgRelNo;
    /**
     * Request date kept in whatever format the JSON carries, with no parsing here; expDt below is
     * handled the same way.
     */
    private String croReqDt;
    private String expDt;
    private String cargoTypeNm;
    private String salesPersNm;
    private String cntnrRelNo;
    private String statDesc;

    /**
     * Reads each listed key of the given object into its field and ignores any other keys. A null
     * argument throws NullPointerException on the first optString call. The blocks can run in any
     * order because each one writes only its own field.
     */
    public CRO(JSONObject cro)
    {
        // Each block calls optString twice. The first call, with an empty default, only tests
        // whether the text equals "null" ignoring case, and the second call fetches the value.
        // Example: {"relOn":"NULL"} gives relOn "", a missing relOn key gives "" through the
        // default, and {"relOn":"ABC"} keeps "ABC".
        if(!cro.optString("relOn").equalsIgnoreCase("null")) {
            relOn = cro.optString("relOn","");
        }else{
            // Text matching "null" in any case becomes empty, so callers test for one empty value
            // rather than also for the literal word.
            relOn = "";
        }

        if(!cro.optString("encCroRelId").equalsIgnoreCase("null")) {
            encCroRelId = cro.optString("encCroRelId","");
        }else{
            encCroRelId = "";
        }

        if(!cro.optString("assignedTo").equalsIgnoreCase("null")) {
            assignedTo = cro.optString("assignedTo","");
        }else{
            assignedTo = "";
        }

        if(!cro.optString("temp").equalsIgnoreCase("null")) {
            temp = cro.optString("temp","");
        }else{
            temp = "";
        }

        if(!cro.optString("imoUnNo").equalsIgnoreCase("null")) {
            imoUnNo = cro.optString("imoUnNo","");
        }else{
            imoUnNo = "";
        }


        if(!cro.optString("croPdfFilePath").equalsIgnoreCase("null")) {
            croPdfFilePath = cro.optString("croPdfFilePath","");
        }else{
            croPdfFilePath = "";
        }

        if(!cro.optString("encCroReqId").equalsIgnoreCase("null")) {
            encCroReqId = cro.optString("encCroReqId","");
        }else{
            encCroReqId = "";
        }
        if(!cro.optString("encCroAppId").equalsIgnoreCase("null")) {
            encCroAppId = cro.optString("encCroAppId","");
        }else{
            encCroAppId = "";
        }
        if(!cro.optString("croRelId").equalsIgnoreCase("null")) {
            croRelId = cro.optString("croRelId","");
        }else{
            croRelId = "";
        }
        if(!cro.optString("salesPersId").equalsIgnoreCase("null")) {
            salesPersId = cro.optString("salesPersId","");
        }else{
            salesPersId = "";
        }
        if(!cro.optString("rmrk").equalsIgnoreCase("null")) {
            rmrk = cro.optString("rmrk","");
        }else{
            rmrk = "";
        }
        if(!cro.optString("rmrkLiner").equalsIgnoreCase("null")) {
            rmrkLiner = cro.optString("rmrkLiner","");
        }else{
            rmrkLiner = "";
        }
        if(!cro.optString("cargoTypeId").equalsIgnoreCase("null")) {
            cargoTypeId = cro.optString("cargoTypeId","");
        }else{
            cargoTypeId = "";
        }
        if(!cro.optString("stat").equalsIgnoreCase("null")) {
            stat = cro.optString("stat","");
        }else{
            stat = "";
        }
        if(!cro.optString("emptyYardId").equalsIgnoreCase("null")) {
            emptyYardId = cro.optString("emptyYardId","");
        }else{
            emptyYardId = "";
        }
        if(!cro.optString("odexRefNo").equalsIgnoreCase("null")) {
            odexRefNo = cro.optString("odexRefNo","");
        }else{
            odexRefNo = "";
        }

        if(!cro.optString("croAppId").equalsIgnoreCase("null")) {
            croAppId = cro.optString("croAppId","");
        }else{
            croAppId = "";
        }

        if(!cro.optString("customerId").equalsIgnoreCase("null")) {
            customerId = cro.optString("customerId","");
        }else{
            customerId = "";
        }
        // optString turns a numeric JSON value into its text form, so 12 becomes "12". A number
        // can never match the case-insensitive "null" test, so numbers always pass through
        // unchanged.
        if(!cro.optString("cntnrRelCount").equalsIgnoreCase("null")) {
            cntnrRelCount = cro.optString("cntnrRelCount","");
        }else{
            cntnrRelCount = "";
        }
        if(!cro.optString("cntnrTypeNm").equalsIgnoreCase("null")) {
            cntnrTypeNm = cro.optString("cntnrTypeNm","");
        }else{
            cntnrTypeNm = "";
        }
        if(!cro.optString("carrierNm").equalsIgnoreCase("null")) {
            carrierNm = cro.optString("carrierNm","");
        }else{
            carrierNm = "";
        }
        if(!cro.optString("croReqId").equalsIgnoreCase("null")) {
            croReqId = cro.optString("croReqId","");
        }else{
            croReqId = "";
        }

        if(!cro.optString("inttraRefNo").equalsIgnoreCase("null")) {
            inttraRefNo = cro.optString("inttraRefNo","");
        }else{
            inttraRefNo = "";
        }

        if(!cro.optString("bkgRelNo").equalsIgnoreCase("null")) {
            bkgRelNo = cro.optString("bkgRelNo","");
        }else{
            bkgRelNo = "";
        }

        if(!cro.optString("croReqDt").equalsIgnoreCase("null")) {
            croReqDt = cro.optString("croReqDt","");
        }else{
            croReqDt = "";
        }

        if(!cro.optString("expDt").equalsIgnoreCase("null")) {
            expDt = cro.optString("expDt","");
        }else{
            expDt = "";
        }

        if(!cro.optString("cargoTypeNm").equalsIgnoreCase("null")) {
            cargoTypeNm = cro.optString("cargoTypeNm","");
        }else{
            cargoTypeNm = "";
        }

        if(!cro.optString("salesPersNm").equalsIgnoreCase("null")) {
            salesPersNm = cro.optString("salesPersNm","");
        }else{
            salesPersNm = "";
        }

        if(!cro.optString("cntnrRelNo").equalsIgnoreCase("null")) {
            cntnrRelNo = cro.optString("cntnrRelNo","");
        }else{
            cntnrRelNo = "";
        }

        // Last key copied; once this block runs, all thirty fields hold non-null strings.
        if(!cro.optString("statDesc").equalsIgnoreCase("null")) {
            statDesc = cro.optString("statDesc","");
        }else{
            statDesc = "";
        }

    }

    /**
     * This setter and the others store their argument as given, with no "null" filtering, so
     * passing null brings back a null that the constructor never produces.
     */
    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    /**
     * The accessors for imoUnNo are spelled with a capital UN, unlike the field and unlike
     * CROCntr's getImoUnNo, so code that looks this value up by property name would use imoUNNo.
     */
    public String getImoUNNo() {
        return imoUnNo;
    }

    public void setImoUNNo(String imoUnNo) {
        this.imoUnNo = imoUnNo;
    }


    public String getRelOn() {
        return relOn;
    }

    public void setRelOn(String relOn) {
        this.relOn = relOn;
    }

    public String getEncCroRelId() {
        return encCroRelId;
    }

    public void setEncCroRelId(String encCroRelId) {
        this.encCroRelId = encCroRelId;
    }


    public String getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    /**
     * Returns the path text as received. Nothing here checks that it names an existing file, and
     * it is "" when the JSON lacked it.
     */
    public String getCroPdfFilePath() {
        return croPdfFilePath;
    }

    public void setCroPdfFilePath(String croPdfFilePath) {
        this.croPdfFilePath = croPdfFilePath;
    }

    public String getEncCroReqId() {
        return encCroReqId;
    }

    public String getEncCroAppId() {
        return encCroAppId;
    }

    public void setEncCroAppId(String encCroAppId) {
        this.encCroAppId = encCroAppId;
    }

    public void setEncCroReqId(String encCroReqId) {
        this.encCroReqId = encCroReqId;
    }

    public String getCroRelId() {
        return croRelId;
    }

    public void setCroRelId(String croRelId) {
        this.croRelId = croRelId;
    }

    public String getOdexRefNo() {
        return odexRefNo;
    }

    public void setOdexRefNo(String odexRefNo) {
        this.odexRefNo = odexRefNo;
    }

    public String getEmptyYardId() {
        return emptyYardId;
    }

    public void setEmptyYardId(String emptyYardId) {
        this.emptyYardId = emptyYardId;
    }

    public String getCargoTypeId() {
        return cargoTypeId;
    }

    public void setCargoTypeId(String cargoTypeId) {
        this.cargoTypeId = cargoTypeId;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getRmrkLiner() {
        return rmrkLiner;
    }

    public void setRmrkLiner(String rmrkLiner) {
        this.rmrkLiner = rmrkLiner;
    }

    public String getRmrk() {
        return rmrk;
    }

    public void setRmrk(String rmrk) {
        this.rmrk = rmrk;
    }

    public String getSalesPersId() {
        return salesPersId;
    }

    public void setSalesPersId(String salesPersId) {
        this.salesPersId = salesPersId;
    }

    public String getCroAppId() {
        return croAppId;
    }

    public void setCroAppId(String croAppId) {
        this.croAppId = croAppId;
    }

    /**
     * Returns the count as text; "" here means the key was missing or read as "null", not zero.
     */
    public String getCntnrRelCount() {
        return cntnrRelCount;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCntnrRelCount(String cntnrRelCount) {
        this.cntnrRelCount = cntnrRelCount;
    }

    public String getCarrierNm() {
        return carrierNm;
    }

    public void setCarrierNm(String carrierNm) {
        this.carrierNm = carrierNm;
    }

    public String getCntnrTypeNm() {
        return cntnrTypeNm;
    }

    public void setCntnrTypeNm(String cntnrTypeNm) {
        this.cntnrTypeNm = cntnrTypeNm;
    }

    public String getCroReqId() {
        return croReqId;
    }

    public void setCroReqId(String croReqId) {
        this.croReqId = croReqId;
    }

    public String getInttraRefNo() {
        return inttraRefNo;
    }

    public void setInttraRefNo(String inttraRefNo) {
        this.inttraRefNo = inttraRefNo;
    }

    public String getBkgRelNo() {
        return bkgRelNo;
    }

    public void setBkgRelNo(String bkgRelNo) {
        this.bkgRelNo = bkgRelNo;
    }

    public String getCroReqDt() {
        return croReqDt;
    }

    public void setCroReqDt(String croReqDt) {
        this.croReqDt = croReqDt;
    }

    public String getExpDt() {
        return expDt;
    }

    public void setExpDt(String expDt) {
        this.expDt = expDt;
    }

    public String getCargoTypeNm() {
        return cargoTypeNm;
    }

    public void setCargoTypeNm(String cargoTypeNm) {
        this.cargoTypeNm = cargoTypeNm;
    }

    public String getSalesPersNm() {
        return salesPersNm;
    }

    public void setSalesPersNm(String salesPersNm) {
        this.salesPersNm = salesPersNm;
    }

    public String getCntnrRelNo() {
        return cntnrRelNo;
    }

    public void setCntnrRelNo(String cntnrRelNo) {
        this.cntnrRelNo = cntnrRelNo;
    }

    /**
     * The status description is stored apart from stat, and this class does not keep the two
     * consistent, so setting one leaves the other unchanged.
     */
    public String getStatDesc() {
        return statDesc;
    }

    public void setStatDesc(String statDesc) {
        this.statDesc = statDesc;
    }
}
