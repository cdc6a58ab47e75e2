/*
 * Survey screen fragment with three tiles. One opens the member profile screen, one opens
 * FamilyProfileActivity, and one opens MoreServices with screen id SS3. onCreate caches the
 * hosting MainActivity and opens the private LoginPreference shared preferences file.
 */
package in.nic.bhopal.mshramsewa.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.activity.shramsewa.FamilyProfileActivity;
import in.nic.bhopal.mshramsewa.activity.shramsewa.MainActivity;
import in.nic.bhopal.mshramsewa.activity.shramsewa.MemberProfileActivity;
import in.nic.bhopal.mshramsewa.activity.shramsewa.MoreServices;

public class SurveyFragment extends Fragment implements View.OnClickListener {

    MainActivity parentActivity;
    LinearLayout llMemberProfile, llStartSurvey,llMOreServices;
    /**
     * Name of the shared preferences file opened in onCreate; public and static so other classes
     * can open the same file by name.
     */
    public static final String LOGIN_PREFERENCE = "LoginPreference";
    SharedPreferences sharedpreferences;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentActivity = (MainActivity) getActivity();
        // MODE_PRIVATE limits the preferences file to this app.
        sharedpreferences = parentActivity.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v;
        v = inflater.inflate(R.layout.survey_fragment, container, false);
        initializeViews(v);
        return v;
    }

    public void initializeViews(View v) {
        // The field llMemberProfile is bound to the llMemberSurvey view, and onClick switches on
        // that id.
        llMemberProfile = (LinearLayout) v.findViewById(R.id.llMemberSurvey);
        llMemberProfile.setOnClickListener(this);
        llStartSurvey = (LinearLayout) v.findViewById(R.id.llStartSurvey);
        llStartSurvey.setOnClickListener(this);
        llMOreServices = (LinearLayout) v.findViewById(R.id.llMoreServicesSurvey);
        llMOreServices.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Attaches the activity's shared click animation to the tapped tile.
        view.setAnimation(parentActivity.viewClick);
        Intent i;
        switch (view.getId()) {
            case R.id.llMemberSurvey:
                i = new Intent(parentActivity, MemberProfileActivity.class);
                startActivity(i);
                break;
            case R.id.llStartSurvey:
                i = new Intent(parentActivity, FamilyProfileActivity.class);
                startActivity(i);
                break;
            case R.id.llMoreServicesSurvey:
                i = new Intent(parentActivity, MoreServices.class);
                // Passes screen id SS3 under the ScreenId key; the home fragment sends SS1 to the
                // same activity.
                i.putExtra("ScreenId","SS3");
                startActivity(i);
                break;

        }
    }
}
