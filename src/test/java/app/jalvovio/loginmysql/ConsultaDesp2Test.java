/*
 * Tests the dispatch detail screen, opened with the intent produced by tapping the first row of
 * the dispatch list. Before each test, one cargo type and one import order are seeded. The tests
 * record a delivery or a rejection by filling the receiver's RUT, name and remark and pressing a
 * button. They then check the stored row, the sync code and the empresa flag, and check that a
 * closed order reopens read-only. Invalid input must leave the order untouched and the screen
 * open.
 */
package app.jalvovio.loginmysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConsultaDesp2Test {

    private final SQLiteDatabase db = ConsultaListviewTest.db();

    @Before
    public void sembrar() {
        // Cargo code 10 matches the of_carg of the seeded order, so the detail can show this
        // cargo's description.
        db.execSQL("Insert into cargas values (?, ?, ?)", new Object[] {10, "Contenedor 20 pies", "C"});
        ConsultaListviewTest.sembrar(5001, "I", "76543210-3", "Alimentos del Sur Ltda", 10, "I", "A");
        // sembrar does not set a serial, so one is added here for the detail's serial field.
        db.execSQL("Update taboflete1 Set of_serie = ?", new Object[] {"SER-5001"});
    }

    private ConsultaDesp2 abrir() {
        // The screen is reached through the real list, so the extra the detail reads is built by
        // the app itself.
        return Robolectric.buildActivity(ConsultaDesp2.class, ConsultaListviewTest.tocar(0)).setup().get();
    }

    private static void recibe(ConsultaDesp2 activity, String rut, String nombre, String observacion) {
        ((EditText) activity.findViewById(R.id.edtRutrecibe)).setText(rut);
        ((EditText) activity.findViewById(R.id.edtNomrecibe)).setText(nombre);
        ((EditText) activity.findViewById(R.id.edtObserva)).setText(observacion);
    }

    private String despacho() {
        // Joins the orders with empresa; with one order and one empresa row this is a single row
        // holding the receiving fields next to venesty. The dump writes each column as name=value,
        // which is the form the regexes below match.
        Cursor cursor = db.rawQuery("Select of_rutrec, of_nomrec, of_obsrec, of_fereci, of_sync, venesty from taboflete1, empresa", null);
        cursor.moveToFirst();
        return DatabaseUtils.dumpCurrentRowToString(cursor);
    }

    @Test
    public void confirmaLaEntrega() {
        ConsultaDesp2 activity = abrir();
        assertEquals("5001 IMPORTACION 76543210-3 Alimentos del Sur Ltda Contenedor 20 pies SER-5001 EN RUTA",
                ConsultaListviewTest.texto(activity.getWindow().getDecorView(), R.id.txtDespa, R.id.textTipo, R.id.txtRut,
                        R.id.txtRaz, R.id.txtCarga, R.id.txtSerie, R.id.txtEstado));

        recibe(activity, "12345678-5", "Pedro Rojas", "Sin novedad");
        activity.findViewById(R.id.btnRecibe).performClick();

        assertTrue(activity.isFinishing());
        // The delivery date is stored as the current day in dd/MM/yyyy, so the expected value is
        // computed when the test runs.
        String hoy = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // A delivery sets of_sync to E and flags empresa with venesty S.
        assertTrue(despacho(), despacho().matches("(?s).*12345678-5.*Pedro Rojas.*Sin novedad.*" + hoy + ".*of_sync=E.*venesty=S.*"));

        // Reopening the order from the list shows it as delivered, with both buttons and all three
        // inputs disabled.
        ConsultaDesp2 cerrado = abrir();
        assertEquals("ENTREGADO", ConsultaListviewTest.texto(cerrado.getWindow().getDecorView(), R.id.txtEstado));
        assertFalse(cerrado.findViewById(R.id.btnRecibe).isEnabled() || cerrado.findViewById(R.id.btnRechaza).isEnabled()
                || cerrado.findViewById(R.id.edtRutrecibe).isEnabled() || cerrado.findViewById(R.id.edtNomrecibe).isEnabled()
                || cerrado.findViewById(R.id.edtObserva).isEnabled());
    }

    @Test
    public void rechazaConRutDeDigitoCero() {
        ConsultaDesp2 activity = abrir();
        // A RUT with check digit 0, written with dots, is accepted and stored exactly as typed.
        recibe(activity, "10.000.004-0", "Pedro Rojas", "Cliente cerrado");
        activity.findViewById(R.id.btnRechaza).performClick();
        assertTrue(activity.isFinishing());
        // A rejection stores R rather than E in of_sync, and still flags empresa with S.
        assertTrue(despacho(), despacho().matches("(?s).*10\\.000\\.004-0.*Cliente cerrado.*of_sync=R.*venesty=S.*"));
        assertFalse(abrir().findViewById(R.id.btnRechaza).isEnabled());
    }

    @Test
    public void datosInvalidosNoSeGuardan() {
        ConsultaDesp2 activity = abrir();
        // Each case is a RUT, a name, a remark and the expected toast. The cases cover an empty
        // name, a RUT that is too short, a wrong check digit, a missing hyphen, an empty check
        // digit and a letter in the body.
        String[][] casos = {
                {"12345678-5", "", "Sin novedad", "No se permiten campos vacios"},
                {"1234", "Pedro Rojas", "Sin novedad", "El rut no es valido... "},
                {"12345678-4", "Pedro Rojas", "Sin novedad", "El rut no es valido... "},
                {"123456785", "Pedro Rojas", "Sin novedad", "El rut no es valido... "},
                {"12345678-", "Pedro Rojas", "Sin novedad", "El rut no es valido... "},
                {"1234a678-5", "Pedro Rojas", "Sin novedad", "El rut no es valido... "},
        };
        for (String[] caso : casos) {
            recibe(activity, caso[0], caso[1], caso[2]);
            activity.findViewById(R.id.btnRecibe).performClick();
            // The RUT is the assertion message so a failing case names itself. Both buttons must
            // apply the same validation.
            assertEquals(caso[0], caso[3], ShadowToast.getTextOfLatestToast());
            activity.findViewById(R.id.btnRechaza).performClick();
            assertEquals(caso[0], caso[3], ShadowToast.getTextOfLatestToast());
        }
        // No invalid case may close the screen or move of_sync away from its seeded I.
        assertFalse(activity.isFinishing());
        assertTrue(despacho(), despacho().matches("(?s).*of_sync=I.*"));
    }
}
