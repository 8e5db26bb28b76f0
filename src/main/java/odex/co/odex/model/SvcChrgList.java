/*
 * Holds one service-charge entry from PaymentVo's pymtSvcChrgVoList array, copying four keys into
 * String fields in its constructor. A missing key, a JSON null or the text "null" in any letter
 * case becomes the empty string, so all four fields are non-null after construction.
 */
package odex.co.odex.model;

import java.io.Serializable;

import org.json.JSONObject;

public class SvcChrgList implements Serializable {
    String docNo1, docNo2, scAmt, totalAmt;


    public String getDocNo1() {
        return docNo1;
    }

    public void setDocNo1(String docNo1) {
        this.docNo1 = docNo1;
    }

    public String getDocNo2() {
        return docNo2;
    }

    public void setDocNo2(String docNo2) {
        this.docNo2 = docNo2;
    }

    public String getScAmt() {
        return scAmt;
    }

    public void setScAmt(String scAmt) {
        this.scAmt = scAmt;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    /**
     * Uses optString only, so nothing checked is thrown; a value such as 18.5 is kept as the text
     * "18.5".
     */
    public SvcChrgList(JSONObject object) {
        if (!object.optString("docNo1").equalsIgnoreCase("null"))
            docNo1 = object.optString("docNo1", "");
        else
            docNo1 = "";

        if (!object.optString("docNo2").equalsIgnoreCase("null"))
            docNo2 = object.optString("docNo2", "");
        else
            docNo2 = "";
        if (!object.optString("scAmt").equalsIgnoreCase("null"))
            scAmt = object.optString("scAmt", "");
        else
            scAmt = "";

        if (!object.optString("totalAmt").equalsIgnoreCase("null"))
            totalAmt = object.optString("totalAmt", "");
        else
            totalAmt = "";

    }
}
