/*
 * Holds one attachment record as strings, filled either through setters or from a JSONObject whose
 * keys map to differently named fields, such as attNm into file and encTempAttDtlsId into temId.
 * Every field is a String, so default serialization needs no extra handling.
 */
package odex.co.odex.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Attachment implements Serializable {

    public String getOdexFile() {
        return odexFile;
    }

    public void setOdexFile(String odexFile) {
        this.odexFile = odexFile;
    }

    /**
     * byteArr and odexFile are never read from JSON, so they stay null until their setters run,
     * and the no-argument constructor leaves all seven fields null.
     */
    String id, name, file, url, temId, byteArr, odexFile;

    public String getByteArr() {
        return byteArr;
    }

    public void setByteArr(String byteArr) {
        this.byteArr = byteArr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTemId() {
        return temId;
    }

    public void setTemId(String temId) {
        this.temId = temId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Attachment() {
    }

    /**
     * Expects a non-null object. A missing key gives "" through optString's default, and a value
     * that reads "null" in any letter case also becomes "". After this constructor, id, name,
     * file, url and temId are never null: for example "attTitle":"NULL" gives name "", while
     * "attTitle":"Invoice" gives "Invoice".
     */
    public Attachment(JSONObject object) {

        if (!object.optString("encTempAttDtlsId").equalsIgnoreCase("null")) {
            this.temId = object.optString("encTempAttDtlsId", "");
        } else {
            this.temId = "";
        }
        if (!object.optString("attTitle").equalsIgnoreCase("null")) {
            this.name = object.optString("attTitle", "");
        } else {
            this.name = "";
        }
        if (!object.optString("attPath").equalsIgnoreCase("null")) {
            this.url = object.optString("attPath", "");
        } else {
            this.url = "";
        }
        if (!object.optString("attNm").equalsIgnoreCase("null")) {
            this.file = object.optString("attNm", "");
        } else {
            this.file = "";
        }
        if (!object.optString("encAttDtlsId").equalsIgnoreCase("null")) {
            this.id = object.optString("encAttDtlsId", "");
        } else {
            this.id = "";
        }
    }
}
