/*
 * Binds a list of PhoneNoticeEntity records to rows of the notice_list_item layout, showing each
 * notice's title, summary and creation date. getView reuses recycled rows through a ViewHolder
 * stored as the row's tag, so the three TextView lookups run once per inflated row. The owner can
 * swap the list with setList and then call notifyDataSetChanged.
 */
package com.example.jereh.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jereh.gzltandroid.R;
import com.example.jereh.model.PhoneNoticeEntity;
import com.dorsara.platform.tools.JEREHCommonDateTools;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private List<PhoneNoticeEntity> list;
	
	private Object obj;
	
	public NoticeAdapter() {
	
	}
	
	/**
	 * The list is kept by reference, so later edits the caller makes to it appear after
	 * notifyDataSetChanged.
	 */
	public NoticeAdapter(List<PhoneNoticeEntity> list,Context ctx,Object obj) {
		this.list = list;
		this.inflater = LayoutInflater.from(ctx);
		this.obj = obj;
	}
	
	@Override
	public int getCount() {
		// The row count comes straight from list, so list must be set by the three-argument
		// constructor or setList before the adapter is attached.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder = null;
		 // A null convertView means no recycled row exists: inflate one and cache its views in a
		 // holder. Otherwise reuse the holder stored in the tag.
		 if(convertView == null){
			 
			 holder = new ViewHolder();
			 
			 convertView = inflater.inflate(R.layout.notice_list_item, null);
			 
			 // The ids are not in display order: item1 holds the title, item3 the summary and
			 // item2 the date.
			 holder.title = (TextView)convertView.findViewById(R.id.item1);
			 
			 holder.summary = (TextView)convertView.findViewById(R.id.item3);
			 
			 holder.date = (TextView)convertView.findViewById(R.id.item2);
			 
			 
			 convertView.setTag(holder);
		 }else{
			 holder = (ViewHolder)convertView.getTag();
		 }
		 
		 PhoneNoticeEntity entity = list.get(position);
		 
		 
		 holder.title.setText(entity.getTitle());
		
		 holder.summary.setText(entity.getSummary() );
		 
		 // The pattern has no time fields, so only the day of the creation date is shown.
		 holder.date.setText(JEREHCommonDateTools.convertDate(entity.getCreateDate(), "yyyy-MM-dd"));
		 

		 return convertView;
	}
	
	public final class ViewHolder{
		
		public TextView title;
		
		public TextView summary;
		
		public TextView date;
		
	}

	public List<PhoneNoticeEntity> getList() {
		return list;
	}

	public void setList(List<PhoneNoticeEntity> list) {
		this.list = list;
	}
	
	
}
