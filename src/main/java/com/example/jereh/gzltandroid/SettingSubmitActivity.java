/*
 * Edits and resubmits one PhoneEsNetwork record: name, contact, brand, parent agent, address,
 * opening days and hours, business status and pictures. onCreate takes the record from the shared
 * object map, and setLayoutInfo fills the views and copies its ids into mainEntity. The dialogs,
 * wheels, map screen, brand panel and agent lookup then each write single fields into mainEntity
 * and onto the screen. Pictures live in the static Bimp.tempSelectBitmap list, which the grid
 * adapter shows; picSelectCallback uploads each new picture and stores the returned attachment id
 * in the logo field. Submitting runs checkForm, then saveSettingInfo on a worker thread, and
 * jumpToActivity resets the shared picture state before leaving.
 */
package com.example.jereh.gzltandroid;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jereh.mapview.MapForAddressActivity;
import com.example.jereh.model.PhoneAgentListEntity;
import com.example.jereh.model.PhoneBrandEntity;
import com.example.jereh.model.PhoneCommBaseType;
import com.example.jereh.model.PhoneEsNetwork;
import com.example.jereh.model.PhoneEsNetworkUpdateHis;
import com.example.jereh.model.PhoneParentAgentEnitity;
import com.example.jereh.panel.BrandSelectPanel;
import com.example.jereh.salepromotion.activity.util.JRFileUtils;
import com.example.jereh.service.MainInfoService;
import com.example.jereh.sweetalert.SweetAlertDialog;
import com.example.jereh.tool.SingleChoiceGridView;
import com.example.jereh.wheelview.WheelView;
import com.example.jereh.wheelview.adapter.ChineseNumericWheelAdapter;
import com.example.jereh.wheelview.adapter.NumericWheelAdapter;
import com.example.jereh.wheelview.adapter.WeekDayWheelAdapter;
import com.dorsara.platform.activity.JEREHBaseFormActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.net.JEREHNetInfoUtils;
import com.dorsara.platform.picpicker.activity.GalleryActivity;
import com.dorsara.platform.picpicker.activity.ImageFile;
import com.dorsara.platform.picpicker.utils.Bimp;
import com.dorsara.platform.picpicker.utils.FileUtils;
import com.dorsara.platform.picpicker.utils.ImageItem;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommomImageTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.platform.ui.GridViewForScroll;
import com.dorsara.system.common.datacontrol.BaseDataControlService;
import com.dorsara.system.model.LocalPointInfo;
import com.dorsara.system.model.PhoneCommAttachmentDetail;
import com.dorsara.system.model.PhoneCommBaseCodeDetail;
import com.dorsara.system.model.PhoneUploadFileInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements View.OnClickListener for the rows and buttons wired in initLayout.
 * JEREHBaseFormActivity supplies the form helpers used here, such as setFormObjectValue,
 * getFormObjectValue, getBaseCodeSysn, showSearchLoad and the progress dialog.
 */
public class SettingSubmitActivity extends JEREHBaseFormActivity implements View.OnClickListener
{
    /**
     * Record that submitEntity sends. setLayoutInfo seeds its ids and texts from the loaded
     * network, each picker overwrites single fields, and checkForm fills in the rest from the
     * views just before submit.
     */
    private PhoneEsNetworkUpdateHis mainEntity = new PhoneEsNetworkUpdateHis();
    /**
     * A separate inflation of the same layout, used only as the anchor view for showAtLocation in
     * gotoPicPicker.
     */
    private View parentView;
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    /**
     * Folder under external storage used to build local paths for album thumbnails and downloaded
     * attachments.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/qlm_erp/picpicker/";
    private GridViewForScroll noScrollgridview;
    private GridAdapter adapter;
    private ImageView uploadImg;
    /**
     * Timestamp name of the last camera shot, set in photo() and reused for the stored image path
     * in onActivityResult.
     */
    String picName = "";
    /**
     * Camera output folder. photo() replaces it with the app root plus /image/, and
     * onActivityResult joins it with the output file name to read the shot back.
     */
    String path = JRFileUtils.getRootAppDirctory(CustomApplication.getInstance());
    /**
     * Where the camera app writes the full-size image. Its last path segment is the file name
     * inside path.
     */
    private Uri mOutPutFileUri;
    /**
     * Attachment id returned by the last picture upload, also written to mainEntity as its logo
     * field.
     */
    private int attachmentId;
    private TextView networkStatusText;
    /**
     * Business status value picked in the status dialog. 0 means nothing was picked, and then
     * checkForm falls back to the loaded record's status.
     */
    private int networkStatusId;
    private Dialog singleOptionToast;
    private SingleChoiceGridView singleChoiceGridView;
    private TextView agentText;
    /**
     * Id of the parent agent last confirmed in showPargentAgent.
     */
    private int agentId;
    private Dialog singleToast;
    private SingleChoiceGridView singleGridView;
    /**
     * Wheels of the picker dialogs. They are reassigned to the new dialog's views each time
     * showTimeDialog or showWeekDoubleDialog opens one.
     */
    private WheelView weekBegin, weekEnd, weekDay, hour, mins;
    private int weekDayBeginId, weekDayEndId;
    /**
     * Place chosen on the map screen, read from the shared object map when the address result
     * comes back.
     */
    private LocalPointInfo pInfo;
    private BrandSelectPanel brandPanel;
    /**
     * Outcome of the parent agent lookup: 0 means not looked up yet or reset by a brand change, 1
     * means the lookup found no agent, 2 means one or more agents were found. checkForm accepts a
     * missing parent agent only when this is 1.
     */
    private int agentparentnum;
    /**
     * Record loaded in onCreate. checkForm, getFormMethod and the brand and agent rows read it for
     * defaults and edit locks.
     */
    private PhoneEsNetwork network;
    /**
     * Success dialog shown by attenToast and checked by its click handlers.
     */
    private Dialog toast;
    /**
     * Set when the success button or the dialog's background has already navigated, so the
     * dismiss listener skips its own jump.
     */
    Boolean dismissSetJump = false;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_edit_layout);
        parentView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.setting_edit_layout, null);


        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "设置");
        findViewById(R.id.returnBtn).setOnClickListener(this);
        commHiddenKeyboard();

        // initLayout must run first. It binds the views, builds the popup and creates the grid
        // adapter that setLayoutInfo and initPicForm rely on.
        initLayout();
        // The form and pictures are filled only when a network entity is stored in the shared
        // object map under this key. Otherwise the form starts empty and network stays null.
        if (null != PlatformConstans.OBJECT_MAP.get("SETTING_NETWORK_ENTITY") && !PlatformConstans.OBJECT_MAP.get("SETTING_NETWORK_ENTITY").equals("")){
            network = (PhoneEsNetwork) PlatformConstans.OBJECT_MAP.get("SETTING_NETWORK_ENTITY");
            setLayoutInfo(network);
        }
    }


    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        // Result from the picture screens. When the result is also RESULT_OK and fewer than nine
        // pictures are held, the thumbnail is saved as a file and added to the list. Either way
        // the grid is refreshed and pictures not yet uploaded are sent with key id 1.
        if (resultCode == PlatformConstans.ResultCode.PIC_RCODE)
        {
            if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK)
            {
                String fileName = String.valueOf(System.currentTimeMillis());
                // The thumbnail comes from the intent's "data" extra and is saved under a
                // millisecond timestamp name. For a name t, the item path becomes SDPATH + "/" + t
                // + ".JPEG".
                Bitmap bm = (Bitmap) data.getExtras().get("data");
                FileUtils.saveBitmap(bm, fileName);

                ImageItem takePhoto = new ImageItem();
                takePhoto.setBitmap(bm);
                takePhoto.setImagePath(SDPATH + "/" + fileName + ".JPEG");
                Bimp.tempSelectBitmap.add(takePhoto);
            }
            initPicView();
            picSelectCallback(1L);
        }

        // The camera writes the full-size image to mOutPutFileUri in path, and it is read back here,
        // scaled down as the picture picker does. On failure nothing is added, but the grid is
        // still refreshed and an upload attempted.
        if (requestCode == PlatformConstans.RequestCode.TAKE_PICTURE)
        {
            try
            {
                // path still ends with the /image/ separator set in photo(). Appending the URI's
                // last segment, for example t.jpg, therefore rebuilds the full file path.
                Bitmap bm = Bimp.revitionImageSize(path + mOutPutFileUri.getLastPathSegment());
                ImageItem takePhoto = new ImageItem();
                takePhoto.setBitmap(bm);
                // The stored path uses picName with .JPEG under PIC_PATH. picSelectCallback takes
                // the upload's file type and name from this string, for example JPEG and t.JPEG.
                takePhoto.setImagePath(PlatformConstans.FileLocation.PIC_PATH + picName + ".JPEG");
                Bimp.tempSelectBitmap.add(takePhoto);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            initPicView();
            picSelectCallback(1L);
        }
        if (resultCode == PlatformConstans.ResultCode.ADDRESS_RCODE)
        {
            // The map screen's result is read from the shared object map, not from the intent.
            pInfo = (LocalPointInfo) PlatformConstans.OBJECT_MAP
                    .get("LOCAL_POINT_INFO_ENTITY");
            // The place name is shown when present. A null or empty name falls back to the street
            // address.
            if (pInfo.getName() == null || pInfo.getName().equals(""))
            {
                UIControlUtils.UITextControlsUtils.setUIText(
                        findViewById(R.id.fullAddress), 2,
                        pInfo.getAddress());
            }
            else
            {
                UIControlUtils.UITextControlsUtils.setUIText(
                        findViewById(R.id.fullAddress), 2,
                        pInfo.getName());
            }

        }
    }


    private void initLayout ()
    {
        networkStatusText = (TextView) findViewById(R.id.networkStatusId);
        agentText = (TextView) findViewById(R.id.agentname);
        // The business status row opens the status picker, and its choice sets networkStatusId.
        findViewById(R.id.list_lay11).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View view)
            {
                attendSingleOptionToast();
            }
        });
        uploadImg = (ImageView) findViewById(R.id.uploadPic);
        uploadImg.setOnClickListener(this);
        findViewById(R.id.register_button).setOnClickListener(this);
        noScrollgridview = (GridViewForScroll) findViewById(R.id.gridview);
        findViewById(R.id.register_button).setOnClickListener(this);
        findViewById(R.id.list_lay7).setOnClickListener(this);
        findViewById(R.id.dayBegin).setOnClickListener(this);
        findViewById(R.id.dayEnd).setOnClickListener(this);
        findViewById(R.id.list_lay10).setOnClickListener(this);
        findViewById(R.id.weekSelect).setOnClickListener(this);
        findViewById(R.id.list_lay12).setOnClickListener(this);
        // initPicView sets the grid or the upload icon from the shared list before
        // initImagePopView creates the grid adapter.
        initPicView();
        initImagePopView();
    }

    public void setLayoutInfo (PhoneEsNetwork info)
    {
        // Attachments download on a background thread, so the picture grid fills in after this
        // method has returned.
        this.initPicForm(info.getAttachList());
        // The current status id is kept as the preselected key for the status spinner, which is
        // loaded at the end through getBaseCodeSysn.
        Object[] spinnerKeys = new Object[1];
        spinnerKeys[0] = info.getNetworkStatusId();
        // setFormObjectValue fills the form from the entity. The explicit copies below carry ids
        // and fields not on the form into mainEntity, so a resubmit keeps them unless the user
        // changes them.
        this.setFormObjectValue(info);
        mainEntity.setDayBegin(info.getDayBegin());
        mainEntity.setDayEnd(info.getDayEnd());
        mainEntity.setWeekBegin(info.getWeekBegin());
        mainEntity.setWeekEnd(info.getWeekEnd());
        mainEntity.setNetworkTypeId(info.getNetworkTypeId());
        mainEntity.setNetworkId(info.getNetworkId());
        mainEntity.setBrandId(info.getBrandId());
        mainEntity.setAddress(info.getAddress());
        mainEntity.setAuditStatus(info.getAuditStatus());
        mainEntity.setFullAddress(info.getFullAddress());
        mainEntity.setNetworkName(info.getNetworkName());
        mainEntity.setNetworkLogoUrl(info.getNetworkLogoUrl());
        mainEntity.setAgentName(info.getAgentName());
        mainEntity.setAgentId(info.getAgentId());
        mainEntity.setParentAgentName(info.getParentAgentName());
        mainEntity.setParentAgentId(info.getParentAgentId());
        // The agentname view shows the parent agent's name, which is the value the agent picker
        // later edits.
        UIControlUtils.UITextControlsUtils.setUIText(
                findViewById(R.id.agentname), 2,
                info.getParentAgentName());
        // The refereeName view shows the record's disagree result.
        UIControlUtils.UITextControlsUtils.setUIText(
                findViewById(R.id.refereeName), 2,
                info.getDisagreeResult());

        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.linkman),
                1, info.getLinkman());

        UIControlUtils.UITextControlsUtils.setUIText(
                findViewById(R.id.networkName), 1,
                info.getNetworkName());
        UIControlUtils.UITextControlsUtils.setUIText(
                findViewById(R.id.linkmanPhone), 1,
                info.getLinkmanPhone());
        UIControlUtils.UITextControlsUtils.setUIText(
                findViewById(R.id.lay10_text), 2,
                info.getBrandName());
        UIControlUtils.UITextControlsUtils.setUIText(
                findViewById(R.id.networkStatusId), 2,
                info.getNetworkStatusName());
        UIControlUtils.UITextControlsUtils.setUIText(
                findViewById(R.id.item0_status), 2,
                getStatus(info.getAuditStatus()));

        // A missing opening time is shown as 0:00, but mainEntity keeps the null or empty value
        // until a time is picked.
        if (null == info.getDayBegin() || info.getDayBegin().toString().equals(""))
        {
            UIControlUtils.UITextControlsUtils.setUIText(
                    findViewById(R.id.dayBegin), 2, "0:00");
        }
        else
        {
            UIControlUtils.UITextControlsUtils.setUIText(
                    findViewById(R.id.dayBegin), 2,
                    info.getDayBegin());
        }
        if (null == info.getDayEnd() || info.getDayEnd().toString().equals(""))
        {
            UIControlUtils.UITextControlsUtils.setUIText(
                    findViewById(R.id.dayEnd), 2, "0:00");

        }
        else
        {
            UIControlUtils.UITextControlsUtils.setUIText(
                    findViewById(R.id.dayEnd), 2,
                    info.getDayEnd());
        }


        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.remark),
                2, info.getRemark());
        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.address),
                2, info.getAddress());
        UIControlUtils.UITextControlsUtils.setUIText(
                findViewById(R.id.fullAddress), 1,
                info.getFullAddress());
        // Week ids map to the same day labels that getWeekDayName gives for wheel positions 0 to
        // 6. An id not in the list leaves just 周 on the screen.
        StringBuilder sb = new StringBuilder();
        sb.append("周");
        switch (info.getWeekBegin())
        {
            case 1000278:
                sb.append("一");
                break;
            case 1000279:
                sb.append("二");
                break;
            case 1000280:
                sb.append("三");
                break;
            case 1000281:
                sb.append("四");
                break;
            case 1000282:
                sb.append("五");
                break;
            case 1000364:
                sb.append("六");
                break;
            case 1000365:
                sb.append("日");
                break;
        }
        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.weekBegin),
                2, sb.toString());

        // The same mapping is applied to the closing day, using a fresh builder.
        sb = new StringBuilder();
        sb.append("周");
        switch (info.getWeekEnd())
        {
            case 1000278:
                sb.append("一");
                break;
            case 1000279:
                sb.append("二");
                break;
            case 1000280:
                sb.append("三");
                break;
            case 1000281:
                sb.append("四");
                break;
            case 1000282:
                sb.append("五");
                break;
            case 1000364:
                sb.append("六");
                break;
            case 1000365:
                sb.append("日");
                break;
        }
        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.weekEnd),
                2, sb.toString());

        // Loads base code list CD110002 into the networkStatus spinner and preselects the status
        // id from spinnerKeys. The three arrays pair up by index.
        int[] sIds = new int[1];
        sIds[0] = R.id.networkStatus;

        String[] codeIds = new String[1];

        codeIds[0] = "CD110002";
        super.getBaseCodeSysn(this, sIds,
                spinnerKeys, codeIds);
    }


    private void initPicForm (final List<PhoneCommAttachmentDetail> attachList)
    {
        // The list is cleared before the download starts, so only this record's attachments end up
        // in it.
        Bimp.tempSelectBitmap.clear();
        if (null != attachList && !attachList.isEmpty())
        {
            new Thread(new Runnable()
            {
                @Override
                public void run ()
                {
                    final List<ImageItem> items = new ArrayList<ImageItem>();
                    for (PhoneCommAttachmentDetail att : attachList)
                    {
                        // The file name up to its first dot gives the image name, for example
                        // a.png gives a. The local path joins SDPATH, that name and the file type.
                        String imageName = att.getFileName().substring(0,
                                att.getFileName().indexOf("."));
                        // 图片信息添加到bitmap列表
                        ImageItem item = new ImageItem();
                        item.setAttach(att);
                        item.setImagePath(SDPATH +
                                imageName + att.getFileType());
                        item.setImageName(imageName);
                        // The download URL is rootUrl + upload/ + path name + file name. A failed
                        // download leaves the item without a bitmap, but the item is still added.
                        String url = PlatformConstans.rootUrl +
                                "upload/" +
                                att.getPathName() + att.getFileName();
                        Bitmap bm = JEREHCommomImageTools.getHttpBitmap(url);
                        if (null != bm)
                        {
                            item.setBitmap(bm);
                        }
                        items.add(item);
                    }
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run ()
                        {
                            // 共用的图片列表只在主线程改
                            Bimp.tempSelectBitmap.addAll(items);
                            initPicView();
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            }).start();

        }
    }

    /**
     * Maps audit status to its label. -1, 0, 1 and 2 each have one, and any other value gives an
     * empty string. getFormMethod sets -1 before every submit.
     */
    public String getStatus (int status)
    {
        String submitInfo = "";
        if (status == -1)
        {

            submitInfo = "待完善";
        }
        else if (status == 0)
        {

            submitInfo = "待审核";
        }
        else if (status == 1)
        {
            submitInfo = "通过";
        }
        else if (status == 2)
        {
            submitInfo = "不通过";
        }
        return submitInfo;
    }


    /**
     * 初始化图片显示方式
     */
    public void initPicView ()
    {
        // Once at least one picture exists, the grid replaces the single upload icon. With no
        // pictures, only the icon is shown.
        if (Bimp.tempSelectBitmap.size() > 0)
        {
            noScrollgridview.setVisibility(View.VISIBLE);
            uploadImg.setVisibility(View.GONE);
        }
        else
        {
            noScrollgridview.setVisibility(View.GONE);
            uploadImg.setVisibility(View.VISIBLE);
        }
    }

    public void initImagePopView ()
    {
        // Builds the bottom popup with camera, album and cancel buttons. It also sets up the
        // picture grid's adapter and clicks, so it must run before anything uses adapter.
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
                null);

        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // A background combined with outside-touchable and focusable lets a tap outside the popup
        // close it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        // Tapping the popup's backdrop closes it. clearAnimation stops the slide-in that
        // gotoPicPicker started.
        parent.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick (View v)
            {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick (View v)
            {
                if (ActivityCompat.checkSelfPermission(SettingSubmitActivity.this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED)
                {
                    Toast.makeText(SettingSubmitActivity.this, "请开启存储权限", Toast.LENGTH_LONG).show();
                }
                else if (ActivityCompat.checkSelfPermission(SettingSubmitActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {
                    Toast.makeText(SettingSubmitActivity.this, "请开启存储权限", Toast.LENGTH_LONG).show();
                }
                else if (ActivityCompat.checkSelfPermission(SettingSubmitActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                {
                    Toast.makeText(SettingSubmitActivity.this, "请开启相机权限", Toast.LENGTH_LONG).show();
                    // When Android will show a rationale, the camera permission is requested
                    // again. Otherwise the user is sent to this app's settings page to grant it.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA))
                    {
                        ActivityCompat.requestPermissions(SettingSubmitActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
                    }
                    else
                    {
                        toSelfSetting(SettingSubmitActivity.this);
                    }
                }
                else
                {
                    photo();
                }
                // The popup closes whichever branch ran, including after the camera was launched.
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick (View v)
            {
                if (ActivityCompat.checkSelfPermission(SettingSubmitActivity.this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED)
                {
                    Toast.makeText(SettingSubmitActivity.this, "请开启存储权限", Toast.LENGTH_LONG).show();
                }
                else if (ActivityCompat.checkSelfPermission(SettingSubmitActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {
                    Toast.makeText(SettingSubmitActivity.this, "请开启存储权限", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // Opens the album picker screen once both permission checks pass.
                    Intent intent = new Intent(SettingSubmitActivity.this,
                            ImageFile.class);
                    startActivityForResult(intent, 10005);
                }
                // The slide transition runs even when a permission check failed and nothing was
                // started.
                overridePendingTransition(R.anim.activity_translate_in,
                        R.anim.activity_translate_out);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // A transparent selector hides the default press highlight on grid cells.
        noScrollgridview.setSelector(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        // update() starts the adapter's loading thread, which posts the grid refreshes.
        adapter = new GridAdapter(this);
        adapter.update();
        noScrollgridview.setAdapter(adapter);

        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick (AdapterView<?> arg0, View arg1, int arg2,
                                     long arg3)
            {
                // The position equal to the list size is the trailing add tile, which opens the
                // popup. Any other position opens the gallery on that picture, passing its index
                // as ID.
                if (arg2 == Bimp.tempSelectBitmap.size())
                {

                    gotoPicPicker();
                }
                else
                {
                    Intent intent = new Intent(SettingSubmitActivity.this,
                            GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", arg2);
                    startActivityForResult(intent, PlatformConstans.RequestCode.PIC_RCODE);
                }
            }
        });

    }

    public void photo ()
    {
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when external storage is unavailable.
        if (JRFileUtils.isSDAvailable())
        {
            // path and picName are kept in fields because onActivityResult needs them to find the
            // captured file.
            path = JRFileUtils.getRootAppDirctory(CustomApplication.getInstance()) + "/image/";

            //如果文件夹不存在创建文件夹
            File dirFile = new File(path);
            if (!dirFile.exists())
            {
                JRFileUtils.createFolder(path);
            }

            // A millisecond timestamp gives each shot its own file name, for example t.jpg.
            picName = String.valueOf(System.currentTimeMillis());
            String pictureName = picName + ".jpg";

            JRFileUtils.createFolder(path);
            File file = new File(dirFile, pictureName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                mOutPutFileUri = FileProvider.getUriForFile(SettingSubmitActivity.this, "com.example.jereh.gzltandroid.fileprovider", file);

            }
            else
            {
                mOutPutFileUri = Uri.fromFile(file);
            }

            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
            startActivityForResult(imageCaptureIntent, PlatformConstans.RequestCode.TAKE_PICTURE);
        }
    }

    public void gotoPicPicker ()
    {
        // Slides the popup content in and shows it at the bottom of the screen, anchored on
        // parentView.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(SettingSubmitActivity.this,
                R.anim.activity_translate_in));
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    //上传所选图片
    public void picSelectCallback (final long keyId)
    {
        JEREHNetInfoUtils netUtils = new JEREHNetInfoUtils();
        // Without a network connection nothing is uploaded and only the progress dialog is closed.
        if (netUtils.checkNetInfoStatus(SettingSubmitActivity.this))
        {
            // 显示查询等待框
            showSearchLoad();
            // The Handler is bound to the calling thread, which is the UI thread here, so callBack
            // runs there after the upload thread ends.
            final Handler handler = new Handler();
            final Runnable callBack = new Runnable()
            {
                @Override
                public void run ()
                {
                    try
                    {

                        // Any error while closing the dialog or refreshing the grid is swallowed
                        // by the empty catch.
                        if (progressDoalog != null)
                        {
                            progressDoalog.dismiss();
                        }
                        adapter.notifyDataSetChanged();
                        setGridViewHeight(adapter, noScrollgridview);
                    }
                    catch (Exception ex)
                    {

                    }
                }
            };

            final Thread thread = new Thread()
            {
                @Override
                public void run ()
                {
                    try
                    {
                        List<PhoneUploadFileInfo> fInfos = new ArrayList<PhoneUploadFileInfo>();
                        List<ByteArrayInputStream> files = new ArrayList<ByteArrayInputStream>();
                        // 循环获取图片信息
                        for (ImageItem image : Bimp.tempSelectBitmap)
                        {
                            // Items already marked as uploaded are skipped, so each call sends
                            // only pictures added since the last upload.
                            if (!image.isUp())
                            {
                                PhoneUploadFileInfo fInfo = new PhoneUploadFileInfo();
                                // The type is the text after the last dot and the original name is
                                // the text after the last slash. For example, /a/t.JPEG gives JPEG
                                // and t.JPEG.
                                fInfo.setFileType(image.getImagePath().substring(
                                        image.getImagePath().lastIndexOf(".") + 1));
                                fInfo.setOriginalName(image.getImagePath().substring(
                                        image.getImagePath().lastIndexOf("/") + 1));
                                try
                                {
                                    Bitmap bitmap = null;
                                    // An in-memory bitmap is preferred and is copied as an
                                    // immutable bitmap before encoding. Without one, the file at
                                    // the image path is loaded scaled down.
                                    if (image.getBitmap() != null)
                                    {
                                        bitmap = image.getBitmap().copy(image.getBitmap().getConfig(), false);
                                    }
                                    else if (null != image.getImagePath())
                                    {
                                        bitmap = Bimp.revitionImageSize(image
                                                .getImagePath());
                                    }

                                    ByteArrayInputStream ins =
                                            JEREHCommonStrTools.getFileInput(bitmap, 0);

                                    // files and fInfos grow together, so entry i of each belongs
                                    // to the same picture. A picture that fails to encode is left
                                    // out of both.
                                    files.add(ins);
                                    fInfos.add(fInfo);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // picUpload is called only when something was collected, and it receives
                        // both lists and keyId.
                        if (null != fInfos && fInfos.size() > 0)
                        {
                            result = MainInfoService.picUpload(SettingSubmitActivity.this, files, keyId,
                                    fInfos, 0);
                            // The result object is read as an int attachment id and stored as
                            // mainEntity's logo field, replacing any earlier value.
                            attachmentId =
                                    JEREHCommNumTools.getFormatInt(result.getResultObject());
                            mainEntity.setNetworkLogoUrl(attachmentId);
                        }
                    }
                    catch (Exception ex)
                    {
                        JEREHDebugTools.Sysout(SettingSubmitActivity.class, "picSelectCallback", Log.ERROR,
                                ex);
                    }
                    // Posted after the try block, so the dialog closes and the grid refreshes
                    // whether the upload succeeded or failed.
                    handler.post(callBack);
                }
            };
            thread.start();
        }
        else
        {
            if (progressDoalog != null)
            {
                progressDoalog.dismiss();
            }
        }
    }


    /**
     * Shows the shared picture list plus a trailing add tile. The adapter holds no data of its own
     * and reads Bimp.tempSelectBitmap on every call.
     */
    public class GridAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;

        private int selectedPosition = -1;


        public GridAdapter (Context context)
        {
            inflater = LayoutInflater.from(context);
        }

        public void update ()
        {
            loading();
        }


        public int getCount ()
        {
            // At nine pictures the add tile is dropped. Below nine, the count is pictures plus
            // one, so three pictures give four cells.
            if (Bimp.tempSelectBitmap.size() == 9)
            {
                return 9;
            }
            return (Bimp.tempSelectBitmap.size() + 1);
        }

        /**
         * Returns no item and id 0. The grid's click handler works from the position alone.
         */
        public Object getItem (int arg0)
        {
            return null;
        }

        public long getItemId (int arg0)
        {
            return 0;
        }

        public View getView (final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                convertView = inflater.inflate(
                        R.layout.item_published_grida_img, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_img_image);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // The cell whose index equals the list size is the add tile, showing the camera icon.
            if (position == Bimp.tempSelectBitmap.size())
            {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_chat_photo_pressed));
                if (position == 9)
                {
                    holder.image.setVisibility(View.GONE);
                }
            }
            else
            {
                holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
            }
            return convertView;
        }

        public class ViewHolder
        {
            public ImageView image;

        }

        /**
         * Created when the adapter is built in initImagePopView on the UI thread, so its refresh
         * messages are handled there.
         */
        Handler handler = new Handler()
        {
            @Override
            public void handleMessage (Message msg)
            {
                switch (msg.what)
                {
                    case 1:
                        adapter.notifyDataSetChanged();
                        setGridViewHeight(adapter, noScrollgridview);
                        break;
                }
                super.handleMessage(msg);
            }
        };

        public void loading ()
        {
            new Thread(new Runnable()
            {
                public void run ()
                {
                    // Steps Bimp.max toward the list size one at a time, sending a refresh message
                    // after each step and once more when they match. For example, max 0 with two
                    // pictures sends three messages.
                    while (true)
                    {
                        if (Bimp.max == Bimp.tempSelectBitmap.size())
                        {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        }
                        else
                        {
                            Bimp.max += 1;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Byte size of a bitmap's pixels. From API 12 it is getByteCount; before that it is row bytes
     * times height, so a 100 by 100 ARGB_8888 bitmap gives 400 × 100 = 40000.
     */
    public long getBitmapsize (Bitmap bitmap)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
        {
            return bitmap.getByteCount();
        } // Pre HC-MR1
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Reads the stream to its end into memory. The stream is not closed here.
     */
    public static byte[] toByteArray (InputStream input) throws IOException
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output);
        return output.toByteArray();
    }

    /**
     * Returns the byte count, or -1 when the count exceeds Integer.MAX_VALUE. All bytes are still
     * copied in that case.
     */
    public static int copy (InputStream input, OutputStream output)
            throws IOException
    {
        long count = copyLarge(input, output);
        if (count > Integer.MAX_VALUE)
        {
            return -1;
        }
        return (int) count;
    }

    /**
     * Copies in 4096-byte chunks until read returns -1. The total is a long, so counts past
     * Integer.MAX_VALUE still fit.
     */
    public static long copyLarge (InputStream input, OutputStream output)
            throws IOException
    {
        byte[] buffer = new byte[4096];
        long count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer)))
        {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    @Override
    public void onClick (View view)
    {
        switch (view.getId())
        {
            // Submit validates first, then getPhoto asks about missing pictures before saving.
            case R.id.register_button:
                boolean Check = this.checkForm();
                if (Check)
                {
                    getPhoto();
                }
                break;
            case R.id.uploadPic:
                gotoPicPicker();
                break;
            case R.id.list_lay7:
                showMap(0);
                break;
            case R.id.returnBtn:
                jumpToActivity();
                break;
            case R.id.weekSelect:
                showWeekDoubleDialog(1);
                break;
            case R.id.dayBegin:
                showTimeDialog(1);
                break;
            case R.id.dayEnd:
                showTimeDialog(2);
                break;
            case R.id.list_lay10:
                // The brand is locked once the loaded record already has a brand name.
                if (null != network.getBrandName() && !network.getBrandName().equals("")){
                    setToast("已通过，无法再次编辑");
                }else {
                    selectBrand();
                }
                break;
            case R.id.list_lay12:
                // The parent agent is locked once the loaded record has one. Otherwise a brand
                // must be chosen first, because the lookup takes the brand id.
                if (null != network.getParentAgentName() && !network.getParentAgentName().equals("")){
                    setToast("审核已通过不能再次编辑");
                }else if (mainEntity.getBrandId() != 0)
                {
                    selectParentAgent();
                }
                else
                {
                    setToast("请选择品牌");
                }
                break;
        }
    }


    public void selectParentAgent ()
    {

        // Queries the parent agents for the chosen brand off the UI thread and handles the answer
        // back on it.
        new Thread(new Runnable()
        {
            @Override
            public void run ()
            {
                final DataControlResult result =
                        MainInfoService.getHigherAgent(SettingSubmitActivity.this, mainEntity
                                .getBrandId());
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run ()
                    {
                        // 判断查询是否成功
                        if (result.getResultCode().equals(
                                PlatformConstans.CodeFactroy.CODE_SUCCESS))
                        {
                            final PhoneParentAgentEnitity agentlist = (PhoneParentAgentEnitity) result
                                    .getResultObject();
                            if (null != agentlist)
                            {
                                // Only counts 0, 1 and 2 are handled. With none, the flag is set
                                // so checkForm allows an empty agent; with one, it is chosen
                                // directly; with two, the chooser opens. Other counts and failed
                                // queries change nothing.
                                if (agentlist.getAgentCount() == 0)
                                {
                                    agentparentnum = 1;
                                    UIControlUtils.UITextControlsUtils.setUIText(
                                            findViewById(R.id.agentname),
                                            2, "无");
                                    setToast("本地区该品牌无上级代理");
                                }
                                else if (agentlist.getAgentCount() == 1)
                                {
                                    agentparentnum = 2;
                                    mainEntity.setParentAgentId(agentlist.getAgentList().get(0).getAgentId());
                                    mainEntity.setParentAgentName(agentlist.getAgentList().get(0).getAgentName());
                                    UIControlUtils.UITextControlsUtils.setUIText(
                                            findViewById(R.id.agentname),
                                            2, agentlist.getAgentList().get(0).getAgentName());

                                }
                                else if (agentlist.getAgentCount() == 2)
                                {
                                    agentparentnum = 2;
                                    showPargentAgent(agentlist.getAgentList());
                                }
                            }

                        }
                    }
                });
            }
        }).start();

    }

    public void showMap (Integer tag)
    {
        // Opens the map screen with request code 0. The tag argument is not used.
        Intent intent = new Intent(this, MapForAddressActivity.class);
        startActivityForResult(intent, 0);
    }

    private void getPhoto ()
    {
        // With no pictures, a warning dialog asks first and only its confirm button saves. With
        // pictures, the save starts at once.
        if (Bimp.tempSelectBitmap.size() == 0)
        {
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this,
                    SweetAlertDialog.WARNING_TYPE);
            sweetAlertDialog.setTitleText("上传图片");
            sweetAlertDialog.setContentText("是否放弃上传图片");
            sweetAlertDialog.setCancelText("取消");
            sweetAlertDialog.setConfirmText("确定");
            sweetAlertDialog.showCancelButton(true);

            sweetAlertDialog.setCancelClickListener(null);
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
            {
                @Override
                public void onClick (SweetAlertDialog sDialog)
                {
                    submitEntity();
                    sweetAlertDialog.dismissWithAnimation();
                }
            });
            sweetAlertDialog.show();
        }
        else
        {
            submitEntity();
        }
    }


    public void selectBrand ()
    {
        brandPanel = new BrandSelectPanel();
        // The panel receives this activity and the method name brandSelected as a string, so a
        // rename of brandSelected must be matched here.
        brandPanel.init(this, this, "brandSelected");
    }

    /**
     * Ignores null and a re-pick of the same brand. A new brand clears the parent agent and the
     * no-agent flag, because agents are looked up per brand id, and the user must pick again.
     */
    public void brandSelected (PhoneBrandEntity entity)
    {
        if (null != entity && entity.getBrandId() != mainEntity.getBrandId())
        {
            mainEntity.setBrandId(entity.getBrandId());
            UIControlUtils.UITextControlsUtils.setUIText(
                    findViewById(R.id.lay10_text), 2,
                    entity.getBrandName());
            mainEntity.setParentAgentId(0);
            mainEntity.setParentAgentName(null);
            agentparentnum = 0;
            UIControlUtils.UITextControlsUtils.setUIText(
                    findViewById(R.id.agentname), 2, "");
        }
    }

    private void showTimeDialog (final int tag)
    {
        // Shows a full-screen dialog with hour and minute wheels that start at the current time.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.time_picker_layout);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.AnimBottom);

        Calendar c = Calendar.getInstance();
        int curHour = c.get(Calendar.HOUR_OF_DAY);
        int curMin = c.get(Calendar.MINUTE);

        hour = (WheelView) window.findViewById(R.id.hour);
        initHour();

        mins = (WheelView) window.findViewById(R.id.mins);
        initMins();

        // A wheel's index equals its value, because both adapters start at 0. The current hour and
        // minute can therefore be used as indices.
        hour.setCurrentItem(curHour);
        mins.setCurrentItem(curMin);
        hour.setVisibleItems(7);
        mins.setVisibleItems(7);

        Button ok = (Button) window.findViewById(R.id.set);
        Button cancel = (Button) window.findViewById(R.id.cancel);
        ok.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick (View v)
            {

                // Formats the picked values with two digits each, so hour 9 and minute 5 give
                // 09:05. Tag 1 sets the opening time and any other tag sets the closing time.
                String str = String.format(Locale.CHINA, "%02d:%02d",
                        hour.getCurrentItem(),
                        mins.getCurrentItem());
                if (tag == 1)
                {
                    mainEntity.setDayBegin(str);
                    UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.dayBegin),
                            2, str);
                }
                else
                {
                    mainEntity.setDayEnd(str);
                    UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.dayEnd),
                            2, str);
                }
                dialog.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                dialog.cancel();
            }
        });
        // Touching the empty area outside the wheels cancels the dialog. Returning false lets the
        // touch continue to other handlers.
        LinearLayout cancelLayout = (LinearLayout) window.findViewById(R.id.view_none);
        cancelLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch (View view, MotionEvent motionEvent)
            {
                dialog.cancel();
                return false;
            }
        });
    }

    private void showWeekDoubleDialog (final int tag)
    {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.time_picker_layout);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.AnimBottom);

        // Reuses the time picker layout, whose hour and minute wheels serve as the opening and
        // closing day.
        weekBegin = (WheelView) window.findViewById(R.id.hour);
        initWeekBegin();

        weekEnd = (WheelView) window.findViewById(R.id.mins);
        initWeekEnd();

        // 设置初始值
        weekBegin.setCurrentItem(3);
        // Both wheels start at position 3, which getWeekDayName turns into 周四.
        weekEnd.setCurrentItem(3);
        weekBegin.setVisibleItems(7);
        weekEnd.setVisibleItems(7);

        Button ok = (Button) window.findViewById(R.id.set);
        Button cancel = (Button) window.findViewById(R.id.cancel);
        ok.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick (View arg0)
            {
                // Wheel positions become type ids and labels through getWeekDayName. The ids go
                // into mainEntity and the labels onto the screen.
                PhoneCommBaseType wBegin = getWeekDayName(weekBegin
                        .getCurrentItem());
                mainEntity.setWeekBegin(wBegin.getTypeId());
                UIControlUtils.UITextControlsUtils.setUIText(
                        findViewById(R.id.weekBegin),
                        2, wBegin.getTypeName());
                PhoneCommBaseType wEnd = getWeekDayName(weekEnd
                        .getCurrentItem());
                mainEntity.setWeekEnd(wEnd.getTypeId());
                UIControlUtils.UITextControlsUtils.setUIText(
                        findViewById(R.id.weekEnd), 2,
                        wEnd.getTypeName());
                dialog.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                dialog.cancel();
            }
        });
        LinearLayout cancelLayout = (LinearLayout) window.findViewById(R.id.view_none);
        cancelLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch (View view, MotionEvent motionEvent)
            {
                dialog.cancel();
                return false;
            }
        });
    }

    private void initWeekBegin ()
    {
        // The range 1 to 7 gives positions 0 to 6, which are the cases getWeekDayName handles.
        // Cyclic lets Sunday wrap back to Monday.
        WeekDayWheelAdapter weekDayWheelAdapter = new WeekDayWheelAdapter(this, 1, 7,
                "%02d");
        weekBegin.setViewAdapter(weekDayWheelAdapter);
        weekBegin.setCyclic(true);
    }

    private void initWeekEnd ()
    {
        WeekDayWheelAdapter weekDayWheelAdapter = new WeekDayWheelAdapter(this, 1, 7,
                "%02d");
        weekEnd.setViewAdapter(weekDayWheelAdapter);
        weekEnd.setCyclic(true);
    }

    /**
     * Maps a wheel position to a day. Positions 0 to 6 give Monday to Sunday labels with their
     * type ids; any other number keeps the 周一 label with id 0.
     */
    public PhoneCommBaseType getWeekDayName (int num)
    {
        PhoneCommBaseType entity = new PhoneCommBaseType();
        String v = "周一";
        int vId = 0;
        switch (num)
        {
            case 0:
                v = "周一";
                vId = 1000278;
                break;
            case 1:
                v = "周二";
                vId = 1000279;
                break;
            case 2:
                v = "周三";
                vId = 1000280;
                break;
            case 3:
                v = "周四";
                vId = 1000281;
                break;
            case 4:
                v = "周五";
                vId = 1000282;
                break;
            case 5:
                v = "周六";
                vId = 1000364;
                break;
            case 6:
                v = "周日";
                vId = 1000365;
                break;
        }
        entity.setTypeId(vId);
        entity.setTypeName(v);
        return entity;
    }

    private void initHour ()
    {
        // Hours 0 to 23 in two digits, labelled 时, wrapping around.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 0, 23,
                "%02d");
        numericWheelAdapter.setLabel(" 时");
        hour.setViewAdapter(numericWheelAdapter);
        hour.setCyclic(true);
    }

    private void initMins ()
    {
        // Minutes 0 to 59 in two digits, labelled 分, wrapping around.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 0, 59,
                "%02d");
        numericWheelAdapter.setLabel(" 分");
        mins.setViewAdapter(numericWheelAdapter);
        mins.setCyclic(true);
    }

    private void initWeekDay ()
    {
        // Requires weekDay to be assigned to a wheel before the call.
        ChineseNumericWheelAdapter cnWheelAdapter = new ChineseNumericWheelAdapter(this, 1, 7);
        cnWheelAdapter.setLabel("周");
        weekDay.setViewAdapter(cnWheelAdapter);
        weekDay.setCyclic(true);
    }

    /**
     * Left empty; the form is filled by setLayoutInfo instead.
     */
    @Override
    public void initFormObject ()
    {

    }

    @Override
    public void initLayoutData ()
    {
    }

    /**
     * Copies the form values into mainEntity and checks them in order. Only the first missing
     * field's message is shown, and the result stays false unless every check passes.
     */
    private boolean checkForm ()
    {
        boolean result = false;
        // Form fields are read into mainEntity first, then getFormMethod reads the views directly
        // and fills in defaults.
        this.getFormObjectValue(mainEntity, false);
        this.getFormMethod();

        // The picked status is used, and 0 falls back to the loaded record's status. OptType is
        // set to 1 on every check.
        mainEntity.setNetworkStatusId(networkStatusId);
        mainEntity.setOptType(1);
        if (networkStatusId == 0)
        {
            mainEntity.setNetworkStatusId(network.getNetworkStatusId());
        }
        else
        {
            mainEntity.setNetworkStatusId(networkStatusId);
        }
        if (null == mainEntity.getNetworkName() ||
                mainEntity.getNetworkName().equals(""))
        {
            setToast("请输入店名");
        }
        else if (null == mainEntity.getLinkman() ||
                mainEntity.getLinkman().equals(""))
        {
            setToast("请输入联系人");
        }
        else if (null == mainEntity.getLinkmanPhone() ||
                mainEntity.getLinkmanPhone().equals(""))
        {
            setToast("请输入联系电话");
        }
        else if (mainEntity.getBrandId() == 0)
        {
            setToast("请选择销售品牌");
        }
        else if (null == mainEntity.getAddress() ||
                mainEntity.getAddress().equals(""))
        {
            setToast("请输入地址");
        }
        else if (null == mainEntity.getFullAddress() ||
                mainEntity.getFullAddress().equals(""))
        {
            setToast("请输入详细地址");
        }
        else if (mainEntity.getNetworkStatusId() == 0)
        {
            setToast("请选择营业状态");
        }
        else if (mainEntity.getParentAgentId() == 0)
        {
            // A missing parent agent passes only after a lookup found none, which is
            // agentparentnum 1.
            if (agentparentnum == 1)
            {
                result = true;
            }
            else
            {
                setToast("请选择上级代理");
            }
        }
        else
        {
            result = true;
        }
        return result;
    }

    private void getFormMethod ()
    {
        // Brand and network ids default to the loaded record's values while they are still 0.
        if (mainEntity.getBrandId() == 0)
        {
            mainEntity.setBrandId(network.getBrandId());
        }
        if (mainEntity.getNetworkId() == 0)
        {
            mainEntity.setNetworkId(network.getNetworkId());
        }
        // Each text is copied only when the view returns a non-null value, so a null read keeps
        // the earlier value.
        if (UIControlUtils.UITextControlsUtils.getUIText(
                findViewById(R.id.linkman), 1) != null)
        {
            mainEntity.setLinkman(UIControlUtils.UITextControlsUtils.getUIText(findViewById(R.id.linkman),
                    1));
        }
        if (UIControlUtils.UITextControlsUtils.getUIText(
                findViewById(R.id.linkmanPhone),
                1) != null)
        {
            mainEntity.setLinkmanPhone(UIControlUtils.UITextControlsUtils.getUIText(
                    findViewById(R.id.linkmanPhone),
                    1));
        }
        if (UIControlUtils.UITextControlsUtils.getUIText(
                findViewById(R.id.networkName), 1) != null)
        {
            mainEntity.setNetworkName(UIControlUtils.UITextControlsUtils.getUIText(
                    findViewById(R.id.networkName),
                    1));
        }
        if (UIControlUtils.UITextControlsUtils.getUIText(
                findViewById(R.id.remark), 1) != null)
        {
            mainEntity.setRemark(UIControlUtils.UITextControlsUtils.getUIText(findViewById(R.id.remark),
                    1));
        }
        if (UIControlUtils.UITextControlsUtils.getUIText(
                findViewById(R.id.address), 2) != null)
        {
            mainEntity.setAddress(UIControlUtils.UITextControlsUtils.getUIText(findViewById(R.id.address),
                    2));
        }
        if (UIControlUtils.UITextControlsUtils.getUIText(
                findViewById(R.id.fullAddress), 1) != null)
        {
            mainEntity.setFullAddress(UIControlUtils.UITextControlsUtils.getUIText(
                    findViewById(R.id.fullAddress),
                    1));
        }
        // Every submit resets audit status to -1, the first case in getStatus.
        mainEntity.setAuditStatus(-1);
    }

    /**
     * Always returns false; validation on this screen goes through checkForm.
     */
    @Override
    public boolean checkFormData ()
    {
        return false;
    }

    /**
     * Empty; saving goes through submitEntity.
     */
    @Override
    public void executeSubmitFormData ()
    {

    }

    /**
     * Empty; this screen keeps no draft.
     */
    @Override
    public void saveFormDataAsDraft (Integer tg)
    {

    }

    void submitEntity ()
    {
        // Saves off the UI thread, then shows the success dialog or a failure toast on it.
        new Thread(new Runnable()
        {
            @Override
            public void run ()
            {
                final DataControlResult result =
                        MainInfoService.saveSettingInfo(SettingSubmitActivity.this, mainEntity);
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run ()
                    {
                        // 判断保存是否成功
                        if (result.getResultCode().equals(
                                PlatformConstans.CodeFactroy.CODE_SUCCESS))
                        {
                            attenToast();
                        }
                        else
                        {
                            setToast("保存失败");
                        }
                    }
                });
            }
        }).start();

    }

    public void attenToast ()
    {
        // Shows the submitted-for-review dialog. Every way of closing it leads to jumpToActivity.
        View view = getLayoutInflater().inflate(R.layout.one_msg_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.msg);
        textView.setText("设置已提交审核");

        view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View view)
            {
                if (toast != null && toast.isShowing())
                {
                    toast.dismiss();
                    dismissSetJump = true;
                }
                jumpToActivity();
            }
        });
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_root);
        // Alpha 50 out of 255 makes the root background mostly transparent.
        ll.getBackground().setAlpha(50);
        toast = new Dialog(SettingSubmitActivity.this, R.style.DialogStyleNoTitle);
        toast.setContentView(view);
        toast.show();
        // The listener is set after show(). Closing by the back key goes through it and navigates,
        // because the flag is still false then.
        toast.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss (DialogInterface dialogInterface)
            {
                if (!dismissSetJump)
                {
                    jumpToActivity();
                }
            }
        });
        ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                if (toast != null && toast.isShowing())
                {
                    toast.dismiss();
                    dismissSetJump = true;
                    jumpToActivity();
                }
            }
        });
    }

    public void showPargentAgent (final List<PhoneAgentListEntity> listagent)
    {
        // A one-column single-choice list of agent names, keyed by agent id.
        View view = getLayoutInflater().inflate(R.layout.single_toast, null);
        singleGridView = (SingleChoiceGridView) view
                .findViewById(R.id.single_choice_view);
        singleGridView.setNumColumns(1);
        List<PhoneAgentListEntity> list = listagent;
        String[] type = new String[list.size()];
        Integer[] typeId = new Integer[list.size()];
        for (int i = 0; i < list.size(); i++)
        {
            type[i] = list.get(i).getAgentName();
            typeId[i] = list.get(i).getAgentId();
        }
        singleGridView.setData(type, typeId);
        // The agent whose name matches the current on-screen text is preselected.
        String str = agentText.getText().toString();
        if (null != str && !str.equals(""))
        {
            for (int i = 0; i < list.size(); i++)
            {
                if (list.get(i).getAgentName().equals(str))
                {
                    singleGridView.getAdapter().notifyPos(i);
                }
            }
        }
        view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View view)
            {
                // The chosen position indexes listagent directly, because names and ids were
                // filled in list order.
                int typePosition = singleGridView.getPayTypePosition();
                agentId = listagent.get(typePosition).getAgentId();
                mainEntity.setParentAgentId(agentId);
                mainEntity.setParentAgentName(listagent.get(typePosition).getAgentName());
                UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.agentname), 2, listagent.get(typePosition).getAgentName());
                if (singleToast != null && singleToast.isShowing())
                {
                    singleToast.dismiss();
                }
            }
        });
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_root);
        ll.getBackground().setAlpha(50);
        singleToast = new Dialog(SettingSubmitActivity.this, R.style.DialogStyleNoTitle);
        singleToast.setContentView(view);
        singleToast.show();
        // Tapping the backdrop closes the dialog without changing the agent.
        ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                if (singleToast != null && singleToast.isShowing())
                {
                    singleToast.dismiss();
                }
            }
        });

    }

    public void attendSingleOptionToast ()
    {
        View view = getLayoutInflater().inflate(R.layout.single_option_toast, null);
        singleChoiceGridView = (SingleChoiceGridView) view
                .findViewById(R.id.single_choice_view);
        singleChoiceGridView.setNumColumns(1);

        // Status options come from the cached base code list CD110002. When it has more than one
        // entry, the last one is removed before display.
        final List<PhoneCommBaseCodeDetail> list = BaseDataControlService
                .getBaseDataListCache(SettingSubmitActivity.this, "CD110002");
        if (list.size() > 1){
            list.remove(list.size() - 1);
        }
        String[] type = new String[list.size()];
        Integer[] typeId = new Integer[list.size()];
        for (int i = 0; i < list.size(); i++)
        {
            type[i] = list.get(i).getText();
            // Each value must parse as an int; otherwise parseInt throws.
            typeId[i] = Integer.parseInt((list.get(i).getValue()).toString());
        }
        singleChoiceGridView.setData(type, typeId);
        String str = networkStatusText.getText().toString();
        if (null != str && !str.equals(""))
        {
            for (int i = 0; i < list.size(); i++)
            {
                if (list.get(i).getText().equals(str))
                {
                    singleChoiceGridView.getAdapter().notifyPos(i);
                }
            }
        }
        view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View view)
            {
                int typePosition = singleChoiceGridView.getPayTypePosition();
                if (list.size() > 0)
                {
                    // The chosen value becomes networkStatusId, which checkForm copies into
                    // mainEntity.
                    networkStatusId = Integer.parseInt((list.get(typePosition).getValue().toString()));
                    UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.networkStatusId), 2, list.get(typePosition).getText());
                    if (singleOptionToast != null && singleOptionToast.isShowing())
                    {
                        singleOptionToast.dismiss();
                    }
                }
                else
                {
                    // With an empty list the confirm button only closes the dialog.
                    singleOptionToast.dismiss();
                }
            }
        });
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_root);
        ll.getBackground().setAlpha(50);
        singleOptionToast = new Dialog(SettingSubmitActivity.this, R.style.DialogStyleNoTitle);
        singleOptionToast.setContentView(view);
        singleOptionToast.show();
        ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                if (singleOptionToast != null && singleOptionToast.isShowing())
                {
                    singleOptionToast.dismiss();
                }
            }
        });

    }

    @Override
    public void jumpToActivity ()
    {
        // Bimp's picture list and max are static and shared with the picker screens, so both are
        // reset before leaving.
        Bimp.tempSelectBitmap.clear();
        Bimp.max = 0;
        // Goes to TabMainActivity with argument 4, then finishes this screen.
        ActivityAnimationUtils
                .commonTransition(SettingSubmitActivity.this, TabMainActivity.class, 4);
        finish();
    }
    public static void toSelfSetting(Context context){
        Intent mIntent = new Intent();
        // NEW_TASK lets a context that is not an activity start the intent.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and up opens this package's app details page. API 8 and below uses the older
        // settings component, with the package name as an extra.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
            mIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            mIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO){
            mIntent.setAction(Intent.ACTION_VIEW);
            mIntent.setClassName("com.android.settings","com.android.setting.InstalledAppDetails");
            mIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(mIntent);
    }
}
