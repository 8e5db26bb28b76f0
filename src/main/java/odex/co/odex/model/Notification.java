/*
 * Holds one notification as five strings copied from a JSON object, with plain getters and
 * setters.
 */
package odex.co.odex.model;

import org.json.JSONObject;

public class Notification {

    String notificationSubject,notificationBody,notificationReadStatus;
    String locationId,dataPayload;
    /**
     * Every field is non-null after construction: an absent key, a JSON null or the text "null" in
     * any case all become "", and any other value is kept as its text.
     */
    public Notification(JSONObject jsonObject) {

        if (!jsonObject.optString("notificationSubject").equalsIgnoreCase("null"))
            notificationSubject = jsonObject.optString("notificationSubject", "");
        else
            notificationSubject = "";




        if (!jsonObject.optString("notificationBody").equalsIgnoreCase("null"))
            notificationBody = jsonObject.optString("notificationBody", "");
        else
            notificationBody = "";



        // The read status is text, not a boolean: {"notificationReadStatus":true} is stored as
        // "true".
        if (!jsonObject.optString("notificationReadStatus").equalsIgnoreCase("null"))
            notificationReadStatus = jsonObject.optString("notificationReadStatus", "");
        else
            notificationReadStatus = "";





        if (!jsonObject.optString("locationId").equalsIgnoreCase("null"))
            locationId = jsonObject.optString("locationId", "");
        else
            locationId = "";




        // A nested object or array under dataPayload is stored as its JSON text, not parsed; any
        // parsing is left to whoever reads it.
        if (!jsonObject.optString("dataPayload").equalsIgnoreCase("null"))
            dataPayload = jsonObject.optString("dataPayload", "");
        else
            dataPayload = "";


    }

    public String getNotificationSubject() {
        return notificationSubject;
    }

    /**
     * The setters accept null, so the non-null rule from the constructor holds only until a setter
     * is called with null.
     */
    public void setNotificationSubject(String notificationSubject) {
        this.notificationSubject = notificationSubject;
    }

    public String getNotificationBody() {
        return notificationBody;
    }

    public void setNotificationBody(String notificationBody) {
        this.notificationBody = notificationBody;
    }

    public String getNotificationReadStatus() {
        return notificationReadStatus;
    }

    public void setNotificationReadStatus(String notificationReadStatus) {
        this.notificationReadStatus = notificationReadStatus;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getDataPayload() {
        return dataPayload;
    }

    public void setDataPayload(String dataPayload) {
        this.dataPayload = dataPayload;
    }
}
