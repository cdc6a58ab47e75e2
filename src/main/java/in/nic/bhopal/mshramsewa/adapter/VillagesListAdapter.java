/*
 * Fills a ListView with Village entries, showing each village's number, name and id. It reuses the
 * surveyed-member row layout with the upload button hidden.
 */
package in.nic.bhopal.mshramsewa.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.models.Village;

import java.util.List;

public class VillagesListAdapter extends BaseAdapter {
    Activity activity;
    List<Village> data;
    LayoutInflater inflater;

    public VillagesListAdapter(Activity a,List<Village> d){
        activity=a;
        data=d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // Reports one row when the list is empty; getView's data.get(0) then throws inside the
        // try, so that row has no text.
        return data.size()>0?data.size():1;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than a Village.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = inflater.inflate(R.layout.list_item_surveyed_members, null);
        // Shades even positions (0, 2, 4…) so rows alternate. Every call inflates a new view, so
        // odd rows keep the layout's default background.
        if(i%2==0){
            v.setBackgroundColor(Color.parseColor("#69FDFDFC"));
        }
        TextView tvDisplayName = (TextView) v.findViewById(R.id.tvMemberName);
        Button btnUploadSurvey = (Button) v.findViewById(R.id.btnUploadSurvey); // place holder
        btnUploadSurvey.setVisibility(View.GONE);
        try {
            tvDisplayName.setText((i + 1) + ":- " + data.get(i).vName + " (" + data.get(i).vId + ")");
        }catch (Exception e){

        }
        return  v;
    }
}
