/*
 * Checks the history screen. It lists only orders in state H, renders their codes as words, and
 * narrows the list as text is typed into either of its two search boxes, updating the count header
 * each time.
 */
package app.jalvovio.loginmysql;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoricosTest {

    @Test
    public void muestraYBuscaLosHistoricos() {
        // Three orders are in state H and one is in C; a count of 3 shows the C order is left out.
        ConsultaListviewTest.sembrar(1, "I", "76543210-3", "Zapatos Sur Ltda", 10, "E", "H");
        ConsultaListviewTest.sembrar(2, "E", "77111222-9", "Bodegas Norte SpA", 20, "R", "H");
        ConsultaListviewTest.sembrar(3, "I", "78222333-4", "Zanahorias SA", 10, "E", "H");
        ConsultaListviewTest.sembrar(4, "I", "79333444-1", "Maderas Costa Ltda", 10, "E", "C");
        Historicos activity = Robolectric.buildActivity(Historicos.class).setup().get();
        View pantalla = activity.getWindow().getDecorView();
        assertEquals("CANTIDAD DE DESPACHOS : 3", ConsultaListviewTest.texto(pantalla, R.id.txtEmpty));
        RecyclerView lista = ConsultaListviewTest.lista(activity, R.id.RecyclerIdH);
        // The first row is order 2 and the second is order 3, which matches the alphabetical order
        // of the names, not the order of seeding. Sync R renders as RECHAZADO and state H as
        // HISTORICO.
        assertEquals("2 EXPORTACION 77111222-9 Bodegas Norte SpA RECHAZADO HISTORICO", ConsultaListviewTest.texto(lista.getChildAt(0),
                R.id.textDesp_recH, R.id.textTipoH, R.id.textRut_recH, R.id.textRaz_recH, R.id.textSyn_recH, R.id.textEst_recH));
        assertEquals("Zanahorias SA ENTREGADO", ConsultaListviewTest.texto(lista.getChildAt(1), R.id.textRaz_recH, R.id.textSyn_recH));

        ((EditText) activity.findViewById(R.id.edtBuscador)).setText("Zap");
        assertEquals("CANTIDAD DE DESPACHOS : 1", ConsultaListviewTest.texto(pantalla, R.id.txtEmpty));
        assertEquals("Zapatos Sur Ltda", ConsultaListviewTest.texto(ConsultaListviewTest.lista(activity, R.id.RecyclerIdH).getChildAt(0), R.id.textRaz_recH));
        ((EditText) activity.findViewById(R.id.edtBuscador2)).setText("Za");
        assertEquals("CANTIDAD DE DESPACHOS : 2", ConsultaListviewTest.texto(pantalla, R.id.txtEmpty));
        ((EditText) activity.findViewById(R.id.edtBuscador2)).setText("Maderas");
        assertEquals("CANT.DE DESPACHOS : No hay despachos cargados", ConsultaListviewTest.texto(pantalla, R.id.txtEmpty));
    }
}
