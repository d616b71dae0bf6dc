/*
 * Settings screen for the truck number and driver name kept in company row 1, with a confirmed
 * wipe of all freight orders. onCreate loads the stored values through cargarEmpresa and shows the
 * device's ANDROID_ID. Grabar writes the two fields back, and Limpia asks for confirmation before
 * BorrarBd deletes the orders. Each database action opens its own helper and database and closes
 * it before returning.
 */
package app.jalvovio.loginmysql;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Ajustes extends AppCompatActivity
{
    EditText edtcamion,edtNombrec;
    TextView txtIdentifica;
    String titulo = "Ajustes";
    //=====================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajustes);

        setTitle(titulo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        edtcamion = findViewById(R.id.edtcamion);
        edtNombrec = findViewById(R.id.edtNombrec);

        txtIdentifica = findViewById(R.id.txtIdentifica) ;

        // Runs only after both EditTexts are bound, since cargarEmpresa writes into them.
        cargarEmpresa();

        // Shown only as identification text; this code does not store it.
        String android_id = Settings.Secure.getString(getBaseContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        txtIdentifica.setText(android_id);
    }
    //=====================================================================
    public void Limpia(View v)
    {
        // The public void(View) signature is the form a layout onClick attribute calls; the
        // deletion itself waits for the dialog's positive button.
        mostrarDialogo();
    }
    //=====================================================================
    private void  mostrarDialogo()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Confirma");
        builder.setMessage("¿ Esta seguro de Borrar los datos ?" )
                .setPositiveButton("Sí", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        BorrarBd();
                        Toast.makeText(getApplicationContext(), "Datos Eliminados.....", Toast.LENGTH_SHORT).show();

                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(getApplicationContext(), "Cancelado.....", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });

        builder.show();
    }
    //=====================================================================
    public void BorrarBd()
    {
        // Removes every row of taboflete1 only; the company row and the cargo catalog stay, so the
        // truck and name settings survive.
        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this,"jalvovio",null,1);
        SQLiteDatabase bd = admin.getWritableDatabase();
        bd.execSQL("Delete From taboflete1");
        bd.close();
    }
    //=====================================================================
    public void Grabar(View v )
    {
        String camion = edtcamion.getText().toString();
        String nombre = edtNombrec.getText().toString();
        // Both fields must be non-empty, otherwise nothing is written. The UPDATE binds the values
        // as parameters and targets row 1, which the helper's onCreate seeds; the success toast is
        // shown without checking how many rows changed.
        if(!camion.isEmpty() && !nombre.isEmpty())
        {
            AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this,"jalvovio",null,1);
            SQLiteDatabase bd = admin.getWritableDatabase();
            bd.execSQL("Update empresa Set vencam = ?,vennomc = ? Where venemp = 1", new Object[]{camion, nombre});
            bd.close();
            Toast.makeText(this, "Datos almacenado con Exito......", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Debe llenar los campos....", Toast.LENGTH_SHORT).show();
        }
    }
    //=====================================================================
    private void cargarEmpresa() {
        //Base de datos en modo lectura
        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this,"jalvovio",null,1);
        SQLiteDatabase base = admin.getReadableDatabase();

        Cursor cursor = base.rawQuery("select * from  empresa Where venemp = 1 ", null);

        // Only column 2 (vennomc) decides the branch: with no driver name the truck field gets a
        // red prompt even if vencam is set, and with a name both fields are filled in green from
        // columns 1 and 2.
        if (cursor.moveToFirst()==true) {
            //Obtiene registros
            if(cursor.getString(2)==null) {
                edtcamion.setText("Debe definir Camión");
                edtcamion.setTextColor(Color.parseColor("#CB4335"));
            } else {
                edtcamion.setText(cursor.getString(1));
                edtcamion.setTextColor(Color.parseColor("#239B56"));
                edtNombrec.setText(cursor.getString(2));
                edtNombrec.setTextColor(Color.parseColor("#239B56"));

            }
            // The cursor and the database are closed on both branches.
            cursor.close();
            base.close();

        } else {
            // No row 1 means the company table was never seeded; the truck field gets the same red
            // prompt and a toast follows.
            edtcamion.setText("Debe definir Camión");
            edtcamion.setTextColor(Color.parseColor("#CB4335"));
            cursor.close();
            base.close();
            Toast.makeText(this, "No hay Empresa", Toast.LENGTH_SHORT).show();
        }
    }
    //=====================================================================
}
