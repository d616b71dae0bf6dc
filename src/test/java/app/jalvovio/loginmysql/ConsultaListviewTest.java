/*
 * Tests the dispatch list and holds helpers that the other tests share. db opens the app database
 * through the app's helper, and sembrar inserts an order. texto joins the texts of several views,
 * lista forces a RecyclerView to lay out its rows, and tocar taps a row and returns the intent it
 * started. The tests check which orders the list shows and how their codes are rendered as words.
 * They also check the count header, the state filter spinner, and that a tap opens the detail with
 * the chosen order.
 */
package app.jalvovio.loginmysql;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.jalvovio.loginmysql.entidades.oflete;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsultaListviewTest {

    /** The app's database, as its screens open it. */
    static SQLiteDatabase db() {
        // Using the same database name and version as the screens means tests read and write the
        // very tables the app uses. Robolectric gives each test a fresh application, so rows do
        // not carry over between tests.
        return new AdminSQLiteOpenHelper(RuntimeEnvironment.getApplication(), "jalvovio", null, 1).getWritableDatabase();
    }

    /** Inserts one order: of_nro, of_teta, of_clien, of_razon, of_carg, of_sync, of_estd. */
    static void sembrar(Object... fila) {
        // fila must hold exactly seven values in the column order named here; the other columns
        // keep their defaults.
        db().execSQL("Insert into taboflete1 (of_nro, of_teta, of_clien, of_razon, of_carg, of_sync, of_estd) values (?, ?, ?, ?, ?, ?, ?)", fila);
    }

    /** The texts of the given views, joined by spaces. */
    static String texto(View vista, int... ids) {
        StringBuilder textos = new StringBuilder();
        for (int id : ids) {
            // Each id must name a TextView inside vista. The space is added only between entries,
            // so two views give "a b" with no leading space.
            textos.append(textos.length() > 0 ? " " : "").append(((TextView) vista.findViewById(id)).getText());
        }
        return textos.toString();
    }

    static RecyclerView lista(android.app.Activity activity, int id) {
        RecyclerView lista = activity.findViewById(id);
        // Under Robolectric the RecyclerView has no child views until it is measured and laid out.
        // A 480 by 2000 area is enough for the few seeded rows to become children, so getChildAt
        // indexes match list positions.
        lista.measure(0, 0);
        lista.layout(0, 0, 480, 2000);
        return lista;
    }

    /** Opens the dispatch list and taps the row of the given position, as the driver does. */
    static Intent tocar(int posicion) {
        ConsultaListview activity = Robolectric.buildActivity(ConsultaListview.class).setup().get();
        lista(activity, R.id.RecyclerId).getChildAt(posicion).performClick();
        // Returns the next intent the list started, or null if the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ConsultaListview filtrar(ConsultaListview activity, int posicion) {
        ((Spinner) activity.findViewById(R.id.SpinnerDesp)).setSelection(posicion);
        // The spinner's selection reaches the screen through the main looper, so the looper is
        // idled before the header is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void muestraLosDespachosYAbreElDetalle() {
        // Four orders are seeded, and the last is in state H. The header expects 3, which shows H
        // orders are left out of this list.
        sembrar(1, "I", "76543210-3", "Alimentos del Sur Ltda", 10, "I", "A");
        sembrar(2, "E", "77111222-9", "Bodegas Norte SpA", 20, "E", "C");
        sembrar(3, "I", "78222333-4", "Maderas Costa Ltda", 10, "R", "A");
        sembrar(4, "E", "79333444-1", "Frutícola Valle SpA", 20, "E", "H");
        ConsultaListview activity = Robolectric.buildActivity(ConsultaListview.class).setup().get();
        assertEquals("CANTIDAD DE DESPACHOS : 3", texto(activity.getWindow().getDecorView(), R.id.txtEmpty));
        RecyclerView lista = lista(activity, R.id.RecyclerId);
        View fila = lista.getChildAt(1);
        assertEquals("2 EXPORTACION 77111222-9 Bodegas Norte SpA ENTREGADO CERRADO", texto(fila, R.id.textDesp_rec, R.id.textTipo,
                R.id.textRut_rec, R.id.textRaz_rec, R.id.textSyn_rec, R.id.textEst_rec));
        assertEquals("IMPORTACION EN RUTA ABIERTO", texto(lista.getChildAt(0), R.id.textTipo, R.id.textSyn_rec, R.id.textEst_rec));

        // Position 2 is the third order seeded, because the H order comes after it. Its number, 3,
        // arrives in the "despacho" extra as an oflete.
        Intent detalle = tocar(2);
        assertEquals(ConsultaDesp2.class.getName(), detalle.getComponent().getClassName());
        assertEquals(Integer.valueOf(3), ((oflete) detalle.getSerializableExtra("despacho")).getOf_nro());
    }

    @Test
    public void filtraPorEstado() {
        sembrar(1, "I", "a", "A", 10, "I", "A");
        sembrar(2, "E", "b", "B", 20, "E", "C");
        sembrar(3, "I", "c", "C", 10, "I", "A");
        sembrar(4, "E", "d", "D", 20, "R", "H");
        ConsultaListview activity = Robolectric.buildActivity(ConsultaListview.class).setup().get();
        // Position 1 keeps the two orders in sync I, and position 2 keeps the single delivered
        // one. Position 3 finds nothing because the only R order is in state H, which gives the
        // empty message. Position 0 shows all three orders not in H.
        assertEquals("CANTIDAD DE DESPACHOS : 2", texto(filtrar(activity, 1).getWindow().getDecorView(), R.id.txtEmpty));
        assertEquals("CANTIDAD DE DESPACHOS : 1", texto(filtrar(activity, 2).getWindow().getDecorView(), R.id.txtEmpty));
        assertEquals("ENTREGADO", texto(lista(activity, R.id.RecyclerId).getChildAt(0), R.id.textSyn_rec));
        assertEquals("CANT.DE DESPACHOS : No hay despachos cargados", texto(filtrar(activity, 3).getWindow().getDecorView(), R.id.txtEmpty));
        assertEquals("CANTIDAD DE DESPACHOS : 3", texto(filtrar(activity, 0).getWindow().getDecorView(), R.id.txtEmpty));
    }
}
