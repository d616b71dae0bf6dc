/*
 * Main screen after login. It shows the truck id, driver name and last sync date and time from the
 * local empresa row, and opens the other screens from buttons and the overflow menu. cargarEmpresa
 * reads row venemp = 1 on create and copies its sync date and time into globales. When that row is
 * missing, it inserts a default row through actParametros. onResume re-applies the globales values
 * each time the screen returns. Logout clears the saved preferences and closes this task's
 * activities.
 */
package app.jalvovio.loginmysql;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.jalvovio.loginmysql.entidades.globales;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PrincipalActivity extends AppCompatActivity  {

    TextView txtCamionero,txtNcamionero,txtFechSync,txtHoraSync;
    Button btnLogout,btnSincro,btnRendi,btnDespa;
    String dateTime,horatime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);

        txtCamionero=findViewById(R.id.txtCamionero);
        txtNcamionero=findViewById(R.id.txtNcamionero);
        txtFechSync=findViewById(R.id.txtFechSync);
        txtHoraSync=findViewById(R.id.txtHoraSync);

        btnLogout=findViewById(R.id.btnLogout);
        btnSincro=findViewById(R.id.btnSincro);
        btnDespa=findViewById(R.id.btnDespa) ;
        btnRendi=findViewById(R.id.btnRendi);

        // The started screens go on top of this one, so returning from them runs onResume here.
        btnSincro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Sincroniza.class);//indicamos el activity que carga el intent
                startActivity(intent);

            }
        });

        btnRendi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Rendiciones.class);//indicamos el activity que carga el intent
                startActivity(intent);

            }
        });

        btnDespa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ConsultaListview.class);//indicamos el activity que carga el intent
                startActivity(intent);
            }
        });



        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = getSharedPreferences("preferenciasValpo", Context.MODE_PRIVATE);
                // Clearing removes "sesion", so the next launch goes through the login screen.
                // commit finishes the write before the activities close.
                preferences.edit().clear().commit();

                // Finishes this activity and those below it in the same task.
                finishAffinity();
            }
        });


        cargarEmpresa();


    }

    /**
     * Fills the labels from row venemp = 1 of empresa and stores its sync date and time in
     * globales. If the row is missing, it shows warnings and creates the row.
     */
    private void cargarEmpresa() {

        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this,"jalvovio",null, 1);
        SQLiteDatabase db = admin.getReadableDatabase();

        Cursor cursor= db.rawQuery("select * from  empresa Where venemp = 1 ", null);

        if (cursor.moveToFirst())
            {
                // A null column 1 means no transportista is set: "0" and "No definido" are shown
                // in red (#CB4335) instead of the normal color (#607d8b).
                if (cursor.getString(1)== null)

                {
                    txtCamionero.setText("0");
                    txtCamionero.setTextColor(Color.parseColor("#CB4335"));
                    txtNcamionero.setText("No definido");
                    txtNcamionero.setTextColor(Color.parseColor("#CB4335"));
                    Toast.makeText(this,"No ha definido Transportista... ",Toast.LENGTH_SHORT).show();
                }
                else {
                    txtCamionero.setText(cursor.getString(1));
                    txtCamionero.setTextColor(Color.parseColor("#607d8b"));
                    txtNcamionero.setText(cursor.getString(2));
                    txtNcamionero.setTextColor(Color.parseColor("#607d8b"));
                }

                    // Columns 4 and 5 are shown whether or not a truck is set, as long as the row
                    // exists.
                    txtFechSync.setText(cursor.getString(4));
                    txtFechSync.setTextColor(Color.parseColor("#607d8b"));
                    txtHoraSync.setText(cursor.getString(5));
                    txtHoraSync.setTextColor(Color.parseColor("#607d8b"));

                    // Kept in globales so onResume can show them again.
                    globales.SincroFech=cursor.getString(4);
                    globales.SincroHor=cursor.getString(5);

                    cursor.close();
                    db.close();

            }
            else
                {
                    txtCamionero.setText("0");
                    txtCamionero.setTextColor(Color.parseColor("#CB4335"));
                    txtNcamionero.setText("No definido");
                    txtNcamionero.setTextColor(Color.parseColor("#CB4335"));
                    Toast.makeText(this,"No ha definido Transportista... ",Toast.LENGTH_SHORT).show();
                    txtFechSync.setText("No podrá Sincronizar");
                    txtFechSync.setTextColor(Color.parseColor("#CB4335"));
                    // The cursor and handle are closed before actParametros opens its own writable
                    // handle. The inserted row is only displayed on a later cargarEmpresa, and
                    // globales is not set on this path.
                    cursor.close();
                    db.close();
                    actParametros();
                    Toast.makeText(this,"No hay Empresa",Toast.LENGTH_SHORT).show();
                }


    }

    /**
     * Creates row 1 with venesty 'N' and the current date and time. Formatted with these patterns,
     * the values hold only digits, '/' and ':', which cannot end the quoted SQL strings.
     */
    private void actParametros() {

        final Calendar c = Calendar.getInstance();
        dateTime = new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
        horatime = new SimpleDateFormat("HH:mm").format(c.getTime());

        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this,"jalvovio",null, 1);
        SQLiteDatabase db = admin.getWritableDatabase();
        db.execSQL("Insert into empresa (venemp,venesty,venfesyn,venhosyn) values (1,'N','"+dateTime+"','"+horatime+"')");

        db.close();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.overflow, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // item1 opens Ajustes, item2 opens Historicos and item3 shows the about dialog.
        if (id == R.id.item1) {

            startActivity(new Intent(getApplicationContext(), Ajustes.class));
        } else if (id == R.id.item2) {

            startActivity(new Intent(getApplicationContext(),Historicos.class));

        }else if(id==R.id.item3)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setIcon(R.drawable.logo2);
            //opcional
            builder.setTitle("Acerca de");
            //opcional
            builder.setMessage("Sistema de Despacho, Empresa Demo SpA, versiòn 1.0 [07-2020]")
                    //Botòn que se activarà en caso de pulsarse
                    .setNegativeButton(android.R.string.ok, new
                            DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            }).show();

        }

        // The base class result is returned even for the items handled above.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onResume() {
        super.onResume();
        // With no company row read, the warning shown by cargarEmpresa stays
        if (globales.SincroFech != null) {
            txtFechSync.setText(globales.SincroFech);
        }
        // The hour is copied without a null test. Any value placed in globales while this screen
        // was hidden is shown when it comes back.
        txtHoraSync.setText(globales.SincroHor);
    }


}
