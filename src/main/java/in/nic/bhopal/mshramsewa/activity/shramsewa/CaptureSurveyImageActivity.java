package in.nic.bhopal.mshramsewa.activity.shramsewa;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import in.nic.bhopal.mshramsewa.R;
import in.nic.bhopal.mshramsewa.database.DatabaseHandler;
import in.nic.bhopal.mshramsewa.models.Member;
import in.nic.bhopal.mshramsewa.models.Photo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Last survey step: the member photo (type 1), passbook (2) and certificate (3), each taken with
 * the camera app and saved as the member's survey photo.
 */
public class CaptureSurveyImageActivity extends BaseActivity implements View.OnClickListener {

    TextView tvTitle, tvMemberName;
    Button btnMemberPhoto, btnPassbookPhoto, btnCertificatePhoto, btnFinishSurvey;
    Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_survey_image);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        Button btnLogin = (Button) toolbar.findViewById(R.id.btnLogin);
        btnLogin.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        tvTitle.setText(setVersion());
        initializeViews();

        member = (Member) getIntent().getSerializableExtra("Member");
        tvMemberName.setText("आप " + member.name + " की फोटो ले रहे है");
    }

    public void initializeViews() {
        tvMemberName = (TextView) findViewById(R.id.tvMemberName);
        btnMemberPhoto = (Button) findViewById(R.id.btnMemberPhoto);
        btnMemberPhoto.setOnClickListener(this);
        btnPassbookPhoto = (Button) findViewById(R.id.btnPassbookPhoto);
        btnPassbookPhoto.setOnClickListener(this);
        btnCertificatePhoto = (Button) findViewById(R.id.btnCertificatePhoto);
        btnCertificatePhoto.setOnClickListener(this);
        btnFinishSurvey = (Button) findViewById(R.id.btnFinishSurvey);
        btnFinishSurvey.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(viewClick);
        switch (view.getId()) {
            case R.id.btnMemberPhoto:
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
                break;
            case R.id.btnPassbookPhoto:
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2);
                break;
            case R.id.btnCertificatePhoto:
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 3);
                break;
            case R.id.btnFinishSurvey:
                Toast.makeText(getApplicationContext(), "सदस्य का सर्वे पूर्ण हुआ", Toast.LENGTH_LONG).show();
                finish();
                break;
        }
    }

    // The request code is the photo type.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        try {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            File file = new File(getExternalFilesDir(null), member.memberID + "_" + requestCode + ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();

            Photo photo = new Photo();
            photo.memberId = member.memberID;
            photo.photoTypeId = requestCode;
            photo.extension = "jpg";
            photo.imei = imei;
            photo.path = file.getAbsolutePath();
            new DatabaseHandler(this).insertSurveyPhoto(photo);
            Toast.makeText(getApplicationContext(), "फोटो सेव हो गई", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            showDialog(this, "अलर्ट", "फोटो सेव नहीं हो सकी, पुनः प्रयास करें", 0);
        }
    }
}
