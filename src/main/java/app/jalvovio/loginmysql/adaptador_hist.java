/*
 * Binds a list of oflete records to rows of the historico_item layout in a RecyclerView, turning
 * the one-letter type, sync and status codes into labels. The holder looks up its six text views
 * once per inflated row, and onBindViewHolder fills them from the record at the given position.
 * Filtrar swaps in another list and redraws every row.
 */
package app.jalvovio.loginmysql;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.jalvovio.loginmysql.entidades.oflete;

import java.util.ArrayList;

public class adaptador_hist extends  RecyclerView.Adapter<adaptador_hist.ViewHolderDatos> {

    /**
     * The list is held by reference, not copied; Filtrar replaces it.
     */
    ArrayList<oflete> lisDatos;
    RecyclerView recycler;

    public  adaptador_hist (ArrayList<oflete> lisDatos) {
        this.lisDatos = lisDatos;
    }

    @Override
    public ViewHolderDatos onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent, without attaching, so the root's layout parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.historico_item,parent,false);

        return new ViewHolderDatos(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderDatos holder, int position) {
        holder.of_nro.setText(lisDatos.get(position).getOf_nro().toString());
        String teta = lisDatos.get(position).getOf_teta();
        // Here and for of_sync and of_estd below, a code not tested leaves the view's existing
        // text, which on a reused holder is the value from the row it last showed.
        if (teta.equals("I")) { holder.of_teta.setText("IMPORTACION"); }
        if (teta.equals("E")) { holder.of_teta.setText("EXPORTACION"); }
        holder.of_clien.setText(lisDatos.get(position).getOf_clien());
        holder.of_razon.setText(lisDatos.get(position).getOf_razon());

        String of_sync = lisDatos.get(position).getOf_sync();
        // Each sync code sets both a label and a background colour.
        if (of_sync.equals("I")) { holder.of_sync.setText("EN RUTA");
            holder.of_sync.setBackgroundColor(Color.parseColor("#3498DB")); }
        if (of_sync.equals("E")) { holder.of_sync.setText("ENTREGADO");
            holder.of_sync.setBackgroundColor(Color.parseColor("#239B56")); }
        if (of_sync.equals("R")) { holder.of_sync.setText("RECHAZADO");
            holder.of_sync.setBackgroundColor(Color.parseColor("#CB4335")); }

        String of_estd = lisDatos.get(position).getOf_estd();
        if (of_estd.equals("A")) { holder.of_estd.setText("ABIERTO"); }
        if (of_estd.equals("C")) { holder.of_estd.setText("CERRADO"); }
        if (of_estd.equals("H")) { holder.of_estd.setText("HISTORICO"); }

    }

    @Override
    public int getItemCount() {
        return lisDatos.size();
    }

    /**
     * The adapter reads the given list from now on, and notifyDataSetChanged rebinds every visible
     * row, because item changes are not reported one by one.
     */
    public void Filtrar(ArrayList<oflete> listFiltrar){
        lisDatos = listFiltrar;
        notifyDataSetChanged();
    }

    public class ViewHolderDatos extends RecyclerView.ViewHolder {

        TextView of_nro, of_teta, of_clien, of_razon, of_sync, of_estd;

        public ViewHolderDatos(View itemView) {
            super(itemView);
            of_nro = itemView.findViewById(R.id.textDesp_recH);
            of_teta = itemView.findViewById(R.id.textTipoH);
            of_clien = itemView.findViewById(R.id.textRut_recH);
            of_razon = itemView.findViewById(R.id.textRaz_recH);
            of_sync = itemView.findViewById(R.id.textSyn_recH);
            of_estd = itemView.findViewById(R.id.textEst_recH);

        }
    }

}
