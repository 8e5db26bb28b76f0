/*
 * Receives push messages and turns their data payload into a system notification that opens a
 * screen chosen by the "gotoPage" key. onMessageReceived only handles data payloads, passing each
 * one to handleDataMessage. That method maps gotoPage to an activity plus extras, sends a local
 * "pushNotification" broadcast, plays a sound, then calls one of two helpers that show the
 * notification with or without an image. onNewToken keeps the latest push token in shared
 * preferences.
 */
package odex.co.odex.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import odex.co.odex.activity.DORequestDetailsActivity;
import odex.co.odex.activity.FormThirteenDetailsActivity;
import odex.co.odex.activity.InvoiceDetailsActivity;
import odex.co.odex.activity.LoginActivity;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.Config;
import odex.co.odex.utility.NotificationUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Replaced with a new instance by each show helper. The sound calls use their own local
     * instances instead.
     */
    private NotificationUtils notificationUtils;
    private SessionManager sessionManager;

    /** Stores the token where the login reads it, under Config.SHARED_PREF's "regId". */
    @Override
    public void onNewToken(String token) {
        getSharedPreferences(Config.SHARED_PREF, MODE_PRIVATE).edit().putString("regId", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        // A new SessionManager is built for every incoming message and stored in the field.
        sessionManager = new SessionManager(getApplicationContext());

        if (remoteMessage == null)
            return;

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            // Any exception from handling is logged and dropped, so a malformed payload only skips
            // that notification.
            try {
                handleDataMessage(remoteMessage);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Only acts when the app is in the foreground: it broadcasts the text locally and plays a
     * sound, and does nothing while the app is in the background.
     */
    private void handleNotification(String message) {
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();
        }
    }

    private void handleDataMessage(RemoteMessage remoteMessage) {
        Log.e(TAG, "push json: " + remoteMessage.toString());

        try {
            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("message");
            String image = remoteMessage.getData().get("image");
            String gotoPage = remoteMessage.getData().get("gotoPage");
            String cmpId = remoteMessage.getData().get("cmpId");
            String locNm = remoteMessage.getData().get("locNm");
            String locId = remoteMessage.getData().get("locId");
            // Uses the device's default time zone and locale. The result is passed to
            // NotificationUtils as the notification's time text.
            String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
            Intent resultIntent = null;
            int pageId=-1;
            // A null gotoPage is swapped for "" because switching on a null String throws. Any
            // unmatched value leaves pageId at -1.
            switch (gotoPage == null ? "" : gotoPage){
                case "MOBNOTI_F13_PYR_CANCEL_EMAIL":
                    pageId=0;
                    break;
                case "MOBNOTI_EDO_CHA_BL_DO_EMAIL":
                    pageId=1;
                    break;
                case "MOBNOTI_F13_PYR_STATUS_CHANGE_EMAIL":
                    pageId=2;
                    break;
                case "MOBNOTI_EDO_CHA_BL_INV_UPLOAD_EMAIL":
                    pageId=3;
                    break;
            }
            switch (pageId){
                case 0:
                    // cntrNo and reqId are declared here in the shared switch scope, so cases 1 to
                    // 3 assign them without redeclaring. Moving these declarations would break
                    // those later cases.
                    String cntrNo = remoteMessage.getData().get("cntrNo");
                    String reqId = remoteMessage.getData().get("reqId");
                    resultIntent = new Intent(getApplicationContext(), FormThirteenDetailsActivity.class);
                    resultIntent.putExtra("message", message);
                    resultIntent.putExtra("encF13ReqId", reqId);
                    resultIntent.putExtra("cntrNo", cntrNo);
                    resultIntent.putExtra("cmpId", cmpId);
                    resultIntent.putExtra("locNm", locNm);
                    resultIntent.putExtra("locId", locId);

                    break;
                case 1:
                    reqId = remoteMessage.getData().get("reqId");
                    // For this page the payload's reqId is passed on as "encBlInfoId".
                    resultIntent = new Intent(getApplicationContext(), DORequestDetailsActivity.class);
                    resultIntent.putExtra("encBlInfoId", reqId);
                    resultIntent.putExtra("cmpId", cmpId);
                    resultIntent.putExtra("locNm", locNm);
                    resultIntent.putExtra("locId", locId);


                    break;
                case 2:
                    cntrNo = remoteMessage.getData().get("cntrNo");
                    reqId = remoteMessage.getData().get("reqId");
                    // Opens the same screen as case 0 with the same extras, except that no
                    // "message" extra is sent.
                    resultIntent = new Intent(getApplicationContext(), FormThirteenDetailsActivity.class);
                    resultIntent.putExtra("encF13ReqId", reqId);
                    resultIntent.putExtra("cntrNo", cntrNo);
                    resultIntent.putExtra("cmpId", cmpId);
                    resultIntent.putExtra("locNm", locNm);
                    resultIntent.putExtra("locId", locId);

                    break;
                case 3:

                    reqId = remoteMessage.getData().get("reqId");
                    String subReqId = remoteMessage.getData().get("subReqId");
                    String status = remoteMessage.getData().get("status");

                    // Only the status "INV_REL", compared case-insensitively, is shown as
                    // "Released". Any other status, including null, is passed on unchanged.
                    if("INV_REL".equalsIgnoreCase(status)) {
                        status = "Released";
                    }
                    resultIntent = new Intent(getApplicationContext(), InvoiceDetailsActivity.class);
                    resultIntent.putExtra("encBlInfoId", reqId);
                    resultIntent.putExtra("encBlInvReqId", subReqId);
                    resultIntent.putExtra("status", status);
                    resultIntent.putExtra("cmpId", cmpId);
                    resultIntent.putExtra("locNm", locNm);
                    resultIntent.putExtra("locId", locId);

                    break;
                default:
                    // Missing or unknown gotoPage values open LoginActivity with no extras.
                    resultIntent = new Intent(getApplicationContext(), LoginActivity.class);
            }
            // Unlike handleNotification, this broadcast and sound happen whether the app is in the
            // foreground or the background.
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();

            // TextUtils.isEmpty is true for both null and "", so a missing "image" key also gets
            // the plain notification.
            if (TextUtils.isEmpty(image)) {
                Log.d("Test1", "show notification without image");
                showNotificationMessage(getApplicationContext(), title, message, timestamp, resultIntent);
            } else {
                Log.d("Test1", "show notification with image");
                // image is present, show notification with image
                showNotificationMessageWithBigImage(getApplicationContext(), title, message, timestamp, resultIntent, image);
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * NEW_TASK lets the activity start from outside an activity context, and CLEAR_TASK removes
     * the existing task so the target screen becomes its root. The caller's intent is modified in
     * place.
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Same as showNotificationMessage, but the image URL is handed to NotificationUtils for the
     * large-image style.
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }
}
