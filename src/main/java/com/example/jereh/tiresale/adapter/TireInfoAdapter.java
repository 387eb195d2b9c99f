/*
 * Binds the tires of one sale to tire_info_list_item rows, showing number, isTrans marker, spec,
 * pattern, points and coupon amount in 元, with the delete button always hidden. Each row's tv_car
 * action opens the insurance QR screen when the tire already has a QR code, otherwise
 * TireSaleCarActivity. getCar follows the same worker-thread pattern as in TireSaleViewActivity,
 * keeping its answer in the result field for the posted callback.
 */
package com.example.jereh.tiresale.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jereh.gzltandroid.R;
import com.example.jereh.model.PhoneTireEntity;
import com.example.jereh.model.PhoneTireSaleEntity;
import com.example.jereh.service.TireSaleControlService;
import com.example.jereh.tiresale.activity.TireSaleCarActivity;
import com.example.jereh.tiresale.activity.TireSaleCreateQRActivity;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.constans.PlatformConstans;

import java.util.List;

public class TireInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PhoneTireEntity> list;
	private DataControlResult result;
	private Context ctx;

	public TireInfoAdapter() {}

	public TireInfoAdapter(List<PhoneTireEntity> list,Context ctx) {
		this.list = list;
		this.ctx = ctx;
		inflater = LayoutInflater.from(ctx);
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

		if (view == null) {
			vh = new ViewHolder();
			view = inflater.inflate(R.layout.tire_info_list_item, null);
			vh.deleteBtn = (ImageView) view.findViewById(R.id.deleteBtn);
			vh.item1 = (TextView)view.findViewById(R.id.item1);
			vh.item2 = (TextView)view.findViewById(R.id.item2);
			vh.item3 = (TextView)view.findViewById(R.id.item3);
			vh.item4 = (TextView)view.findViewById(R.id.item4);
			vh.item5 = (TextView) view.findViewById(R.id.item5);
			vh.item6 = (TextView)view.findViewById(R.id.item6);
			vh.tv_car = (TextView)view.findViewById(R.id.tv_car);
			view.setTag(vh);
		}else{
			vh = (ViewHolder) view.getTag();
		}

		final PhoneTireEntity info = list.get(i);

		// Every visibility is set on each bind, both ways, because a recycled row keeps whatever
		// the previous tire left.
		vh.deleteBtn.setVisibility(View.GONE);
		vh.item1.setText(info.getTireNo());
		if(info.getIsTrans()==1){
			vh.item2.setVisibility(View.VISIBLE);
		}else{
			vh.item2.setVisibility(View.GONE);
		}
		vh.item3.setText(info.getSpecNo());
		vh.item4.setText(info.getPatternNo());
		// Concatenating with "" turns the number into text; setText with a plain int would be
		// taken as a string resource id.
		vh.item5.setText(info.getPoints()+"");
		vh.item6.setText(info.getCouponAmount()+"元");

		// 区域与时间校验均通过
		if(info.getAreaOk() == 1 && info.getTimeOk() == 1){
			// Both checks passed, so canInsurance alone decides.
			if(info.getCanInsurance()==1){
				vh.tv_car.setVisibility(View.VISIBLE);
			}else{
				vh.tv_car.setVisibility(View.GONE);
			}
		}else if(info.getAreaOk() == 0 || info.getTimeOk() == 0){
			// Either check at 0 hides the button whatever canInsurance is, e.g. areaOk 1 with
			// timeOk 0.
			vh.tv_car.setVisibility(View.GONE);
		}else if(info.getAreaOk() == 1 && info.getTimeOk() == -1){
			if(info.getCanInsurance()==1){
				vh.tv_car.setVisibility(View.VISIBLE);
			}else{
				vh.tv_car.setVisibility(View.GONE);
			}
		}else if(info.getAreaOk() == -1 && info.getTimeOk() == 1){
			if(info.getCanInsurance()==1){
				vh.tv_car.setVisibility(View.VISIBLE);
			}else{
				vh.tv_car.setVisibility(View.GONE);
			}
		}else{

			// Every remaining combination, e.g. areaOk -1 with timeOk -1, again leaves the choice
			// to canInsurance; overall tv_car shows only when canInsurance is 1 and neither check
			// is 0.
			if(info.getCanInsurance()==1){
				vh.tv_car.setVisibility(View.VISIBLE);
			}else{
				vh.tv_car.setVisibility(View.GONE);
			}
		}


		// Reset on each bind and bound to this row's info, so a recycled row acts on the tire it
		// currently shows.
		vh.tv_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A non-null, non-empty insuranceQrCode goes to TireSaleCreateQRActivity as the
				// url extra; otherwise TireSaleCarActivity gets the tire number, the sale id as a
				// string ("" + sailId) and the rule id.
				if(info.getInsuranceQrCode() != null && !info.getInsuranceQrCode().equals("")) {
					Intent intent = new Intent(ctx, TireSaleCreateQRActivity.class);
					intent.putExtra("url", info.getInsuranceQrCode());
					ctx.startActivity(intent);
				}else{
					Intent intent = new Intent(ctx, TireSaleCarActivity.class);
					intent.putExtra("tireNO", info.getTireNo());
					intent.putExtra("sid",""+info.getSailId());
					intent.putExtra("rid", info.getRuleId());
					ctx.startActivity(intent);
				}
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
		public TextView tv_car;
	}

	/**
	 * Same flow as TireSaleViewActivity.getCar, but checks the tire at index position, which must
	 * be within the returned list.
	 */
	void getCar(final Object keyId, final int position) {
		// new Handler() binds to the calling thread's Looper, so getCar must be called from a
		// Looper thread such as the main thread, where the callback will then run.
		final Handler handler = new Handler();
		// 执行完线程后执行的操作
		final Runnable callBack = new Runnable() {
			// 执行完操作后执行的方法
			@Override
			public void run() {
				if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
					if (result.getResultObject() != null) {
						PhoneTireSaleEntity info = (PhoneTireSaleEntity) result
								.getResultObject();

						// canInsurance 1 opens TireSaleCarActivity with only that tire's number;
						// any other value shows the 不可生成保险卡 toast.
						if(info.getList().get(position).getCanInsurance() == 1) {
							Intent intent = new Intent(ctx, TireSaleCarActivity.class);
							intent.putExtra("tireNO", info.getList().get(position).getTireNo());
							ctx.startActivity(intent);
						}else{
							Toast.makeText(ctx,"不可生成保险卡",Toast.LENGTH_LONG).show();
						}

					}
				}
			}
		};
		// 在线程执行机制中操作数据访问 Android其实是在循环里面调用
		Thread di = new Thread() {
			/**
			 * 在此方法中，可以实现数据的远程读取等操作
			 *
			 */
			@Override
			public void run() {
				result = TireSaleControlService.getEsSailJsonApp(ctx, keyId);
				handler.post(callBack);
			}
		};
		di.start();
	}
}
