/*
 * Lists Pensions records with Hindi-labelled fields and a link that opens the record's sanction
 * order in LoadPageByUrlActivity. Tapping the link joins the district id, member id, getLbId value
 * and pension id with "|" and Base64-encodes the UTF-8 bytes. The result is appended to
 * VIEW_SANCTION_ORDERS_URL and passed as the "url" extra. getCount has no placeholder, so an empty
 * list shows no rows. Each getView inflates a new row and attaches a new click listener for that
 * position.
 */
package in.nic.bhopal.mshramsewa.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.activity.shramsewa.LoadPageByUrlActivity;
import in.nic.bhopal.mshramsewa.helper.AppConstants;
import in.nic.bhopal.mshramsewa.models.Pensions;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class PensionListAdapter extends BaseAdapter {
    Context context;
    ArrayList<Pensions> pList;
    private LayoutInflater inflater=null;
    public PensionListAdapter(Context context, ArrayList<Pensions> pList) {
        this.pList=pList;
        this.context=context;
        inflater = ( LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // An empty list gives zero rows, unlike the placeholder-row adapters.
        return pList.size();
    }
    @Override
    public Object getItem(int i) {
        return i;
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final View rowView;
        rowView = inflater.inflate(R.layout.list_item_pensions, null);
        TextView tvPensionType=(TextView)rowView.findViewById(R.id.tvPensionType);
        TextView tvAmount=(TextView)rowView.findViewById(R.id.tvAmount);
        TextView tvMemberId=(TextView) rowView.findViewById(R.id.tvMemberId);
        TextView tvMemberName=(TextView)rowView.findViewById(R.id.tvMemberName);
        TextView tvAddress=(TextView)rowView.findViewById(R.id.tvAddress);
        TextView tvFamilyId=(TextView)rowView.findViewById(R.id.tvFamilyId);
        TextView tvSanctionNo=(TextView)rowView.findViewById(R.id.tvSanctionNo);
        TextView tvSanctionDate=(TextView)rowView.findViewById(R.id.tvSanctionDate);

        // Each label is a fixed Hindi prefix followed by the field value; string concatenation
        // turns a null field into the text "null".
        tvPensionType.setText("योजना का नाम :-"+pList.get(position).getPensionType());
        tvAmount.setText("राशि:-"+pList.get(position).getAmount());
        tvMemberId.setText("समग्र आईडी:-"+pList.get(position).getMemberId());
        tvMemberName.setText("नाम:-"+pList.get(position).getMemberName());
        tvAddress.setText("पता:-"+pList.get(position).getAddress());
        tvFamilyId.setText("परिवार समग्र आईडी:-"+pList.get(position).getFamilyId());
        tvSanctionNo.setText("पेंशन स्वीकृति आदेश क्रं.:-"+pList.get(position).getSanctionNo());
        tvSanctionDate.setText("स्वीकृति दिनांक:-"+pList.get(position).getSanctionDate());

        TextView tvViewSanctionOrder=(TextView) rowView.findViewById(R.id.tvViewSanctionOrder);
        tvViewSanctionOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fades the tapped link from full to 60% opacity as feedback while the page
                // activity is started.
                view.startAnimation(new AlphaAnimation(1f, 0.6f));
                Intent i=new Intent(context, LoadPageByUrlActivity.class);
                // For example, district 5, member 123, getLbId 7 and pension 2 give "5|123|7|2"
                // before encoding.
                String rawString = pList.get(position).getDistrictId()+"|"+pList.get(position).getMemberId()+"|"+pList.get(position).getLbId()+"|"+pList.get(position).getPensionId();
                String result = null;
                // UTF-8 is always supported in Java, so the catch is not expected to run. If it
                // did, result would stay null, and "null" would be appended to the URL.
                try {
                    // DEFAULT mode wraps long output and ends it with a newline, and that text is
                    // appended to the URL as it stands.
                    result = Base64.encodeToString(rawString.getBytes("UTF-8"), Base64.DEFAULT);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                i.putExtra("url", AppConstants.VIEW_SANCTION_ORDERS_URL+result);
                context.startActivity(i);
            }
        });
        return rowView;
    }
}
