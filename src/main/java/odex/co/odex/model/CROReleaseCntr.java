/*
 * Holds one released container's details as plain text fields with paired getters and setters.
 * There is no JSON constructor, only the implicit no-argument one, so every field starts null and
 * no "null"-to-empty conversion happens. Callers fill it through setters and must expect null for
 * anything not set. With only String fields and Serializable, an instance can be written whole
 * with Java serialization.
 */
package odex.co.odex.model;

import java.io.Serializable;

public class CROReleaseCntr implements Serializable{

    private String croAppDtlsId;
    private String cntnrNo;
    private String cntnrTypeId;
    private String cntnrTypeNm;
    private String cntnrSizeId;
    private String cntnrSizeNm;
    /**
     * Named imoNo here, whereas CRO and CROCntr use imoUnNo, so code copying between these classes
     * must map the names by hand.
     */
    private String imoNo;
    private String temp;
    private String comdDesc;
    private String rmrk;
    private String loadTerm;
    private String truckNo;
    private String relBy;
    /**
     * The yard id and the yard name are stored separately; setting one does not update the other.
     */
    private String emptyYardId;
    private String emptyYardNm;

    public String getCroAppDtlsId() {
        return croAppDtlsId;
    }

    public void setCroAppDtlsId(String croAppDtlsId) {
        this.croAppDtlsId = croAppDtlsId;
    }

    public String getCntnrNo() {
        return cntnrNo;
    }

    public void setCntnrNo(String cntnrNo) {
        this.cntnrNo = cntnrNo;
    }

    public String getCntnrTypeId() {
        return cntnrTypeId;
    }

    public void setCntnrTypeId(String cntnrTypeId) {
        this.cntnrTypeId = cntnrTypeId;
    }

    public String getCntnrSizeId() {
        return cntnrSizeId;
    }

    public void setCntnrSizeId(String cntnrSizeId) {
        this.cntnrSizeId = cntnrSizeId;
    }

    public String getComdDesc() {
        return comdDesc;
    }

    public void setComdDesc(String comdDesc) {
        this.comdDesc = comdDesc;
    }

    public String getRmrk() {
        return rmrk;
    }

    public void setRmrk(String rmrk) {
        this.rmrk = rmrk;
    }

    public String getLoadTerm() {
        return loadTerm;
    }

    public void setLoadTerm(String loadTerm) {
        this.loadTerm = loadTerm;
    }

    public String getTruckNo() {
        return truckNo;
    }

    public void setTruckNo(String truckNo) {
        this.truckNo = truckNo;
    }

    public String getCntnrSizeNm() {
        return cntnrSizeNm;
    }

    public void setCntnrSizeNm(String cntnrSizeNm) {
        this.cntnrSizeNm = cntnrSizeNm;
    }

    public String getCntnrTypeNm() {
        return cntnrTypeNm;
    }

    public void setCntnrTypeNm(String cntnrTypeNm) {
        this.cntnrTypeNm = cntnrTypeNm;
    }

    public String getEmptyYardNm() {
        return emptyYardNm;
    }

    public void setEmptyYardNm(String emptyYardNm) {
        this.emptyYardNm = emptyYardNm;
    }

    public String getEmptyYardId() {
        return emptyYardId;
    }

    public void setEmptyYardId(String emptyYardId) {
        this.emptyYardId = emptyYardId;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getImoNo() {
        return imoNo;
    }

    public void setImoNo(String imoNo) {
        this.imoNo = imoNo;
    }

    /**
     * Returns whatever was last set, or null if setRelBy was never called.
     */
    public String getRelBy() {
        return relBy;
    }

    public void setRelBy(String relBy) {
        this.relBy = relBy;
    }
}
