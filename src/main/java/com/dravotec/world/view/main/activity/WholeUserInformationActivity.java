/*
 * Collects optional profile details (English name, document type and number, gender, birthday,
 * ethnicity and an emergency contact) and saves them together with the district held by the
 * inherited region picker. initData requests the province list, whose reply fills the inherited
 * listProvince and runs initCityListData. initWidget wires eight included rows into etArray and
 * hooks the save button to subData. subData checks the fields in a fixed order and stops with a
 * toast at the first failure; otherwise it posts the data and, once JsonUtils.preParse accepts the
 * reply, sets isFirst to "0" and closes the screen.
 */
package com.dravotec.world.view.main.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.GsonUtil;
import com.dravotec.world.common.utils.JsonUtils;
import com.dravotec.world.common.utils.RegularExpressionVerificationUtils;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.model.homepage.QueryLocationProvinceData;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
 * 完善信息
 */

public class WholeUserInformationActivity extends RegionSelectBaseActivity {

	/**
	 * One input per row, in leftName order: 0 English name, 1 document type, 2 document number, 3
	 * gender, 4 birthday, 5 ethnicity, 6 contact name, 7 contact phone; subData and the dialogs
	 * read and write rows by these fixed indices.
	 */
	private EditText[] etArray;

	@Override
	public void setRootView() {
		setContentView(R.layout.whole_user_information_activity);
	}

	@Override
	protected void initData() {
		// subData refuses to save while the inherited mDistrictId is empty, so the region data
		// fetched here comes before any save.
		getLocationData();
	}

	@Override
	protected void initWidget() {
		initPopupWindow();
		initInformationView();
		initTitleBar("完善信息", "保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cleanKeyBoardDown(v);
				subData();
			}
		});
		// The back arrow is hidden and onKeyDown consumes every key, so no key closes this screen;
		// the shown code calls finish only after a successful save.
		findViewById(R.id.bar_left_view).setVisibility(View.INVISIBLE);
	}

	private void initInformationView() {
		String[] leftName = new String[] { "英文姓名", "证件类型", "证件号码", "性别", "生日", "民族",
				"紧急联系人", "紧急联系电话" };
		// Picks the divider under each row: 1 shows the 1dp line, 2 the 10dp gap, 0 neither; for
		// example row 2 (document number) and row 5 (ethnicity) end a group with the 10dp gap.
		int[] lineType = new int[] { 1, 1, 2, 1, 1, 2, 1, 0 };
		// 0 marks rows filled only through dialogs (rows 1, 3 and 4); making them non-focusable
		// lets a tap reach the click listener instead of opening the keyboard.
		int[] inputType = new int[] { 1, 0, 1, 0, 0, 1, 1, 1 };
		// All four arrays must be as long as leftName, because the loop indexes them in step.
		int[] incIdArray = new int[] { R.id.inc_whole_user_information_1,
				R.id.inc_whole_user_information_2,
				R.id.inc_whole_user_information_3,
				R.id.inc_whole_user_information_4,
				R.id.inc_whole_user_information_5,
				R.id.inc_whole_user_information_6,
				R.id.inc_whole_user_information_7,
				R.id.inc_whole_user_information_8 };
		etArray = new EditText[leftName.length];
		for (int i = 0; i < leftName.length; i++) {
			View v = findViewById(incIdArray[i]);
			TextView tvLeft = (TextView) v
					.findViewById(R.id.tv_individual_information_item_leftName);
			tvLeft.setText(leftName[i]);
			etArray[i] = (EditText) v
					.findViewById(R.id.et_individual_information_item_rightName);
			if (lineType[i] == 1) {
				v.findViewById(R.id.tv_individual_information_item_line_1dp)
						.setVisibility(View.VISIBLE);
			} else if (lineType[i] == 2) {
				v.findViewById(R.id.tv_individual_information_item_line_10dp)
						.setVisibility(View.VISIBLE);
			}
			if (inputType[i] == 0) {
				etArray[i].setFocusable(false);
			}
		}

		// Only the three non-focusable rows get click handlers: 1 and 3 open a single-choice
		// dialog and 4 opens the date picker.
		etArray[1].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cleanKeyBoardDown(v);
				setSingleChoice(1);

			}
		});
		etArray[3].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cleanKeyBoardDown(v);
				setSingleChoice(3);

			}
		});
		etArray[4].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cleanKeyBoardDown(v);
				showDate();
			}
		});
	}

	/**
	 * Reset to today's date on each showDate call and used only as the picker's starting date.
	 */
	private int mYear, mMonth, mDay;
	/**
	 * Shared by the open choice dialog's item listener and its confirm button, so confirm applies
	 * the last option tapped.
	 */
	private int selectedIndex = 0;

	private void showDate() {
		Calendar ca = Calendar.getInstance();
		ca = Calendar.getInstance();
		mYear = ca.get(Calendar.YEAR);
		mMonth = ca.get(Calendar.MONTH);
		mDay = ca.get(Calendar.DAY_OF_MONTH);

		new DatePickerDialog(WholeUserInformationActivity.this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// The picker's month is zero-based, hence the +1; no zero padding is
						// added, so 5 March 2001 is stored as "2001-3-5".
						etArray[4].setText(year + "-" + (monthOfYear + 1) + "-"
								+ dayOfMonth);
					}
				}, mYear, mMonth, mDay).show();
	}

	private void setSingleChoice(final int i) {
		final String[] options;
		// Index 1 is the document-type row; any other index (here only 3) gets the gender options.
		if (i == 1) {
			options = new String[] { "居民身份证", "港澳台通信证", "护照", "其他" };
		} else {
			options = new String[] { "男", "女" };
		}

		// the dialog starts with the first item checked
		selectedIndex = 0;
		Dialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("title")
				.setSingleChoiceItems(options, 0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								selectedIndex = which;
							}
						})
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancel leaves the row's old text. These labels must match the
								// strings subData switches on and its "男" test for gender.
								etArray[i].setText(options[selectedIndex]);

							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
		alertDialog.show();
	}

	private void subData() {
		// An empty district blocks saving before any field is checked.
		if (mDistrictId.length() == 0) {
			showToast("未选择所在区域");
		} else {
			RegularExpressionVerificationUtils mRegularExpressionVerificationUtils = new RegularExpressionVerificationUtils();
			String sName = etArray[0].getText().toString().trim();
			// The English name is optional; only a non-empty name must pass check mode 3.
			if (sName.length() > 0
					&& !mRegularExpressionVerificationUtils.check(sName, 3)) {
				showToast("英文名只能包含大小写字母");
			} else {
				String sidentificationType = etArray[1].getText().toString()
						.trim();
				String sidentificationNumber = etArray[2].getText().toString()
						.trim();
				// 0 means no type chosen. The switch maps the four dialog labels to 1–4 in dialog
				// order, and any other text leaves 0, so the number check is skipped.
				int subsidentificationType = 0;
				if (sidentificationType.length() > 0) {

					switch (sidentificationType) {
					case "居民身份证":
						subsidentificationType = 1;
						break;
					case "港澳台通信证":
						subsidentificationType = 2;
						break;
					case "护照":
						subsidentificationType = 3;
						break;
					case "其他":
						subsidentificationType = 4;
						break;
					default:
						break;
					}
				}
				// "other" documents are not validated
				if (subsidentificationType > 0
						&& subsidentificationType != 4
						&& !mRegularExpressionVerificationUtils.check(
								sidentificationNumber,
								subsidentificationType + 4)) {
					// Types 1–3 are checked with mode type+4, so a passport (3) uses mode 7.
					showToast("无效证件,请确认后重新输入");
				} else {
					String sGender = etArray[3].getText().toString().trim();
					String sDateofbirth = etArray[4].getText().toString()
							.trim();
					String sNation = etArray[5].getText().toString().trim();
					String sOtherName = etArray[6].getText().toString().trim();
					String sPhone = etArray[7].getText().toString().trim();
					// The contact phone is optional; a non-empty one must pass check mode 1.
					if (sPhone.length() > 0
							&& !mRegularExpressionVerificationUtils.check(
									sPhone, 1)) {
						showToast("手机号码格式不正确");
					} else {
						Map<String, Object> params = new HashMap<String, Object>();
						// userId and districtId are always sent; every other key is added only
						// when its field is filled.
						params.put("userId", SavedSharedPreferences
								.getInstance().getStringValue("userId"));
						params.put("districtId", mDistrictId);
						if (sName.length() > 0)
							params.put("engName", sName);
						// Type and number are sent together or not at all; a chosen type with an
						// empty number sends neither.
						if (subsidentificationType > 0
								&& sidentificationNumber.length() > 0) {
							params.put("cardType", subsidentificationType);
							params.put("idCard", sidentificationNumber);
						}
						if (sGender.length() > 0) {
							String gender;
							// "男" is sent as "00" and any other text, including "女", as "01".
							if (sGender.equals("男"))
								gender = "00";
							else
								gender = "01";
							params.put("gender", gender);
						}
						if (sDateofbirth.length() > 0)
							params.put("birthday", sDateofbirth);
						if (sNation.length() > 0)
							params.put("nation", sNation);
						if (sOtherName.length() > 0)
							params.put("urgentLink", sOtherName);
						if (sPhone.length() > 0)
							params.put("linkPhone", sPhone);
						RequestBase mRequestBase = new RequestBase();
						mRequestBase.setMode(2);
						mRequestBase.setMap(params);
						mRequestBase
								.setUrl("https://www.learnhub.example:8443/appApi/student/InformationPerfect.app");
						DownLoadAllTask mDownLoadAllTask = new DownLoadAllTask(
								new DownLoadAllTask.DownLoadAllTaskCallBack2() {

									@Override
									public void getData(String response) {
										JSONObject jsonOBJ = JsonUtils
												.preParse(
														WholeUserInformationActivity.this,
														response);
										// When preParse returns null the screen stays open and
										// isFirst is unchanged.
										if (jsonOBJ != null) {
											SavedSharedPreferences.getInstance().setStringValue("isFirst", "0");
											finish();
										}
									}

								}, this);
						mDownLoadAllTask.execute(mRequestBase);
					}
				}
			}
		}
	}

	@Override
	public void widgetClick(View v) {

	}

	private void getLocationData() {
		RequestBase mRequestBase = new RequestBase();
		mRequestBase.setMode(0);
		mRequestBase.setUrl("https://www.learnhub.example:8443/appApi/index/queryLocation.app");
		DownLoadAllTask mDownLoadAllTask = new DownLoadAllTask(
				new DownLoadAllTask.DownLoadAllTaskCallBack2() {

					@Override
					public void getData(String response) {
						getJSONOData(response);
					}

				}, this);
		mDownLoadAllTask.execute(mRequestBase);
	}

	private void getJSONOData(String jsonData) {
		JSONObject jsonOBJ = JsonUtils.preParse(WholeUserInformationActivity.this,
				jsonData);
		if (jsonOBJ != null) {
			String jsonArray = JsonUtils.getJSONArray(jsonOBJ, "provinceList");
			// An empty provinceList leaves the current province data untouched.
			if (jsonArray.length() > 0) {
				// Clearing and refilling the inherited list keeps the same list object, then the
				// city data is rebuilt from it.
				listProvince.clear();
				listProvince.addAll(GsonUtil.jsonToArrayListGson(jsonArray,
						QueryLocationProvinceData.class));
				initCityListData();
			}
		}
	}

	@Override
	protected void continued() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key, including back.
		return true;
	}
}
