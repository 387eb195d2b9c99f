/*
 * Uploads image streams and their file descriptions to one upload endpoint through a blocking JSON
 * client; the two methods differ only in what they read from the reply. headPicUpload reads a
 * single attachment at "data.attachmentInfo", while uploadImage reads a list at "data.dList". Both
 * print any exception, swallow it and return null.
 */
package com.dorsara.platform.activity.datacontrol;

import android.content.Context;

import com.dorsara.platform.http.HttpJSONSynClient;
import com.dorsara.system.model.AttachmentInfo;
import com.dorsara.system.model.PhoneCommAttachmentDetail;
import com.dorsara.system.model.PhoneUploadFileInfo;

import java.io.ByteArrayInputStream;
import java.util.List;

public class ServPlatformsService {

	/***
	 * 上传头像
	 */
	public static AttachmentInfo headPicUpload(Context context,List<ByteArrayInputStream> fis,List<PhoneUploadFileInfo> fileList){
		AttachmentInfo info;
		try {
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl("common/fileSingleUpload4Android");
			// The streams and their descriptions are sent as two separate lists, under the keys
			// "files" and "fileInfos".
			httpClient.putList("files", fis);
			httpClient.putList("fileInfos", fileList);
			httpClient.post();
			info = httpClient.getObject(AttachmentInfo.class, "data.attachmentInfo");
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}
	
	
	/*上传多张图片*/
	public static List<PhoneCommAttachmentDetail> uploadImage(Context ctx,List<ByteArrayInputStream> fis,List<PhoneUploadFileInfo> fileList){
		// Left null when the upload or the parsing throws, which matches headPicUpload's explicit
		// null.
		List<PhoneCommAttachmentDetail> dlist = null;
		try {
			HttpJSONSynClient httpClient = new HttpJSONSynClient(ctx);
			httpClient.setUrl("common/fileSingleUpload4Android");
			httpClient.putList("files", fis);
			httpClient.putList("fileInfos", fileList);
			httpClient.post();
			dlist = httpClient.getList(PhoneCommAttachmentDetail.class, "data.dList");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dlist;		
	}
}
