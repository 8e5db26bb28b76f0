package odex.co.odex.model;

/**
 * One id and name pair for the CRO spinners, plus the isEditable flag the server sends with some
 * of them. ArrayLists of it are passed between screens as Intent extras.
 */
public class CroSpinnerData extends SpinnerData {

    String isEditable;

    public void setIsEditable(String isEditable) {
        this.isEditable = isEditable;
    }
}
