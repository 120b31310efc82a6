/*
 * Shows which unlock security is active (none, password or pattern) and sends a tap to the
 * matching setting screen. On every resume the type is worked out from the stored password and
 * pattern, marked in the list, and written back to LockSettings. The "operate_type" extra tells
 * the target screen what to do. With PatternSettingActivity, 0 removes security once the pattern
 * is confirmed, 1 sets a pattern, and 2 confirms the pattern and then opens
 * PasswordSettingActivity.
 */
package com.leon.leonchristmaslock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.freeapp.lockscreenbase.LockSettings;

public class SecurityActivity extends Activity implements View.OnClickListener {

	private View nullSelTag, passwordSelTag, patternSelTag, nullItem,
			passwordItem, patternItem;

	LockSettings lockSettings;
	String savedPassword, savedPattern;
	// 0: none, 1: password, 2: pattern
	int securityType = 0;
	boolean unusedFlag = false;

	/**
	 * One of the three selection tags is made visible for types 0 to 2; any other value leaves the
	 * tags unchanged.
	 */
	private void updateSelection(int nType) {
		switch (nType) {
		case 0:
			nullSelTag.setVisibility(View.VISIBLE);
			passwordSelTag.setVisibility(View.GONE);
			patternSelTag.setVisibility(View.GONE);
			break;
		case 1:
			nullSelTag.setVisibility(View.GONE);
			passwordSelTag.setVisibility(View.VISIBLE);
			patternSelTag.setVisibility(View.GONE);
			break;

		case 2:
			nullSelTag.setVisibility(View.GONE);
			passwordSelTag.setVisibility(View.GONE);
			patternSelTag.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	private void initViews() {
		this.nullSelTag = findViewById(R.id.item_null_sel_tag);
		this.passwordSelTag = findViewById(R.id.item_password_sel_tag);
		this.patternSelTag = findViewById(R.id.item_pattern_sel_tag);
		this.nullItem = findViewById(R.id.item_null);
		this.passwordItem = findViewById(R.id.item_password);
		this.patternItem = findViewById(R.id.item_pattern);

	}

	private void refreshSecurityType() {
		savedPassword = lockSettings.getPassword();
		savedPattern = lockSettings.getPattern();
		if (savedPassword == null && savedPattern == null) {
			securityType = 0;
		} else {
			// A saved password takes priority, so when both a password and a pattern are stored
			// the type is 1.
			if (savedPassword != null) {
				securityType = 1;

			} else {
				if (savedPassword == null && savedPattern != null) {
					securityType = 2;
				}
			}

		}
		updateSelection(securityType);
		lockSettings.setSecurityType(securityType);
	}

	private void initListeners() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		nullItem.setOnClickListener(this);
		passwordItem.setOnClickListener(this);
		patternItem.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security);
		lockSettings = LockSettings.getInstance(this);
		initViews();
		initListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here rather than in onCreate picks up changes made in the setting screens
		// opened from this one.
		refreshSecurityType();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v == nullItem) {
			// Choosing "none" opens the screen for the current type with operate_type 0; when type
			// is 0 the tap does nothing.
			if (securityType == 1) {
				Intent i = new Intent();
				i.setClass(this, PasswordSettingActivity.class);
				i.putExtra("operate_type", 0);
				startActivity(i);
			} else {
				if (securityType == 2) {
					Intent i = new Intent();
					i.setClass(this, PatternSettingActivity.class);
					i.putExtra("operate_type", 0);
					startActivity(i);
				}
			}
		} else if (v == passwordItem) {
			if (securityType == 0) {
				Intent i = new Intent();
				i.setClass(this, PasswordSettingActivity.class);
				i.putExtra("operate_type", 1);
				startActivity(i);
			} else {
				if (securityType == 1) {
					Intent i = new Intent();
					i.setClass(this, PasswordSettingActivity.class);
					i.putExtra("operate_type", 1);
					startActivity(i);
				} else {
					// With a pattern active, switching to password starts on
					// PatternSettingActivity, which confirms the pattern before opening
					// PasswordSettingActivity.
					if (securityType == 2) {
						Intent i = new Intent();
						i.setClass(this, PatternSettingActivity.class);
						i.putExtra("operate_type", 2);
						startActivity(i);
					}
				}
			}
		} else if (v == patternItem) {
			// With no security or a pattern already set, the pattern screen opens to draw a new
			// one; it asks for the saved pattern first when one exists.
			if (securityType == 0
					|| securityType == 2) {
				Intent i = new Intent();
				i.setClass(this, PatternSettingActivity.class);
				i.putExtra("operate_type", 1);
				startActivity(i);
			} else {
				// With a password active, the password screen opens with operate_type 2 to handle
				// the switch to a pattern.
				if (securityType == 1) {
					Intent i = new Intent();
					i.setClass(this, PasswordSettingActivity.class);
					i.putExtra("operate_type", 2);
					startActivity(i);
				}
			}
		}
	}
}
