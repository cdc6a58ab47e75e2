/*
 * Adapts a list of Institute to an expandable list. Each group header shows an institute's name
 * and code, and each group has one child showing that institute's other details. Both views index
 * dataList by groupPosition, so header and detail always describe the same entry. The list is held
 * by reference, so the caller's changes show after a refresh.
 */
package in.nic.bhopal.mshramsewa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.models.Institute;

import java.util.ArrayList;

/**
 * Expandable list with one group per Institute (its name and code). Each group has exactly one
 * child, which shows that same institute's details.
 */
public class ExpListInstituteAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Indexed by group position in both getGroupView and getChildView.
     */
    ArrayList<Institute> dataList;

    public ExpListInstituteAdapter(Context context, ArrayList<Institute> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated only when none is recycled. It is inflated without a parent,
            // so the layout's root params are not applied.
            convertView = infalInflater.inflate(R.layout.item_child_explist_institutes, null);
        }
        TextView tvType = (TextView) convertView.findViewById(R.id.tvInstituteTypeExpListInstitute);
        TextView tvAddress = (TextView) convertView.findViewById(R.id.tvAddressExpListInstitute);
        TextView tvPhone = (TextView) convertView.findViewById(R.id.tvPhoneNumberExpListInstitute);
        TextView tvMail = (TextView) convertView.findViewById(R.id.tvOfficialMailExpListInstitute);
        TextView tvNodalOfficer = (TextView) convertView.findViewById(R.id.tvNodelOfficerExpListInstitute);
        // Despite its id, this view shows the institute code, so the code appears both in the
        // header subtitle and on the child's last line.
        TextView tvCode = (TextView) convertView.findViewById(R.id.tvVerificationStatusExpListInstitute);
        // The only child shows its group's Institute, so it reads by groupPosition.
        Institute institute = dataList.get(groupPosition);
        // Type and code are coloured. Setting the colour on every bind keeps recycled rows
        // consistent.
        tvType.setTextColor(Color.parseColor("#C27205"));
        tvType.setText("Institute Type:- " + institute.getiType());
        tvAddress.setText("Address:- " + institute.getiAddress());
        tvPhone.setText("Phone Number:- " + institute.getiPhoneNumber());
        tvMail.setText("Email:- " + institute.getiMail());
        tvNodalOfficer.setText("Scholarship Nodal Officer:- " + institute.getiScholarNodalOfficer());
        tvCode.setTextColor(Color.parseColor("#C27205"));
        tvCode.setText("Institute Code:- " + institute.getiCode());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per group, so childPosition is always 0 and is not read.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // Group count equals the number of institutes. An empty list shows nothing.
        return dataList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Shares the group layout with the course list: the title holds the name and the
            // subtitle holds "Code:- " plus the code.
            convertView = infalInflater.inflate(R.layout.item_group_explist, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tvGroupTitle);
        TextView tvCode = (TextView) convertView.findViewById(R.id.tvGroupSubtitle);
        tvName.setText(dataList.get(groupPosition).getiName());
        tvCode.setText("Code:- " + dataList.get(groupPosition).getiCode());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids here are all 0 for groups and children, so they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows accept clicks.
        return true;
    }
}
