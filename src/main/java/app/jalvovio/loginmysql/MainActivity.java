/*
 * Logs a driver in against a remote PHP endpoint and prepares local state for the main screen. On
 * tap, the typed user and password are posted with Volley. The JSON array reply fills the driver
 * fields, and if CHO_CORRE matches the typed user, cargarEmpresa checks CHO_ID against the local
 * empresa row, or records this driver when that row has no truck yet. Only when sw ends at 0 are
 * the credentials saved, 'C' dispatches moved to 'H' and PrincipalActivity opened. The click
 * handler, the Volley callbacks and the helpers all share the instance fields.
 */
package app.jalvovio.loginmysql;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {


    EditText edtUsuario, edtPassword,edtServidor;
    Button btnLogin;
    TextView tv_olvido,tv_sitio;

    RequestQueue requestQueue;
    /**
     * Filled by the click handler and the login reply. They are read later by getBody,
     * cargarEmpresa, guardaToken, actParametros and guardarPreferencias, so they always hold the
     * latest attempt's values.
     */
    String usuario,password,servidor,rchorut,rchopat,rchonom,rchocorre;
    /**
     * rcamion comes from the reply's CHO_ID. acamion is column 1 of the local empresa row.
     */
    Integer rcamion,acamion;
    /**
     * Set only inside cargarEmpresa, and only when the empresa row exists. 0 lets the login
     * proceed; 1 means the row holds a different truck.
     */
    Integer sw;
    String dateTime,horatime;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        edtUsuario=findViewById(R.id.edtUsuario);
        edtPassword=findViewById(R.id.edtPassword);
        btnLogin=findViewById(R.id.btnLogin);
        tv_olvido=findViewById(R.id.tv_olvidado);
        tv_sitio=findViewById(R.id.tv_sitio);
        edtServidor=findViewById(R.id.edtServidor);

        tv_sitio.setMovementMethod(LinkMovementMethod.getInstance());

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        // Fills the form with the saved values, or with the defaults, before any click.
        recuperarPreferencias();

        // Asking for a writable database makes the helper create or upgrade the database file at
        // startup. The handle is closed at once.
        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this,"jalvovio",null, 1);
        SQLiteDatabase db = admin.getWritableDatabase();

        db.close();


        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                usuario= edtUsuario.getText().toString();
                password=edtPassword.getText().toString();

                if (usuario.isEmpty() || password.isEmpty())
                {
                    Toast.makeText(MainActivity.this,"No se permiten campos vacios",Toast.LENGTH_SHORT).show();

                }
                else
                {
                    servidor=edtServidor.getText().toString();
                    String url="https://"+servidor+"/valpo2/includes/validar_usuario.php";
                    validarUsuario(url);


                }

            }
        });

    }

    /**
     * Sends the credentials and handles the reply on the main thread. Every failure path, whether
     * a network error, an empty array, a mismatched user or sw of 1, ends in the same "Usuario No
     * Validado" toast.
     */
    private void validarUsuario(String URL) {

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, URL, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // Each element overwrites the same fields, so when the array holds several objects
                // the last one parsed wins. A JSONException on one element shows its message and
                // the loop moves on.
                for (int i=0; i<response.length(); i++)
                {
                    try {

                        JSONObject jsonObject = response.getJSONObject(i);
                        rchorut=jsonObject.getString("CHO_RUT");
                        rchopat=jsonObject.getString("CHO_PAT");
                        rchonom=jsonObject.getString("CHO_NOM");
                        rchocorre=jsonObject.getString("CHO_CORRE");
                        rcamion=jsonObject.getInt("CHO_ID");




                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                // The length test comes first, so an empty array never reaches the comparison.
                // Only the server value is trimmed; the typed user must match it exactly.
                if (response.length() > 0 && (rchocorre.trim()).equals(usuario)) {

                    cargarEmpresa();

                    // sw was just set by cargarEmpresa from the local empresa row.
                    if (sw == 0) {
                        guardarPreferencias();
                        // Preferences are saved and 'C' rows are moved to 'H' before the next
                        // screen opens. finish removes the login screen from the back stack.
                        guardarHistoricos();
                        Intent intent = new Intent(getApplicationContext(), PrincipalActivity.class);
                        startActivity(intent);
                        finish();

                    } else {

                        Toast.makeText(getApplicationContext(), "Usuario No Validado", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Usuario No Validado", Toast.LENGTH_SHORT).show();
                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(), "Usuario No Validado", Toast.LENGTH_SHORT).show();

            }
        }) {
            // The user and password go in the request's body, as a form
            @Override
            public String getBodyContentType() {
                // Together with getBody, this replaces the JSON request's null body with
                // URL-encoded form fields. The reply is still parsed as a JSON array.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public byte[] getBody() {
                // Uri.encode percent-encodes each value, so an & or = inside the password cannot
                // split it into extra fields.
                return ("usuario="+Uri.encode(usuario)+"&password="+Uri.encode(password)).getBytes(StandardCharsets.UTF_8);
            }
        };

        // The queue is created on first use and shared by this request and guardaToken.
        if (requestQueue == null) requestQueue= Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);

    }

    /**
     * Reads row venemp = 1 of empresa and sets sw. If the row is missing, neither branch runs and
     * sw keeps its previous value.
     */
    public void cargarEmpresa() {

        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this,"jalvovio",null, 1);
        SQLiteDatabase db = admin.getReadableDatabase();

        Cursor cursor= db.rawQuery("select * from  empresa Where venemp = 1 ", null);

        if (cursor.moveToFirst())
        {
            // A null column 1 means no truck is stored yet. This driver's data is written locally,
            // the token is posted and the login is allowed.
            if (cursor.getString(1)== null)

            {
                actParametros();
                // This address is fixed and does not use the server box.
                String urlt="https://www.fletes-sur.example/valpo2/includes/w_token.php";
                guardaToken(urlt);
                sw=0;
            }
            else
            {
                acamion=cursor.getInt(1);

                    // equals compares the boxed values. Two Integer ids of 200 are equal here,
                    // while == on them would compare object references.
                    if (rcamion.equals(acamion)) {

                        sw=0;

                    } else  {

                        sw=1;
                }
            }

        }
        cursor.close();
        db.close();
    }

    /**
     * Posts camion and token as form fields. getParams is called by Volley when the request body
     * is built. The reply body is ignored, and the login flow does not wait for this request.
     */
    private void guardaToken(String URL) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

               Toast.makeText(getApplicationContext(),error.toString(),Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> parametros = new HashMap<>();


                    parametros.put("camion",rcamion.toString());
                    parametros.put("token", globales.glo_token);

                return parametros;
            }
        };

        if (requestQueue == null) requestQueue= Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    private void actParametros() {

        final Calendar c = Calendar.getInstance();
        // "dd/MM/yyyy" gives a two-digit day and month and a four-digit year. "HH:mm" is a 24-hour
        // time.
        dateTime = new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
        horatime = new SimpleDateFormat("HH:mm").format(c.getTime());

        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this,"jalvovio",null, 1);
        SQLiteDatabase db = admin.getWritableDatabase();

        // Stores the driver's id and name in row 1, sets venesty to 'S' and records the current
        // date and time. All values are bound parameters.
        db.execSQL("Update empresa Set vencam = ?,vennomc = ?,venesty = 'S', venfesyn = ?, venhosyn = ? Where venemp = 1 ",
                new Object[]{rcamion, rchonom, dateTime, horatime});

        db.close();
    }

    private void guardarHistoricos() {

        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this,"jalvovio",null, 1);
        SQLiteDatabase db = admin.getWritableDatabase();

        // Moves every dispatch with state 'C' to 'H', so they appear in Historicos.
        db.execSQL("Update taboflete1 Set of_estd = 'H' Where of_estd = 'C'");


        db.close();
    }

    private void guardarPreferencias() {

        SharedPreferences preferences = getSharedPreferences("preferenciasValpo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("usuario",usuario);
        editor.putString("password",password);
        editor.putString("sitioweb",servidor);
        editor.putBoolean("sesion",true);
        // commit writes synchronously before the next screen opens. The "sesion" flag makes
        // PresentacionActivity skip this login screen on later launches.
        editor.commit();

    }

    private void recuperarPreferencias() {

        SharedPreferences preferences = getSharedPreferences("preferenciasValpo", Context.MODE_PRIVATE);
        // The defaults apply only when nothing has been saved, or after the preferences were
        // cleared.
        edtUsuario.setText(preferences.getString("usuario","micorreo@gmail.com"));
        edtPassword.setText(preferences.getString("password","123456"));
        edtServidor.setText(preferences.getString("sitioweb","www.fletes-sur.example"));


    }


    /**
     * Shows a notice whose HTML message holds a link to the recovery page.
     */
    public void mostrarDialogo(View view)
    {

        AlertDialog ad = new AlertDialog.Builder(this)
                .setTitle("Notificación")
                .setMessage(Html.fromHtml("<p>Ten presente que el enlace se abrirá en el navegdador de Internet de su dispositivo</p>"+
                        "<p><b>Nuestro sitio web</b> : <a href=\"https://www.fletes-sur.example/valpo2/recupera.php\">www.fletes-sur.example</a></p>"))
                .setPositiveButton("CANCELA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();

        TextView mensaje = ad.findViewById(android.R.id.message);
        // Without a LinkMovementMethod, the anchor in the message is drawn but does not react to
        // taps. The view exists only after show(), so this must come after it.
        mensaje.setMovementMethod(LinkMovementMethod.getInstance());





    }


}
