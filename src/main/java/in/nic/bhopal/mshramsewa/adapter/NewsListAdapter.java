/*
 * Lists News items in a ListView with date, ID and subject lines, and tints even rows. The date
 * label is filled from getDisplayName. An empty list still gets one placeholder row: its lookup
 * throws, the exception is caught, and the row keeps its inflated text. The inflater is taken from
 * the activity once, and each getView inflates a new row.
 */
package in.nic.bhopal.mshramsewa.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.models.News;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<News> data;
    LayoutInflater inflater;
    public NewsListAdapter(Activity activity, ArrayList<News> data){
        this.activity=activity;this.data=data;
        inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // One placeholder row for an empty list; otherwise one row per News item.
        return (data.size()<=0)?1:data.size();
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
        // This reuses the order-list row layout, but only three of its text views are looked up.
        // The issue-date view keeps its inflated text.
        View v= inflater.inflate(R.layout.item_order_list,null);
        if(position%2==0)
            v.setBackgroundColor(Color.parseColor("#69FDFDFC"));
        TextView tvDisplayName=(TextView)v.findViewById(R.id.tvDisplayNameOrders);
        TextView tvId=(TextView)v.findViewById(R.id.tvIdOrders);
        TextView tvOrderSubject=(TextView)v.findViewById(R.id.tvOrderSubjectTillOrders);
        // Any exception, e.g. position 0 with no data, stops the filling and leaves later labels
        // unset.
        try {
            tvDisplayName.setText("News Date:- "+data.get(position).getDisplayName());
            tvId.setText("ID:- "+data.get(position).getId());
            tvOrderSubject.setText("Subject:- "+data.get(position).getOrderSubjectHi());
        }catch (Exception e){
        }
        return  v;
    }
}
