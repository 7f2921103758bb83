/*
 * Shows the user's identity record (name, sex, phone and ID number) and lets them edit name, sex
 * and ID number. initData asks the provider for the record under the action "idcard" and shows a
 * loading dialog, which handleActionFinish dismisses. Each editable row opens a dialog that, on
 * confirm, writes only to its text view and reveals the title-bar button. Tapping that button
 * sends the three text views' current contents under "UPDATEIDCARD", and success hides the button
 * again. The phone number is shown but has no edit dialog.
 */
package com.quaravel.app.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.models.IdentityInformation;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.MLog;

public class MyIdentityInformationActivity extends BaseActivity{
	
	private View backView;
	/**
	 * The text views hold the working copy of the record; the save request reads from them, so
	 * they must carry every edit.
	 */
	private TextView nameTV, sexTV, phoneTV, idcardTV, rightTV;
	private RequestPersonalInformationPorvider provider;
	private View nameV, sexV, idcardV;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_myidentityinformation);
		setTitleBar(R.layout.title_view);
		
		((TextView) findViewById(R.id.title_center_textView)).setText("我的身份信息");
		
		backView = findViewById(R.id.titlebar_left_view);
		// Title-bar action that submits edits; it is made visible after any confirmed edit and
		// hidden after a successful save.
		rightTV = (TextView) findViewById(R.id.titlebar_right_textview);
		nameTV = (TextView) findViewById(R.id.name_tv);
		sexTV = (TextView) findViewById(R.id.sex_tv);
		phoneTV = (TextView) findViewById(R.id.phone_tv);
		idcardTV = (TextView) findViewById(R.id.idcard_tv);
		nameV = findViewById(R.id.name_view);
		sexV = findViewById(R.id.sex_view);
		idcardV = findViewById(R.id.idcard_view);
		
		rightTV.setText("完成");
		
	}

	@Override
	public void initData() throws Exception {
		provider = new RequestPersonalInformationPorvider(this, this);
		provider.requestMyIdCardInfo("idcard");
		
		showLoadingDialog();
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		rightTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends whatever the text views hold at the moment, including fields that were not
				// edited.
				provider.requestSaveMyIdCardInfo(nameTV.getText().toString(), sexTV.getText().toString(), idcardTV.getText().toString(), "UPDATEIDCARD");
			}
		});
		
		nameV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The shared edit layout holds two fields: the name dialog hides edittext and uses
				// edittext2, while the ID dialog does the reverse.
				View contentView = View.inflate(
						MyIdentityInformationActivity.this, R.layout.modify_edittext_view, null);
				EditText nEditText = (EditText) contentView.findViewById(R.id.edittext);
				nEditText.setVisibility(View.GONE);
				final EditText nEditText2 = (EditText) contentView.findViewById(R.id.edittext2);
				nEditText2.setVisibility(View.VISIBLE);
				nEditText2.setText(nameTV.getText().toString());
				MyDialog.Builder builder = new MyDialog.Builder(
						MyIdentityInformationActivity.this);
				builder.setTitle("修改姓名");
				builder.setContentView(contentView);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int which) {
								// Only the local text view changes on confirm; nothing is sent
								// until the title-bar button is tapped.
								nameTV.setText(nEditText2.getText()
										.toString());
								rightTV.setVisibility(View.VISIBLE);
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				MyDialog dialog = builder.create();
				// Dialogs here close only through their buttons, so a stray outside tap does not
				// discard the typed value.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		});
		
		sexV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				View contentView = View.inflate(
						MyIdentityInformationActivity.this, R.layout.modify_sex_view, null);
				final RadioButton maleRadioButton = (RadioButton) contentView
						.findViewById(R.id.rb_male);
				RadioButton femaleRadioButton = (RadioButton) contentView
						.findViewById(R.id.rb_female);
				// Any value other than the exact male label, including an empty one, preselects
				// the female option.
				if ("男".equals(sexTV.getText()
						.toString())) {
					maleRadioButton.setChecked(true);
				} else {
					femaleRadioButton.setChecked(true);
				}
				MyDialog.Builder builder = new MyDialog.Builder(
						MyIdentityInformationActivity.this);
				builder.setTitle("修改性别");
				builder.setContentView(contentView);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int which) {
								// The sex text is rewritten from the radio state as one of the two
								// fixed labels, so the value sent is always one of them.
								sexTV.setText(maleRadioButton
										.isChecked() ? "男" : "女");
								rightTV.setVisibility(View.VISIBLE);
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				MyDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				
			}
		});
		idcardV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				View contentView = View.inflate(
						MyIdentityInformationActivity.this, R.layout.modify_edittext_view, null);
				EditText nEditText = (EditText) contentView.findViewById(R.id.edittext2);
				nEditText.setVisibility(View.GONE);
				// The ID number is edited in edittext, the field the name dialog hides.
				final EditText nEditText2 = (EditText) contentView.findViewById(R.id.edittext);
				nEditText2.setText(idcardTV.getText().toString());
				MyDialog.Builder builder = new MyDialog.Builder(
						MyIdentityInformationActivity.this);
				builder.setTitle("修改身份证");
				builder.setContentView(contentView);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int which) {
								rightTV.setVisibility(View.VISIBLE);
								idcardTV.setText(nEditText2.getText()
										.toString());
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				MyDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		});
		
	}
	
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			// The action name decides the reply type: "idcard" carries an IdentityInformation to
			// display, and "UPDATEIDCARD" confirms a save.
			if ("idcard".equals(actionName)) {
				IdentityInformation ii = (IdentityInformation) object;
				if (ii != null) {
					nameTV.setText(ii.getUname());
					sexTV.setText(ii.getSex());
					phoneTV.setText(ii.getPhone());
					idcardTV.setText(ii.getIdcard());
				}
			} else if ("UPDATEIDCARD".equals(actionName)) {
				showToast("修改成功");
				rightTV.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			MLog.e("xp", "身份信息修改失败");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e,
					MyIdentityInformationActivity.this, "Identityinfo-error", "Identityinfo-erro");
		}
	};

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Dismisses the loading dialog shown in initData.
		dismissDialog();
	};
}
