/*
 * Binds PhoneServiceFeeEntity records to service_fee_list_item rows that show each record's
 * number, the fee amount, and the submit and create dates. getView inflates a row only when no
 * recycled view is supplied and keeps its child views in a ViewHolder set as the view tag. The
 * middle block of the row is hidden on every bind. setList replaces the backing list without
 * notifying the attached view.
 */
package com.example.jereh.servicefee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jereh.gzltandroid.R;
import com.example.jereh.model.PhoneServiceFeeEntity;
import com.dorsara.platform.tools.JEREHCommonDateTools;

import java.util.List;

/** 
 * @Description:  服务费列表 适配器
 * @ClassName:    ServiceFeeAdapter 
 */
public class ServiceFeeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Null after the no-argument constructor; a list must be set through setList before getCount
	 * reads its size.
	 */
	private List<PhoneServiceFeeEntity> list = null;
	public ServiceFeeAdapter(){}
	@SuppressWarnings("static-access")
	public ServiceFeeAdapter(List<PhoneServiceFeeEntity> list, Context context){
		this.list = list;
		// Uses the static LayoutInflater.from via the null field, which Java allows; the
		// annotation silences the resulting warning.
		inflater = inflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child lookups run once per inflated row and are reused from the tag on recycled rows.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.service_fee_list_item, null);
			holder.lay1 =  (LinearLayout)convertView.findViewById(R.id.lay1);
			holder.lay0_img =  (ImageView)convertView.findViewById(R.id.lay0_img);
			holder.lay0_no =  (TextView)convertView.findViewById(R.id.lay0_no);
			holder.lay0_title =  (TextView)convertView.findViewById(R.id.lay0_title);
			holder.lay1_item1 =  (TextView)convertView.findViewById(R.id.lay1_item1);
			holder.lay1_item2 =  (TextView)convertView.findViewById(R.id.lay1_item2);
			holder.lay2_item1 =   (TextView)convertView.findViewById(R.id.lay2_item1);
			holder.lay2_item2 =   (TextView)convertView.findViewById(R.id.lay2_item2);
			holder.date1 =   (TextView)convertView.findViewById(R.id.date1);
			holder.date2 =   (TextView)convertView.findViewById(R.id.date2);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		PhoneServiceFeeEntity entity = list.get(position);
		// The record number fills the header number; the title and image keep whatever the layout
		// provides.
		holder.lay0_no.setText(entity.getRecordNo());
		holder.lay2_item1.setText("服务费金额：");
		holder.lay2_item2.setText("￥" + entity.getTotalAmount());
		// Status 0 prints the not-submitted text. Any other status formats submitDate as
		// yyyy-MM-dd HH:mm.
		if(entity.getAuditStatus()==0){
			holder.date1.setText("提报时间:未提报");
		}else{
			holder.date1.setText("提报时间：" + JEREHCommonDateTools.convertDate(entity.getSubmitDate(), "yyyy-MM-dd HH:mm"));
		}
		holder.date2.setText("创建时间：" + JEREHCommonDateTools.convertDate(entity.getCreateDate(), "yyyy-MM-dd HH:mm"));
		// The lay1 block is hidden in every row, so its two text fields are never filled by this
		// adapter.
		holder.lay1.setVisibility(View.GONE);
		return convertView;
	}
	
	public List<PhoneServiceFeeEntity> getList() {
		return list;
	}

	/**
	 * Only swaps the reference; the caller must trigger any redraw, since no notifyDataSetChanged
	 * call is made.
	 */
	public void setList(List<PhoneServiceFeeEntity> list) {
		this.list = list;
	}

	/**
	 * Caches one row's child views so recycled rows are refilled without repeated findViewById
	 * calls.
	 */
	public final class ViewHolder{
    	public LinearLayout lay1;
		public ImageView lay0_img;
		public TextView lay0_no;
		public TextView lay0_title;
		public TextView lay1_item1;
		public TextView lay1_item2;
		public TextView lay2_item1;
		public TextView lay2_item2;
		public TextView date1;
		public TextView date2;
    }

}
