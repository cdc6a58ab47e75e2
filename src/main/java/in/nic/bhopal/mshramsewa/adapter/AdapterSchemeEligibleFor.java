/*
 * Adapts a list of SchemesEligibleFor to rows showing a numbered scheme name and its amount, with
 * one row per list entry.
 */
package in.nic.bhopal.mshramsewa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.models.SchemesEligibleFor;

import java.util.ArrayList;

/**
 * One row per scheme the person is eligible for, with the scheme's name and amount.
 */
public class AdapterSchemeEligibleFor extends BaseAdapter {
    private Context _context;
    private ArrayList<SchemesEligibleFor> _data;

    public AdapterSchemeEligibleFor(Context context, ArrayList<SchemesEligibleFor> schemeList) {
        this._context = context;
        this._data = schemeList;
    }

    @Override
    public int getCount() {
        return _data.size();
    }

    @Override
    public Object getItem(int position) {
        return _data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is passed in. Inflating with parent and
        // false takes the parent's layout params without attaching the row.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_scheme_eligible, parent, false);
        }
        TextView tvSchemeName = (TextView) convertView.findViewById(R.id.tvSchemeName);
        TextView tvSchemeAmount = (TextView) convertView.findViewById(R.id.tvSchemeAmount);
        // Numbering is 1-based: position 0 with scheme name X reads "1. X".
        tvSchemeName.setText((position + 1) + ". " + _data.get(position).getSchemeName());
        tvSchemeAmount.setText("राशि:- " + _data.get(position).getSchemeAmount());
        return convertView;
    }
}
