/*
 * Detail screen for one freight order, where the receiver's RUT, name and a remark are entered to
 * mark it delivered or rejected. onCreate shows the order passed as the "despacho" extra, then
 * ConsultarDespacho overlays stored receiver data and the cargo description from the joined
 * tables. Confirmar and Rechaza share the same checks: all fields filled, RUT at least 6
 * characters and a valid check digit from ValidarRut, which reports back through the field sw. On
 * a one-row update they call actParametros to mark the company row and close the screen.
 */
package app.jalvovio.loginmysql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.jalvovio.loginmysql.entidades.oflete;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ConsultaDesp2 extends AppCompatActivity {

    TextView txtDespa,txtTipo,txtRut,txtRaz,txtCarga,txtSerie,txtEstado,
            tvFechReci,tvHoraReci;
    EditText edtRutrecibe,edtNomrecibe,edtObserva;
    Button btnRecibe, btnRechaza;
    /**
     * sw is written by ValidarRut on every path and read right after it by Confirmar and Rechaza;
     * 0 means valid.
     */
    Integer sw, cod_carg;
    /**
     * nrodespa holds the order number as text and is spliced into the update's WHERE clause.
     */
    String ruting,noming,observa,nrodespa, estado, horatime ;
    String dateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulta_desp2);
        //asigna barra en movil para navegacion barra superior
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtDespa = findViewById(R.id.txtDespa);
        txtTipo = findViewById(R.id.textTipo);
        txtRut = findViewById(R.id.txtRut);
        txtRaz = findViewById(R.id.txtRaz);
        txtCarga = findViewById(R.id.txtCarga);
        txtSerie = findViewById(R.id.txtSerie);
        txtEstado = findViewById(R.id.txtEstado);

        tvFechReci = findViewById(R.id.tvFechReci);
        tvHoraReci = findViewById(R.id.tvHoraReci);

        edtRutrecibe = findViewById(R.id.edtRutrecibe);
        edtNomrecibe = findViewById(R.id.edtNomrecibe);
        edtObserva = findViewById(R.id.edtObserva);

        btnRecibe = findViewById(R.id.btnRecibe);
        btnRechaza = findViewById(R.id.btnRechaza);


        Bundle bundle = getIntent().getExtras();

        // The date and time captured here, when the screen opens, are the values Confirmar and
        // Rechaza store as of_fereci and of_horeci.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        dateTime =(df.format(c.getTime()));

        SimpleDateFormat dd = new SimpleDateFormat("HH:mm");
        horatime =(dd.format(c.getTime()));

        tvFechReci.setText(dateTime);
        tvHoraReci.setText(horatime);

        if(bundle != null) {

            oflete Oflete = (oflete) bundle.getSerializable("despacho");
            txtDespa.setText(Oflete.getOf_nro().toString());
            txtTipo.setText(Oflete.getOf_teta());
            txtRut.setText(Oflete.getOf_clien());
            txtRaz.setText(Oflete.getOf_razon());
            txtSerie.setText(Oflete.getOf_serie());

            // txtEstado starts with the raw of_sync letter; the checks below turn it into a label.
            txtEstado.setText(Oflete.getOf_sync());

            if(txtTipo.getText().toString().equals("I"))
            {
                txtTipo.setText("IMPORTACION");
            }

            if(txtTipo.getText().toString().equals("E"))
            {
                txtTipo.setText("EXPORTACION");
            }

            nrodespa = txtDespa.getText().toString();

            // Called after the order's own fields are shown, so stored values from the join
            // replace the serie and the prefilled date and time; if no row matches, today's date
            // and time stay on screen.
            ConsultarDespacho(txtDespa.getText().toString());

            // Any of_sync other than I, E or R keeps the raw letter and leaves the inputs enabled.
            if(txtEstado.getText().toString().equals("I"))
            {
                txtEstado.setText("EN RUTA");
                txtEstado.setBackgroundColor(Color.parseColor("#3498DB"));
                edtRutrecibe.requestFocus();
            }

            // Delivered and rejected orders are closed: both buttons and all three inputs are
            // disabled so the stored receiver data cannot be overwritten.
            if(txtEstado.getText().toString().equals("E"))
            {
                txtEstado.setText("ENTREGADO");
                txtEstado.setBackgroundColor(Color.parseColor("#239B56"));
                btnRecibe.setEnabled(false);
                btnRechaza.setEnabled(false);
                edtRutrecibe.setEnabled(false);
                edtNomrecibe.setEnabled(false);
                edtObserva.setEnabled(false);
            }

            if(txtEstado.getText().toString().equals("R"))
            {
                txtEstado.setText("RECHAZADO");
                txtEstado.setBackgroundColor(Color.parseColor("#CB4335"));
                btnRecibe.setEnabled(false);
                btnRechaza.setEnabled(false);
                edtRutrecibe.setEnabled(false);
                edtNomrecibe.setEnabled(false);
                edtObserva.setEnabled(false);
            }


        }

    }

    //--------------------------------------------
    private void ConsultarDespacho(String stadespacho) {
        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "jalvovio", null, 1);
        SQLiteDatabase db = admin.getWritableDatabase();
        // Columns 0-12 come from taboflete1 in its created order and 13-15 from cargas, so 14 is
        // descarg; 6-8 are the receiver RUT, name and remark, 9-10 the stored date and time. The
        // inner join drops the order if its of_carg has no cargas row.
        Cursor cursor = db.rawQuery("Select * from taboflete1, cargas  Where taboflete1.of_carg = cargas.codcarg and of_nro =" + stadespacho, null);

        if (cursor.moveToFirst() == true) {
            edtRutrecibe.setText(cursor.getString(6));
            edtNomrecibe.setText(cursor.getString(7));
            edtObserva.setText(cursor.getString(8));
            tvFechReci.setText(cursor.getString(9));
            tvHoraReci.setText(cursor.getString(10));
            txtSerie.setText(cursor.getString(5));
            txtCarga.setText(cursor.getString(14));
        }
        cursor.close();
        db.close();
    }

    //=======================================================================
    public void Rechaza(View v)
    {
        // Rechaza and Confirmar differ only in the of_sync letter written (R here, E in Confirmar)
        // and in the success message.
        ruting = edtRutrecibe.getText().toString();
        noming = edtNomrecibe.getText().toString();
        observa = edtObserva.getText().toString();

        if(!ruting.isEmpty() && !noming.isEmpty() && !observa.isEmpty())
        {

            // Shorter RUTs are rejected before ValidarRut runs, so an entry such as "1-9", whose
            // check digit would match, never reaches the test.
            if(ruting.length()<6)
            {
                Toast.makeText(this, "El rut no es valido... ", Toast.LENGTH_SHORT).show();
            } else {
                ValidarRut(ruting);
                if (sw == 0) {
                    AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "jalvovio", null, 1);
                    SQLiteDatabase db = admin.getWritableDatabase();

                    ContentValues modi = new ContentValues();
                    modi.put("of_rutrec", ruting);
                    modi.put("of_nomrec", noming);
                    modi.put("of_obsrec", observa);
                    // Receipt date and time are the values captured in onCreate, not the moment of
                    // the button press.
                    modi.put("of_fereci", dateTime);
                    modi.put("of_horeci", horatime);
                    modi.put("of_sync", "R");

                    // The WHERE clause compares of_nro with the number text from the bundle; cant
                    // is the count of changed rows, and only exactly one counts as success.
                    int cant = db.update("taboflete1", modi, "of_nro =" + nrodespa, null);
                    db.close();

                    // Success marks the company row and closes the screen; ConsultaListview
                    // reloads its list in onResume when it comes back.
                    if (cant == 1) {
                        Toast.makeText(this, "Se ha rechazado ENTREGA" + nrodespa, Toast.LENGTH_SHORT).show();
                        actParametros();
                        finish();
                    } else {
                        Toast.makeText(this, "No se ha encontrado O/Flete" + nrodespa, Toast.LENGTH_SHORT).show();
                    }
                } else
                    {
                        Toast.makeText(this, "El rut no es valido... ", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, "No se permiten campos vacios", Toast.LENGTH_SHORT).show();
        }
    }

    //=======================================================================
    public void Confirmar(View v)
    {
        ruting = edtRutrecibe.getText().toString();
        noming = edtNomrecibe.getText().toString();
        observa = edtObserva.getText().toString();

        // Same checks and write as Rechaza, storing E so the list and this screen show the order
        // as delivered.
        if(!ruting.isEmpty() && !noming.isEmpty() && !observa.isEmpty())
        {

            if(ruting.length()<6)
            {
                Toast.makeText(this, "El rut no es valido... ", Toast.LENGTH_SHORT).show();
            } else {
                ValidarRut(ruting);
                if (sw == 0) {
                    AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "jalvovio", null, 1);
                    SQLiteDatabase db = admin.getWritableDatabase();

                    ContentValues modi = new ContentValues();
                    modi.put("of_rutrec", ruting);
                    modi.put("of_nomrec", noming);
                    modi.put("of_obsrec", observa);
                    modi.put("of_fereci", dateTime);
                    modi.put("of_horeci", horatime);
                    modi.put("of_sync", "E");

                    int cant = db.update("taboflete1", modi, "of_nro =" + nrodespa, null);
                    db.close();

                    if (cant == 1) {
                        Toast.makeText(this, "Se ha ENTREGADO con Exito..." + nrodespa, Toast.LENGTH_SHORT).show();
                        actParametros();
                        finish();
                    } else {
                        Toast.makeText(this, "No se ha encontrado O/Flete" + nrodespa, Toast.LENGTH_SHORT).show();
                    }
                } else
                    {
                        Toast.makeText(this, "El rut no es valido... ", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, "No se permiten campos vacios", Toast.LENGTH_SHORT).show();
        }
    }
    //=======================================================================
    private void actParametros() {

        // Refreshes dateTime and horatime after the caller has already written the row, then sets
        // venesty to 'S' on company row 1.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        dateTime = sdf.format(calendar.getTime());
        SimpleDateFormat sds = new SimpleDateFormat("HH:mm");
        horatime = sds.format(calendar.getTime());

        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "jalvovio", null, 1);
        SQLiteDatabase bd = admin.getWritableDatabase();
        bd.execSQL("Update empresa Set venesty = 'S' Where venemp = 1");
        bd.close();
    }
    //=======================================================================
    // Valida el digito verificador (modulo 11); deja sw en 0 si es valido, 1 si no
    public void ValidarRut(String rutCompleto)
    {
        Integer r0 = 0;
        String rut = "";
        String dv = "";
        String verf = "";
        Integer M=0,S=2;
        // r1 first holds the full length for the dash scan, then is reused for the digit count of
        // the number part.
        Integer r1 = rutCompleto.length();
        // Only the presence of a dash is detected; the text is split on every dash below, and only
        // the first two pieces are used; a dash with nothing after it leaves an empty check digit.
        for(int i=0; i<r1; i++){
            if(rutCompleto.substring(i, (i+1)).equals("-")){
                r0 = 1;
            }
        }
        if (r0 == 1){
            // Limit -1 keeps trailing empty pieces, so temp has at least two entries whenever a
            // dash was found and temp[1] is always present.
            String[] temp = rutCompleto.split("-", -1);
            // The number may be written with its dots (12.345.678-5)
            rut = temp[0].replace(".", "");
            verf = temp[1];
            r1 = rut.length();
            String[] temp_rut = new String[r1];
            for(int i=0; i<r1; i++){
                temp_rut[i]=rut.substring(i, (i+1));
            }
            // Digits are weighted from the rightmost, with S cycling 2,3,4,5,6,7 and back to 2;
            // for 12345678 the sum is 8*2+7*3+6*4+5*5+4*6+3*7+2*2+1*3 = 138.
            for(int i=r1-1; i>=0; i--){
                // Any other non-digit before the dash makes the number invalid.
                if (!Character.isDigit(temp_rut[i].charAt(0))) {
                    sw = 1;
                    return;
                }
                M=M+Integer.parseInt(temp_rut[i])*S;
                if (S == 7){
                    S=2;
                }else {
                    S++;
                }
            }
            // S is reused for 11 minus the remainder: 138 % 11 = 6 gives 11 - 6 = 5, so
            // 12.345.678-5 is accepted. A remainder of 0 gives 11, which is written as the digit
            // 0.
            S=11-(M%11);

            // The comparison with verf ignores case, so "K" and "k" are both accepted for a
            // remainder of 10.
            if (S == 10){
                dv = "K";
            }else if (S == 11){
                dv = "0";
            }
            else
            {
                dv = S.toString();
            }

            if (dv.equalsIgnoreCase(verf)){
                sw = 0;
            }else{
                sw = 1;
            }

        }else{
            // Without a dash there is no check digit to compare, so the RUT is counted as invalid.
            sw = 1;
        }
    }

}
