/*
 * Lists the dispatch rows in the local SQLite table taboflete1 whose of_estd is 'H', in a
 * RecyclerView sorted by of_razon. onCreate loads the full list once. After that, each edit in
 * either search box re-runs the query with a prefix filter on of_razon, fills a new listaDespacho
 * and puts a new adaptador_hist on the recycler. Each query opens and closes its own database
 * handle. Each refresh also rewrites txtEmpty with the row count or a no-rows message.
 */
package app.jalvovio.loginmysql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.jalvovio.loginmysql.entidades.oflete;

import java.util.ArrayList;

public class Historicos extends AppCompatActivity  {


    /**
     * Set in the constructor, which runs before onCreate, so setTitle in onCreate always finds it
     * filled.
     */
    String titulo;
    RecyclerView recycler;
    EditText edtBuscador;
    EditText edtBuscador2;
    TextView txtEmpty;
    /**
     * Replaced by a new list on every query. Each adapter keeps the list it was built with, so
     * older lists are not reused.
     */
    ArrayList<oflete> listaDespacho;

    public Historicos()
    {
        this.titulo="Históricos";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historicos);
        setTitle(titulo);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // muestra el boton de retorno
        txtEmpty=findViewById(R.id.txtEmpty);


        edtBuscador= findViewById(R.id.edtBuscador);
        edtBuscador2= findViewById(R.id.edtBuscador2);


        recycler=findViewById(R.id.RecyclerIdH);
        recycler.setLayoutManager(new LinearLayoutManager(this));

        // An empty string takes the unfiltered branch, so the screen opens with every 'H' row.
        ConsultarDespacho2("");

        edtBuscador.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, deletions included. Clearing the box sends an empty
                // string and brings back the full list.
                ConsultarDespacho2(s.toString());
            }
        });

        edtBuscador2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The second box runs the same prefix search on of_razon through
                // ConsultarDespacho3.
                ConsultarDespacho3(s.toString());
            }
        });

    }

    /**
     * Queries 'H' rows, optionally filtered by an of_razon prefix, rebuilds the adapter and
     * updates the count label. It must run on the UI thread because it touches recycler and
     * txtEmpty directly.
     */
    public void ConsultarDespacho3(String busqueda) {

        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this,"jalvovio",null, 1);
        SQLiteDatabase db = admin.getReadableDatabase();

        listaDespacho=new ArrayList<>();
        Cursor cursor;
        if (busqueda.isEmpty()) {
            cursor = db.rawQuery("Select * from taboflete1 Where of_estd = 'H' Order by of_razon asc", null);
        }
        else {
            // The text is bound as a parameter with % appended, so typing "Ab" matches every
            // of_razon that starts with "Ab". A % or _ typed by the user also acts as a wildcard,
            // because neither is escaped.
            cursor=db.rawQuery("Select * from taboflete1 Where of_estd = 'H'  and of_razon Like ? Order by of_razon asc", new String[]{busqueda+"%"});
        }

        while (cursor.moveToNext())
        {
            oflete lista=new oflete();
            // Columns are read by position from Select *, so the mapping depends on the table's
            // column order. Columns 4 to 10 are not read here.
            lista.setOf_nro(cursor.getInt(0));
            lista.setOf_teta(cursor.getString(1));
            lista.setOf_clien(cursor.getString(2));
            lista.setOf_razon(cursor.getString(3));
            lista.setOf_sync(cursor.getString(11));
            lista.setOf_estd(cursor.getString(12));

            listaDespacho.add(lista);



        }
        // Closed before db.close so the cursor does not outlive its database handle.
        cursor.close();

        adaptador_hist adaptadorHist=new adaptador_hist(listaDespacho);




        // A new adapter replaces the previous one on each call instead of updating it.
        recycler.setAdapter(adaptadorHist);



        if (adaptadorHist.getItemCount()!=0) {
            txtEmpty.setText("CANTIDAD DE DESPACHOS : " + adaptadorHist.getItemCount());
        }
        else {
            // Shown on every refresh that returns no rows, so each keystroke with no match raises
            // another toast.
            Toast.makeText(getApplicationContext(),"No hay despachos cargados.....",Toast.LENGTH_SHORT).show();
            txtEmpty.setText("CANT.DE DESPACHOS : No hay despachos cargados");
        }

        db.close();


    }


    /**
     * Called with "" from onCreate and with the first box's text on each edit. It builds the list
     * and label the same way as ConsultarDespacho3.
     */
    public void ConsultarDespacho2(String busqueda) {

        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this,"jalvovio",null, 1);
        SQLiteDatabase db = admin.getReadableDatabase();

        listaDespacho=new ArrayList<>();
        Cursor cursor;
        if (busqueda.isEmpty()) {
            cursor = db.rawQuery("Select * from taboflete1 Where of_estd = 'H' Order by of_razon asc", null);
        }
        else {
            cursor=db.rawQuery("Select * from taboflete1 Where of_estd = 'H'  and of_razon Like ? Order by of_razon asc", new String[]{busqueda+"%"});
        }

        while (cursor.moveToNext())
        {
            oflete lista=new oflete();
            lista.setOf_nro(cursor.getInt(0));
            lista.setOf_teta(cursor.getString(1));
            lista.setOf_clien(cursor.getString(2));
            lista.setOf_razon(cursor.getString(3));
            lista.setOf_sync(cursor.getString(11));
            lista.setOf_estd(cursor.getString(12));

            listaDespacho.add(lista);



        }
        cursor.close();

        adaptador_hist adaptadorHist=new adaptador_hist(listaDespacho);




        recycler.setAdapter(adaptadorHist);



        if (adaptadorHist.getItemCount()!=0) {
            txtEmpty.setText("CANTIDAD DE DESPACHOS : " + adaptadorHist.getItemCount());
        }
        else {
            Toast.makeText(getApplicationContext(),"No hay despachos cargados.....",Toast.LENGTH_SHORT).show();
            txtEmpty.setText("CANT.DE DESPACHOS : No hay despachos cargados");
        }

        db.close();



    }


}
