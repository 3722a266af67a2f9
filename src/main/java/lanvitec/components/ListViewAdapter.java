/*
 * Shows each ListViewItem of the given list as one row of a ListView, displaying only its song
 * title. getView inflates listview_item only when the ListView passes no recycled row, and keeps
 * the row's title TextView in a ViewHolder stored as the row's tag, so reused rows skip the
 * findViewById lookup. getCount and getItem read the list handed to the constructor, so a position
 * indexes straight into it.
 */
package lanvitec.components;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lanvitec.sirenringtonee.R;

/**
 * ListViewAdapter de la actividad Main
 */
public class ListViewAdapter extends BaseAdapter {
    //Atributos
    private Context contexto;
    /**
     * The constructor stores the caller's list reference, so this adapter and its creator share
     * the same list.
     */
    private ArrayList<ListViewItem> listaItems;

    public ListViewAdapter(Context contexto, ArrayList<ListViewItem> listaItems) {
        this.contexto = contexto;
        this.listaItems = listaItems;
    }

    @Override
    public int getCount() {
        return listaItems.size();
    }

    @Override
    public Object getItem(int position) {
        Log.i("Se obtiene el item", "Se obtiene el item:" + position);
        return listaItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id only keeps pointing at the same item while the
        // list order stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View rowItem = convertView;

        if (rowItem == null) {
            LayoutInflater inflater = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowItem = inflater.inflate(R.layout.listview_item, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.cancion = (TextView) rowItem.findViewById(R.id.textView_cancion);
            rowItem.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowItem.getTag();
        }

        // The title is set on every call, including on recycled rows, so a reused row does not
        // keep the previous title.
        viewHolder.cancion.setText(listaItems.get(position).getTutloCancion());

        return rowItem;
    }

    /**
     * Clase interna ViewHolder para cargar la información del LustView
     */
    static class ViewHolder {
        ImageView imagen;
        TextView cancion;
    }


}
