/*
 * Binds Family records to a RecyclerView for survey upload. Each row shows a numbered line with
 * Samagra ID, status and survey date, plus an upload button. The row position is stored as the
 * button's tag during bind and read back on a tap. The matching Family is then handed to
 * UploadSurveyActivity.uploadSurveyFamily. Because of that cast, the adapter must be built with an
 * UploadSurveyActivity as its context, or a tap throws ClassCastException.
 */
package in.nic.bhopal.mshramsewa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.activity.shramsewa.UploadSurveyActivity;
import in.nic.bhopal.mshramsewa.models.Family;

import java.util.List;

public class SurveyFamilyAdapter extends RecyclerView.Adapter<SurveyFamilyAdapter.MyViewHolder> {
    private Context mContext;
    private List<Family> familyList;
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvMemberName;
        public Button btnUploadSurvey;
        public MyViewHolder(View view) {
            super(view);
            // Row clicks also reach onClick, but only the upload button's id leads to an action.
            view.setOnClickListener(this);
            tvMemberName = (TextView) view.findViewById(R.id.tvMemberName);
            btnUploadSurvey = (Button) view.findViewById(R.id.btnUploadSurvey);
            btnUploadSurvey.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // The tag is read from v, the tapped button, which is the view tagged in
            // onBindViewHolder.
            if (v.getId() == R.id.btnUploadSurvey) {
                ((UploadSurveyActivity)mContext).uploadSurveyFamily(familyList.get((Integer) v.getTag()));
            }
        }
    }
    public SurveyFamilyAdapter(Context mContext, List<Family> familyList) {
        this.familyList = familyList;
        this.mContext = mContext;
    }
    @Override
    public SurveyFamilyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_surveyed_members, parent, false);
        return new SurveyFamilyAdapter.MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(SurveyFamilyAdapter.MyViewHolder holder, int position) {
        Family family = familyList.get(position);
        // 1-based numbering: position 0 with familyID 42 and statusId 3 reads "1 - Samagra ID - 42
        // , Status - 3" with the survey date on the next line.
        holder.tvMemberName.setText((position+1)+" - Samagra ID - "+family.familyID +" , Status - "+family.statusId +" \n Survey Date - "+family.surveyDate);
        // Set on every bind, so a recycled holder's button points at the family it now shows.
        holder.btnUploadSurvey.setTag(position);
    }
    @Override
    public int getItemCount() {
        // An empty list gives no rows and no placeholder.
        return familyList.size();
    }
}
