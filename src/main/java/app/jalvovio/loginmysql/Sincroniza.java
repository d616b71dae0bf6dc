/*
 * Synchronises freight orders between a local SQLite database and a web service for one carrier.
 * onCreate reads the carrier code and name from the empresa row with venemp = 1 and enables the
 * sync button only when both are present. On a Wi-Fi or mobile connection, Sincroniza queues the
 * order download, whose response chains the cargo download, then uploads every delivered or
 * rejected order row, closes those rows and stamps the sync date and time. The downloads are
 * asynchronous, while the upload loop, Cierre and actParametros run at once in the same call. The
 * fields camion, requestQueue and xof_* carry shared state between these steps.
 */
package app.jalvovio.loginmysql;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.jalvovio.loginmysql.entidades.globales;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sincroniza extends AppCompatActivity  {

    /**
     * Carrier code read in cargarEmpresa and appended to both download URLs as of_empre; it stays
     * 0 when no carrier is defined.
     */
    int camion;
    TextView txtCamionero;
    TextView txtNcamionero;
    TextView mensaje;
    Button btn_Sinc;
    int progreso = 0;
    ProgressBar progresSync;
    private ProgressDialog progressDialog;

    Handler handler = new Handler();
    /**
     * Created on first use by whichever request method runs first, then shared by all downloads
     * and uploads.
     */
    RequestQueue requestQueue;
    String dateTime;
    String horatime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sincroniza);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtCamionero = findViewById(R.id.txtCamionero);
        txtNcamionero = findViewById(R.id.txtNcamionero);
        progresSync = findViewById(R.id.progresSync);
        mensaje = findViewById(R.id.mensaje);
        btn_Sinc = findViewById(R.id.btn_Sinc);

        cargarEmpresa();
    }

    /**
     * Reads only the first row matching venemp = 1, using column 1 as the carrier code and column
     * 2 as its name; both must be non-empty for the button to be enabled. If no row matches, the
     * button is also disabled.
     */
    private void cargarEmpresa() {
        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this,"jalvovio", null,1);
        SQLiteDatabase BaseDatos = admin.getReadableDatabase();
        Cursor empres = BaseDatos.rawQuery("select * from  empresa Where venemp = 1 ",null);
        if (empres.moveToFirst()){
            if (empres.getString(1) == null) {
                btn_Sinc.setEnabled(false);
                txtCamionero.setText("0");
                txtCamionero.setTextColor(Color.parseColor("#CB4335"));
                txtNcamionero.setText("Debe definir Transportista");
                txtNcamionero.setTextColor(Color.parseColor("#CB4335"));
                Toast.makeText(this, "No ha definido Transportista... " , Toast.LENGTH_SHORT).show();
            } else {
                if (empres.getString(1).isEmpty() || empres.getString(2).isEmpty()) {
                    btn_Sinc.setEnabled(false);
                    txtCamionero.setText("0");
                    txtCamionero.setTextColor(Color.parseColor("#CB4335"));
                    txtNcamionero.setText("Debe definir Transportista");
                    Toast.makeText(this, "No ha definido Transportista... " , Toast.LENGTH_SHORT).show();
                    txtNcamionero.setTextColor(Color.parseColor("#CB4335"));
                } else {
                    txtCamionero.setText(empres.getString(1));
                    // The code is kept both as displayed text and as an int for the download URLs.
                    camion = empres.getInt(1);
                    txtCamionero.setTextColor(Color.parseColor("#239B56"));
                    txtNcamionero.setText(empres.getString(2));
                    txtNcamionero.setTextColor(Color.parseColor("#239B56"));
                    btn_Sinc.setEnabled(true);
                }
            }
            empres.close();
            BaseDatos.close();
        } else {
            btn_Sinc.setEnabled(false);
            empres.close();
            BaseDatos.close();
            Toast.makeText(this, "No hay Empresa " , Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Takes a View so it can serve as a click handler. A connection of another type, such as
     * Ethernet, passes the connected check but then does nothing and shows no message.
     */
    public void Sincroniza(View view){

        ConnectivityManager conMan = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()){
            int networkType = networkInfo.getType();
            if(networkType == ConnectivityManager.TYPE_WIFI
                    || networkType == ConnectivityManager.TYPE_MOBILE ){

                init();
                showDialog1();
                btn_Sinc.setText("EJECUCCION");
                Toast.makeText(this, "Se ha iniciado el proceso de Sincronizaciòn, No interrumpir", Toast.LENGTH_SHORT).show();
                // Recibe only queues the request; its listener later stores the orders and then
                // starts the cargo download.
                String url = "https://www.fletes.example/app2/includes/w_buscaroft.php?of_empre="+camion;
                Recibe(url);
                // Envia, Cierre and actParametros run before any download response is handled,
                // because Volley delivers responses on the main thread, which this method is still
                // occupying.
                Envia();
                Cierre();
                // These progress values are set synchronously; the download listeners later set
                // the bar to 20 when their responses arrive.
                progresSync.setProgress(60);
                mensaje.setText("60 / 100");
                actParametros();
                progresSync.setProgress(100);
                mensaje.setText("100 / 100");

            }

        }else{
            Toast.makeText(this, "No hay red activa ", Toast.LENGTH_SHORT).show();
        }


    }

    private void init() {
        progressDialog = new ProgressDialog(this);
    }

    /**
     * Not cancelable, so the user cannot back out of the dialog; it is dismissed in Cierre.
     */
    private void showDialog1() {
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Sincronizando");
        progressDialog.setMessage("Por Favor, esperar un momento....");
        progressDialog.show();

    }

    /**
     * Takes one Calendar reading and formats it as dd/MM/yyyy and 24-hour HH:mm. It then closes
     * uploaded orders again, resets venesty to 'N', stores date and time on the empresa row and
     * keeps the time in globales.SincroHor.
     */
    private void actParametros(){

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        dateTime = df.format(c.getTime());

        SimpleDateFormat hdf = new SimpleDateFormat("HH:mm");
        horatime = hdf.format(c.getTime());

        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this,"jalvovio", null,1);
        SQLiteDatabase BaseDatos = admin.getWritableDatabase();

        //Actualiza despachos enviados
        BaseDatos.execSQL("Update taboflete1 Set of_estd = 'C' Where (of_sync = 'R' or of_sync = 'E' ) and (of_estd <> 'H')");
        // The values are concatenated into the SQL text; they come from the two formatters above,
        // so they contain only digits, slashes and a colon.
        BaseDatos.execSQL("Update empresa Set venesty = 'N', venfesyn = '"+dateTime+"', venhosyn = '"+horatime+"' Where venemp = 1 ");

        //Guarda en h.m. de sincronizacion
        globales.SincroHor = horatime;

        BaseDatos.close();
    }


    /**
     * Downloads the carrier's orders as a JSON array and inserts each object through Almacena. An
     * object missing any of the six keys is skipped with a toast showing the parse error, while
     * the rest are still stored. After the loop, with or without rows, the cargo download starts;
     * an error response here means cargo types are not fetched either.
     */
    private void Recibe(String url){

        JsonArrayRequest jsonArrayRequest =  new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        String of_nro;
                        String of_teta;
                        String of_clien;
                        String of_razon;
                        String of_carg;
                        String of_serie;

                        for (int i = 0; i < response.length(); i++) {
                            try {

                                JSONObject jsonObject = response.getJSONObject(i);
                                of_nro = jsonObject.getString("of_nro");
                                of_teta = jsonObject.getString("of_teta");
                                of_clien = jsonObject.getString("of_clien");
                                of_razon = jsonObject.getString("of_razon");
                                of_carg = jsonObject.getString("of_carg");
                                of_serie = jsonObject.getString("of_serie");

                                Almacena(of_nro, of_teta, of_clien, of_razon, of_carg,of_serie);

                            } catch (JSONException e) {
                                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            // This toast runs once per array element, including elements that
                            // failed to parse.
                            Toast.makeText(getApplicationContext(), "Recibido O/FLETES ", Toast.LENGTH_SHORT).show();

                        }

                        progresSync.setProgress(20);
                        mensaje.setText("10 / 100");
                        String url2 = "https://www.fletes.example/app2/includes/w_buscacargas.php?of_empre="+camion;
                        RecibeCarga(url2);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "No se han recibido Registros", Toast.LENGTH_SHORT).show();
            }
        });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);

    }
    /**
     * Inserts one order as a new row marked of_sync 'I' and of_estd 'A', opening and closing the
     * database for each row. Existing rows are not checked, so an order received twice is inserted
     * twice unless the table's schema rejects it.
     */
    private void Almacena(String of_nro,String of_teta,String of_clien, String of_razon,String of_carg,String of_serie){

        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this,"jalvovio", null,1);
        SQLiteDatabase db = admin.getWritableDatabase();

        ContentValues registro = new ContentValues();

        registro.put("of_nro", of_nro);
        registro.put("of_teta", of_teta);
        registro.put("of_clien", of_clien);
        registro.put("of_razon", of_razon);
        registro.put("of_carg", of_carg);
        registro.put("of_serie", of_serie);
        registro.put("of_sync", "I");
        registro.put("of_estd", "A");

        db.insert("taboflete1","of_nro",registro);

        db.close();

    }

    /**
     * Follows the same pattern as Recibe for the cargo catalogue: each object needs COD_CARG,
     * DES_CARG and TIP_CARG, and each valid one is inserted through AlmacenaCarga.
     */
    private void RecibeCarga(String url2){

        JsonArrayRequest jsonArrayRequest =  new JsonArrayRequest(url2,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        Integer codcarg;
                        String descarg;
                        String tipcarg;

                        for (int i = 0; i < response.length(); i++) {
                            try {

                                JSONObject jsonObject = response.getJSONObject(i);
                                // org.json's getInt also accepts a numeric string such as "12"; a
                                // non-numeric value throws and skips the element.
                                codcarg = jsonObject.getInt("COD_CARG");
                                descarg = jsonObject.getString("DES_CARG");
                                tipcarg = jsonObject.getString("TIP_CARG");

                                AlmacenaCarga(codcarg, descarg, tipcarg );

                            } catch (JSONException e) {
                                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            Toast.makeText(getApplicationContext(), "Recibido CARGAS ", Toast.LENGTH_SHORT).show();

                        }

                        progresSync.setProgress(20);
                        mensaje.setText("20 / 100");

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "No se han recibido Registros", Toast.LENGTH_SHORT).show();
            }
        });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);

    }
    /**
     * Stores the code as text; like Almacena, it opens the database for each row and does not
     * check for an existing code.
     */
    private void AlmacenaCarga(Integer codcarg,String descarg,String tipcarg){

        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this,"jalvovio", null,1);
        SQLiteDatabase db = admin.getWritableDatabase();

        ContentValues registro2 = new ContentValues();

        registro2.put("codcarg", codcarg.toString());
        registro2.put("descarg", descarg);
        registro2.put("tipcarg", tipcarg);

        db.insert("cargas","codcarg",registro2);

        db.close();

    }

    /**
     * Sets of_estd to 'C' on every uploaded order (of_sync 'R' or 'E') that is not historical,
     * then dismisses the progress dialog and marks the button finished.
     */
    private void Cierre(){

        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this,"jalvovio", null,1);
        SQLiteDatabase BaseDatos = admin.getWritableDatabase();

        //Actualiza despachos enviados
        BaseDatos.execSQL("Update taboflete1 Set of_estd = 'C' Where (of_sync = 'R' or of_sync = 'E') and (of_estd <> 'H')");

        BaseDatos.close();
        progressDialog.dismiss();

        btn_Sinc.setText("FINALIZADO");

    }

    /**
     * Walks every row with of_sync 'R' or 'E', copies selected columns into the xof_* fields and
     * queues one upload per row. Columns are read by index (0 and 6 to 11), so the loop depends on
     * the column order of taboflete1. Each row is followed by a one-second sleep on the calling
     * thread, so three rows block for about three seconds.
     */
    private void Envia(){

        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this,"jalvovio", null,1);
        SQLiteDatabase BaseDatos = admin.getReadableDatabase();

        int cuenta = 0;

        //Obtiene todos los despachos a enviar
        Cursor obtieneof = BaseDatos.rawQuery("Select * from taboflete1 Where of_sync = 'R' or of_sync = 'E'  ",null);
        while (obtieneof.moveToNext())
        {
            xof_nro = obtieneof.getString(0);

            xof_rutrec = obtieneof.getString(6);
            xof_nomrec = obtieneof.getString(7);
            xof_obsrec = obtieneof.getString(8);
            xof_fereci = obtieneof.getString(9);
            xof_horeci = obtieneof.getString(10);
            xof_sync = obtieneof.getString(11);

            String url = "https://www.fletes.example/app2/includes/w_actualizarof.php";
            // enviarDespacho copies the xof_* fields into its request before the next row
            // overwrites them.
            enviarDespacho(url);
            cuenta = cuenta + 1;

            try {
                Toast.makeText(getApplicationContext(), "Enviado O/FLETE" + xof_nro, Toast.LENGTH_SHORT).show();
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }

        }

        progresSync.setProgress(30);
        mensaje.setText("30 / 100");

        // cuenta counts queued uploads, not confirmed ones; with no matching rows it is 0.
        Toast.makeText(getApplicationContext(), "No se han enviado Regitros : "+cuenta, Toast.LENGTH_SHORT).show();

        //Cierra la BD
        obtieneof.close();
        BaseDatos.close();

    }

/**
 * Per-row values handed from Envia to enviarDespacho; once the loop ends they hold the last row
 * read.
 */
String xof_nro;
String xof_rutrec;
String xof_nomrec;
String xof_obsrec;
String xof_fereci;
String xof_horeci;
String xof_sync;

/**
 * Posts one order's receipt fields as form parameters; the response body is ignored, and errors
 * reach the user only as a toast.
 */
private void enviarDespacho(String url) {

    // getParams runs later, when Volley builds the body, so it reads these locals rather than the
    // shared fields.
    final String of_nro = xof_nro, of_rutrec = xof_rutrec, of_nomrec = xof_nomrec, of_obsrec = xof_obsrec, of_sync = xof_sync;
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

            Map<String, String> parametros = new HashMap<String, String>();
            parametros.put("of_nro", of_nro);
            parametros.put("of_rutrec", of_rutrec);
            parametros.put("of_nomrec", of_nomrec);
            parametros.put("of_obsrec", of_obsrec);
            parametros.put("of_sync", of_sync);

            return parametros;
        }
    };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

}
