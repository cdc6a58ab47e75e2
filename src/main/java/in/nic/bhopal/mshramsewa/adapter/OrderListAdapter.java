/*
 * Shows Orders in a ListView with labelled name, ID, issue date and subject lines, and tints even
 * rows. The subject comes from getOrderSubjectHi. An empty list still reports one row. For that
 * row, data.get throws inside the try, the exception is caught, and the row keeps its inflated
 * text. The inflater is obtained once in the constructor, and each getView inflates a fresh row.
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
import in.nic.bhopal.mshramsewa.models.Orders;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<Orders> data;
    LayoutInflater inflater;
    public OrderListAdapter(Activity activity, ArrayList<Orders> data){
        this.activity=activity;this.data=data;
        inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // Zero orders give 1, which yields a placeholder row; otherwise one row per order.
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
        // A new row is built on each call, so state set on an earlier row never carries over.
        View v= inflater.inflate(R.layout.item_order_list,null);
        // Even positions 0, 2, 4 are tinted; odd positions keep the layout background.
        if(position%2==0){
            v.setBackgroundColor(Color.parseColor("#69FDFDFC"));
        }
        TextView tvDisplayName=(TextView)v.findViewById(R.id.tvDisplayNameOrders);
        TextView tvId=(TextView)v.findViewById(R.id.tvIdOrders);
        TextView tvOrderIssuDate=(TextView)v.findViewById(R.id.tvDisplayDateOrders);
        TextView tvOrderSubject=(TextView)v.findViewById(R.id.tvOrderSubjectTillOrders);
        // An exception from any getter or lookup ends the filling, and the text views after it
        // stay as inflated.
        try {
            tvDisplayName.setText("Name:- "+data.get(position).getDisplayName());
            tvId.setText("ID:- "+data.get(position).getId());
            tvOrderIssuDate.setText("Issued Date:- "+data.get(position).getOrderIssueDate());
            tvOrderSubject.setText("Subject:- "+data.get(position).getOrderSubjectHi());
        }catch (Exception e){
        }
        return  v;
    }
}
