/*
 * Tests the login screen against the local HTTP server that ServicioWeb starts. A successful first
 * login stores the truck and driver returned by the server, marks delivered and closed orders as
 * history, keeps the session in shared preferences and opens the menu. Empty fields, a wrong
 * password and a stored truck that differs from the server's answer are all refused. The tests
 * read what the server received from its log file.
 */
package app.jalvovio.loginmysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void abrir() throws Exception {
        // The server must be listening before the activity is built, so that requests made from
        // the screen get an answer.
        ServicioWeb.iniciar();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void ingresar(String usuario, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.edtUsuario)).setText(usuario);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        // Clears earlier toasts so the wait below can tell when this attempt produced one.
        ShadowToast.reset();
        activity.findViewById(R.id.btnLogin).performClick();
        // An attempt ends either with the activity finishing or with a toast. Answers arrive on
        // the main looper, which esperar runs.
        ServicioWeb.esperar(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void primerIngresoAsociaElCamionYAbreElMenu() throws Exception {
        // Gives the messaging service a token before login so that, after login, it can be sent to
        // the server together with the truck number.
        Robolectric.buildService(fcm.class).create().get().onNewToken("token-de-prueba");
        // Order 1 is delivered and closed, while order 2 is still on its way; after login only the
        // first should become H.
        ConsultaListviewTest.db().execSQL("Insert into taboflete1 (of_nro, of_sync, of_estd) values (?, ?, ?), (?, ?, ?)",
                new Object[] {1, "E", "C", 2, "I", "A"});

        ingresar("juan@fletes.example", "clave101");

        assertEquals(PrincipalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Cursor empresa = ConsultaListviewTest.db().rawQuery("Select vencam, vennomc, venfesyn, venhosyn from empresa Where venemp = ?",
                new String[] {"1"});
        empresa.moveToFirst();
        assertEquals(101, empresa.getInt(0));
        assertEquals("Juan Pérez", empresa.getString(1));
        // The sync date and time depend on the clock, so only their shapes, dd/MM/yyyy and
        // two-digit hour and minute, are checked.
        assertTrue(empresa.getString(2).matches("\\d\\d/\\d\\d/\\d{4}") && empresa.getString(3).matches("\\d\\d:\\d\\d"));
        Cursor estados = ConsultaListviewTest.db().rawQuery("Select of_estd from taboflete1 Order by of_nro", null);
        estados.moveToFirst();
        assertEquals("H", estados.getString(0));
        estados.moveToNext();
        assertEquals("A", estados.getString(0));
        SharedPreferences preferencias = activity.getSharedPreferences("preferenciasValpo", Context.MODE_PRIVATE);
        assertTrue(preferencias.getBoolean("sesion", false));
        assertEquals("juan@fletes.example", preferencias.getString("usuario", null));
        // The token may be posted after the screen changes, so the test waits for it to appear in
        // the log.
        ServicioWeb.esperar(() -> ServicioWeb.registroContiene("token del camion 101: token-de-prueba"));
        assertTrue(ServicioWeb.registro(), ServicioWeb.registroContiene("token del camion 101: token-de-prueba"));
        assertTrue(ServicioWeb.registro(), ServicioWeb.registroContiene("POST validar_usuario.php -> 200: usuario juan@fletes.example validado"));
    }

    @Test
    public void ingresoRechazado() throws Exception {
        String antes = ServicioWeb.registro();
        // An empty user is refused on the device: the log is unchanged, so no request was sent.
        ingresar("", "clave101");
        assertEquals("No se permiten campos vacios", ShadowToast.getTextOfLatestToast());
        assertEquals(antes, ServicioWeb.registro());

        ingresar("juan@fletes.example", "otra");
        assertEquals("Usuario No Validado", ShadowToast.getTextOfLatestToast());

        // A different truck is already stored, so the same credentials that succeeded in the first
        // test are now refused.
        ConsultaListviewTest.db().execSQL("Update empresa Set vencam = ?, vennomc = ? Where venemp = ?", new Object[] {202, "María Soto", 1});
        ingresar("juan@fletes.example", "clave101");
        assertEquals("Usuario No Validado", ShadowToast.getTextOfLatestToast());
        // None of the three attempts started another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void olvidoMuestraElEnlace() {
        activity.findViewById(R.id.tv_olvidado).performClick();
        // The password recovery dialog's message carries a link span, and only the target of the
        // first span is checked.
        TextView mensaje = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        URLSpan[] enlaces = ((Spanned) mensaje.getText()).getSpans(0, mensaje.length(), URLSpan.class);
        assertEquals("https://www.fletes-sur.example/valpo2/recupera.php", enlaces[0].getURL());
    }
}
