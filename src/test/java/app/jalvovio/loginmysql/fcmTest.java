/*
 * Drives the fcm messaging service under Robolectric: a new token must reach both
 * globales.glo_token and the database path token/camion, a message with an empty data map must
 * post nothing, and one carrying of_nro must post a notification that opens MainActivity.
 */
package app.jalvovio.loginmysql;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import app.jalvovio.loginmysql.entidades.globales;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class fcmTest {

    @Test
    public void guardaElTokenYMuestraLosMensajes() {
        fcm servicio = Robolectric.buildService(fcm.class).create().get();
        servicio.onNewToken("token-nuevo");
        assertEquals("token-nuevo", globales.glo_token);
        // FirebaseDatabase.values keeps what setValue stored, keyed by the joined child path, so
        // the token is read back directly.
        assertEquals("token-nuevo", FirebaseDatabase.getInstance().values.get("token/camion"));

        NotificationManager avisos = (NotificationManager) servicio.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteMessage.Notification aviso = new RemoteMessage.Notification("Nuevo despacho", "O/Flete 5004 asignado");
        servicio.onMessageReceived(new RemoteMessage("central", Collections.emptyMap(), aviso));
        // The same Notification part is reused below, so only the data map differs between the two
        // messages.
        assertEquals(0, shadowOf(avisos).size());

        servicio.onMessageReceived(new RemoteMessage("central", Collections.singletonMap("of_nro", "5004"), aviso));
        // get(0) relies on the first message having posted nothing.
        Notification notificacion = shadowOf(avisos).getAllNotifications().get(0);
        assertEquals("Nuevo despacho", shadowOf(notificacion).getContentTitle());
        assertEquals("O/Flete 5004 asignado", shadowOf(notificacion).getContentText());
        assertEquals(MainActivity.class.getName(), shadowOf(notificacion.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
