/*
 * Binds PhoneServiceFeeEntity records to service_fee_list_item rows that are shown as voucher
 * entries. getView inflates a row only when no recycled view is supplied and caches the row's
 * child views in a ViewHolder stored as the view tag. It then fills the coupon number, the sales
 * order number, the amount and two dates. setList swaps the backing list without notifying the
 * attached view.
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

public class CouponCashAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Stays null after the no-argument constructor, so setList must supply a list before getCount
	 * is called, since getCount reads its size.
	 */
	private List<PhoneServiceFeeEntity> list = null;
	public CouponCashAdapter(){}
	@SuppressWarnings("static-access")
	public CouponCashAdapter(List<PhoneServiceFeeEntity> list, Context context){
		this.list = list;
		// Calls the static LayoutInflater.from through the still-null field. Java allows this for
		// static methods, which is why the warning is suppressed.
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
		// The row id is the list position, not any id on the entity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On the first use of a row view, its children are looked up once and kept in the tag;
		// recycled views skip the findViewById calls.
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
		// The image and title are the same fixed values for every row and are set on each bind.
		holder.lay0_img.setImageResource(R.drawable.coupon_row_img);
		holder.lay0_title.setText("代金券");
		holder.lay0_no.setText(entity.getCouponNo());
		holder.lay1_item1.setText("销售订单号："+entity.getSailNo());
		holder.lay2_item1.setText("代金券金额：");
		holder.lay2_item2.setText("￥" + entity.getTotalAmount());
		// Status 0 means not yet submitted, so no submit date is formatted. Any other status shows
		// submitDate as yyyy-MM-dd HH:mm, for example "提报时间：2020-01-05 14:30".
		if(entity.getAuditStatus()==0){
			holder.date1.setText("提报时间：未提报");
		}else{
			holder.date1.setText("提报时间：" + JEREHCommonDateTools.convertDate(entity.getSubmitDate(), "yyyy-MM-dd HH:mm"));
		}
		holder.date2.setText("创建时间：" + JEREHCommonDateTools.convertDate(entity.getCreateDate(), "yyyy-MM-dd HH:mm"));
		return convertView;
	}
	
	public List<PhoneServiceFeeEntity> getList() {
		return list;
	}

	/**
	 * Only replaces the reference; the adapter does not call notifyDataSetChanged, so the caller
	 * is responsible for refreshing the list view.
	 */
	public void setList(List<PhoneServiceFeeEntity> list) {
		this.list = list;
	}

	/**
	 * Caches the child views of one inflated row so a recycled row can be refilled without
	 * searching the layout again.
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
