/*
 * Binds sales-promotion entities to sale_promotion_list_item rows, showing activity number,
 * activity name and a begin~end date span. getCount both returns the size and records whether the
 * list is null or empty in isEmpty. getView and the overridden isEmpty then read that flag. mDay
 * holds the current date captured at construction and is only exposed through its getter and
 * setter.
 */
package com.example.jereh.salepromotion.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jereh.gzltandroid.R;
import com.example.jereh.model.PhoneSalePromotionEntity;
import com.dorsara.platform.tools.JEREHCommonDateTools;

import java.util.List;

public class SalePromotionListAdapter extends BaseAdapter {
	// Holds the row views so they are looked up only once per row.
    protected class ViewHolder {
        TextView activityNo;
        TextView activityName;
        TextView time;
    }
    
    private List<PhoneSalePromotionEntity> list;

    private Context context;
    
    /**
     * Refreshed on every getCount call, so it reflects the list as it was at the last count.
     */
    private boolean isEmpty=false;

    private String mDay;

    public SalePromotionListAdapter(List<PhoneSalePromotionEntity> list, Context context) {
        this.list = list;
        this.context = context;

        mDay = JEREHCommonDateTools.getCurrentDate("yyyy-MM-dd");
    }
    
    @Override
    public int getCount() {
    	int count = 0;
    	// A null list counts as zero rows instead of throwing.
    	if(list == null || list.isEmpty()){
    		isEmpty = true;
    	}else{
    		isEmpty = false;
        	count = list.size();
    	}
        return count;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item-click handlers must identify rows by position, not by
        // id.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sale_promotion_list_item, null);
            holder.activityNo = (TextView) convertView.findViewById(R.id.item1);
            holder.activityName = (TextView) convertView.findViewById(R.id.item2);
            holder.time = (TextView) convertView.findViewById(R.id.item3);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When the flag says empty, the row is returned without binding any data.
        if (isEmpty) {
        } else {
        	PhoneSalePromotionEntity pf = list.get(position);
        	holder.activityNo.setText(pf.getActivityNo());
        	holder.activityName.setText(pf.getActivityName());
        	// The dates are shown exactly as the entity's getters return them, joined by "~", with
        	// no formatting.
        	holder.time.setText(pf.getActivityBeginDate()+"~"+pf.getActivityEndDate());
		}
        return convertView;
    }

    public List<PhoneSalePromotionEntity> getList() {
		return list;
	}

	/**
	 * Does not notify observers; callers follow it with notifyDataSetChanged.
	 */
	public void setList(List<PhoneSalePromotionEntity> list) {
		this.list = list;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getmDay() {
		return mDay;
	}

	public void setmDay(String mDay) {
		this.mDay = mDay;
	}

	/**
	 * Returns the flag from the last getCount, or from setEmpty if that ran later, rather than
	 * rechecking the list.
	 */
	@Override
	public boolean isEmpty() {
		return isEmpty;
	}

	public void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}
}
