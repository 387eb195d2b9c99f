/*
 * Base for form screens that copy data between an entity and the layout's text views by
 * reflection. A TextView is bound to the entity field whose name equals the view's resource entry
 * name. Submission runs checkFormData, then callBackConfirm(0), where a subclass starts
 * newThreadToSubmit. That runs executeSubmitFormData on a worker thread, then
 * submitFormDataCallBack on the UI thread. getBaseCodeSysn fills display text for coded values
 * from lists loaded in the background.
 */
package com.dorsara.platform.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.db.DBUtils;
import com.dorsara.system.common.datacontrol.BaseDataControlService;
import com.dorsara.system.model.PhoneCommBaseCodeDetail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 表单界面基类。id 名与实体属性名相同的文本控件与该属性绑定；
 * 提交流程：onSubmitFormDataListener -> checkFormData -> callBackConfirm(0)（子类在其中调用 newThreadToSubmit）。
 */
public abstract class JEREHBaseFormActivity extends JEREHBaseActivity {

	/**
	 * Not assigned in this class; it is left for subclasses to share across the submit steps.
	 */
	protected DataControlResult result;

	/** 是否修改已有数据 */
	protected boolean isModify = false;

	public abstract void initLayoutData();

	public abstract void initFormObject();

	public abstract boolean checkFormData();

	public abstract void executeSubmitFormData();

	public abstract void saveFormDataAsDraft(Integer tag);

	/** 提交完成后在界面线程调用 */
	public void submitFormDataCallBack() {
	}

	public void onSubmitFormDataListener(Integer tag) {
		if (checkFormData()) {
			// Always confirms with tag 0; the tag passed in is ignored.
			callBackConfirm(0);
		}
	}

	/** 确认后的动作，由子类实现（0：提交 newThreadToSubmit；1：离开） */
	public void callBackConfirm(Integer tag) {
	}

	/** 新线程提交，完成后回到界面线程 */
	public void newThreadToSubmit() {
		// executeSubmitFormData runs off the UI thread, so view updates belong in
		// submitFormDataCallBack.
		showSearchLoad();
		new Thread() {
			public void run() {
				executeSubmitFormData();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (progressDoalog != null) {
							progressDoalog.dismiss();
						}
						submitFormDataCallBack();
					}
				});
			}
		}.start();
	}

	/** 实体属性值写入表单 */
	public void setFormObjectValue(Object entity) {
		for (TextView tv : getFormViews()) {
			try {
				// The view's id name, e.g. "userName" for R.id.userName, selects the field; fields
				// declared in superclasses are found too.
				Field f = DBUtils.getField(entity.getClass(), getResources().getResourceEntryName(tv.getId()));
				Object value = f == null ? null : f.get(entity);
				// Null values leave the view's text untouched; any reflection failure skips just
				// that view.
				if (value != null) {
					tv.setText(value.toString());
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 表单写回实体；validate 时检查 tag 为 required 的控件，错误信息（提示文字空格前的部分+必填）写入实体的 errorMsg
	 */
	public void getFormObjectValue(Object entity, boolean validate) {
		if (validate) {
			// Clears errorMsg first because later messages are appended, so messages from an
			// earlier validation do not pile up.
			setField(entity, DBUtils.getField(entity.getClass(), "errorMsg"), "");
		}
		for (TextView tv : getFormViews()) {
			Field f;
			try {
				f = DBUtils.getField(entity.getClass(), getResources().getResourceEntryName(tv.getId()));
			} catch (Exception e) {
				// getResourceEntryName throws for ids with no resource name, such as generated
				// ids; those views are skipped.
				continue;
			}
			if (f == null) {
				continue;
			}
			String text = UIControlUtils.UITextControlsUtils.getUIText(tv, 1);
			if (validate && "required".equals(tv.getTag()) && text.trim().equals("")) {
				// The hint up to its first space names the field, e.g. hint "Name please" gives
				// "Name必填". The value is still copied below even when it fails validation.
				DBUtils.setFieldValueAppned(entity, "errorMsg", tv.getHint().toString().split(" ")[0] + "必填");
			}
			Class<?> t = f.getType();
			try {
				// Only String and int fields are written; empty or non-numeric text leaves an int
				// field unchanged.
				if (t == String.class) {
					setField(entity, f, text);
				} else if (t == int.class) {
					setField(entity, f, Integer.parseInt(text.trim()));
				}
			} catch (NumberFormatException e) {
			}
		}
	}

	/**
	 * 新线程加载基础代码（放入 BaseDataControlService 缓存），在控件中显示选中值的名称
	 */
	public void getBaseCodeSysn(final Context ctx, final int[] viewIds, final Object[] keys, final String[] codeIds) {
		new Thread() {
			public void run() {
				// Loads the lists one after another on a single thread and posts each result to
				// the UI thread as it arrives. viewIds, keys and codeIds are parallel arrays, each
				// at least codeIds.length long.
				for (int i = 0; i < codeIds.length; i++) {
					final int index = i;
					final List<PhoneCommBaseCodeDetail> list = BaseDataControlService.loadBaseDataList(ctx, codeIds[i]);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							View view = findViewById(viewIds[index]);
							for (PhoneCommBaseCodeDetail code : list) {
								// Values and keys are compared as strings, so an Integer key 3
								// matches a value "3"; if several codes match, the last one wins.
								if (String.valueOf(code.getValue()).equals(String.valueOf(keys[index]))) {
									UIControlUtils.UITextControlsUtils.setUIText(view, 2, code.getText());
								}
							}
						}
					});
				}
			}
		}.start();
	}

	/** 界面中有 id 的文本控件 */
	private List<TextView> getFormViews() {
		List<TextView> views = new ArrayList<TextView>();
		// Starts from the content frame, so only views inside the activity's own layout are bound.
		collect(findViewById(android.R.id.content), views);
		return views;
	}

	private void collect(View view, List<TextView> views) {
		// Any TextView subclass, such as EditText or Button, is collected; views without an id are
		// skipped.
		if (view instanceof TextView && view.getId() != View.NO_ID) {
			views.add((TextView) view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), views);
			}
		}
	}

	private static void setField(Object entity, Field f, Object value) {
		try {
			if (f != null) {
				// Errors such as a type mismatch are swallowed, so one bad field does not stop the
				// remaining ones.
				f.set(entity, value);
			}
		} catch (Exception e) {
		}
	}
}
