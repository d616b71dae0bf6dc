/*
 * Lets the user attach a document photo to a folio number and post both to a web service. On
 * creation the send button is enabled only when camera and storage permissions are already held;
 * otherwise a permission request or an explanation dialog starts, and onRequestPermissionsResult
 * enables the button later. Abrir opens a choice dialog that either launches the camera or an
 * image picker, and onActivityResult stores the returned picture in imageBitmap and shows it.
 * EnviarFoto then checks the folio, and enviarDocumento queues a POST whose parameters are built
 * from the text field and imageBitmap when the request body is written.
 */
package app.jalvovio.loginmysql;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Rendiciones extends AppCompatActivity  {

    Button btnGraba;
    ImageView imageDoc;
    EditText edtRendi;

    /**
     * Created lazily by enviarDocumento and reused for every later upload from this activity.
     */
    RequestQueue requestQueue;
    String path;
    /**
     * Set only by onActivityResult, from either the camera thumbnail or the picked image; it is
     * null until one of them succeeds and is read when the upload request builds its parameters.
     */
    Bitmap imageBitmap;

    final int COD_FOTO = 20;
    final  String CARPETA_RAIZ = "Imágenes";
    final String CARPETA_IMAGENES = "Camera";
    final String RUTA_IMAGEN = CARPETA_RAIZ + CARPETA_IMAGENES;

    /**
     * Request code for the image picker; onActivityResult tells it apart from
     * REQUEST_IMAGE_CAPTURE, which is 1.
     */
    final int COD_SELECCIONA = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rendiciones);
        btnGraba = findViewById(R.id.btnGraba);
        imageDoc = findViewById(R.id.imageDoc);
        edtRendi = findViewById(R.id.edtRendi);

        // When permissions are missing the button starts disabled and is re-enabled only from
        // onRequestPermissionsResult once both are granted.
        if(validarPermiso()){
            btnGraba.setEnabled(true);
        }else{
            btnGraba.setEnabled(false);
        }
    }

    /**
     * Returns true only if the send button may be used now; a false return means a dialog or a
     * permission request has just been started.
     */
    private boolean validarPermiso(){

        // Below Android 6.0 (API 23) these permissions are granted at install time, so there is
        // nothing to check.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }

        if((checkSelfPermission(Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED) && (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED)){
            return true;
        }

        // If the user has already denied either permission once, an explanation dialog is shown
        // first and it issues the request; otherwise the request goes out directly with code 100.
        if((shouldShowRequestPermissionRationale((Manifest.permission.CAMERA)))||(shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            cargarDialogoRecomendacion();
        }else{
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 100);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode==100){
            // Results come back in the order of the requested array, storage then camera, and both
            // must be granted; any denial, or a cancelled request with an empty result array,
            // falls through to the manual settings offer.
            if(grantResults.length==2 && grantResults[0]==PackageManager.PERMISSION_GRANTED  && grantResults[1]==PackageManager.PERMISSION_GRANTED){
                btnGraba.setEnabled(true);
            }else{
                solicitarPermisosManual();
            }
        }
    }

    /**
     * Offers to open this app's system settings page so the user can grant the permissions by
     * hand; choosing no only shows a toast.
     */
    private void solicitarPermisosManual() {
        final CharSequence[] opciones = {"si","no"};
        final AlertDialog.Builder alertOpciones = new AlertDialog.Builder(Rendiciones.this);
        alertOpciones.setTitle("¿ Desa Activar Permiso Manualmente ?");
        alertOpciones.setItems(opciones, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(opciones[which].equals("si")){
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The application details screen needs a package: URI naming this app.
                    Uri uri = Uri.fromParts("package",getPackageName(),null);
                    intent.setData(uri);
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(),"Los permisos no fueron otorgados.....",Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
        });
        alertOpciones.show();

    }

    private void cargarDialogoRecomendacion() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(Rendiciones.this);
        dialog.setTitle("Permisos Desactivados");
        dialog.setMessage("Debe acpetar los permisos para el correcto funcionamiento");
        dialog.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The API level is checked again because requestPermissions exists only from API
                // 23.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 100);
                }
            }
        });
        dialog.show();
    }

    /**
     * Takes a View so it can serve as a click handler; an empty field is rejected before parsing,
     * and both invalid cases show the same message.
     */
    public void EnviarFoto(View v) {
        if(edtRendi.getText().toString().length() < 1){
            Toast.makeText(getApplicationContext(),"Debe Ingresar Folio Valido.....",Toast.LENGTH_SHORT).show();
        }else{
            // Text that is not an integer, or is outside the int range, is no valid folio.
            int folio;
            try {
                folio = Integer.parseInt(edtRendi.getText().toString());
            } catch (NumberFormatException e) {
                folio = 0;
            }
            // For example, "0042" parses to 42 and is sent, while "0", "-5" or "12a" end at zero
            // or below and are refused.
            if(folio <= 0){
                Toast.makeText(getApplicationContext(),"Debe Ingresar Folio Valido.....",Toast.LENGTH_SHORT).show();
            }else{
                String url = "https://www.fletes.example/app2/includes/w_token.php";
                enviarDocumento(url);
            }
        }
    }

    /**
     * Posts the folio and the image (JPEG, Base64 text) to the given URL; the response body is
     * ignored and only errors are shown to the user.
     */
    private void enviarDocumento(String url){

        StringRequest stringRequest = new StringRequest (Request.Method.POST,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), error.toString(),Toast.LENGTH_SHORT).show();
            }

        } ){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError{

                // Volley calls this when it writes the request body, so the folio is read from the
                // field at that moment, not when EnviarFoto ran.
                Map<String, String> parametros = new HashMap<String, String>();
                parametros.put("folio", edtRendi.getText().toString());
                // The picture is compressed again at JPEG quality 90 each time parameters are
                // built, and Base64.DEFAULT wraps the encoded text into lines.
                ByteArrayOutputStream imagen = new ByteArrayOutputStream();
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, imagen);
                parametros.put("imagen", Base64.encodeToString(imagen.toByteArray(), Base64.DEFAULT));

                return parametros;
            }

        };
        // One queue is created on the first call and reused.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    public void Abrir(View v){
       cargarImagen();
    }

    /**
     * Shows three choices: the first starts the camera, the second opens a chooser for apps that
     * return an image, with result code COD_SELECCIONA, and the third just closes the dialog.
     */
    private void cargarImagen() {
        final CharSequence[] opciones = {"Tomar Foto","Cargar Imagen","Cancelar"};
        final AlertDialog.Builder alertOpciones = new AlertDialog.Builder(Rendiciones.this);
        alertOpciones.setTitle("Seleccione Opción");
        alertOpciones.setItems(opciones, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(opciones[which].equals("Tomar Foto")){

                    foto();

                }else{
                    if(opciones[which].equals("Cargar Imagen")){
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/");
                        startActivityForResult(Intent.createChooser(intent,"Seleccione la Aplicación"),COD_SELECCIONA);
                    }else{
                        dialog.dismiss();
                    }
                }
            }
        });
        alertOpciones.show();
    }

    String currentPhotoPath;

    /**
     * Creates an empty .jpg in the app's own external pictures folder and records its absolute
     * path in currentPhotoPath; createTempFile adds a generated number between the timestamp
     * prefix and the suffix, so two calls in the same second still get distinct files.
     */
    private File createImageFile() throws IOException  {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    static final int REQUEST_IMAGE_CAPTURE = 1;

    /**
     * Without an output URI the camera app returns only a small preview bitmap in the result's
     * data extra, which onActivityResult reads. If no app can handle the capture intent, nothing
     * is started and no feedback is shown.
     */
    private void foto(){

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so imageBitmap and the preview keep whatever
        // was set before.
        if(resultCode == RESULT_OK ) {
            switch (requestCode) {
                case REQUEST_IMAGE_CAPTURE:
                    if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    imageBitmap = (Bitmap) extras.get("data");
                    imageDoc.setImageBitmap(imageBitmap);
                    }
                    break;
                case COD_SELECCIONA:
                    Uri path = data .getData();
                    try {
                        // Loads the full picked image; if loading throws, imageBitmap keeps its
                        // previous value while the preview below still shows the new URI.
                        imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    imageDoc.setImageURI(path);
                    break;

            }
        }
    }

}
