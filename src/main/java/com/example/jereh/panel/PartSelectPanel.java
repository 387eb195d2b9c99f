/*
 * Shows a dialog listing parts from PartControlService and reports the tapped part back to the
 * caller. init builds the dialog once, hides the search bar and starts the first load.
 * executeSearch fetches a page into pageUtils, and searchDatCallBack copies it into entityList,
 * which PartListAdapter displays. chioceItem closes the dialog and uses reflection to call the
 * caller's public method named by confimMethod, passing the chosen PhonePartEntity.
 */
package com.example.jereh.panel;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.example.jereh.gzltandroid.R;
import com.example.jereh.model.PhonePartEntity;
import com.example.jereh.service.PartControlService;
import com.dorsara.platform.activity.JEREHBaseSelectPanel;
import com.dorsara.platform.activity.utils.UIControlUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PartSelectPanel extends JEREHBaseSelectPanel {

	/**
	 * The name of a public method on object that takes one PhonePartEntity. It is resolved by
	 * reflection on every selection.
	 */
	protected String confimMethod;
	
	/**
	 * Shared by reference with the adapter, so it is refilled in place and never replaced.
	 */
	protected List<PhonePartEntity> entityList = new ArrayList<PhonePartEntity>();
	
	private PartListAdapter adapter;
	
	public void init(Context context, Object object, String confimMethod) {
		// Once the dialog exists, later calls only show it again. The context, object and method
		// name passed then are ignored, and the last loaded page stays.
		if(dialog != null){
			dialog.show();
		}else{
			dialog = new Dialog(context);
		
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

			ctx = context;
			this.object = object;
			this.confimMethod = confimMethod;
			
			view = LayoutInflater.from(ctx).inflate(
					R.layout.jereh_selected_list_layout, null);
			
			initButtonListener();
			
			initSearchOnClickListener();
			
			ListView listView = (ListView) view.findViewById(R.id.list);
			
			UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(com.sh.zsh.code.jpush_sdk.R.id.title), 2,"选择部位");
			
			view.findViewById(R.id.searchMenu).setVisibility(View.GONE);
			
			adapter = new PartListAdapter(ctx,entityList);
			
			listView.setAdapter(adapter);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int location,long id) {
					if(entityList != null && !entityList.isEmpty()){
						// currentLocation is stored before chioceItem reads it. Taps on an empty
						// list are ignored.
						currentLocation = location;
						chioceItem();
					}
				}
			});
			
			ImageButton closeBtn = (ImageButton) view.findViewById(R.id.closeBtn);
			
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(dialog != null){
						dialog.dismiss();
					}
				}
			});  
			   
			dialog.setContentView(view);
			
			dialog.show();
			
			// The first page is requested only after the dialog is on screen.
			startSearchData();
		}
	}

	@Override
	public void executeSearch(int type) {

		try{
			// type is used as the page index to request.
			pageUtils.setPageIndex(type);
			
			String keyWord = UIControlUtils.UITextControlsUtils.getUIText(view.findViewById(R.id.search_text), 1);
			
			pageUtils = PartControlService.getPartList(ctx, pageUtils.getPageIndex(), pageUtils.getPageSize(), keyWord);
		}catch(Exception e){
			
		}
		
	}

	@Override
	public void searchDatCallBack() {
		try{
			super.searchDatCallBack();
			
			if(entityList != null){
				// Clearing before the copy makes each page replace the previous one instead of
				// being appended.
				entityList.clear();
			}
			
			@SuppressWarnings("unchecked")
			List<PhonePartEntity> list = (List<PhonePartEntity>) pageUtils.getItem();
			
			if(list != null && !list.isEmpty()){
				for(PhonePartEntity part:list){
					entityList.add(part);
				}
			}
			
			UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.pageInfo),2,  pageUtils.getPageInfo("部位"));
			adapter.notifyDataSetChanged();
		}catch(Exception e){
			
		}
	}
	
	public void chioceItem() {
		try{
			dialog.dismiss();
	
			// getMethod finds only public methods, inherited ones included, whose single parameter
			// is exactly PhonePartEntity. A missing method or a failing call is caught and
			// printed, and the dialog is already dismissed by then.
			Method cMethod = object.getClass().getMethod(
					this.confimMethod,
					new Class[] { Class.forName("com.example.jereh.model.PhonePartEntity") });
			cMethod.invoke(object, new Object[] { entityList.get(currentLocation)});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
}
