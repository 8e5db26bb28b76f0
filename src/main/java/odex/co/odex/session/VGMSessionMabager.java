/*
 * Keeps the fields of one VGM entry in the private SharedPreferences file "vgm", so they survive
 * across screens and restarts. Each scalar field has its own string key, plus one boolean flag.
 * Dropdown option lists and attachments are stored as Gson JSON strings. Scalar setters open a
 * fresh editor and apply it. List setters reuse the single editor built in the constructor.
 * Getters fall back to "" or false when a key is absent, list getters to null, and clear() removes
 * every key, lists included.
 */
package odex.co.odex.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import odex.co.odex.model.InvAttach;
import odex.co.odex.model.SpinnerData;

public class VGMSessionMabager {

    // All Shared Preferences Keys
    private static final String PREF_NAME = "vgm";

    /**
     * Log tag taken from the class's simple name at class load; not read by the accessors in this
     * class.
     */
    private static String TAG = VGMSessionMabager.class.getSimpleName();
    /**
     * Handle to the "vgm" preferences file; every accessor reads or writes through it, so all
     * instances built from any Context see the same stored values.
     */
    SharedPreferences pref;
    /**
     * Single editor created once in the constructor and shared by all list setters; scalar setters
     * never touch it and open their own via pref.edit().
     */
    SharedPreferences.Editor editor;
    /**
     * Zero matches Context.MODE_PRIVATE, so the file is readable only by this app.
     */
    int PRIVATE_MODE = 0;
    Context _context;

    public VGMSessionMabager(Context context) {
        _context = context;
        // The fixed name means the backing file is shared process-wide; a second instance does not
        // start with empty data.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();

    }


    /**
     * Returns "" both when the key was never written and when "" was stored, so callers cannot
     * tell those cases apart.
     */
    public String getFirstTime() {
        return pref.getString("firstTime", "");
    }

    public void setFirstTime(String firstTime) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // following getter already sees the new value.
        pref.edit().putString("firstTime", firstTime).apply();
    }

    /**
     * commit() blocks until the cleared file is written, unlike the setters' apply(); every key in
     * "vgm" is removed, including the JSON lists and the boolean flag.
     */
    public void clear() {
        pref.edit().clear().commit();
    }

    public String getBnfId() {
        // Scalar keys are literal strings repeated in each getter and setter pair; changing one
        // side alone makes the getter fall back to "" and orphans the stored value.
        return pref.getString("bnfId", "");
    }


    /**
     * Passing null stores null, and the getter then returns its "" default because getString falls
     * back when the value is absent.
     */
    public void setBnfId(String bnfId) {
        pref.edit().putString("bnfId", bnfId).apply();

    }

    public String getVesselNm() {
        return pref.getString("vesselNm", "");
    }


    public void setVesselNm(String vesselNm) {
        pref.edit().putString("vesselNm", vesselNm).apply();

    }
    public String getVoyageNo() {
        return pref.getString("voyageNo", "");
    }


    public void setVoyageNo(String voyageNo) {
        pref.edit().putString("voyageNo", voyageNo).apply();

    }
    public String getBookNo() {
        return pref.getString("bookNo", "");
    }


    public void setBookNo(String bookNo) {
        pref.edit().putString("bookNo", bookNo).apply();

    }
    public String getLocId() {
        return pref.getString("locId", "");
    }


    public void setLocId(String locId) {
        pref.edit().putString("locId", locId).apply();

    }

    public String getHandoverLoc() {
        return pref.getString("handoverLoc", "");
    }


    public void setHandoverLoc(String handoverLoc) {
        pref.edit().putString("handoverLoc", handoverLoc).apply();

    }
    /**
     * Shipper type and shipper name are independent keys; nothing here keeps them consistent with
     * each other.
     */
    public String getShipperTp() {
        return pref.getString("shipperTp", "");
    }


    public void setShipperTp(String shipperTp) {
        pref.edit().putString("shipperTp", shipperTp).apply();

    }

    public String getShipperNm() {
        return pref.getString("shipperNm", "");
    }


    public void setShipperNm(String shipperNm) {
        pref.edit().putString("shipperNm", shipperNm).apply();

    }

    public String getShipRegTP() {
        return pref.getString("shipRegTP", "");
    }


    public void setShipRegTP(String shipRegTP) {
        pref.edit().putString("shipRegTP", shipRegTP).apply();

    }

    public String getShipRegNo() {
        return pref.getString("shipRegNo", "");
    }


    public void setShipRegNo(String shipRegNo) {
        pref.edit().putString("shipRegNo", shipRegNo).apply();

    }
    public String getRequestedBy() {
        return pref.getString("requestedBy", "");
    }


    public void setRequestedBy(String requestedBy) {
        pref.edit().putString("requestedBy", requestedBy).apply();

    }


    public String getDesignation() {
        return pref.getString("designation", "");
    }


    public void setDesignation(String designation) {
        pref.edit().putString("designation", designation).apply();

    }

    public String getMobNo() {
        return pref.getString("mobNo", "");
    }


    public void setMobNo(String mobNo) {
        pref.edit().putString("mobNo", mobNo).apply();

    }

    public String getVgmEvalMethod() {
        return pref.getString("vgmEvalMethod", "");
    }


    public void setVgmEvalMethod(String vgmEvalMethod) {
        pref.edit().putString("vgmEvalMethod", vgmEvalMethod).apply();

    }

    /**
     * Flag kept as a string rather than a boolean, so its values are whatever text the caller
     * stores, with "" when unset.
     */
    public String getIsPyrVGMConfig() {
        return pref.getString("isPyrVGMConfig", "");
    }


    public void setIsPyrVGMConfig(String isPyrVGMConfig) {
        pref.edit().putString("isPyrVGMConfig", isPyrVGMConfig).apply();

    }
    /**
     * The weighbridge fields form a group that callers set one by one; there is no batch write, so
     * each call is a separate apply().
     */
    public String getWeighBridgeRegNo() {
        return pref.getString("weighBridgeRegNo", "");
    }


    public void setWeighBridgeRegNo(String weighBridgeRegNo) {
        pref.edit().putString("weighBridgeRegNo", weighBridgeRegNo).apply();

    }

    public String getWeighBridgeAddrLn1() {
        return pref.getString("weighBridgeAddrLn1", "");
    }


    public void setWeighBridgeAddrLn1(String weighBridgeAddrLn1) {
        pref.edit().putString("weighBridgeAddrLn1", weighBridgeAddrLn1).apply();

    }
    public String getWeighBridgeAddrLn2() {
        return pref.getString("weighBridgeAddrLn2", "");
    }


    public void setWeighBridgeAddrLn2(String weighBridgeAddrLn2) {
        pref.edit().putString("weighBridgeAddrLn2", weighBridgeAddrLn2).apply();

    }
    public String getWeighBridgeAddrLn3() {
        return pref.getString("weighBridgeAddrLn3", "");
    }


    public void setWeighBridgeAddrLn3(String weighBridgeAddrLn3) {
        pref.edit().putString("weighBridgeAddrLn3", weighBridgeAddrLn3).apply();

    }

    public String getWeighBridgeSlipNo() {
        return pref.getString("weighBridgeSlipNo", "");
    }


    public void setWeighBridgeSlipNo(String weighBridgeSlipNo) {
        pref.edit().putString("weighBridgeSlipNo", weighBridgeSlipNo).apply();

    }
    public String getWeighBridgeWtTs() {
        return pref.getString("weighBridgeWtTs", "");
    }


    /**
     * Timestamp kept as an opaque string; no parsing or format check happens here.
     */
    public void setWeighBridgeWtTs(String weighBridgeWtTs) {
        pref.edit().putString("weighBridgeWtTs", weighBridgeWtTs).apply();

    }
    public String getWeighBridgeNm() {
        return pref.getString("weighBridgeNm", "");
    }


    public void setWeighBridgeNm(String weighBridgeNm) {
        pref.edit().putString("weighBridgeNm", weighBridgeNm).apply();

    }


    /**
     * Unlike the other scalars this one is a real boolean and defaults to false when never set.
     */
    public boolean getIsWbDataOnly() {
        return pref.getBoolean("isWbDataOnly", false);
    }

    public void setIsWbDataOnly(boolean isWbDataOnly) {
        pref.edit().putBoolean("isWbDataOnly", isWbDataOnly).apply();
    }

    /**
     * Serializes the list with Gson into a JSON array string. A null list becomes the text "null",
     * which the getter reads back as null.
     */
    public void setCntrSizeList(ArrayList<SpinnerData> list){
        Gson gson = new Gson();
        String json = gson.toJson(list);
        // Key spelled "cntrsizeList" with a lowercase s; the getter below uses the same literal,
        // and renaming either one loses the saved list.
        editor.putString("cntrsizeList", json);
        // Applies the shared editor, which also flushes any other change left pending on that same
        // editor object.
        editor.apply();
    }
    public ArrayList<SpinnerData> getCntrSizeList(){
        Gson gson = new Gson();
        // Default is null, and Gson returns null for null input, so this getter returns null until
        // the list has been saved; callers must check before iterating.
        String json = pref.getString("cntrsizeList", null);
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds SpinnerData
        // elements instead of generic maps.
        Type type = new TypeToken<ArrayList<SpinnerData>>() {}.getType();
        ArrayList<SpinnerData> lists = gson.fromJson(json, type);
        return lists;
    }
    /**
     * Same JSON round-trip as the container-size list, stored under its own key.
     */
    public void setCntrTpList(ArrayList<SpinnerData> list){
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString("cntrTpList", json);
        editor.apply();
    }
    public ArrayList<SpinnerData> getCntrTpList(){
        Gson gson = new Gson();
        String json = pref.getString("cntrTpList", null);
        Type type = new TypeToken<ArrayList<SpinnerData>>() {}.getType();
        ArrayList<SpinnerData> lists = gson.fromJson(json, type);
        return lists;
    }

    /**
     * Same JSON round-trip as the other dropdown lists, under "cargoTpList".
     */
    public void setCargoTpList(ArrayList<SpinnerData> list){
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString("cargoTpList", json);
        editor.apply();
    }
    public ArrayList<SpinnerData> getCargoTpList(){
        Gson gson = new Gson();
        String json = pref.getString("cargoTpList", null);
        Type type = new TypeToken<ArrayList<SpinnerData>>() {}.getType();
        ArrayList<SpinnerData> lists = gson.fromJson(json, type);
        return lists;
    }
    /**
     * Same JSON round-trip as the other dropdown lists, under "uomList".
     */
    public void setUomList(ArrayList<SpinnerData> list){
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString("uomList", json);
        editor.apply();
    }
    public ArrayList<SpinnerData> getUomList(){
        Gson gson = new Gson();
        String json = pref.getString("uomList", null);
        Type type = new TypeToken<ArrayList<SpinnerData>>() {}.getType();
        ArrayList<SpinnerData> lists = gson.fromJson(json, type);
        return lists;
    }
    /**
     * Same JSON round-trip as the other dropdown lists, under "imoList".
     */
    public void setImoList(ArrayList<SpinnerData> list){
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString("imoList", json);
        editor.apply();
    }
    public ArrayList<SpinnerData> getImoList(){
        Gson gson = new Gson();
        String json = pref.getString("imoList", null);
        Type type = new TypeToken<ArrayList<SpinnerData>>() {}.getType();
        ArrayList<SpinnerData> lists = gson.fromJson(json, type);
        return lists;
    }
    /**
     * Same JSON round-trip as the other dropdown lists, under "attList".
     */
    public void setAttList(ArrayList<SpinnerData> list){
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString("attList", json);
        editor.apply();
    }
    public ArrayList<SpinnerData> getAttList(){
        Gson gson = new Gson();
        String json = pref.getString("attList", null);
        Type type = new TypeToken<ArrayList<SpinnerData>>() {}.getType();
        ArrayList<SpinnerData> lists = gson.fromJson(json, type);
        return lists;
    }
    /**
     * Stores InvAttach items rather than SpinnerData under the "vgmAttachmentList" key, so this
     * getter and setter pair must keep the InvAttach type on both sides.
     */
    public void setAttachmentList(ArrayList<InvAttach> list){
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString("vgmAttachmentList", json);
        editor.apply();
    }
    public ArrayList<InvAttach> getAttachmentList(){
        Gson gson = new Gson();
        String json = pref.getString("vgmAttachmentList", null);
        // TypeToken names InvAttach here; using SpinnerData by mistake would parse without the
        // attachment fields.
        Type type = new TypeToken<ArrayList<InvAttach>>() {}.getType();
        ArrayList<InvAttach> lists = gson.fromJson(json, type);
        return lists;
    }
    /**
     * Container details: number, size and type are kept as plain strings, separate from the
     * dropdown lists that offer the choices.
     */
    public String getCntnrNo() {
        return pref.getString("cntnrNo", "");
    }


    public void setCntnrNo(String cntnrNo) {
        pref.edit().putString("cntnrNo", cntnrNo).apply();

    }
    public String getCntnrSize() {
        return pref.getString("cntnrSize", "");
    }


    public void setCntnrSize(String cntnrSize) {
        pref.edit().putString("cntnrSize", cntnrSize).apply();

    }
    public String getCntnrTp() {
        return pref.getString("cntnrTp", "");
    }


    public void setCntnrTp(String cntnrTp) {
        pref.edit().putString("cntnrTp", cntnrTp).apply();

    }
    public String getCargoTp() {
        return pref.getString("cargoTp", "");
    }


    public void setCargoTp(String cargoTp) {
        pref.edit().putString("cargoTp", cargoTp).apply();

    }
    /**
     * CSC plate weight limit and its unit are two separate keys; the limit is not converted or
     * compared with any weight here.
     */
    public String getCscPlateMaxWtLimit() {
        return pref.getString("cscPlateMaxWtLimit", "");
    }


    public void setCscPlateMaxWtLimit(String cscPlateMaxWtLimit) {
        pref.edit().putString("cscPlateMaxWtLimit", cscPlateMaxWtLimit).apply();

    }
    public String getCscPlateMaxWtUom() {
        return pref.getString("cscPlateMaxWtUom", "");
    }


    public void setCscPlateMaxWtUom(String cscPlateMaxWtUom) {
        pref.edit().putString("cscPlateMaxWtUom", cscPlateMaxWtUom).apply();

    }
    /**
     * Each weight is stored as text with its own unit key, e.g. cargoWt "1000" with cargoWtUom
     * "KG"; no numeric parsing takes place.
     */
    public String getCargoWt() {
        return pref.getString("cargoWt", "");
    }


    public void setCargoWt(String cargoWt) {
        pref.edit().putString("cargoWt", cargoWt).apply();

    }
    public String getCargoWtUom() {
        return pref.getString("cargoWtUom", "");
    }


    public void setCargoWtUom(String cargoWtUom) {
        pref.edit().putString("cargoWtUom", cargoWtUom).apply();

    }
    public String getTareWt() {
        return pref.getString("tareWt", "");
    }


    public void setTareWt(String tareWt) {
        pref.edit().putString("tareWt", tareWt).apply();

    }
    public String getTareWtUom() {
        return pref.getString("tareWtUom", "");
    }


    public void setTareWtUom(String tareWtUom) {
        pref.edit().putString("tareWtUom", tareWtUom).apply();

    }
    /**
     * Total weight is stored as given by the caller; this class does not derive it from cargo and
     * tare weight.
     */
    public String getTotWt() {
        return pref.getString("totWt", "");
    }


    public void setTotWt(String totWt) {
        pref.edit().putString("totWt", totWt).apply();

    }
    public String getTotWtUom() {
        return pref.getString("totWtUom", "");
    }


    public void setTotWtUom(String totWtUom) {
        pref.edit().putString("totWtUom", totWtUom).apply();

    }

    /**
     * Only the first IMO and UN number pair has keys; both are read and written independently.
     */
    public String getImoNo1() {
        return pref.getString("imoNo1", "");
    }


    public void setImoNo1(String imoNo1) {
        pref.edit().putString("imoNo1", imoNo1).apply();

    }
    public String getUnNo1() {
        return pref.getString("unNo1", "");
    }


    public void setUnNo1(String unNo1) {
        pref.edit().putString("unNo1", unNo1).apply();

    }



}
