package odex.co.odex.model;

/**
 * One company the user may log in for: its id and name (SpinnerData), the user type, the company
 * type and the payor id. The list is stored with Gson in SessionManager.
 */
public class LoginSpinnerCompanyData extends SpinnerData {

    String usrTp;
    String compTp;
    String pyrId;

    public String getUsrTp() {
        return usrTp;
    }

    public void setUsrTp(String usrTp) {
        this.usrTp = usrTp;
    }

    public String getCompTp() {
        return compTp;
    }

    public void setCompTp(String compTp) {
        this.compTp = compTp;
    }

    public String getPyrId() {
        return pyrId;
    }

    public void setPyrId(String pyrId) {
        this.pyrId = pyrId;
    }
}
