package odex.co.odex.model;

/**
 * One VIA number for the Form-13 search spinner. toString returns the name, because ArrayAdapter
 * shows that text.
 */
public class ViaModel {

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
