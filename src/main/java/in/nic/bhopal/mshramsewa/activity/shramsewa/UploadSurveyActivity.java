/*
 * Lists surveys saved on the device that are still waiting to be sent, and posts them to the
 * survey server one member or one family at a time. onCreate sets up the toolbar and two vertical
 * lists, then getSurveyedMembers fills them from the local database, turning the flipper to its
 * second page when only family records are pending. uploadSurvey builds XML from every section
 * stored for a member, attaches shrunken photos and posts them; uploadSurveyFamily posts the
 * family section alone. When a reply contains SUCCESS, the database update calls run and the lists
 * are rebuilt. decodeFile shrinks a photo to fit 300 by 300 in a temporary JPEG, falling back to
 * the original path when no shrink is needed or the write fails.
 */
package in.nic.bhopal.mshramsewa.activity.shramsewa;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.adapter.SurveyFamilyAdapter;
import in.nic.bhopal.mshramsewa.adapter.SurveyedMemberListAdapter;
import in.nic.bhopal.mshramsewa.database.DatabaseHandler;
import in.nic.bhopal.mshramsewa.helper.AppConstants;
import in.nic.bhopal.mshramsewa.helper.ScalingUtilities;
import in.nic.bhopal.mshramsewa.models.Family;
import in.nic.bhopal.mshramsewa.models.Member;
import in.nic.bhopal.mshramsewa.models.Photo;
import in.nic.bhopal.mshramsewa.models.ToXML;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class UploadSurveyActivity extends BaseActivity {


    RecyclerView rvSurvey;
    RecyclerView rvFamilySurvey;

    SharedPreferences sharedpreferences;
    /**
     * Name of the shared preferences file that initializeViews opens in private mode.
     */
    public static final String LOGIN_PREFERENCE = "LoginPreference";

    TextView tvTitle;
    ViewFlipper flipper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_servey);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        Button btnLogin = (Button) toolbar.findViewById(R.id.btnLogin);
        // The shared toolbar layout carries a login button that has no use on this screen.
        btnLogin.setVisibility(View.GONE);
        setSupportActionBar(toolbar);

        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvTitle.setText(setVersion());

        // The toolbar's up arrow only finishes this activity, returning to whatever screen opened
        // it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Must run before the layout managers are attached, because both RecyclerView fields stay
        // null until it looks them up.
        initializeViews();

        // Each RecyclerView gets its own LinearLayoutManager, since Android does not let one
        // layout manager serve two RecyclerViews.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        LinearLayoutManager managerFamily = new LinearLayoutManager(this);
        managerFamily.setOrientation(LinearLayoutManager.VERTICAL);

        rvSurvey.setLayoutManager(layoutManager);
        rvFamilySurvey.setLayoutManager(managerFamily);

        getSurveyedMembers();

    }

    /**
     * Looks up views, so it works only after setContentView has set the layout.
     */
    public void initializeViews() {
        sharedpreferences = getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE);
        rvSurvey = (RecyclerView) findViewById(R.id.rvSurveyUS);
        rvFamilySurvey = (RecyclerView) findViewById(R.id.rvFamilySurveyUS);

        flipper = (ViewFlipper) findViewById(R.id.flipperUS);
    }

    /**
     * The member adapter is set even when its list is empty. Family records are read only when no
     * member is pending, and the alert appears only when both lists are empty.
     */
    public void getSurveyedMembers() {
        DatabaseHandler db = new DatabaseHandler(UploadSurveyActivity.this);

        List<Member> memberList = db.getSurveyDataMember();
        SurveyedMemberListAdapter adapter = new SurveyedMemberListAdapter(UploadSurveyActivity.this, memberList);
        rvSurvey.setAdapter(adapter);

        if (memberList.size() <= 0) {

            // With no pending members, pending family records are checked next.
            List<Family> familyList = db.getSurveyDataFamily();

            if (familyList.size() <= 0) {
                showDialog(UploadSurveyActivity.this, "Alert", "No pending survey found to upload", 1);
                rvFamilySurvey.setVisibility(View.GONE);
            } else {
                SurveyFamilyAdapter familyAdapter = new SurveyFamilyAdapter(UploadSurveyActivity.this, familyList);
                rvFamilySurvey.setAdapter(familyAdapter);

                // Child 1 of the flipper holds the family list.
                flipper.setDisplayedChild(1);
            }
        }

    }

    /**
     * Called with a member from the list. Every child section is read by member ID and the family
     * row by the member's family ID, so all of them must exist in the local database before
     * sending.
     */
    public void uploadSurvey(final Member member) {

        final AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        final DatabaseHandler db = new DatabaseHandler(UploadSurveyActivity.this);

        ArrayList<String> base64Photo = new ArrayList<>();


        ToXML toXML = new ToXML(
                db.getSurveyDataFamily(member.familyID),
                member,
                db.getSurveyDataOccupation(member.memberID),
                db.getSurveyDataBenefits(member.memberID),
                db.getSurveyDataSkills(member.memberID),
                db.getSurveyDataRFC(member.memberID),
                db.getSurveyDataPhoto(member.memberID),
                db.getSurveyDataCard(member.memberID));


        // The photo rows are read a second time here to attach the image files next to the XML.
        List<Photo> photoList = db.getSurveyDataPhoto(member.memberID);
        params.put("xml", toXML.convertToXml());

        // Photo type 1 is sent as the member photo, 2 as the passbook and any other type as a
        // certificate. The type number also goes into decodeFile, so two temporary files written
        // in the same second get different names.
        for (Photo photo : photoList) {

            try {

                if (photo.photoTypeId == 1)
                    params.put("memberPhoto", new File(decodeFile(photo.path, 300, 300, 1)));
                else if (photo.photoTypeId == 2)
                    params.put("passBookPhoto", new File(decodeFile(photo.path, 300, 300, 2)));
                else
                    params.put("certificatePhoto", new File(decodeFile(photo.path, 300, 300, 3)));

            } catch (Exception e) {

            }

        }

        // 60000 milliseconds gives the server 60 seconds.
        client.setTimeout(60000);


        // The progress dialog opens before the post, and each callback closes it first.
        showProgress(UploadSurveyActivity.this, "Uploading survey...");
        client.post(AppConstants.UPLOAD_SURVEY_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {

                stopProgress();

                // The reply is matched by substring, so any text containing SUCCESS counts as a
                // success. A reply with neither SUCCESS nor Error closes the progress dialog and
                // shows nothing.
                if (res.contains("SUCCESS")) {
                    //success
                    showDialog(UploadSurveyActivity.this, "Alert", res, 0);
                    db.updateSurveyDataMember(member.memberID);
                    db.updateFamilyUploaded(member.familyID);

                    // Rebuilding the lists drops the uploaded member from the screen.
                    getSurveyedMembers();

                } else if (res.contains("Error")) {
                    //failed

                    if (res.contains("Violation")) {
                        // An error reply mentioning Violation is taken to mean the server already
                        // has this member, so the local copy is removed.
                        db.deleteSurveyDataMember(member.memberID);
                        showDialog(UploadSurveyActivity.this, "Alert", "Survey already upload, deleting from database", 0);
                    } else {
                        try {

                            // Other errors are expected as JSON with an "Error" key. If the reply
                            // does not parse, it is shown as it came.
                            JSONObject jsonObject = new JSONObject(res);
                            String error = jsonObject.getString("Error");
                            showDialog(UploadSurveyActivity.this, "Alert", error, 0);

                        } catch (Exception e) {
                            showDialog(UploadSurveyActivity.this, "Alert", res, 0);
                        }
                    }

                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {

                stopProgress();

                // The body is null when no response arrived, so a generic network message is shown
                // instead.
                if (res != null) {
                    showDialog(UploadSurveyActivity.this, "Alert", res, 0);
                } else {
                    showDialog(UploadSurveyActivity.this, "Alert", "Network error, please try again", 0);
                }


            }
        });

    }


    /**
     * Checks connectivity before building anything. Only the family section goes into the XML, and
     * no photos are attached.
     */
    public void uploadSurveyFamily(final Family family) {

        if (!isHaveNetworkConnection()) {
            showDialog(UploadSurveyActivity.this, "Alert", "Please check your internet connection", 0);
        } else {
            final AsyncHttpClient client = new AsyncHttpClient();
            final RequestParams params = new RequestParams();
            final DatabaseHandler db = new DatabaseHandler(UploadSurveyActivity.this);

            ArrayList<String> base64Photo = new ArrayList<>();

            // The seven member-level sections are null because a family-only upload carries none
            // of them.
            ToXML toXML = new ToXML(
                    db.getSurveyDataFamily(family.familyID),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);

            params.put("xml", toXML.convertToXml());

            client.setTimeout(60000);


            showProgress(UploadSurveyActivity.this, "Uploading survey...");
            client.post(AppConstants.UPLOAD_SURVEY_URL, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String res) {

                    stopProgress();

                    if (res.contains("SUCCESS")) {
                        //success
                        showDialog(UploadSurveyActivity.this, "Alert", res, 0);
                        // Only the family flag is updated, since no member record was part of this
                        // upload.
                        db.updateFamilyUploaded(family.familyID);

                        getSurveyedMembers();

                    } else if (res.contains("Error")) {

                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            String error = jsonObject.getString("Error");
                            showDialog(UploadSurveyActivity.this, "Alert", error, 0);
                        } catch (Exception e) {
                            showDialog(UploadSurveyActivity.this, "Alert", res, 0);
                        }
                    }


                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {

                    stopProgress();

                    if (res != null) {
                        showDialog(UploadSurveyActivity.this, "Alert", res, 0);
                    } else {
                        showDialog(UploadSurveyActivity.this, "Alert", "Network error, please try again", 0);
                    }


                }
            });
        }

    }

    /**
     * Decodes the image at full size, recompresses it as JPEG at quality 25 and writes the result
     * back over the same path. If decoding fails, the exception is caught before the file is set
     * and null is returned.
     */
    public File resizeImage(String path) {

        File resizedFile = null;

        try {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();


            Bitmap bitmap = BitmapFactory.decodeFile(path, bmOptions);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 25, bytes);


            File f = new File(path);
            resizedFile = f;
            f.createNewFile();

            //write the bytes in file
            FileOutputStream fo = new FileOutputStream(f);

            fo.write(bytes.toByteArray());

            fo.flush();
            fo.close();

        } catch (Exception e) {

        }

        return resizedFile;
    }

    /**
     * Returns the path of a scaled copy, or the original path when scaling is not needed or does
     * not succeed.
     */
    private String decodeFile(String path, int DESIREDWIDTH, int DESIREDHEIGHT, int index) {
        String strMyImagePath = null;
        Bitmap scaledBitmap = null;

        try {
            // Part 1: Decode image
            Bitmap unscaledBitmap = ScalingUtilities.decodeFile(path, DESIREDWIDTH, DESIREDHEIGHT, ScalingUtilities.ScalingLogic.FIT);

            // For example, a decoded 640 by 480 image is wider than 300 and gets scaled, while a
            // 200 by 150 image already fits and its original path is returned unchanged.
            if (!(unscaledBitmap.getWidth() <= DESIREDWIDTH && unscaledBitmap.getHeight() <= DESIREDHEIGHT)) {
                // Part 2: Scale image
                scaledBitmap = ScalingUtilities.createScaledBitmap(unscaledBitmap, DESIREDWIDTH, DESIREDHEIGHT, ScalingUtilities.ScalingLogic.FIT);
            } else {
                unscaledBitmap.recycle();
                return path;
            }

            // Store to tmp file

            String extr = Environment.getExternalStorageDirectory().toString();
            // Temporary copies go into MSSFOLDER at the root of external storage, which is created
            // on first use.
            File mFolder = new File(extr + "/MSSFOLDER");
            if (!mFolder.exists()) {
                mFolder.mkdir();
            }

            SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timeStamp = s.format(new Date());
            // For a passbook photo the index 2 is appended after the timestamp, making names such
            // as tmp_<timestamp>2.jpg.
            String fname = "tmp_" + timeStamp + index + ".jpg";


            File f = new File(mFolder.getAbsolutePath(), fname);

            // The path is set only after a whole write, so a failed write sends the original photo.
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
                // Quality 75 is used for the scaled copy, and compress returns whether the whole
                // image was written.
                boolean written = scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                fos.flush();
                fos.close();
                if (written) {
                    strMyImagePath = f.getAbsolutePath();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Frees the scaled bitmap's pixel memory once it has been written out.
            scaledBitmap.recycle();
        } catch (Throwable e) {
        }

        if (strMyImagePath == null) {
            return path;
        }
        return strMyImagePath;

    }


}
