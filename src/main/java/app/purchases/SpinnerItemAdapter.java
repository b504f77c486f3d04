/*
 * Spinner adapter that draws each item as a newly built TextView. The text comes from spinnerItems
 * when that list is set, and from the entries array otherwise. Position 0 is disabled and grey in
 * the drop-down. The closed spinner shows the chosen text with a down-arrow icon.
 */
package app.purchases;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import net.mynetservice.visitslog.R;

public class SpinnerItemAdapter extends BaseAdapter implements SpinnerAdapter {

    public final Context context;
    public List<SpinnerItem> spinnerItems;
    /**
     * Used when spinnerItems is null; in that case getCount and getItem need it to be non-null.
     */
    public String[] entries;

    public SpinnerItemAdapter(Context context, List<SpinnerItem> spinnerItems) {
        this.spinnerItems = spinnerItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return (spinnerItems != null) ? spinnerItems.size() : entries.length;
    }

    @Override
    public Object getItem(int position) {
        return (spinnerItems != null) ? spinnerItems.get(position) : entries[position];
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself, not SpinnerItem.id.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for position 0 prevents that entry from being picked in the drop-down.
        return position != 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; each call builds a new TextView.
        TextView textView = new TextView(context);
        textView.setPadding(16, 16, 16, 16);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setBackgroundColor(ContextCompat.getColor(context,R.color.spinner_background));
        // When both sources are set, the entries text is applied last and shows, while getCount
        // and getItem still use spinnerItems.
        if(spinnerItems != null) {
            textView.setText(spinnerItems.get(position).label);
        }
        if(entries != null) {
            textView.setText(entries[position]);
        }
        if(position == 0) {
            textView.setTextColor(Color.GRAY);
        } else {
            textView.setTextColor(ContextCompat.getColor(context,R.color.spinner_text));
        }
        return textView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.START);
        textView.setPadding(20, 10, 8, 8);
        textView.setTextSize(14);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down_black_18dp, 0);
        if(spinnerItems != null) {
            textView.setText(spinnerItems.get(position).label);
        }
        if(entries != null) {
            textView.setText(entries[position]);
        }
        textView.setTextColor(ContextCompat.getColor(context,R.color.spinner_text));
        return textView;
    }

}
