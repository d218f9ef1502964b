/*
 * Static help-centre screen: it only sets the help layout and title on the base title activity and
 * loads no data.
 */
package com.velratra.wecan.activity.user;

import android.os.Bundle;

import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;

/**
 * 帮助中心
 * 
 */
public class HelpCenterActivity extends TitleBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.user_help_center_layout);
		setTitle(R.string.help_center_text);
	}
}
