/*
 * Form for editing a staff member's profile. Fields are prefilled from the "staffinfo" extra, and
 * the login name comes from the "AccessToken" shared preferences. The top bar's right button
 * ("确定") copies every field into the string fields, checks ID card, mobile number and email in
 * that order, and starts SaveStaffInfoTask only when all three pass. The birthday is a TextView
 * changed through BirthdayClickListener.
 */
package com.df.ui.contact;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.df.bg.util.InputValidator;
import com.df.bg.view.model.StaffInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.IdCardUtil;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.view.DatePicker;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

public class EditStaffInfoActivity extends BaseActivity implements View.OnClickListener {
    private View topBar;
    private LinearLayout leftButton;
    private LinearLayout rightButton;
    private TextView titleView;
    private TextView rightText;
    private EditText loginNameInput;
    private EditText staffNameInput;
    private EditText sexInput;
    private EditText nativePlaceInput;
    private EditText cardIdInput;
    private EditText schoolInput;
    private EditText degreeInput;
    private EditText telInput;
    private EditText qqInput;
    private EditText officeTelInput;
    private EditText addressInput;
    private EditText emailInput;
    private EditText introInput;
    private EditText remarkInput;
    /**
     * Snapshot of the form, filled by the confirm click just before the save task starts;
     * loginName also holds the stored login name from onCreate.
     */
    String loginName, staffName, sex, birthday, nativePlace, cardId, school, degree,
            tel, qq, officeTel, address, email, intro, remark;

    private StaffInfo staffInfo;
    Context context;
    /**
     * Accessible to package classes such as BirthdayClickListener.
     */
    DatePicker progressDialog;
    TextView birthdayView;
    private DisplayImageOptions displayOptions = ImageOptions.displayOptions;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.editstaffinfo);
        context = this;
        if (getIntent() != null) {
            staffInfo = (StaffInfo) getIntent().getSerializableExtra("staffinfo");
        }
        // This layout uses the home_top_about bar, whose right side holds a text button.
        topBar = findViewById(R.id.home_top_about);
        leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
        rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
        rightText = (TextView) topBar.findViewById(R.id.top_btn_right);
        titleView = (TextView) topBar.findViewById(R.id.top_title);
        titleView.setText("修改个人资料");
        rightText.setText("确定");

        loginNameInput = (EditText) findViewById(R.id.loginname);
        staffNameInput = (EditText) findViewById(R.id.staffname);
        sexInput = (EditText) findViewById(R.id.sex);
        birthdayView =(TextView) findViewById(R.id.birthday);
        nativePlaceInput = (EditText) findViewById(R.id.nativeplace);
        cardIdInput = (EditText) findViewById(R.id.cardid);
        schoolInput = (EditText) findViewById(R.id.school);
        degreeInput = (EditText) findViewById(R.id.degree);
        telInput = (EditText) findViewById(R.id.tel);
        qqInput = (EditText) findViewById(R.id.qq);
        officeTelInput = (EditText) findViewById(R.id.officetel);
        addressInput = (EditText) findViewById(R.id.adress);
        emailInput = (EditText) findViewById(R.id.email);
        introInput = (EditText) findViewById(R.id.intro);
        remarkInput = (EditText) findViewById(R.id.remark);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        birthdayView.setOnClickListener(new BirthdayClickListener(this));

        // The login name is read even without staffInfo, but it is put into the form only when
        // staffInfo is present.
        SharedPreferences preference = getSharedPreferences(
                "AccessToken", Context.MODE_PRIVATE);
        loginName = preference.getString("loginname", "");

        // Without a "staffinfo" extra, every input stays empty.
        if (staffInfo != null) {
            loginNameInput.setText(loginName);
            staffNameInput.setText(staffInfo.getStaffName());
            sexInput.setText(staffInfo.getSex());
            birthdayView.setText(staffInfo.getBirthday());
            nativePlaceInput.setText(staffInfo.getNativePlace());
            cardIdInput.setText(staffInfo.getCardId());
            schoolInput.setText(staffInfo.getSchool());
            degreeInput.setText(staffInfo.getDegree());
            telInput.setText(staffInfo.getTel());
            qqInput.setText(staffInfo.getQq());
            officeTelInput.setText(staffInfo.getOfficeTel());
            addressInput.setText(staffInfo.getAddress());
            emailInput.setText(staffInfo.getEmail());
            introInput.setText(staffInfo.getIntro());
            remarkInput.setText(staffInfo.getRemark());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two top-bar buttons are handled; other ids fall through with no effect.
        switch (v.getId()) {
            case R.id.linear_btn_left:
                finish();
                break;
            case R.id.linear_btn_right:
                // All fields are read again on each confirm, so edits made after a failed check
                // are picked up.
                loginName = loginNameInput.getText().toString();
                staffName = staffNameInput.getText().toString();
                sex = sexInput.getText().toString();
                birthday = birthdayView.getText().toString();
                nativePlace = nativePlaceInput.getText().toString();
                cardId = cardIdInput.getText().toString();
                school = schoolInput.getText().toString();
                degree = degreeInput.getText().toString();
                tel = telInput.getText().toString();
                qq = qqInput.getText().toString();
                officeTel = officeTelInput.getText().toString();
                address = addressInput.getText().toString();
                email = emailInput.getText().toString();
                intro = introInput.getText().toString();
                remark = remarkInput.getText().toString();

                // An empty hint from IdCardUtil.validate means the ID card passed; any other text
                // is shown as the error.
                String hint = IdCardUtil.validate(cardId);
                // Checks stop at the first failure, so a bad ID card and a bad phone show only the
                // ID card message.
                if(!"".equals(hint)){
                    ToastUtil.show(context,hint);
                }else if(!InputValidator.isMobile(tel)){
                    ToastUtil.show(context,"您输入的手机号码不正确!");
                }else if(!InputValidator.isEmail(email)){
                    ToastUtil.show(context,"您输入的邮箱地址不正确!");
                } else{
                    // Reached only when the ID card, mobile number and email all pass.
                    new SaveStaffInfoTask(this).execute();
                }
                break;
        }
    }

}
