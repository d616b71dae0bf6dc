/*
 * Lists freight orders from the local database in a RecyclerView, filtered by a spinner on their
 * of_sync letter, and opens ConsultaDesp2 for the tapped order. Choosing a spinner entry and every
 * onResume both rebuild listaDespacho and a new adapter through ConsultarDespacho2, so returning
 * from the detail screen shows the updated states. The tapped row's oflete travels to the detail
 * screen as a Serializable under "despacho", and a header line shows the row count.
 */
package app.jalvovio.loginmysql;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.jalvovio.loginmysql.entidades.oflete;

import java.util.ArrayList;

public class ConsultaListview extends AppCompatActivity
{
    RecyclerView  recycler;
    /**
     * Replaced by a new list on each ConsultarDespacho2 call; the click listener reads whichever
     * list is current when a row is tapped.
     */
    ArrayList<oflete> listaDespacho;
    TextView txtEmpty;
    Spinner SpinnerDesp;
    //=====================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulta_listview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtEmpty = findViewById(R.id.txtEmpty);
        SpinnerDesp = findViewById(R.id.SpinnerDesp);

        // Spinner positions map to the filters in ConsultarDespacho2: 0 all, 1 of_sync I, 2 E, 3
        // R.
        String[] filtro = { "Todos", "En Ruta", "Entregado", "Rechazado" };

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item_valpo, filtro);
        SpinnerDesp.setAdapter(spinnerArrayAdapter);

        recycler = findViewById(R.id.RecyclerId);
        recycler.setLayoutManager(new LinearLayoutManager(this));

        SpinnerDesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Acción cuando se selecciona un elemento del spinner
                if (position >= 0 && position < filtro.length) {
                    ConsultarDespacho2(position);
                } else {
                    Toast.makeText(getApplicationContext(), "No existe Categoría.....", Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // No se ha seleccionado ningún elemento

            }

        });
    }
    //-------------------------------------
    private void ConsultarDespacho2(int position)
    {
        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this,"jalvovio",null,1);
        SQLiteDatabase bd = admin.getReadableDatabase();
        listaDespacho = new ArrayList<>();
        Cursor cursor;

        // Every filter also drops rows whose of_estd is 'H'. The four branches fill the same six
        // fields by taboflete1 column index: 0 number, 1 type, 2 client RUT, 3 business name, 11
        // of_sync, 12 of_estd; serie, receiver data and cargo are left unset here.
        if(position == 0) {
            cursor = bd.rawQuery("Select * from taboflete1 Where of_estd <> 'H'",null);
            // moveToNext on a fresh cursor starts at the first row; an empty result skips the loop
            // and leaves the list empty.
            while (cursor.moveToNext())
            {
                oflete Oflete = new oflete();
                Oflete.setOf_nro(cursor.getInt(0));
                Oflete.setOf_teta(cursor.getString(1));
                Oflete.setOf_clien(cursor.getString(2));
                Oflete.setOf_razon(cursor.getString(3));
                Oflete.setOf_sync(cursor.getString(11));
                Oflete.setOf_estd(cursor.getString(12));
                listaDespacho.add(Oflete);
            }
            cursor.close();
        }
        // Position 1 keeps orders with of_sync 'I', the letter ConsultaDesp2 shows as EN RUTA.
        if(position == 1) {
            cursor = bd.rawQuery("Select * from taboflete1 Where of_sync = 'I' and of_estd <> 'H'",null);
            while (cursor.moveToNext())
            {
                oflete Oflete = new oflete();
                Oflete.setOf_nro(cursor.getInt(0));
                Oflete.setOf_teta(cursor.getString(1));
                Oflete.setOf_clien(cursor.getString(2));
                Oflete.setOf_razon(cursor.getString(3));
                Oflete.setOf_sync(cursor.getString(11));
                Oflete.setOf_estd(cursor.getString(12));
                listaDespacho.add(Oflete);
            }
            cursor.close();
        }
        if(position == 2) {
            // Position 2 keeps 'E' (ENTREGADO), the letter Confirmar writes.
            cursor = bd.rawQuery("Select * from taboflete1 Where of_sync = 'E' and of_estd <> 'H'",null);
            while (cursor.moveToNext())
            {
                oflete Oflete = new oflete();
                Oflete.setOf_nro(cursor.getInt(0));
                Oflete.setOf_teta(cursor.getString(1));
                Oflete.setOf_clien(cursor.getString(2));
                Oflete.setOf_razon(cursor.getString(3));
                Oflete.setOf_sync(cursor.getString(11));
                Oflete.setOf_estd(cursor.getString(12));
                listaDespacho.add(Oflete);
            }
            cursor.close();
        }
        if(position == 3) {
            // Position 3 keeps 'R' (RECHAZADO), the letter Rechaza writes.
            cursor = bd.rawQuery("Select * from taboflete1 Where of_sync = 'R' and of_estd <> 'H'",null);
            while (cursor.moveToNext())
            {
                oflete Oflete = new oflete();
                Oflete.setOf_nro(cursor.getInt(0));
                Oflete.setOf_teta(cursor.getString(1));
                Oflete.setOf_clien(cursor.getString(2));
                Oflete.setOf_razon(cursor.getString(3));
                Oflete.setOf_sync(cursor.getString(11));
                Oflete.setOf_estd(cursor.getString(12));
                listaDespacho.add(Oflete);
            }
            cursor.close();
        }
//-------------------------------------------------

        adaptador_item adaptador = new adaptador_item(listaDespacho);
        // The adapter is rebuilt on each call from the current list, so the click listener must be
        // attached again each time; the tapped view's adapter position indexes listaDespacho.
        recycler.setAdapter(adaptador);
        //que information se envia por el bundle y su construcion
        adaptador.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //forma rapida por toast enviar la posicion del cursor
                // The clicked row's position indexes listaDespacho, which matches the adapter
                // because the adapter was built from this same list.
                String variable = "O/Flete: " + listaDespacho.get(recycler.getChildAdapterPosition(v)).getOf_nro().toString() + "\n";
                variable += "Rut : " + listaDespacho.get(recycler.getChildAdapterPosition(v)).getOf_clien() + "\n";
                variable += "Cliente : " + listaDespacho.get(recycler.getChildAdapterPosition(v)).getOf_razon() + "\n";

                Toast.makeText(getApplicationContext(),variable,Toast.LENGTH_SHORT).show();

                //forma complicada
                oflete Oflete = listaDespacho.get(recycler.getChildAdapterPosition(v));
                // The same oflete shown in the toast is passed on; ConsultaDesp2 expects it under
                // the key "despacho".
                Intent callConsulta = new Intent(ConsultaListview.this,ConsultaDesp2.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("despacho",Oflete);
                callConsulta.putExtras(bundle);
                startActivity(callConsulta);
            }
        });

        // A zero count from the adapter shows a toast and the empty message instead of the total.
        if(adaptador.getItemCount() != 0)
        {
            txtEmpty.setText("CANTIDAD DE DESPACHOS : "+adaptador.getItemCount());
        } else {
            Toast.makeText(getApplicationContext(),"No hay despachos cargados.....",Toast.LENGTH_SHORT).show();
            txtEmpty.setText("CANT.DE DESPACHOS : No hay despachos cargados");

        }
// Cierra Base de datos bd
        bd.close();
    }
    //-------------------------------------
    private void ConsultarDespacho()
    {
        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this,"jalvovio",null,1);
        SQLiteDatabase bd = admin.getReadableDatabase();
        Cursor cursor = bd.rawQuery("Select * from taboflete1 Where of_estd <> 'H'",null);

        while (cursor.moveToNext())
        {
            oflete Oflete = new oflete();
            Oflete.setOf_nro(cursor.getInt(0));
            Oflete.setOf_teta(cursor.getString(1));
            Oflete.setOf_clien(cursor.getString(2));
            Oflete.setOf_razon(cursor.getString(3));
            Oflete.setOf_sync(cursor.getString(11));
            Oflete.setOf_estd(cursor.getString(12));
            listaDespacho.add(Oflete);
        }
        cursor.close();
        bd.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with filter 0 on every resume, including the return from ConsultaDesp2, whatever
        // entry the spinner currently shows.
        ConsultarDespacho2(0);
    }
}
