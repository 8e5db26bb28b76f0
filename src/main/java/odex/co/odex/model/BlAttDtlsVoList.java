/*
 * Turns one element of a JSON array into seven string fields, each read from the key of the same
 * name. Several keys, such as attTitle, attPath, attNm and encAttDtlsId, are the same ones
 * Attachment reads, but here the fields keep the key names.
 */
package odex.co.odex.model;

import java.io.Serializable;

import org.json.JSONObject;

public class BlAttDtlsVoList implements Serializable {

    /**
     * After construction none of these is null, since each falls back to "" for a missing key or a
     * value reading "null".
     */
    String attDtlsId, attTitle, attDesc, attPath, attFile, attNm, encAttDtlsId;

    /**
     * Expects a non-null object; BLDOVoList passes it the elements of attDtlsVoList. A value that
     * is not a string is stored as its text form, so "attDtlsId":17 becomes "17", while
     * "attDtlsId":"null" or "NULL" becomes "".
     */
    public BlAttDtlsVoList(JSONObject object) {

        if (!object.optString("attDtlsId").equalsIgnoreCase("null")) {
            this.attDtlsId = object.optString("attDtlsId", "");
        } else {
            this.attDtlsId = "";
        }

        if (!object.optString("attTitle").equalsIgnoreCase("null")) {
            this.attTitle = object.optString("attTitle", "");
        } else {
            this.attTitle = "";
        }

        if (!object.optString("attDesc").equalsIgnoreCase("null")) {
            this.attDesc = object.optString("attDesc", "");
        } else {
            this.attDesc = "";
        }

        if (!object.optString("attPath").equalsIgnoreCase("null")) {
            this.attPath = object.optString("attPath", "");
        } else {
            this.attPath = "";
        }

        if (!object.optString("attFile").equalsIgnoreCase("null")) {
            this.attFile = object.optString("attFile", "");
        } else {
            this.attFile = "";
        }

        if (!object.optString("attNm").equalsIgnoreCase("null")) {
            this.attNm = object.optString("attNm", "");
        } else {
            this.attNm = "";
        }

        if (!object.optString("encAttDtlsId").equalsIgnoreCase("null")) {
            this.encAttDtlsId = object.optString("encAttDtlsId", "");
        } else {
            this.encAttDtlsId = "";
        }
    }

    public String getAttDtlsId() {
        return attDtlsId;
    }

    /**
     * Setters store whatever is passed, including null, which the constructor itself never leaves
     * in a field.
     */
    public void setAttDtlsId(String attDtlsId) {
        this.attDtlsId = attDtlsId;
    }

    public String getAttTitle() {
        return attTitle;
    }

    public void setAttTitle(String attTitle) {
        this.attTitle = attTitle;
    }

    public String getAttDesc() {
        return attDesc;
    }

    public void setAttDesc(String attDesc) {
        this.attDesc = attDesc;
    }

    public String getAttPath() {
        return attPath;
    }

    public void setAttPath(String attPath) {
        this.attPath = attPath;
    }

    public String getAttFile() {
        return attFile;
    }

    public void setAttFile(String attFile) {
        this.attFile = attFile;
    }

    public String getAttNm() {
        return attNm;
    }

    public void setAttNm(String attNm) {
        this.attNm = attNm;
    }

    public String getEncAttDtlsId() {
        return encAttDtlsId;
    }

    public void setEncAttDtlsId(String encAttDtlsId) {
        this.encAttDtlsId = encAttDtlsId;
    }
}
