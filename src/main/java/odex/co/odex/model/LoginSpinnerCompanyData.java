package odex.co.odex.model;

import java.io.Serializable;

/**
 * One company the user may log in for: its id and name, the user type, the company type and the
 * payor id. The list is stored with Gson in SessionManager.
 */
public class LoginSpinnerCompanyData implements Serializable {

    String id;
    String name;
    String usrTp;
    String compTp;
    String pyrId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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
