/*
 * Feeds PensionStatus records into a ListView, one row per record showing its pension type, status
 * and remark. getCount reports at least one row, so an empty list still gets a single row whose
 * text views keep their layout text. Each getView call inflates a new row and ignores convertView.
 * getItem and getItemId both return the position.
 */
package in.nic.bhopal.mshramsewa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.models.PensionStatus;

import java.util.ArrayList;

public class AdapterPensionStatusList extends BaseAdapter {
    private Context _context;
    private ArrayList<PensionStatus> _data;
    private LayoutInflater inflater = null;
    public AdapterPensionStatusList(Context context, ArrayList<PensionStatus> statusList) {
        this._data = statusList;
        this._context = context;
    }
    @Override
    public int getCount() {
        // An empty list gives 1, which yields the placeholder row; 3 records give 3.
        return  _data.size()<=0?1:_data.size();
    }
    @Override
    public Object getItem(int position) {
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater field is not set in the constructor, so it is fetched again here on each
        // call before use.
        inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the item layout's root layout params are not resolved against parent,
        // and the attachToRoot flag has no effect.
        View vi =inflater.inflate(R.layout.pension_status_list_item, null, true);
        TextView tvPensionType = (TextView) vi.findViewById(R.id.tvPensionType);
        TextView tvStatus = (TextView) vi.findViewById(R.id.tvStatus);
        TextView tvRemark = (TextView) vi.findViewById(R.id.tvRemark);

        // The one row shown for an empty list stays as inflated.
        if (_data.size() > 0) {
            tvPensionType.setText(_data.get(position).getPensionType());
            tvStatus.setText(_data.get(position).getStatus());
            tvRemark.setText(_data.get(position).getRemark());
        }
        return vi;
    }
}
