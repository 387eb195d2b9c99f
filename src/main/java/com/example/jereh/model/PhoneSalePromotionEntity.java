/*
 * Form model for a sale promotion: the activity's number, name and date range are read back,
 * network, area and image-group ids are only set, and the image list and validation message can be
 * both read and written.
 */
package com.example.jereh.model;

import com.dorsara.system.model.PhoneCommAttachmentDetail;
import java.util.List;

/**
 * 促销活动，表单控件ID与属性名相同
 */
public class PhoneSalePromotionEntity {
	private int activityId;// 0为新增
	private String activityNo;
	private String activityName;
	private String activityBeginDate;// yyyy-MM-dd HH:mm:ss
	private String activityEndDate;// yyyy-MM-dd HH:mm:ss
	private int networkId;
	private String actAreaName;// 活动地区
	private int activityAreaId;
	private int imgId;// 图片组ID
	/**
	 * Set and read as a whole list; the getter returns the stored reference.
	 */
	private List<PhoneCommAttachmentDetail> imglist;
	/**
	 * A new instance starts with an empty message rather than null.
	 */
	private String errorMsg = "";// 表单校验信息

	public int getActivityId() {
		return activityId;
	}

	public String getActivityNo() {
		return activityNo;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getActivityBeginDate() {
		return activityBeginDate;
	}

	public String getActivityEndDate() {
		return activityEndDate;
	}

	public void setNetworkId(int networkId) {
		this.networkId = networkId;
	}

	public String getActAreaName() {
		return actAreaName;
	}

	public void setActAreaName(String actAreaName) {
		this.actAreaName = actAreaName;
	}

	public void setActivityAreaId(int activityAreaId) {
		this.activityAreaId = activityAreaId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public List<PhoneCommAttachmentDetail> getImglist() {
		return imglist;
	}

	public void setImglist(List<PhoneCommAttachmentDetail> imglist) {
		this.imglist = imglist;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
