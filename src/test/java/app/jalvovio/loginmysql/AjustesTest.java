/*
 * Exercises the settings screen under Robolectric against the app's own SQLite database. It checks
 * three cases: saving a truck number and name so that the main menu shows them, refusing to save
 * when a field is empty, and clearing orders only when the confirmation dialog is accepted. Each
 * test opens a fresh activity with abrir and fills the two fields with escribir. It then calls the
 * screen's public click handlers directly with a null view instead of clicking buttons.
 */
package app.jalvovio.loginmysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AjustesTest {

    private final SQLiteDatabase db = ConsultaListviewTest.db();

    private Ajustes abrir() {
        return Robolectric.buildActivity(Ajustes.class).setup().get();
    }

    private void escribir(Ajustes activity, String camion, String nombre) {
        ((EditText) activity.findViewById(R.id.edtcamion)).setText(camion);
        ((EditText) activity.findViewById(R.id.edtNombrec)).setText(nombre);
    }

    @Test
    public void grabaElCamionQueMuestraElMenu() {
        // The settings screen shows the device's secure Android ID, so a known value is set before
        // the activity is created.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        Ajustes activity = abrir();
        assertEquals("a1b2c3d4", ConsultaListviewTest.texto(activity.getWindow().getDecorView(), R.id.txtIdentifica));

        escribir(activity, "303", "Ana Díaz");
        activity.Grabar(null);

        // A separate menu activity reads the values back from the database, which shows the save
        // was stored and not just kept in the settings screen.
        PrincipalActivity menu = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        assertEquals("303 Ana Díaz", ConsultaListviewTest.texto(menu.getWindow().getDecorView(), R.id.txtCamionero, R.id.txtNcamionero));
    }

    @Test
    public void campoVacioNoGraba() {
        Ajustes activity = abrir();
        escribir(activity, "303", "");
        activity.Grabar(null);
        assertEquals("Debe llenar los campos....", ShadowToast.getTextOfLatestToast());
        // With nothing saved, vencam in the first empresa row stays null, so a partial save of
        // only the truck number would be caught here.
        Cursor empresa = db.rawQuery("Select vencam from empresa", null);
        empresa.moveToFirst();
        assertNull(empresa.getString(0));
    }

    /**
     * Seeds two orders with different sync and state codes, asks to clear, presses the given
     * dialog button and returns how many orders remain. The positive button should empty the table
     * and the negative one should keep both orders.
     */
    private int limpiar(int boton) {
        db.execSQL("Insert into taboflete1 (of_nro, of_sync, of_estd) values (?, ?, ?), (?, ?, ?)", new Object[] {1, "I", "A", 2, "E", "H"});
        Ajustes activity = abrir();
        activity.Limpia(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(boton).performClick();
        // Runs pending main-looper tasks so any work posted by the button handler finishes before
        // the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        return db.rawQuery("Select * from taboflete1", null).getCount();
    }

    @Test
    public void limpiaBorraLosDespachosAlConfirmar() {
        assertEquals(0, limpiar(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void limpiaCanceladoNoBorra() {
        assertEquals(2, limpiar(DialogInterface.BUTTON_NEGATIVE));
    }
}
