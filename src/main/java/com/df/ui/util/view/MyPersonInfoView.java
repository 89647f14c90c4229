package com.df.ui.util.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.db.dao.StaffHelper;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A person's info (the staff member of the extra "id"): head picture, name, sex, phones, e-mail
 * and introduction, as the program keeps them.
 */
public class MyPersonInfoView extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.df_person_info);
		findViewById(R.id.df_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		StaffInfo staff = StaffHelper.getStaff(this, getIntent().getIntExtra("id", 0));
		if (staff == null) {
			ToastUtil.show(this, R.string.df_person_unknown);
			return;
		}
		ImageLoader.getInstance().displayImage(staff.getFaceUrl(), (ImageView) findViewById(R.id.df_person_head),
				ImageOptions.headIconOptions);
		((TextView) findViewById(R.id.df_person_name)).setText(staff.getName());
		((TextView) findViewById(R.id.df_person_sex)).setText(getString(R.string.df_person_sex, text(staff.getSex())));
		((TextView) findViewById(R.id.df_person_tel)).setText(getString(R.string.df_person_tel, text(staff.getTel())));
		((TextView) findViewById(R.id.df_person_office_tel)).setText(getString(R.string.df_person_office_tel,
				text(staff.getOfficeTel())));
		((TextView) findViewById(R.id.df_person_email)).setText(getString(R.string.df_person_email, text(staff.getEmail())));
		((TextView) findViewById(R.id.df_person_intro)).setText(getString(R.string.df_person_intro, text(staff.getIntro())));
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}
}
