/*
 * Stores login state, user and company selections, a password hash and Gson-serialized lists in
 * the private "OdexLogin" preferences file. Each SessionManager opens that file in its
 * constructor, so separate instances see the same stored values. Simple values use their own
 * string keys and come back with defaults when unset. The company and location lists share one
 * key, so whichever list was saved last is what both list getters read.
 */
package odex.co.odex.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import odex.co.odex.model.InvAttach;
import odex.co.odex.model.LoginSpinnerCompanyData;
import odex.co.odex.model.LoginSpinnerLocationData;

public class SessionManager {


    SharedPreferences pref;
    /**
     * Created once per instance and shared by setLogin, setFirstTimeLaunch and the list setters.
     * The other setters open a fresh editor each time.
     */
    SharedPreferences.Editor editor;
    Context _context;
    /**
     * 0 equals Context.MODE_PRIVATE.
     */
    int PRIVATE_MODE = 0;
    private static final String PREF_NAME = "OdexLogin";
    private static final String KEY_IS_LOGGEDIN = "isLoggedIn";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    /**
     * Used as a log tag and also as the preference key for the company and location lists.
     */
    private static String TAG = SessionManager.class.getSimpleName();

    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setLogin(boolean isLoggedIn) {

        // commit writes synchronously, so the flag is saved before this method returns. Its
        // boolean result is ignored.
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);

        // commit changes
        editor.commit();

        Log.d(TAG, "User login session modified!");
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true until setFirstTimeLaunch has stored a value.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }




    public boolean isLoggedIn() {
        // Defaults to false, so a fresh install counts as logged out.
        return pref.getBoolean(KEY_IS_LOGGEDIN, false);
    }



    /** Keeps a salted PBKDF2 hash of the password, never the password itself. */
    public void setPassword(String password) {
        try {
            // A new 16-byte salt is drawn on every call, so saving the same password twice stores
            // different text. To check a password, split the stored value on ":" and re-derive
            // with the same salt, 10000 iterations and 256-bit length.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            pref.edit().putString("password", Base64.encodeToString(salt, Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(hash, Base64.NO_WRAP)).apply();
        } catch (GeneralSecurityException e) {
            // Wraps a missing algorithm or bad key spec as an unchecked error. A null password
            // fails earlier, at toCharArray.
            throw new IllegalStateException(e);
        }
    }


    /** The salt and hash that setPassword kept, in Base64, split by a colon. */
    public String getPassword() {
        // Returns "" when setPassword has never run.
        return pref.getString("password", "");
    }


    public void setTimeMsg(String password) {
        pref.edit().putString("timeMsg", password).apply();
    }


    public String getTimeMsg() {
        return pref.getString("timeMsg", "");
    }

    public void setCounter(int password) {
        pref.edit().putInt("counter", password).apply();
    }

    public int getCounter() {
        // Defaults to 1, not 0, when nothing is stored.
        return pref.getInt("counter", 1);
    }

    public void setLoginId(String email) {
        pref.edit().putString("loginId", email).apply();
    }

    public String getLoginId() {
        return pref.getString("loginId", "");
    }

    public void setSelectedCompanyName(String email) {
        pref.edit().putString("selectedCompanyName", email).apply();
    }

    public String getSelectedCompanyName() {
        return pref.getString("selectedCompanyName", "");
    }

    public void setSelectedCompanyId(String email) {
        pref.edit().putString("selectedCompanyId", email).apply();
    }

    public String getSelectedCompanyId() {
        return pref.getString("selectedCompanyId", "");
    }

    public void setSelectedLocationName(String email) {
        pref.edit().putString("selectedLocationName", email).apply();
    }

    public String getSelectedLocationName() {
        return pref.getString("selectedLocationName", "");
    }

    public void setSelectedLocationId(String email) {
        pref.edit().putString("selectedLocationId", email).apply();
    }

    public String getSelectedLocationId() {
        return pref.getString("selectedLocationId", "");
    }

    public void setCompanyList(ArrayList<LoginSpinnerCompanyData> companyList) {
        Gson gson = new Gson();
        String json = gson.toJson(companyList);
        // Written under the TAG key, the same key setLocationList uses, so each call replaces
        // whichever list was stored before.
        editor.putString(TAG, json);
        editor.apply();
    }

    public ArrayList<LoginSpinnerCompanyData> getCompanyList() {
        Gson gson = new Gson();
        // When nothing is stored, json is null and Gson.fromJson returns null, so callers get null
        // rather than an empty list.
        String json = pref.getString(TAG, null);
        // The anonymous TypeToken subclass keeps the generic element type, which erasure would
        // otherwise lose, so Gson builds LoginSpinnerCompanyData items.
        Type type = new TypeToken<ArrayList<LoginSpinnerCompanyData>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public String getPYRId() {
        return pref.getString("pyrId", "");
    }

    public void setPYRId(String email) {
        pref.edit().putString("pyrId", email).apply();
    }
    public String getUserTpe() {
        return pref.getString("userTpe", "");
    }

    public void setUserTpe(String email) {
        pref.edit().putString("userTpe", email).apply();
    }
    public String getAuthNo() {
        return pref.getString("authNo", "");
    }

    public void setcompTpe(String email) {
        // Stored under the key "compTp", not "compTpe".
        pref.edit().putString("compTp", email).apply();
    }
    public String getcompTpe() {
        return pref.getString("compTp", "");
    }
    public void setFirebaseId(String email) {
        pref.edit().putString("firebaseId", email).apply();
    }

    public String getFirebaseId() {
        return pref.getString("firebaseId", "");
    }
    public String getimeiNo() {
        return pref.getString("imeiNo", "");
    }

    public void setIMEINo(String email) {
        pref.edit().putString("imeiNo", email).apply();
    }
    public void setAuthNo(String email) {
        pref.edit().putString("authNo", email).apply();
    }
    public void setLocationList(ArrayList<LoginSpinnerLocationData> locationList) {
        Gson gson = new Gson();
        String json = gson.toJson(locationList);
        editor.putString(TAG, json);
        editor.apply();
    }

    public ArrayList<LoginSpinnerLocationData> getLocationList() {
        Gson gson = new Gson();
        String json = pref.getString(TAG, null);
        Type type = new TypeToken<ArrayList<LoginSpinnerLocationData>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void setAttachmentList(ArrayList<InvAttach> invAttachments) {
        Gson gson = new Gson();
        String json = gson.toJson(invAttachments);
        // Uses its own key, so attachment lists do not collide with the company and location
        // lists.
        editor.putString("invAttachmentList", json);
        editor.apply();
    }

    public ArrayList<InvAttach> getAttachmentList() {
        Gson gson = new Gson();
        String json = pref.getString("invAttachmentList", null);
        Type type = new TypeToken<ArrayList<InvAttach>>() {
        }.getType();
        // Returns null if no attachment list has been saved.
        return gson.fromJson(json, type);
    }
}
