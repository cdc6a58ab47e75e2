/*
 * Shows a list of Member records in a RecyclerView, one row per member with a numbered label and
 * an upload button. onBindViewHolder stores each row's position in the button's tag. The holder's
 * click handler reads that tag back, looks up the member and passes it to the hosting
 * UploadSurveyActivity's uploadSurvey. The adapter keeps the caller's list reference, so that one
 * list drives both the row count and the click lookup.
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
import in.nic.bhopal.mshramsewa.models.Member;

import java.util.List;

public class SurveyedMemberListAdapter extends RecyclerView.Adapter<SurveyedMemberListAdapter.MyViewHolder> {

    private Context mContext;
    private List<Member> memberList;

    /**
     * Row holder that registers itself as the click listener for both the whole row and the upload
     * button, though onClick acts only on the button id.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvMemberName ;
        public Button btnUploadSurvey;

        public MyViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            tvMemberName = (TextView) view.findViewById(R.id.tvMemberName);
            btnUploadSurvey = (Button) view.findViewById(R.id.btnUploadSurvey);
            btnUploadSurvey.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btnUploadSurvey:
                    ((UploadSurveyActivity)mContext).uploadSurvey(memberList.get((Integer) v.getTag()));
                    break;
            }
        }
    }


    public SurveyedMemberListAdapter(Context mContext, List<Member> memberList) {
        this.mContext = mContext;
        this.memberList = memberList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_surveyed_members, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Member member = memberList.get(position);
        // Numbers rows from 1, so position 0 shows as "1 - <name> , Samagra ID - <id>", with the
        // survey date on a second line.
        holder.tvMemberName.setText((position + 1) +" - "+ member.name + " , Samagra ID - " + member.memberID + " " +
                "\n Survey Date - " + member.surveyDate);
        // Rebinding a recycled holder overwrites the tag, so the button stays tied to the member
        // currently shown.
        holder.btnUploadSurvey.setTag(position);
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }
}
