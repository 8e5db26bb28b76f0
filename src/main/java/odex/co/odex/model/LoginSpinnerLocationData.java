package odex.co.odex.model;

import java.io.Serializable;

/**
 * One location: its id and name. toString returns the name, because ArrayAdapter shows that text
 * and ChangeLocationFragment finds the selected entry by it. The list is stored with Gson in
 * SessionManager.
 */
public class LoginSpinnerLocationData implements Serializable {

    String id;
    String name;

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

    @Override
    public String toString() {
        return name;
    }
}
