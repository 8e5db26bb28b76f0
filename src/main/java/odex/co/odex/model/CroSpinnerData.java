package odex.co.odex.model;

import java.io.Serializable;

/**
 * One id and name pair for the CRO spinners, plus the isEditable flag the server sends with some
 * of them. toString returns the name, because ArrayAdapter shows that text. Serializable, because
 * ArrayLists of it are passed between screens as Intent extras.
 */
public class CroSpinnerData implements Serializable {

    String id;
    String name;
    String isEditable;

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

    public void setIsEditable(String isEditable) {
        this.isEditable = isEditable;
    }

    @Override
    public String toString() {
        return name;
    }
}
