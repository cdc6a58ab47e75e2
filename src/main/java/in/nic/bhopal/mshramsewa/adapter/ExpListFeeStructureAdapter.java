/*
 * Drives an ExpandableListView over FeeStructure records. Each record is one group, whose header
 * shows branch, academic year, course year and course code. Each group has exactly one child,
 * which shows six category totals. Both views are filled by looking up dataList with groupPosition
 * only, so childPosition never affects the child's content. Unlike the flat list adapters, this
 * one reuses convertView and shows no rows for an empty list. getGroup and getChild return null,
 * every id is 0, and hasStableIds reports false.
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
import in.nic.bhopal.mshramsewa.models.FeeStructure;

import java.util.ArrayList;

public class ExpListFeeStructureAdapter extends BaseExpandableListAdapter {
    private Context context;
    ArrayList<FeeStructure> dataList;
    /**
     * dataList is stored as given, so the group count and contents follow whatever the list holds
     * when the widget asks.
     */
    public ExpListFeeStructureAdapter(Context context, ArrayList<FeeStructure> dataList) {
        this.context = context;
        this.dataList=dataList;
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Callers get null for any child; the child row's content is read straight from dataList
        // in getChildView instead.
        return null;
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled child view already carries this layout, so inflation happens only when no
        // view is offered for reuse.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_child_explist_institutes, null);
        }
        // These ids come from an institute-detail child layout; here they hold the six fee totals,
        // e.g. the institute-type view shows the SC boys total.
        TextView tvScBoysTotal=(TextView)convertView.findViewById(R.id.tvInstituteTypeExpListInstitute);
        TextView tvScGirlsTotal=(TextView)convertView.findViewById(R.id.tvAddressExpListInstitute);
        TextView tvStBoysTotal=(TextView)convertView.findViewById(R.id.tvPhoneNumberExpListInstitute);
        TextView tvStGirlsTotal=(TextView)convertView.findViewById(R.id.tvOfficialMailExpListInstitute);
        TextView tvObcBoysTotal=(TextView)convertView.findViewById(R.id.tvNodelOfficerExpListInstitute);
        TextView tvObcGirlsTotal=(TextView)convertView.findViewById(R.id.tvVerificationStatusExpListInstitute);
        // The first and last totals get the same colour on every bind; the four in between keep
        // the layout's text colour.
        tvScBoysTotal.setTextColor(Color.parseColor("#C27205"));
        tvScBoysTotal.setText("SC Boys Total:- "+dataList.get(groupPosition).getScBoysTotal());

        tvScGirlsTotal.setText("SC Girls Total:- "+dataList.get(groupPosition).getScGirlsTotal());

        tvStBoysTotal.setText("ST Boys Total:- "+dataList.get(groupPosition).getStBoysTotal());

        tvStGirlsTotal.setText("ST Girls Total:- "+dataList.get(groupPosition).getStGirlsTotal());

        tvObcBoysTotal.setText("OBC Boys Total:- "+dataList.get(groupPosition).getObcBoysTotal());

        tvObcGirlsTotal.setTextColor(Color.parseColor("#C27205"));
        tvObcGirlsTotal.setText("OBC Girls Total:- "+dataList.get(groupPosition).getObcGirlsTotal());
        return convertView;
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has one child, so expanding any group shows a single totals row for that
        // record.
        return 1;
    }
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }
    @Override
    public int getGroupCount() {
        // An empty dataList gives zero groups, with no placeholder row.
        return dataList.size();
    }
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group headers are reused like child rows, and are inflated only when convertView is
        // null.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_group_fee_structure, null);
        }
        TextView tvBranch=(TextView)convertView.findViewById(R.id.tvBranchNameELFeeStructure);
        TextView tvAcademicYear=(TextView)convertView.findViewById(R.id.tvAcademinYearELFeeStructure);
        TextView tvCourseYear=(TextView)convertView.findViewById(R.id.tvCourseYearELFeeStructure);
        TextView tvCourseCode=(TextView)convertView.findViewById(R.id.tvCourseCodeELFeeStructure);

        // All four header labels are rewritten on every call, so a recycled header never shows
        // text left from another group.
        tvBranch.setText("Branch:- "+dataList.get(groupPosition).getBranchName());
        tvAcademicYear.setText("Academic Year:- "+dataList.get(groupPosition).getAcademicYear());
        tvCourseYear.setText("Course Year:- "+dataList.get(groupPosition).getCourseYear());
        tvCourseCode.setText("Course Code:- "+dataList.get(groupPosition).getCourseCode());
        return convertView;
    }
    @Override
    public boolean hasStableIds() {
        return false;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected and receive child click events.
        return true;
    }
}
