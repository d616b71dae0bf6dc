/*
 * Tests the main menu. It shows the stored truck, driver and last sync date and time. Each button
 * and menu item opens its screen or the about dialog. Logout empties the preferences and closes
 * the menu. Without stored truck data the menu shows 0 and a default name.
 */
package app.jalvovio.loginmysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PrincipalActivityTest {

    private static String abre(PrincipalActivity activity) {
        // getNextStartedActivity consumes the intent it returns, so each call sees only the screen
        // opened by the latest click.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void muestraElCamionYAbreCadaOpcion() {
        // The stored date and time are expected exactly as written, so the menu must show them
        // without reformatting.
        ConsultaListviewTest.db().execSQL("Update empresa Set vencam = ?, vennomc = ?, venfesyn = ?, venhosyn = ? Where venemp = ?",
                new Object[] {101, "Juan Pérez", "01/12/2026", "10:30", 1});
        SharedPreferences preferencias = RuntimeEnvironment.getApplication().getSharedPreferences("preferenciasValpo", Context.MODE_PRIVATE);
        // Session values are stored so that logout can be checked to remove them.
        preferencias.edit().putBoolean("sesion", true).putString("usuario", "juan@fletes.example").commit();
        PrincipalActivity activity = Robolectric.buildActivity(PrincipalActivity.class).setup().get();

        assertEquals("101 Juan Pérez 01/12/2026 10:30", ConsultaListviewTest.texto(activity.getWindow().getDecorView(),
                R.id.txtCamionero, R.id.txtNcamionero, R.id.txtFechSync, R.id.txtHoraSync));

        activity.findViewById(R.id.btnSincro).performClick();
        assertEquals(Sincroniza.class.getName(), abre(activity));
        activity.findViewById(R.id.btnRendi).performClick();
        assertEquals(Rendiciones.class.getName(), abre(activity));
        activity.findViewById(R.id.btnDespa).performClick();
        assertEquals(ConsultaListview.class.getName(), abre(activity));
        shadowOf(activity).clickMenuItem(R.id.item1);
        assertEquals(Ajustes.class.getName(), abre(activity));
        shadowOf(activity).clickMenuItem(R.id.item2);
        assertEquals(Historicos.class.getName(), abre(activity));
        shadowOf(activity).clickMenuItem(R.id.item3);
        assertEquals("Acerca de", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        activity.findViewById(R.id.btnLogout).performClick();
        // Logout clears every preference, not just the session flag.
        assertTrue(preferencias.getAll().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sinCamionDefinido() {
        PrincipalActivity activity = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        // With no truck stored in empresa, the menu falls back to 0 and "No definido".
        assertEquals("0 No definido", ConsultaListviewTest.texto(activity.getWindow().getDecorView(), R.id.txtCamionero, R.id.txtNcamionero));
    }
}
