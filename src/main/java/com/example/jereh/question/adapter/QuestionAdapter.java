/*
 * Shows a list of questionnaire entries, one row each, with a title, a description, a start-to-end
 * date range and a status button. Rows are built from question_list_item_layout, and their child
 * views are cached in a ViewHolder stored as the row's tag. A click on an enabled button is passed
 * by reflection to the object given at construction, with tag 1 and the row position. Count and
 * items are read straight from the held list.
 */
package com.example.jereh.question.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.jereh.gzltandroid.R;
import com.example.jereh.model.PhoneQuestionEntity;
import com.dorsara.platform.tools.JEREHCommonDateTools;

import java.lang.reflect.Method;
import java.util.List;

public class QuestionAdapter extends BaseAdapter {
	
	
	private List<PhoneQuestionEntity> list;

	private LayoutInflater inflater;
	
	/**
	 * Receives button clicks. Its class must declare a public onShortcutMenuClickListener(Integer,
	 * Integer), because getMethod only finds public methods.
	 */
	private Object obj;
		
	/**
	 * Leaves every field null, so a list must be supplied through setList before getCount is
	 * called.
	 */
	public QuestionAdapter() {
		super();
	}
	public QuestionAdapter(List<PhoneQuestionEntity> list,Context ctx,Object obj) {
		super();
		this.list = list;
		inflater = LayoutInflater.from(ctx);
		this.obj=obj;
	}

	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row's position doubles as its id.
		return arg0;
	}

	@Override
	public View getView(final int i, View view, ViewGroup arg2) {
		ViewHolder vh = null;

		if (view == null) {
			vh = new ViewHolder();

			view = inflater.inflate(R.layout.question_list_item_layout, null);
			
		
			vh.title = (TextView) view.findViewById(R.id.title);
			vh.summary = (TextView) view.findViewById(R.id.summary);
			vh.date = (TextView) view.findViewById(R.id.date);
			vh.btn = (Button) view.findViewById(R.id.btn);

			
			view.setTag(vh);

		} else {
			vh = (ViewHolder) view.getTag();
		}

		
		PhoneQuestionEntity entity= list.get(i);
		
		vh.title.setText(entity.getHeadTitle());
		vh.summary.setText(entity.getHeadDesc());

		// Both ends are formatted with the same year-month-day pattern and joined with "至".
		vh.date.setText(JEREHCommonDateTools.convertDate(entity.getStartTime(),"yyyy年MM月dd日")+"至"+
				JEREHCommonDateTools.convertDate(entity.getEndTime(),"yyyy年MM月dd日"));
		
		// Status 1 gives a live, blue "参与调查" button. Status 0 gives a disabled grey "已结束" button.
		// Any other value, such as 2, gives a disabled grey "已参与" button.
		if(entity.getStatus()==1){
			vh.btn.setText("参与调查");
			vh.btn.setClickable(true);
			vh.btn.setEnabled(true);
			vh.btn.setBackgroundResource(R.drawable.bg_edittext_mach_select);
			vh.btn.setTextColor(Color.parseColor("#145DA1"));
			
		}else if(entity.getStatus()==0){
			vh.btn.setText("已结束");
			vh.btn.setClickable(false);
			vh.btn.setEnabled(false);
			vh.btn.setTextColor(Color.parseColor("#CCCCCC"));
			vh.btn.setBackgroundResource(R.drawable.bg_edittext_mach_select_gray);

			}
		else {
			vh.btn.setText("已参与");
			vh.btn.setClickable(false);
			vh.btn.setEnabled(false);
			vh.btn.setTextColor(Color.parseColor("#CCCCCC"));
			vh.btn.setBackgroundResource(R.drawable.bg_edittext_mach_select_gray);

		}
		
		
		// The listener is set on every bind, so a recycled row's button reports its current
		// position i rather than the position it was first built for.
		vh.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				reflectMethod(1,i);
			}
		});
		
		
		return view;
	}
	
	/**
	 * Looks up the method on obj's runtime class with two Integer parameters and invokes it. Any
	 * failure is caught and only printed, so the click then has no effect: a missing method, a
	 * null obj, or an exception thrown inside the target.
	 */
	public void reflectMethod(Integer tag, Integer loc) {
		try {
			Method cMethod = obj.getClass()
					.getMethod("onShortcutMenuClickListener",
							Class.forName("java.lang.Integer"),
							Class.forName("java.lang.Integer"));
			cMethod.invoke(obj, tag, loc);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final class ViewHolder {

			public TextView title;
			public TextView summary;
			public TextView date;
			public Button btn;
	}
	public List<PhoneQuestionEntity> getList() {
		return list;
	}

	/**
	 * Does not notify the adapter; the caller must call notifyDataSetChanged for the rows to
	 * change.
	 */
	public void setList(List<PhoneQuestionEntity> list) {
		this.list = list;
	}
	
	
}
