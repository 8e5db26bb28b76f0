package odex.co.odex.model;

/**
 * One vessel name for the Form-13 search spinner. toString returns the name, because ArrayAdapter
 * shows that text.
 */
public class VesselModel {

    String name;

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
