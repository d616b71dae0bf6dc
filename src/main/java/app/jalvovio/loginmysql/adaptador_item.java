/*
 * Shows a list of oflete records in a RecyclerView, one item_list row per record.
 * onCreateViewHolder inflates a row and registers the adapter itself as that row's click listener.
 * onBindViewHolder copies the record at the given position into the holder's text views, turning
 * one-letter codes into readable labels. Row clicks reach onClick, which passes the clicked row
 * view to the listener set through setOnClickListener. The adapter keeps a reference to the
 * caller's list rather than a copy, so getItemCount reports that list's current size.
 */
package app.jalvovio.loginmysql;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.jalvovio.loginmysql.entidades.oflete;

import java.util.ArrayList;

public class adaptador_item extends RecyclerView.Adapter<adaptador_item.ViewHolderDatos> implements View.OnClickListener {


    ArrayList<oflete> lisDatos;
    private View.OnClickListener listener;

    public adaptador_item(ArrayList<oflete> lisDatos) {
        this.lisDatos = lisDatos;
    }

    @NonNull
    @Override
    public ViewHolderDatos onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated against the parent, without attaching, so the layout parameters of the root in
        // item_list apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
        // Each new row sends its clicks to this adapter, so a listener set after the rows exist
        // still receives them.
        view.setOnClickListener(this);
        return new ViewHolderDatos(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderDatos holder, int position) {


        // The number is an Integer and is turned into text first, because setText with an int
        // would be read as a string resource id.
        holder.of_nro.setText(lisDatos.get(position).getOf_nro().toString());

        String of_teta =lisDatos.get(position).getOf_teta();
        if ( of_teta.equals("I")){
            holder.of_teta.setText("IMPORTACION");
        }
        if ( of_teta.equals("E")){
            holder.of_teta.setText("EXPORTACION");
        }


        holder.of_clien.setText(lisDatos.get(position).getOf_clien());
        holder.of_razon.setText(lisDatos.get(position).getOf_razon());

        String of_sync =lisDatos.get(position).getOf_sync();
        // Each known status sets both the label and a background colour, for example R gives
        // RECHAZADO on its own colour.
        if ( of_sync.equals("I")){
            holder.of_sync.setText("EN RUTA");
            holder.of_sync.setBackgroundColor(Color.parseColor("#3498DB"));
        }
        if ( of_sync.equals("E")){
            holder.of_sync.setText("ENTREGADO");
            holder.of_sync.setBackgroundColor(Color.parseColor("#239B56"));
        }
        if ( of_sync.equals("R")){
            holder.of_sync.setText("RECHAZADO");
            holder.of_sync.setBackgroundColor(Color.parseColor("#CB4335"));
        }

        String of_estd =lisDatos.get(position).getOf_estd();
        if ( of_estd.equals("A")){
            holder.of_estd.setText("ABIERTO");
        }
        if ( of_estd.equals("C")){
            holder.of_estd.setText("CERRADO");
        }
        if ( of_estd.equals("H")){
            holder.of_estd.setText("HISTORICO");
        }


    }

    @Override
    public int getItemCount() {
        return lisDatos.size();
    }


    public void setOnClickListener(View.OnClickListener listener) {

        this.listener = listener;

    }

    @Override
    public void onClick(View v) {

        // With no listener set, clicks are simply ignored.
        if (listener != null) {
            listener.onClick(v);
        }

    }

    public class ViewHolderDatos extends RecyclerView.ViewHolder {

        TextView of_nro,of_teta,of_clien,of_razon,of_sync,of_estd;


        /**
         * Looks up the six text views once per holder, so binding only has to set their text.
         */
        public ViewHolderDatos(@NonNull View view) {
            super(view);
            of_nro= view.findViewById( R.id.textDesp_rec);
            of_teta= view.findViewById( R.id.textTipo);
            of_clien= view.findViewById( R.id.textRut_rec);
            of_razon= view.findViewById( R.id.textRaz_rec);
            of_sync= view.findViewById( R.id.textSyn_rec);
            of_estd= view.findViewById( R.id.textEst_rec);

        }
    }
}
