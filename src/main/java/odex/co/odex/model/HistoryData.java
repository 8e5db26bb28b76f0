/*
 * HistoryData holds one history entry as plain strings, set and read only through its setters and
 * getters. There is no parsing and no constructor with arguments, so every field stays null until
 * it is set.
 */
package odex.co.odex.model;

/**
 * The fields are package-private, so classes in this model package can also read them without the
 * getters.
 */
public class HistoryData {
    String contactNo;
    String mdUsr;
    String mdTs;
    String requestedBy;
    String linerStatus;
    String status;
    String mdUsrNm;

    public String getLinerStatus() {
        return linerStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLinerStatus(String linerStatus) {
        this.linerStatus = linerStatus;
    }

    public String getRequestedBy() {
        return requestedBy;
    }

    public void setRequestedBy(String requestedBy) {
        this.requestedBy = requestedBy;
    }

    public String getMdTs() {
        return mdTs;
    }

    public void setMdTs(String mdTs) {
        this.mdTs = mdTs;
    }

    public String getMdUsr() {
        return mdUsr;
    }

    public void setMdUsr(String mdUsr) {
        this.mdUsr = mdUsr;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getMdUsrNm() {
        return mdUsrNm;
    }

    public void setMdUsrNm(String mdUsrNm) {
        this.mdUsrNm = mdUsrNm;
    }
}
