/*
 * Fetches the logged-in account's network record on a worker thread when this tab is first built,
 * shows it as one text block, and keeps the entity for editing. The edit button hands the entity
 * to SettingSubmitActivity through OBJECT_MAP, or fetches again when nothing has loaded yet.
 * getAuditName and getNetworkText are static so that other screens can format network records the
 * same way.
 */
package com.example.jereh.fragment;

import android.os.Bundle;
import android.view.View;

import com.example.jereh.Cache.LoginCache;
import com.example.jereh.constants.GLModelContans;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.gzltandroid.SettingSubmitActivity;
import com.example.jereh.model.PhoneEsNetwork;
import com.example.jereh.service.MainInfoService;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommonStrTools;

/**
 * 设置页：显示网点信息，编辑进入SettingSubmitActivity
 */
public class SettingFragment extends LazyFragment implements View.OnClickListener {

	/**
	 * The last record loaded successfully. It stays null while no fetch has succeeded.
	 */
	private PhoneEsNetwork network;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.setting_fragment_layout);
		// Sets the shared TAB_TAG to 2 when this tab's content is built.
		PlatformConstans.TAB_TAG = 2;
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "设置");
		findViewById(R.id.returnBtn).setVisibility(View.INVISIBLE);
		findViewById(R.id.register_button).setOnClickListener(this);
		getSettingInfo();
	}

	/**
	 * 获取网点信息
	 */
	void getSettingInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network id from the logged-in session selects which record is fetched.
				final DataControlResult result = MainInfoService.getSettingInfo(getActivity(),
						LoginCache.getAcctSession().getNetworkId());
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
							network = (PhoneEsNetwork) result.getResultObject();
							UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.content), 2, getNetworkText(network));
						} else {
							// On failure the message is shown in place of the details, and network
							// stays as it was.
							UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.content), 2, result.getResultMessage());
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 审核状态：-1 待完善，0 待审核，1 通过，2 不通过
	 */
	public static String getAuditName(int status) {
		String[] audit = { "待完善", "待审核", "通过", "不通过" };
		// The status maps to index status + 1: -1 gives 0 ("待完善") and 2 gives 3 ("不通过"). Any value
		// outside -1..2 gives an empty string.
		return status >= -1 && status <= 2 ? audit[status + 1] : "";
	}

	/**
	 * 网点主要信息（设置页与操作历史详情共用）
	 */
	public static String getNetworkText(PhoneEsNetwork info) {
		String text = "网点名称：" + JEREHCommonStrTools.getFormatStr(info.getNetworkName())
				+ "\n联系人：" + JEREHCommonStrTools.getFormatStr(info.getLinkman())
				+ "\n联系电话：" + JEREHCommonStrTools.getFormatStr(info.getLinkmanPhone())
				+ "\n销售品牌：" + JEREHCommonStrTools.getFormatStr(info.getBrandName())
				+ "\n上级代理：" + JEREHCommonStrTools.getFormatStr(info.getParentAgentName())
				+ "\n营业状态：" + JEREHCommonStrTools.getFormatStr(info.getNetworkStatusName())
				+ "\n营业时间：" + JEREHCommonStrTools.getFormatStr(info.getDayBegin()) + " - "
				+ JEREHCommonStrTools.getFormatStr(info.getDayEnd())
				+ "\n所在地区：" + JEREHCommonStrTools.getFormatStr(info.getAddress())
				+ "\n详细地址：" + JEREHCommonStrTools.getFormatStr(info.getFullAddress())
				+ "\n备注：" + JEREHCommonStrTools.getFormatStr(info.getRemark())
				+ "\n审核状态：" + getAuditName(info.getAuditStatus());
		// The rejection-reason line is added only when the formatted reason is not empty.
		if (!JEREHCommonStrTools.getFormatStr(info.getDisagreeResult()).equals("")) {
			text += "\n不通过原因：" + info.getDisagreeResult();
		}
		return text;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.register_button) {
			// 网点信息尚未取到：重新获取，不打开编辑
			if (network == null) {
				// Fetches again instead of opening the editor with no data.
				getSettingInfo();
				return;
			}
			// 编辑：网点实体交给设置提交页
			PlatformConstans.OBJECT_MAP.put(GLModelContans.SETTING_NETWORK_ENTITY, network);
			ActivityAnimationUtils.commonTransition(getActivity(), SettingSubmitActivity.class, 4);
		}
	}
}
