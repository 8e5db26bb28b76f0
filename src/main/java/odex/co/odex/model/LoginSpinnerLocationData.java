package odex.co.odex.model;

/**
 * One location: its id and name. toString returns the name, because ArrayAdapter shows that text
 * and ChangeLocationFragment finds the selected entry by it. The list is stored with Gson in
 * SessionManager.
 */
public class LoginSpinnerLocationData extends SpinnerData {
}
