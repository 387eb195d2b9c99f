/*
 * Supplies area and brand data to callers through static lookups. getAreaList first reads the
 * child areas of a parent from the local database. Only when that gives null or an empty list does
 * it post the parent id to the server and read the list found under "data.obj". getBrandsPage
 * always asks the server for one page of brands and packs the rows, the total and the paging
 * values into a page holder. On any exception the area lookup returns null, and the brand lookup
 * returns a holder flagged as a load error.
 */
package com.dorsara.platform.activity.datacontrol;

import android.content.Context;

import com.dorsara.platform.db.JEREHDBService;
import com.dorsara.platform.http.HttpJSONSynClient;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.system.common.datacontrol.base.BaseControlService;
import com.dorsara.system.model.CommBrand;
import com.dorsara.system.model.PhoneCommArea;

import java.util.List;

public class CommControlService extends BaseControlService {

	/**
	 * 根据父地区ID查询地区列表
	 */
	public static List<PhoneCommArea> getAreaList(Context context, int pAreaId) {
		// Stays null if anything throws, so callers must handle null as well as an empty list.
		List<PhoneCommArea> phoneCommAreas = null;
		try {
			phoneCommAreas = (List<PhoneCommArea>) JEREHDBService.list(context,
					PhoneCommArea.class,
					"select * from Phone_Comm_Area where parent_Area_Id = "
							+ pAreaId + " order by area_id");
			// The network is used only when the local query has no rows; for example, pAreaId 0
			// with no stored children posts pId=0. The server's list is returned without being
			// written to the database here.
			if (phoneCommAreas == null || phoneCommAreas.isEmpty()) {
				HttpJSONSynClient httpJSONSynClient = new HttpJSONSynClient(context);
				httpJSONSynClient.setUrl("/gzlt/comm/pAreaList.action");
				httpJSONSynClient.putParam("pId", pAreaId);
				httpJSONSynClient.post();
				phoneCommAreas = httpJSONSynClient.getList(
						PhoneCommArea.class, "data.obj");
			}
		} catch (Exception e) {
			e.printStackTrace();
			phoneCommAreas = null;
		}
		return phoneCommAreas;
	}
	
	/** 查询品牌列表**/
	public static JEREHPageUtils getBrandsPage(Context context,int rows,int currentPage,String keyWord,String index){
		// Created before the try so that a failure still returns a non-null holder; after a
		// failure only the load-error flag is set and the items and total stay unset.
		JEREHPageUtils pageUtils = new JEREHPageUtils();
		List<CommBrand> list = null;
		try {
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl("zfbbase/brandsJson.action");
			httpClient.putParam("page",currentPage);	//当前页
			httpClient.putParam("rows", rows);	//每页条数
			httpClient.putParam("beanStyleName", true);
			if(index != null){
				httpClient.putParam("index", index);
			}
			// A keyword whose formatted form is the empty string is not sent, so that request
			// carries no filter.
			if(!"".equals(JEREHCommonStrTools.getFormatStr(keyWord))){
				httpClient.putParam("filter.keyWord", keyWord);
			}
			httpClient.post();
			list = httpClient.getList(CommBrand.class, "rows");
			pageUtils.setItem(list);
			// The total comes from the server's "total" field, while the page index and size only
			// echo the arguments.
			pageUtils.setTotalCount(httpClient.getObject(Integer.class,"total"));
			pageUtils.setPageIndex(currentPage);
			pageUtils.setPageSize(rows);
		} catch (Exception e) {
			pageUtils.setLoadError(true);
			e.printStackTrace();
		}
		return pageUtils;
	}

}
