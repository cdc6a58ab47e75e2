/*
 * Adapts a list of Course to an expandable list. Each group header shows a course's branch and
 * academic year, and each group has one child showing the same course's details. Both views read
 * dataList by groupPosition, which ties each child to its header. The adapter holds the caller's
 * list itself, so changes to that list appear after the view refreshes.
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
import in.nic.bhopal.mshramsewa.models.Course;

import java.util.ArrayList;

/**
 * Expandable list with one group per Course (its branch and academic year). Each group has exactly
 * one child, which shows that same course's details.
 */
public class ExpListCourseAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The caller's list, held by reference and indexed by group position.
     */
    ArrayList<Course> dataList;

    public ExpListCourseAdapter(Context context, ArrayList<Course> dataList) {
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
            // The institute child layout is reused here. Its six TextViews, whose ids are named
            // for institute fields, receive the course fields in order.
            convertView = infalInflater.inflate(R.layout.item_child_explist_institutes, null);
        }
        TextView tvCourse = (TextView) convertView.findViewById(R.id.tvInstituteTypeExpListInstitute);
        TextView tvCourseCode = (TextView) convertView.findViewById(R.id.tvAddressExpListInstitute);
        TextView tvCourseDuration = (TextView) convertView.findViewById(R.id.tvPhoneNumberExpListInstitute);
        TextView tvSeats = (TextView) convertView.findViewById(R.id.tvOfficialMailExpListInstitute);
        TextView tvManyataTill = (TextView) convertView.findViewById(R.id.tvNodelOfficerExpListInstitute);
        TextView tvCourseStatus = (TextView) convertView.findViewById(R.id.tvVerificationStatusExpListInstitute);
        // The only child shows its group's Course, so it reads by groupPosition.
        Course course = dataList.get(groupPosition);
        // The colour is set on every bind, so a recycled row always carries it on its first and
        // last lines.
        tvCourse.setTextColor(Color.parseColor("#C27205"));
        tvCourse.setText("Course:- " + course.getcCourse());
        tvCourseCode.setText("Course Code:- " + course.getcCourseCode());
        tvCourseDuration.setText("Course Duration:- " + course.getcCourseDuration());
        tvSeats.setText("Seats:- " + course.getcSeats());
        tvManyataTill.setText("Recognition Till:- " + course.getcManyataTill());
        tvCourseStatus.setTextColor(Color.parseColor("#C27205"));
        tvCourseStatus.setText("Verification Status:- " + course.getcCourseStatus());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Exactly one child per group, which is why getChildView ignores childPosition.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // One group per course. An empty list gives an empty view with no error.
        return dataList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group id is 0, which matches hasStableIds returning false.
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Group rows use the same layout as the institute list: the title shows the branch and
            // the subtitle shows the academic year.
            convertView = infalInflater.inflate(R.layout.item_group_explist, null);
        }
        TextView tvBranch = (TextView) convertView.findViewById(R.id.tvGroupTitle);
        TextView tvAcademicYear = (TextView) convertView.findViewById(R.id.tvGroupSubtitle);
        tvBranch.setText("Branch:- " + dataList.get(groupPosition).getcBranch());
        tvAcademicYear.setText("Academic Year:- " + dataList.get(groupPosition).getcAcademicYear());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive clicks.
        return true;
    }
}
