/*
 * Binds a list of PhoneTireEntity rows to tire_info_list_item2, showing tire number, spec and
 * pattern, with the item2 marker visible only when isTrans is 1. When built with tag 1, each row
 * shows a delete button whose tap is passed back to the owner object obj by reflection as
 * onShortcutMenuClickListener(0, rowIndex).
 */
package com.example.jereh.tiresale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jereh.gzltandroid.R;
import com.example.jereh.model.PhoneTireEntity;

import java.lang.reflect.Method;
import java.util.List;

public class AddTireInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PhoneTireEntity> list;
	private Object obj;
	/**
	 * 1 shows the per-row delete button; any other value hides it.
	 */
	private int tag;


	public AddTireInfoAdapter() {}

	public AddTireInfoAdapter(Object obj, List<PhoneTireEntity> list,
							  Context ctx, int tag) {
		this.list = list;
		inflater = LayoutInflater.from(ctx);
		this.obj = obj;
		this.tag = tag;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder vh;

		// Child views are looked up and cached in a ViewHolder only for a new row; a recycled view
		// carries its holder in its tag.
		if (view == null) {
			vh = new ViewHolder();
			view = inflater.inflate(R.layout.tire_info_list_item2, null);
			vh.deleteBtn = (ImageView) view.findViewById(R.id.deleteBtn);
			vh.item1 = (TextView)view.findViewById(R.id.item1);
			vh.item2 = (TextView)view.findViewById(R.id.item2);
			vh.item3 = (TextView)view.findViewById(R.id.item3);
			vh.item4 = (TextView)view.findViewById(R.id.item4);
			vh.item5 = (TextView) view.findViewById(R.id.item5);
			vh.item6 = (TextView)view.findViewById(R.id.item6);
			vh.lay4 = (LinearLayout)view.findViewById(R.id.lay4);
			vh.lay5 = (LinearLayout)view.findViewById(R.id.lay5);
			view.setTag(vh);
		}else{
			vh = (ViewHolder) view.getTag();
		}

		PhoneTireEntity info = list.get(i);

		vh.item1.setText(info.getTireNo());
		if(info.getIsTrans()==1){
			vh.item2.setVisibility(View.VISIBLE);
		}else{
			vh.item2.setVisibility(View.GONE);
		}
		vh.item3.setText(info.getSpecNo());
		vh.item4.setText(info.getPatternNo());
		vh.lay4.setVisibility(View.GONE);
		vh.lay5.setVisibility(View.GONE);

		if(tag == 1){
			vh.deleteBtn.setVisibility(View.VISIBLE);
		}else{
			vh.deleteBtn.setVisibility(View.GONE);
		}

		// A fresh listener is set on each bind, so a recycled row reports the index it now shows,
		// not the one it was created for.
		vh.deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				reflectMethod(0,i);
			}
		});



		return view;
	}

	public final class ViewHolder {
		public ImageView deleteBtn;
		public TextView item1;
		public TextView item2;
		public TextView item3;
		public TextView item4;
		public TextView item5;
		public TextView item6;
		public LinearLayout lay4;
		public LinearLayout lay5;

	}


	// 反射调用 obj 中的 onShortcutMenuClickListener 方法
	public void reflectMethod(Integer tag, Integer loc) {
		// Any failure, such as the method being absent or throwing, is printed and otherwise
		// ignored.
		try {
			// getMethod finds only a public method with exactly two Integer parameters, declared
			// on or inherited by obj's class.
			Method cMethod = obj.getClass().getMethod(
					"onShortcutMenuClickListener",
					Class.forName("java.lang.Integer"),
					Class.forName("java.lang.Integer"));
			cMethod.invoke(obj, tag, loc);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
