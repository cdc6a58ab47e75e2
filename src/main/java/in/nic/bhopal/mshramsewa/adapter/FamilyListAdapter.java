/*
 * Binds a list of Family to RecyclerView rows. Each row shows the family's ID, head and address in
 * one text view, numbered from 1. Each holder hides the row's upload button when it is created, so
 * the row shows only that text.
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
import in.nic.bhopal.mshramsewa.models.Family;

import java.util.List;

/**
 * RecyclerView adapter for the families of a village. It reuses the surveyed-member row with its
 * upload button hidden, as VillagesListAdapter does.
 */
public class FamilyListAdapter extends RecyclerView.Adapter<FamilyListAdapter.MyViewHolder> {
    /**
     * Held by reference. getItemCount and onBindViewHolder both read it, so it must not shrink
     * without a matching notify call.
     */
    private List<Family> familyList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvMemberName;

        public MyViewHolder(View view) {
            super(view);
            tvMemberName = (TextView) view.findViewById(R.id.tvMemberName);
            Button btnUploadSurvey = (Button) view.findViewById(R.id.btnUploadSurvey);
            // Hidden once per holder, which lasts for every later bind because holders are reused.
            btnUploadSurvey.setVisibility(View.GONE);
        }
    }

    public FamilyListAdapter(Context mContext, List<Family> familyList) {
        this.familyList = familyList;
    }

    @Override
    public FamilyListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and does not attach, as RecyclerView requires.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_surveyed_members, parent, false);
        return new FamilyListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FamilyListAdapter.MyViewHolder holder, int position) {
        Family family = familyList.get(position);
        // Numbering is 1-based, so position 0 is shown as "1 - Samagra ID - …".
        holder.tvMemberName.setText((position + 1) + " - Samagra ID - " + family.familyID
                + "\n Head - " + family.familyHead + "\n Address - " + family.houseAddress);
    }

    @Override
    public int getItemCount() {
        // One row per family. An empty list shows no rows.
        return familyList.size();
    }
}
