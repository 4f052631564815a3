package app.decoration;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import au.com.dortelio.entity.RoomEntity;

/**
 * Spinner adapter of rooms: each row (the given spinner item layout, a text view) shows the
 * room's name; the placeholder room at the top shows its own name too.
 */
public final class RoomEntityAdapter<T> extends ArrayAdapter<T> {

    public RoomEntityAdapter(Context context, int resource, List<T> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, super.getDropDownView(position, convertView, parent));
    }

    private View bind(int position, View view) {
        T item = getItem(position);
        if (item instanceof RoomEntity && view instanceof TextView) {
            ((TextView) view).setText(((RoomEntity) item).getRoomName());
        }
        return view;
    }
}
