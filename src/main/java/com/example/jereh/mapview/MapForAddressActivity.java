/*
 * Lets the user pick a nearby point from a list shown under a map centred on the phone's last
 * stored position. onCreate reads its inputs from the shared PlatformConstans.OBJECT_MAP and the
 * application object, then starts two loads. initDetailList loads for the starting position.
 * getLats loads for a given centre, and mapChangedCallback calls it again when the map moves. Each
 * load fetches on a worker thread and posts results back through a Handler, so pointList and the
 * adapter change only on that Handler's thread.
 */
package com.example.jereh.mapview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.example.jereh.gzltandroid.R;
import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.net.JEREHNetInfoUtils;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.system.buss.datacontrol.FindRepairControlService;
import com.dorsara.system.helper.datacontrol.LocalPoiControlService;
import com.dorsara.system.model.LocalPointInfo;
import com.dorsara.system.model.PhoneLatLng;

import java.util.ArrayList;
import java.util.List;

public class MapForAddressActivity extends JEREHBaseActivity {

	private int mtid;
	private int brandid;
	private double lat;
	private double lng;
	private String address;

	/**
	 * Loads refill this same instance with clear and add rather than assigning a new list, because
	 * this is the object handed to the adapter in onCreate.
	 */
	public List<LocalPointInfo> pointList = new ArrayList<LocalPointInfo>();

	//地图显示的视图
	private BaiduMapNewView mview;
	private Context context;
	private List<PhoneLatLng> latlngs;

	public ListView listView;
	public BaiduMapDetailListAdapter adapter;
	private String street;
	private String city;

	LocationClient mLocationClient;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mLocationClient = ((CustomApplication)getApplication()).mLocationClient;

		// A client that is already running is asked for a new fix instead of being started again.
		// The coordinates read below come from values already stored on the application object,
		// not from this request.
		if(!mLocationClient.isStarted()) {
			mLocationClient.start();
		}else{
			mLocationClient.requestLocation();
		}

		//初始化地图信息

		mtid = JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP.get("MTID"));
		brandid = JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP.get("BRANDID"));
		lat =JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(CustomApplication.getInstance().getLatitude())) ;
		lng =JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(CustomApplication.getInstance().getLontitude())) ;
		street =  CustomApplication.getInstance().getStreet();
		city =  CustomApplication.getInstance().getCity();
		address = JEREHCommonStrTools.getFormatStr(PlatformConstans.OBJECT_MAP.get("SEARCHADDR"));

		LatLng cenpt = new LatLng(lat, lng);
		mview = new BaiduMapNewView(this, this);
		mview.setCenter(cenpt);
		// This must come before findViewById below, because lv_location_nearby is looked up inside
		// the map view's layout.
		setContentView(mview.getView());

		// Set before either load starts, because the worker in getLats passes this field to the
		// POI service.
		context = getApplicationContext();
		listView = (ListView) findViewById(R.id.lv_location_nearby);
		adapter = new BaiduMapDetailListAdapter(this,pointList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No Intent carries the result: the chosen point goes through OBJECT_MAP, so the
				// caller reads the LOCAL_POINT_INFO_ENTITY key after receiving ADDRESS_RCODE.
				MapForAddressActivity.this.setResult(PlatformConstans.ResultCode.ADDRESS_RCODE);
				PlatformConstans.OBJECT_MAP.put("LOCAL_POINT_INFO_ENTITY",pointList.get(position));
				MapForAddressActivity.this.finish();
			}
		});
		// Both this call and getLats below load on their own threads and refill pointList on the
		// UI thread. The one that finishes last decides what the list shows.
		initDetailList();
		latlngs = new ArrayList<PhoneLatLng>();
		getLats(this, mtid, brandid, lat, lng, address);

	}




	/**
	 * 获得所有的地址信息进行加载地图标注
	 */
	public void getLats(final Context ctx,final int mtid,final int brandid,final double lat,final double lng,final String address){
		// callBack is posted after the list swap on the same Handler, so the adapter is notified
		// only once pointList has been refilled. Nothing in this worker catches exceptions, so the
		// dialog closes only if both service calls return.
		final Handler handler = new Handler();

		//加载完成后，通知主线程更新列表
		final Runnable callBack = new Runnable(){
			@Override
			public void run() {
				try {
					if(progressDoalog != null){
						progressDoalog.dismiss();
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};

		Thread regThread=new Thread(){
			public void run() {
				// lat and lng are the parameters, not the fields, so a call from
				// mapChangedCallback loads around the new centre.
				latlngs = FindRepairControlService.getNearMaintLocList(ctx, mtid, brandid, lat, lng,address);
				final List<LocalPointInfo> tlist=LocalPoiControlService.getPoiNearListFromLaln(context,lat,lng);
				// 列表在主线程换，列表视图不会读到改了一半的数据
				handler.post(new Runnable(){
					@Override
					public void run() {
						pointList.clear();
						for(LocalPointInfo point:tlist) {
							pointList.add(point);
						}
					}
				});
				handler.post(callBack);
			}
		};

		regThread.start();

	}
	/*******
	 *修改centre 进行经纬度加载列表
	 * @param newlatlng 新的经纬度
	 */
	public void mapChangedCallback(LatLng newlatlng) {
		// On a map move address is passed as null, while the first load from onCreate passes the
		// SEARCHADDR value.
		getLats(this, mtid, brandid, newlatlng.latitude, newlatlng.longitude,null);
	}

	@Override
	public void jumpToActivity() {
		super.jumpToActivity();
	}

	/**
	 * 初始化列表数据信息
	 */
	public void initDetailList() {
		JEREHNetInfoUtils infoUtils = new JEREHNetInfoUtils();
		//网络判断
		if(infoUtils.checkNetInfoStatus(MapForAddressActivity.this)){
			//加载中
			showSearchLoad();
			final Handler handler = new Handler();
			//加载完成后，通知主线程更新列表
			final Runnable callBack = new Runnable(){
				@Override
				public void run() {
					try {
						if(progressDoalog != null){
							progressDoalog.dismiss();
						}
						adapter.notifyDataSetChanged();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};

			Thread regThread = new Thread(){
				@Override
				public void run() {

					try {
						// Uses the fields, which are set only in onCreate, so this load always
						// targets the starting position.
						final List<LocalPointInfo> tlist=LocalPoiControlService.getPoiNearListFromLaln(context,lat,lng);
						// 列表在主线程换，列表视图不会读到改了一半的数据
						handler.post(new Runnable(){
							@Override
							public void run() {
								pointList.clear();
								for(LocalPointInfo point:tlist) {
									pointList.add(point);
								}
							}
						});
					} catch (Exception ex) {
						// On failure pointList is left unchanged, but callBack is still posted
						// below, so the loading dialog closes.
						Log.e("debug", ex.toString());
					}

					handler.post(callBack);
				}
			};
			regThread.start();
		}else{
			if(progressDoalog != null){
				progressDoalog.dismiss();
			}
		}
	}



}
