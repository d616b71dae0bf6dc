/*
 * Tests the expense report screen. With camera and storage permissions granted and a camera
 * activity registered, it picks the camera from a chooser and receives a thumbnail bitmap. It
 * refuses folios that are zero, out of range or empty, and sends a valid folio with the picture as
 * JPEG to the local server. Without the permissions, the send button is disabled.
 */
package app.jalvovio.loginmysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RendicionesTest {

    @Test
    public void enviaElFolioYLaFotoTomada() throws Exception {
        ServicioWeb.iniciar();
        // Both permissions are granted before the screen is created, which is what enables the
        // send button; the second test shows the button disabled without them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers an activity that answers ACTION_IMAGE_CAPTURE in the default category so the
        // capture intent can resolve; the package and class names are arbitrary.
        ComponentName camara = new ComponentName("com.camara", "com.camara.Foto");
        IntentFilter filtro = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camara);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camara, filtro);
        Rendiciones activity = Robolectric.buildActivity(Rendiciones.class).setup().get();
        assertTrue(activity.findViewById(R.id.btnGraba).isEnabled());

        // Abrir shows a list dialog, and item 0 is the option that starts the capture for a
        // result.
        activity.Abrir(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent pedido = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pedido.getAction());
        Bitmap foto = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A capture returns a small bitmap in the "data" extra, so a 40 by 30 bitmap is fed back
        // as a successful result.
        shadowOf(activity).receiveResult(pedido, Activity.RESULT_OK, new Intent().putExtra("data", foto));

        EditText folio = activity.findViewById(R.id.edtRendi);
        // Zero, an 11-digit folio above the int range and an empty folio must each be refused. The
        // toast is reset before each later try so every assertion sees a new toast.
        folio.setText("0");
        activity.findViewById(R.id.btnGraba).performClick();
        assertEquals("Debe Ingresar Folio Valido.....", ShadowToast.getTextOfLatestToast());
        folio.setText("99999999999");
        ShadowToast.reset();
        activity.findViewById(R.id.btnGraba).performClick();
        assertEquals("Debe Ingresar Folio Valido.....", ShadowToast.getTextOfLatestToast());
        folio.setText("");
        ShadowToast.reset();
        activity.findViewById(R.id.btnGraba).performClick();
        assertEquals("Debe Ingresar Folio Valido.....", ShadowToast.getTextOfLatestToast());

        folio.setText("15");
        activity.findViewById(R.id.btnGraba).performClick();
        // The upload runs in the background, so the test waits until the server logs the folio.
        ServicioWeb.esperar(() -> ServicioWeb.registroContiene("documento folio 15"));
        assertTrue(ServicioWeb.registro(), ServicioWeb.registroContiene("documento folio 15: imagen JPEG"));
        // None of the refused folios may have reached the server.
        assertFalse(ServicioWeb.registroContiene("documento folio 0") || ServicioWeb.registroContiene("documento folio :"));
    }

    @Test
    public void sinPermisosNoSeEnvia() {
        Rendiciones activity = Robolectric.buildActivity(Rendiciones.class).setup().get();
        assertFalse(activity.findViewById(R.id.btnGraba).isEnabled());
    }
}
