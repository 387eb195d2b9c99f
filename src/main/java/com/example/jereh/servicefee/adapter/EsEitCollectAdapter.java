/*
 * Binds PhoneEsEitCollectEntity records to service_fee_list_item rows. Each row's header shows the
 * sales order number, followed by the card quantity, the commission amount from getCommisAmount,
 * and the submit and create dates. getView inflates a row only when no recycled view is given and
 * caches its child views in a ViewHolder kept in the view tag. setList swaps the backing list
 * without notifying the attached view.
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
import com.example.jereh.model.PhoneEsEitCollectEntity;
import com.dorsara.platform.tools.JEREHCommonDateTools;

import java.util.List;

/** 
 * @Description:  联保卡提成适配器
 * @ClassName:    EsEitCollectAdapter 
 */
public class EsEitCollectAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Null after the no-argument constructor; setList must provide a list before getCount reads
	 * its size.
	 */
	private List<PhoneEsEitCollectEntity> list = null;
	public EsEitCollectAdapter(){}
	@SuppressWarnings("static-access")
	public EsEitCollectAdapter(List<PhoneEsEitCollectEntity> list, Context context){
		this.list = list;
		// The static LayoutInflater.from is reached through the null field, which Java permits,
		// hence the suppressed warning.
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
		// The list position doubles as the row id; entities carry no id used here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflate and look up the children only for a fresh row; a recycled row brings its
		// ViewHolder in the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.service_fee_list_item,  null);
			holder.lay1 =  (LinearLayout)convertView.findViewById(R.id.lay1);
			holder.lay0_img =  (ImageView)convertView.findViewById(R.id.lay0_img);
			holder.lay0_no =  (TextView)convertView.findViewById(R.id.lay0_no);
			holder.lay0_title =  (TextView)convertView.findViewById(R.id.lay0_title);
			holder.lay1_item1 =  (TextView)convertView.findViewById(R.id.lay1_item1);
			holder.lay1_item2 =  (TextView)convertView.findViewById(R.id.lay1_item2);
			holder.lay2_item1 =  (TextView)convertView.findViewById(R.id.lay2_item1);
			holder.lay2_item2 =   (TextView)convertView.findViewById(R.id.lay2_item2);
			holder.date1 =   (TextView)convertView.findViewById(R.id.date1);
			holder.date2 =   (TextView)convertView.findViewById(R.id.date2);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		PhoneEsEitCollectEntity entity = list.get(position);
		// The header title is a fixed label, and the number beside it is the entity's sailNo
		// rather than a record number.
		holder.lay0_title.setText("销售订单号");
		holder.lay0_no.setText(entity.getSailNo());
		holder.lay1_item1.setText("联保卡数量：" + entity.getQuantity());
		holder.lay2_item1.setText("联保卡提成：");
		holder.lay2_item2.setText("￥" + entity.getCommisAmount());
		// Status 0 shows the fixed not-submitted text instead of a date. Other statuses format
		// submitDate as yyyy-MM-dd HH:mm, for example "提报时间：2020-03-01 09:05".
		if(entity.getAuditStatus()==0){
			holder.date1.setText("提报时间：未提报");
		}else{
			holder.date1.setText("提报时间：" + JEREHCommonDateTools.convertDate(entity.getSubmitDate(), "yyyy-MM-dd HH:mm"));
		}
		// The create date is shown for every row, whatever the status.
		holder.date2.setText("创建时间：" + JEREHCommonDateTools.convertDate(entity.getCreateDate(), "yyyy-MM-dd HH:mm"));
		return convertView;
	}
	
	public List<PhoneEsEitCollectEntity> getList() {
		return list;
	}

	/**
	 * Replaces the list reference only; no change notification is sent, so a refresh is left to
	 * the caller.
	 */
	public void setList(List<PhoneEsEitCollectEntity> list) {
		this.list = list;
	}

	/**
	 * Holds one row's child views, found once when the row is inflated.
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
