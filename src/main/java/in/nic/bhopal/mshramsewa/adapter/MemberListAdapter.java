/*
 * Binds Member records into a RecyclerView, each row showing a numbered name line and a profile
 * button. When activityCode is 0, the button is hidden. At bind time the row's position is stored
 * as the button's tag. The holder's click handler reads that tag back to pick the Member, which it
 * passes to MemberProfileActivity as the "Member" extra. Clicks on the row itself reach the same
 * handler but start nothing.
 */
package in.nic.bhopal.mshramsewa.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.activity.shramsewa.MemberProfileActivity;
import in.nic.bhopal.mshramsewa.models.Member;

import java.util.List;

public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MyViewHolder> {
    private Context mContext;
    private List<Member> memberList;
/**
 * Only the value 0 is tested; any other value leaves the profile button as the layout defines it.
 */
int activityCode;
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvMemberName;
        public Button btnProfile;
        public MyViewHolder(View view) {
            super(view);
            // Whole-row clicks are routed to onClick, where only the button id leads to an action.
            view.setOnClickListener(this);
            tvMemberName =(TextView)view.findViewById(R.id.tvMemberName);
            btnProfile=(Button)view.findViewById(R.id.btnProfile);
            btnProfile.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnProfile) {
                // Member is passed through putExtra, so it must match one of Intent's extra
                // overloads, such as Serializable or Parcelable.
                Intent i=new Intent(mContext,MemberProfileActivity.class);
                // The tag holds the position stored in onBindViewHolder.
                i.putExtra("Member",memberList.get((Integer)btnProfile.getTag()));
                mContext.startActivity(i);
            }
        }
    }
    public MemberListAdapter(Context mContext, List<Member> memberList,int activityCode) {
        this.mContext = mContext;
        this.memberList = memberList;
        this.activityCode=activityCode;
    }
    @Override
    public MemberListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_members, parent, false);
        return new MemberListAdapter.MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MemberListAdapter.MyViewHolder holder, int position) {
        Member member = memberList.get(position);
        // activityCode is fixed at construction, so every bound row gets the same button
        // visibility.
        if(activityCode==0)
            holder.btnProfile.setVisibility(View.GONE);
        // Numbering is 1-based: position 0 reads "1 - name s,d,w/o fatherName", with the address
        // on a second line.
        holder.tvMemberName.setText((position+1)+" - "+member.name +" s,d,w/o "+member.fatherName+" \n"+member.address);
        // Set on every bind, so a recycled holder's button carries the position of the member it
        // now shows.
        holder.btnProfile.setTag(position);
    }
    @Override
    public int getItemCount() {
        return memberList.size();
    }
}
