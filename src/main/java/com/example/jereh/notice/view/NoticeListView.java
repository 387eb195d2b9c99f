/*
 * Builds a pull-to-refresh page that lists notices for the logged-in account's network, with an
 * optional keyword search bar and a paging footer. The constructor inflates the layout, wires the
 * list and adapter, starts the first search and then sets up the search menu. executeSearch asks
 * NoticeControlService for a page and stores it in pageUtils together with an append flag.
 * searchDatCallBack merges those items into list, which the adapter shares, and toggles the
 * empty-state panel. Tapping a row hands the notice id to NoticeViewActivity through
 * PlatformConstans.OBJECT_MAP.
 */
package com.example.jereh.notice.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.example.jereh.Cache.LoginCache;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.model.PhoneNoticeEntity;
import com.example.jereh.notice.activity.NoticeViewActivity;
import com.example.jereh.notice.adapter.NoticeAdapter;
import com.example.jereh.service.NoticeControlService;
import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.page.base.BasePage;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.platform.ui.pull.FooterView;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.pull.lib.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class NoticeListView extends BasePage {

	/**
	 * The displayed data, shared by reference with the adapter. Every merge path edits it in place
	 * and then notifies the adapter.
	 */
	private List<PhoneNoticeEntity> list = new ArrayList<PhoneNoticeEntity>();
	
	/**
	 * Filled on the local path. searchDatCallBackByLocal copies it into list for display.
	 */
	private List<PhoneNoticeEntity> cacheList = new ArrayList<PhoneNoticeEntity>();
	
	private PhoneEsNetworkAcct acct;
	
	/**
	 * The append flag that executeSearch records and searchDatCallBack reads later.
	 */
	private boolean isAllBySearch;
	
	private NoticeAdapter adapter;
	
	public NoticeListView(Context ctx,ProgressBar menuPg,boolean isOpenSearchMenu)
	{
		this.ctx = ctx;
		
		this.menuPg = menuPg;
		
		// The account is read once here, and its network id scopes every remote query.
		acct = LoginCache.getAcctSession();
		
		// initPages must run first because it creates view and pageUtils, which initListView and
		// the search calls depend on.
		initPages();
		
		initListView();
		
		this.startSearchData(false,false);
		
		isOpenSearchMenu(isOpenSearchMenu);
	}
	
	public void initPages()
	{
		view = LayoutInflater.from(ctx).inflate(R.layout.common_list_view, null);
		
		tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);
		pageUtils = new JEREHPageUtils();
		pageUtils.setPageSize(PlatformConstans.PageSettings.COMM_PAGE_SIZE);
		// menuPg is optional: when it is null, no spinner is shown.
		if(menuPg != null){
			menuPg.setVisibility(View.VISIBLE);
		}
	}
	
	public void initListView()
	{
		
		pullListView = (PullToRefreshListView)view.findViewById(R.id.listview);
		
		listView = pullListView.getRefreshableView();
		
		footer = new FooterView(ctx,this);
		
		// The footer is added before setAdapter, which older ListView versions require when adding
		// footers.
		listView.addFooterView(footer.getView());
		
		adapter = new NoticeAdapter(list,ctx,this);
		
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
				
				// The shared static map is the only channel to the detail screen here. The id is
				// stored before the transition starts.
				PlatformConstans.OBJECT_MAP.put("NOTICE_LIST_KEYID", list.get(position).getNoticeId());
				
				ActivityAnimationUtils.commonTransition((JEREHBaseActivity)ctx, NoticeViewActivity.class, 4);
			}
		});
		
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener(){

			@Override
			public void onRefresh() {
				// Pulling down shows the spinner and then reloads through flushPage.
				if(menuPg != null){
					menuPg.setVisibility(View.VISIBLE);
				}
				flushPage();
			}
		});
		
	}
	
	@Override
	public void executeSearchByLocal(int type, boolean isAll) {
		// Rebuilds cacheList from the current pageUtils items, leaving it empty when pageUtils
		// holds none.
		this.cacheList.clear();
		if(pageUtils.getItem() != null && !pageUtils.getItem().isEmpty()){
			@SuppressWarnings("unchecked")
			List<PhoneNoticeEntity> item = (List<PhoneNoticeEntity>) pageUtils.getItem();
			this.cacheList.addAll(item);
		}
	}

	@Override
	public void executeSearch(int type, boolean isAll) {
		
		// The keyword is read from the search box on every call, so loading further pages keeps
		// the current filter.
		String keyword =  UIControlUtils.UITextControlsUtils.getUIText(view.findViewById(R.id.search_text),1);
		
		// pageUtils is replaced by the service result. Its current page index and size form the
		// request.
		pageUtils = NoticeControlService.getNoticeList(getCtx(), pageUtils.getPageIndex(), pageUtils.getPageSize(), keyword,acct.getNetworkId());
		// 加载更多时追加到已有数据
		isAllBySearch = isAll;
	}

	@Override
	public void dealDataCenter(boolean isOnlyLocal,boolean isAll)
	{
		// isOnlyLocal selects the target: cacheList for local data, list for displayed data. When
		// isAll is false the target is cleared first, so the page replaces what was there. When
		// isAll is true, the new items follow the existing ones. For example, with 20 rows shown
		// and isAll false, list is emptied and then refilled from this page alone.
		if(isOnlyLocal)
		{
			if(!isAll)
			{
				this.cacheList.clear();
			}
			
			@SuppressWarnings("unchecked")
			List<PhoneNoticeEntity> item =  (List<PhoneNoticeEntity>)pageUtils.getItem();
			
			for(int i=0;i<item.size();i++)
			{
				// Each item is passed to update when isExists matches it, and appended otherwise.
				if(this.isExists(item.get(i)))
				{
					this.update(item.get(i));
				}else{
					this.cacheList.add(item.get(i));
				}
			}
		}else{
			if(!isAll)
			{
				this.list.clear();
			}
			
			@SuppressWarnings("unchecked")
			List<PhoneNoticeEntity> item =  (List<PhoneNoticeEntity>)pageUtils.getItem();
			
			
			for(int i=0;i<item.size();i++)
			{
				if(this.isExists(item.get(i)))
				{
					this.update(item.get(i));
				}else{
					this.list.add(item.get(i));
				}
			}
		}
		
		
		// Both branches rebind list, not cacheList, and then refresh the rows.
		adapter.setList(this.list);
		
		adapter.notifyDataSetChanged();
	}
	@Override
	public void searchDatCallBack() {
		
		// Merging runs only when a result is present. A null pageUtils or item list goes straight
		// to the base callback.
		if(pageUtils != null && pageUtils.getItem() != null)
		{
			dealDataCenter(false, isAllBySearch);
		}
		super.searchDatCallBack();
		
		tempImgPanelVisible();
		
		if(pageUtils != null){
			pullListView.setLastRefreshTime(JEREHCommonDateTools.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
		}
	}

	@Override
	public void searchDatCallBackByLocal() {
		
		// updateData clears list and refills it from cacheList, so the local result fully replaces
		// the display.
		updateData(cacheList);
		
		super.searchDatCallBackByLocal();
		
		tempImgPanelVisible();
	}
	
	public void updateData(List<PhoneNoticeEntity> tlist)
	{
		this.list.clear();
		for(int i=0;i<tlist.size();i++)
		{
			if(isExists(tlist.get(i)))
			{
				update(tlist.get(i));
			}else{
				this.list.add(tlist.get(i));
			}
		}
		adapter.setList(this.list);
		adapter.notifyDataSetChanged();
	}
	
	public void tempImgPanelVisible()
	{
		// An empty list shows tempImgPanel as the empty-state placeholder, and any item hides it.
		if(this.list.size()>0)
		{
			tempImgPanel.setVisibility(View.GONE);
		}else{
			tempImgPanel.setVisibility(View.VISIBLE);
		}
	}

	private void isOpenSearchMenu(boolean isOpenSearchMenu)
	{
		// The search listeners are wired only when the search menu is shown.
		if(isOpenSearchMenu){
			UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.searchMenu), true);
			initSearchOnClickListener();
		}else{
			UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.searchMenu), false);
		}
	}
	
	public void initSearchOnClickListener()
	{
		try{
			ImageButton imageBtn =  (ImageButton) view.findViewById(R.id.searchBtn);
			
			final EditText nameEditText = (EditText) view.findViewById(R.id.search_text);
			
			// Making the button unfocusable, including in touch mode, lets a single tap fire
			// onClick directly.
			imageBtn.setFocusable(false);

			imageBtn.setFocusableInTouchMode(false);

			imageBtn.requestFocus();
			
			nameEditText.addTextChangedListener(new TextWatcher(){
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					// Clearing the box resets to page 1 and reloads, which brings back the
					// unfiltered list without a button press.
					if(JEREHCommonStrTools.getFormatStr(nameEditText.getText()).equalsIgnoreCase("")){
						pageUtils.setPageIndex(1);
						startSearchData(false, false);
					}
				}
			});
			
			imageBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A non-empty keyword restarts the search at page 1. An empty box only raises
					// a toast asking for a keyword, because clearing the box already reloads
					// through the watcher.
					if(!JEREHCommonStrTools.getFormatStr(nameEditText.getText()).equalsIgnoreCase("")){
						pageUtils.setPageIndex(1);
						startSearchData(false, false);
					}else{
						((JEREHBaseActivity)ctx).commonToastDefined("请输入查询关键字", 18.0F);
					}
				}
			});
		}catch(Exception e){
			
		}
		
	}
	
	// No duplicate check is performed; always reports not found
	public boolean isExists(PhoneNoticeEntity obj)
	{
		for(int i=0;i<this.list.size();i++)
		{
		}
		return false;
	} 
	
	public void update(PhoneNoticeEntity obj)
	{
		for(int i=0;i<this.list.size();i++)
		{
		}
	}
	
	
	@Override
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	@Override
	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}
	
}
