/*
 * Adapts pension payment records to an expandable list. Each header string is a group, and
 * listDataChild maps that header to its ordered detail values. getChild and getChildrenCount both
 * go through the header, so every header must be a key in the map. getChildView puts a label from
 * CHILD_LABELS in front of each value by its child position.
 */
package in.nic.bhopal.mshramsewa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import in.nic.bhopal.mshramsewa.R;

import java.util.HashMap;
import java.util.List;

/**
 * One group per pension payment, titled by its header. The children are that payment's details,
 * each shown with its label.
 */
public class ExpandableListAdapterPensionRecord extends BaseExpandableListAdapter {
    /**
     * Labels by child position. PensionRecordActivity adds the children in this order: pension,
     * amount, account, IFSC, status, order no, sanction no, sanction date, sanctioned by.
     */
    private static final String[] CHILD_LABELS = {
            "पेंशन योजना", "राशि", "खाता क्रमांक", "IFSC कोड", "स्थिति",
            "आदेश क्रमांक", "स्वीकृति क्रमांक", "स्वीकृति दिनांक", "स्वीकृतकर्ता"
    };
    private Context context;
    /**
     * Group order follows this list. Its strings are also the map keys, so two equal headers share
     * one child list.
     */
    private List<String> listDataHeader;
    /**
     * Each list's order must match CHILD_LABELS, since labels are chosen by position only.
     */
    private HashMap<String, List<String>> listDataChild;

    public ExpandableListAdapterPensionRecord(Context context, List<String> listDataHeader,
                                              HashMap<String, List<String>> listDataChild) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Two lookups: the header by position, then the value by position. A header missing from
        // the map gives null here, and the second get then throws.
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_child_pension_record, null);
        }
        TextView tvChild = (TextView) convertView.findViewById(R.id.tvChildPensionRecord);
        // Positions past the nine labels get an empty label. For example, a tenth child with value
        // V shows ":- V".
        String label = childPosition < CHILD_LABELS.length ? CHILD_LABELS[childPosition] : "";
        tvChild.setText(label + ":- " + getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count comes from the mapped list, so groups may have different numbers of children.
        return listDataChild.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions, and hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_group_explist, null);
            // The subtitle is hidden only when the row is first inflated. Rows recycled within
            // this list are already hidden.
            convertView.findViewById(R.id.tvGroupSubtitle).setVisibility(View.GONE);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvGroupTitle);
        tvTitle.setText(listDataHeader.get(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
