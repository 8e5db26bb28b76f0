/*
 * Checks the messaging service on its own in two ways. A data message becomes one notification,
 * which carries the message's title and whose tap intent targets the DO details screen chosen by
 * gotoPage. A new token is stored in the user's record on the server at the next login, and the
 * second test reads that record back from the server that backend() returns.
 */
package odex.co.odex.service;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;
import odex.co.odex.activity.DORequestDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void aPushMessagePostsANotificationThatOpensItsScreen() {
        // This test calls no backend; the notification is built from the data map alone.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("portal@gcm")
                .addData("title", "DO released").addData("message", "The DO for BL MSCU1234567 is released.")
                .addData("gotoPage", "MOBNOTI_EDO_CHA_BL_DO_EMAIL").addData("reqId", "BLI1")
                .addData("cmpId", "11").addData("locNm", "Mumbai").addData("locId", "1").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for the one message.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("DO released", shadowOf(notification).getContentTitle().toString());
        // getSavedIntent unwraps the intent held inside the notification's PendingIntent.
        assertEquals(DORequestDetailsActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theTokenIsSentWithTheNextLogin() throws Exception {
        StandInServer server = backend();
        // The token arrives before any login and is checked only after the login below.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-1");

        logIn("demo", "demo@123", "Harbour Clearing Agents", "Mumbai");

        assertEquals("token-1", server.find("users", "loginId", "demo").getString("firebaseId"));
    }
}
