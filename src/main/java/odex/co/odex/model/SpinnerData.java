package odex.co.odex.model;

import java.io.Serializable;

/**
 * One id and name pair for a spinner or popup list. toString returns the name, because
 * ArrayAdapter shows that text. Serializable, because lists of it travel in an Intent.
 */
public class SpinnerData implements Serializable {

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
