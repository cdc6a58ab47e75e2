/*
 * Shows a student application's status history in a ListView. Each row gives the status, the
 * getCrudByName value and the insert time, and even rows are tinted. An empty list still yields
 * one row. That row keeps its inflated text because the fill is guarded by a position check. The
 * inflater is taken from the activity once, and rows are inflated anew on each call.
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
import in.nic.bhopal.mshramsewa.models.StudentAppHistory;

import java.util.ArrayList;

public class StudentAppStatusHistoryAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<StudentAppHistory> data;
    LayoutInflater inflater;
    public StudentAppStatusHistoryAdapter(Activity activity, ArrayList<StudentAppHistory> data){
        this.activity=activity;this.data=data;
        inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // No history entries give 1, so a placeholder row shows; otherwise one row per entry.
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
        View v= inflater.inflate(R.layout.list_item_student_app_status,null);
        // Positions 0, 2, 4 get the tinted background, so the placeholder row at 0 is tinted too.
        if(position%2==0){
            v.setBackgroundColor(Color.parseColor("#696ab0ee"));
        }
        TextView tvStatus=(TextView)v.findViewById(R.id.tvStatusListItemStudent);
        TextView tvCrudByName=(TextView)v.findViewById(R.id.tvCrudByNameListItemStudent);
        TextView tvInsertTime=(TextView)v.findViewById(R.id.tvInsertTimeListItemStudent);
        // The placeholder row of an empty list keeps its text views as inflated.
        if(position<data.size()){
            tvStatus.setText(data.get(position).getStatus());
            tvCrudByName.setText(data.get(position).getCrudByName());
            tvInsertTime.setText(data.get(position).getInsertTime());
        }
        return  v;
    }
}
