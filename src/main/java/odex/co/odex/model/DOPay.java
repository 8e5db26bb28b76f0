/*
 * Holds one payment entry as plain strings: payment type, bank, branch, amount, instrument number
 * and date, invoice number and status. Nothing is parsed or checked, so amt and instDate keep
 * whatever text a caller sets. Every field is null until its setter runs.
 */
package odex.co.odex.model;

/**
 * Unlike the other model classes here, DOPay does not implement Serializable and has no JSON
 * constructor.
 */
public class DOPay {

    private String pymtTp;

    public String getPymtTp() {
        return pymtTp;
    }

    public void setPymtTp(String pymtTp) {
        this.pymtTp = pymtTp;
    }

    public String getBankNm() {
        return bankNm;
    }

    public void setBankNm(String bankNm) {
        this.bankNm = bankNm;
    }

    public String getBranchNm() {
        return branchNm;
    }

    public void setBranchNm(String branchNm) {
        this.branchNm = branchNm;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    private String bankNm;
    private String branchNm;
    private String amt;

    public String getInstNo() {
        return instNo;
    }

    public void setInstNo(String instNo) {
        this.instNo = instNo;
    }

    public String getInstDate() {
        return instDate;
    }

    public void setInstDate(String instDate) {
        this.instDate = instDate;
    }

    private String instNo;
    private String instDate;

    public String getInvNo() {
        return invNo;
    }

    public void setInvNo(String invNo) {
        this.invNo = invNo;
    }

    private String invNo;
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
