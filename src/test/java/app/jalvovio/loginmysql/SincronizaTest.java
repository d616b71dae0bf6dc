/*
 * Tests the sync screen against the local server. Pressing sync downloads cargo types and pending
 * orders for the stored truck. It also sends delivered orders with their receiver data, closes
 * them, stores the sync date and clears the empresa flag, all through one new Volley request
 * queue. The second test checks that the button is disabled without a truck and that sync is
 * refused when there is no active network.
 */
package app.jalvovio.loginmysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.android.volley.CacheDispatcher;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SincronizaTest {

    private final SQLiteDatabase db = ConsultaListviewTest.db();

    private String fila(String sql, String... valores) {
        Cursor cursor = db.rawQuery(sql, valores);
        // Returns an empty string when no row matches, so the later matches checks fail instead of
        // throwing.
        return cursor.moveToFirst() ? DatabaseUtils.dumpCurrentRowToString(cursor) : "";
    }

    /** Each Volley request queue runs one cache dispatcher thread. */
    private static long colasDeVolley() {
        // Counts live Volley cache dispatcher threads across the JVM; comparing the count before
        // and after shows how many queues a sync created.
        return Thread.getAllStackTraces().keySet().stream().filter(hilo -> hilo instanceof CacheDispatcher).count();
    }

    @Test
    public void descargaEnviaYCierra() throws Exception {
        ServicioWeb.iniciar();
        db.execSQL("Update empresa Set vencam = ?, vennomc = ? Where venemp = ?", new Object[] {101, "Juan Pérez", 1});
        // A full 13-column row for order 5002, already delivered with sync E but still open, so
        // sync should report it and close it.
        db.execSQL("Insert into taboflete1 values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {5002, "E", "77111222-9",
                "Bodegas Norte SpA", 20, "SER-5002", "10000004-0", "Pedro Rojas", "Sin novedad", "01/12/2026", "10:30", "E", "A"});
        // An order already in history, which sync must leave in H.
        db.execSQL("Insert into taboflete1 (of_nro, of_sync, of_estd) values (?, ?, ?)", new Object[] {4001, "E", "H"});
        long colas = colasDeVolley();
        Sincroniza activity = Robolectric.buildActivity(Sincroniza.class).setup().get();

        activity.findViewById(R.id.btn_Sinc).performClick();
        // Waits for both the download, which brings two cargo types, and the upload entry in the
        // log, since they can finish in either order.
        ServicioWeb.esperar(() -> db.rawQuery("Select * from cargas", null).getCount() == 2
                && ServicioWeb.registroContiene("flete 5002 informado E"));

        // Exactly one new request queue per sync.
        assertEquals(colas + 1, colasDeVolley());
        // The two seeded orders plus two downloaded ones, of which 5003 is checked below.
        assertEquals(4, db.rawQuery("Select * from taboflete1", null).getCount());
        assertTrue(fila("Select of_razon, of_carg, of_serie, of_sync, of_estd from taboflete1 Where of_nro = ?", "5003")
                .matches("(?s).*Comercial Andes SA.*10.*SER-5003.*of_sync=I.*of_estd=A.*"));
        // The reported order moves from state A to C and keeps sync E.
        assertTrue(fila("Select of_sync, of_estd from taboflete1 Where of_nro = ?", "5002").matches("(?s).*of_sync=E.*of_estd=C.*"));
        assertTrue(fila("Select descarg from cargas Where codcarg = ?", "20").contains("Contenedor 40 pies"));
        assertTrue(ServicioWeb.registroContiene("flete 5002 informado E, recibe 10000004-0 Pedro Rojas: Sin novedad"));
        assertTrue(fila("Select of_estd from taboflete1 Where of_nro = ?", "4001").contains("of_estd=H"));
        String hoy = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // Sync resets venesty to N and stores the current date in dd/MM/yyyy.
        assertTrue(fila("Select venesty, venfesyn from empresa").matches("(?s).*venesty=N.*venfesyn=" + hoy + ".*"));
        // Asks the server directly for this truck's pending orders, to confirm that 5003 is still
        // pending there and that 5002 is no longer returned.
        try (InputStream pendientes = new URL("https://www.fletes.example/app2/includes/w_buscaroft.php?of_empre=101").openStream()) {
            String respuesta = new String(pendientes.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(respuesta.contains("\"of_nro\":5003") && !respuesta.contains("\"of_nro\":5002"));
        }
    }

    @Test
    public void sinCamionOSinRedNoSincroniza() {
        Sincroniza sinCamion = Robolectric.buildActivity(Sincroniza.class).setup().get();
        assertFalse(sinCamion.findViewById(R.id.btn_Sinc).isEnabled());

        db.execSQL("Update empresa Set vencam = ?, vennomc = ? Where venemp = ?", new Object[] {101, "Juan Pérez", 1});
        Sincroniza activity = Robolectric.buildActivity(Sincroniza.class).setup().get();
        assertTrue(activity.findViewById(R.id.btn_Sinc).isEnabled());
        // With no active network, the click shows the no-network toast instead of syncing.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_Sinc).performClick();
        assertEquals("No hay red activa ", ShadowToast.getTextOfLatestToast());
    }
}
