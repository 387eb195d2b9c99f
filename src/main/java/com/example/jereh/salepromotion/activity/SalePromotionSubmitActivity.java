/*
 * Screen for creating or editing a sales promotion. It fills a form from an entity handed over
 * through the shared object map, lets the user attach pictures, checks the activity dates and
 * sends the entity to the save service. Pictures live in the shared Bimp.tempSelectBitmap list,
 * which the grid adapter, the camera and gallery results and the upload thread all read. That list
 * is cleared when an existing entity loads and when the screen closes. After each camera result
 * picSelectCallback uploads every picture not yet marked uploaded, and the attachment id it gets
 * back is stored on the entity as its image id. Pictures removed in the gallery are gathered as
 * detail ids and sent with the save as one comma-separated string.
 */
package com.example.jereh.salepromotion.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jereh.Cache.LoginCache;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.gzltandroid.SettingSubmitActivity;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.model.PhoneSalePromotionEntity;
import com.example.jereh.salepromotion.activity.util.JRFileUtils;
import com.example.jereh.service.MainInfoService;
import com.dorsara.platform.activity.CommAreaSelectActivity;
import com.dorsara.platform.activity.JEREHBaseFormActivity;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.net.JEREHNetInfoUtils;
import com.dorsara.platform.picpicker.activity.GalleryActivity;
import com.dorsara.platform.picpicker.utils.Bimp;
import com.dorsara.platform.picpicker.utils.ImageItem;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonBasicTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.platform.ui.GridViewForScroll;
import com.dorsara.system.model.PhoneCommAttachmentDetail;
import com.dorsara.system.model.PhoneUploadFileInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Form screen built on the base form activity, which reaches this code through the overridden
 * hooks: layout setup, form binding, the confirm tags, validation, the save and its callback.
 */
public class SalePromotionSubmitActivity extends JEREHBaseFormActivity implements View.OnClickListener {
    /**
     * Folder under external storage used to build the local image path of each picture loaded from
     * the server; it is computed once, when the class loads.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/qlm_erp/picpicker/";


    private CheckBox isDispatchBox;
    // 潜在客户
    private EditText dealerText;
    // 客户联系人
    private TextView custLinkmanText;


    /**
     * Copy of dispatch made right after the form is filled, so it holds the values as the screen
     * first showed them.
     */
    private PhoneSalePromotionEntity olddispatch;
    /**
     * The entity being edited: filled from the form by checkFormData, given its network id and
     * image id in this class, and passed to the save service.
     */
    private PhoneSalePromotionEntity dispatch;

    private GridViewForScroll noScrollgridview;
    /**
     * init and initFormObject each replace this with a new adapter, so code that refreshes the
     * grid reads the field rather than keeping its own reference.
     */
    private GridAdapter adapter;
    /**
     * Default photo icon, decoded during layout setup and held in a static field.
     */
    public static Bitmap bimap;
    private ImageView uploadImg;

    private final static int CAMERA_REQUEST_CODE = 59003;
    /**
     * Uri the camera was told to write to; the camera result takes its last path segment as the
     * file name.
     */
    private Uri mOutPutFileUri;

    /**
     * Sliding panel inside the popup; it is animated in before the popup shows and its animation
     * is cleared whenever the popup is dismissed.
     */
    private LinearLayout ll_popup;
    private PopupWindow pop = null;
    /**
     * A second inflation of the same layout, passed to showAtLocation as the popup's anchor.
     */
    private View parentView;

    /**
     * Id returned by the latest picture upload; the upload callback copies it into dispatch as the
     * image id, and removing a picture that has no detail id resets it to 0 before the remaining
     * new pictures are uploaded again.
     */
    private int attachmentId;
    private int bianji = 0;

    /**
     * Base folder for camera files; photo() replaces it with the app root plus /image/, and the
     * camera result depends on that value.
     */
    String path = JRFileUtils.getRootAppDirctory(CustomApplication.getInstance());
    List<PhoneCommAttachmentDetail> phoneCommAttachmentDetails = new ArrayList<>();
    List<PhoneCommAttachmentDetail> photoList = new ArrayList<>();
    /**
     * Attachment detail ids of saved pictures removed in the gallery; executeSubmitFormData sends
     * them with the save as a comma-separated string.
     */
    private List<Long> delList = new ArrayList<>();
    private String delPic = "";
    /**
     * Set once when the activity is constructed, so every photo taken during one visit gets the
     * same image path under PIC_PATH.
     */
    String picName = System.currentTimeMillis()+"";

    List<PhoneCommAttachmentDetail> attachment = null;

    /**
     * Order matters: initLayoutData finds the grid and calls init, which needs that grid. init
     * then runs again, and initFormObject comes last because it sets a new adapter and may start
     * loading pictures into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = LayoutInflater.from(this).inflate(R.layout.order_submit_layout, null);
        setContentView(R.layout.order_submit_layout);
        commHiddenKeyboard();
        initLayoutData();
        init();
        initFormObject();
    }

    @Override
    public void initLayoutData() {
        // Any exception while setting up views is caught and ignored, so a missing view silently
        // stops the rest of this setup.
        try {
            UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.top_title), true);
            UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "促销活动");
            UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.returnBtn), true);
            UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.topRightBtn2), false);
            noScrollgridview = (GridViewForScroll) findViewById(R.id.gridview);
            // The area field is not typed into; selectArea opens a picker and onActivityResult
            // writes its result here.
            findViewById(R.id.areaName).setFocusable(false);

            bimap = BitmapFactory.decodeResource(
                    getResources(),
                    R.drawable.icon_chat_photo_normal);
            uploadImg = (ImageView) findViewById(R.id.uploadPic);
            uploadImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    gotoPicPicker();
                }
            });
            initPicView();

            // Builds the popup and a first adapter now that the grid view has been found.
            init();
            findViewById(R.id.register_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The submit button hands tag 1 to the base class's submit handler, the same
                    // handler execRightBtnListener calls.
                    onSubmitFormDataListener(1);
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * An entity stored under SALE_PROMOTION in the shared map means an existing promotion is being
     * edited. Without one a new empty entity is used and no pictures load.
     */
    @Override
    public void initFormObject() {
        if (PlatformConstans.OBJECT_MAP.get("SALE_PROMOTION") != null) {
            dispatch = (PhoneSalePromotionEntity) PlatformConstans.OBJECT_MAP.get("SALE_PROMOTION");
            setFormObjectValue(dispatch);
            // 地区控件 id 与属性名不同，单独显示
            UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.areaName), 2, dispatch.getActAreaName());

            adapter = new GridAdapter(this);
            noScrollgridview.setAdapter(adapter);
            // Only a positive activity id marks the form as a modification; a mapped entity whose
            // id is 0 is still treated as new.
            if (dispatch.getActivityId() > 0) {
                isModify = true;
            }

            initPicForm(dispatch.getImglist());
        } else {
            dispatch = new PhoneSalePromotionEntity();
        }
        olddispatch = new PhoneSalePromotionEntity();
        JEREHCommonBasicTools.copyObjectValue(dispatch, olddispatch);
    }

    /**
     * 功能：图片赋值
     *
     * @param attachList
     */
    private void initPicForm(final List<PhoneCommAttachmentDetail> attachList) {
        // The list is cleared at once on the calling thread, even when there are no attachments,
        // so pictures left from an earlier screen never show.
        Bimp.tempSelectBitmap.clear();
        if (attachList != null && !attachList.isEmpty()) {
            // Downloads run on a worker thread because Android throws when the network is used on
            // the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<ImageItem> items = new ArrayList<>();
                    for (PhoneCommAttachmentDetail att : attachList) {
                        // Takes the name before the first dot, so a file name 'a1.jpg' gives 'a1'.
                        // A file name with no dot makes substring throw, which ends this thread
                        // before any item reaches the list.
                        String imageName = att.getFileName().substring(0, att.getFileName().indexOf("."));
                        ImageItem item = new ImageItem();
                        item.setAttach(att);
                        item.setImagePath(SDPATH + imageName + att.getFileType());
                        item.setImageName(imageName);
                        item.setAttachmentDetailId(att.getAttachmentDetailId());
                        // The URL is rootUrl, then 'upload/', then the path name, then the file
                        // name: path name 'x/' and file 'a1.jpg' give rootUrl + 'upload/x/a1.jpg'.
                        String url = PlatformConstans.rootUrl + "upload/" + att.getPathName() + att.getFileName();
                        // A failed download leaves the item without a bitmap, but it is still
                        // added with its URL and detail id.
                        Bitmap bm = getBitmap(url);
                        if (bm != null) {
                            item.setBitmap(bm);
                        }
                        item.setUrl(url);
                        items.add(item);
                    }
                    // The grid and the shared list may only be changed on the main thread, so the
                    // items are added there once all are built, then the grid refreshes.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Bimp.tempSelectBitmap.addAll(items);
                            initPicView();
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            }).start();

        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void callBackConfirm(Integer tag) {
        // Tag 0 starts the inherited submit thread; tag 1 leaves the screen through
        // jumpToActivity, which also clears the shared picture state.
        switch (tag) {
            case 0:
                newThreadToSubmit();
                break;
            case 1:
                jumpToActivity();
                break;
            default:
                break;
        }
    }

    public void selectArea(View view) {
        // Sets the picker's shared limits (level 3, leaf areas only) before opening it; the choice
        // comes back in onActivityResult with request code 0.
        PlatformConstans.AreaSelectParams.LIMIT_LEVEL = 3;
        PlatformConstans.AreaSelectParams.LIMIT_ISLEAF = true;
        Intent intent = new Intent(this, CommAreaSelectActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public boolean checkFormData() {
        // Copies the form into dispatch first; any message left in getErrorMsg is shown as a toast
        // and fails the check.
        getFormObjectValue(dispatch, true);
        boolean istrue = true;
        if (dispatch.getErrorMsg().equalsIgnoreCase("")) {
            // At least one picture is required before the dates are checked.
            if (Bimp.tempSelectBitmap.size() == 0) {
                commonToast("图片必填");
                istrue = false;
                return false;
            } else {
                try {
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // A date that does not parse throws here; the catch below swallows it, so the
                    // method goes on to return true.
                    Date d1 = df.parse(dispatch.getActivityEndDate());
                    Date d2 = df.parse(dispatch.getActivityBeginDate());
                    // Both dates use 'yyyy-MM-dd HH:mm:ss', so diff is a whole number of seconds
                    // in milliseconds, split into days, hours, minutes and seconds. An end exactly
                    // 5 days after the start gives days 5 with all remainders 0; 5 days and 1
                    // minute gives minutes 1.
                    long diff = d1.getTime() - d2.getTime();
                    long days = diff / 86400000;
                    long hours = (diff - days * 86400000) / 3600000;
                    long minutes = (diff - days * 86400000 - hours * 3600000) / 60000;
                    long second = diff % 86400000 % 3600000 % 60000 / 1000;
                    // Under 5 days the check passes only if the end is not before the start. An
                    // end 1 hour early gives diff -3600000 and days 0 by truncating division, so
                    // only diff >= 0 rejects it.
                    if (days < 5) {
                        if(days>=0&&diff>=0){
                            return true;

                        }
                        commonToast("活动结束日期不能早于开始时间");
                        istrue = false;
                        return false;
                    } else if (days == 5) {
                        if(hours!=0||minutes !=0||second !=0){
                            commonToast("活动结束日期不能晚于开始时间五天");
                            istrue = false;
                            return false;
                        }
                    } else if (days > 5) {
                        commonToast("活动结束日期不能晚于开始时间五天");
                        istrue = false;
                        return false;
                    }
                } catch (Exception e) {

                }
            }
        } else {
            commonToast(dispatch.getErrorMsg());
            istrue = false;
        }

        return istrue;
    }

    @Override
    public void executeSubmitFormData() {
        // Deleted ids are joined with a trailing comma: ids 12 and 40 give '12,40,'. With no
        // deleted ids nothing is appended.
        StringBuffer sb = new StringBuffer();
        PhoneEsNetworkAcct ac = LoginCache.getAcctSession();
        // The network id comes from the login session; with no session the entity keeps whatever
        // network id it already had.
        if (ac != null) {
            dispatch.setNetworkId(ac.getNetworkId());
        }
        if (delList != null && delList.size() > 0) {
            for (long id : delList) {
                sb.append(id + ",");
            }
        }
        // The service response goes into the inherited result field, which submitFormDataCallBack
        // reads.
        result = MainInfoService.saveSalePromotion(this, dispatch, sb.toString());
    }

    @Override
    public void submitFormDataCallBack() {
        // Any message is shown, but only the exact text '保存成功' closes the screen and clears the
        // shared entity, the picture list and Bimp.max.
        if (result.getResultMessage() != null) {
            commonToast(result.getResultMessage());
            if (result.getResultMessage().equals("保存成功")) {
                finish();
                PlatformConstans.OBJECT_MAP.put("SALE_PROMOTION", null);
                Bimp.tempSelectBitmap.clear();
                Bimp.max = 0;
            }
        }
    }

    @Override
    public void saveFormDataAsDraft(Integer tg) {

    }

    /**
     * Lets the top-right button use the base submit handler with its own tag.
     */
    public void execRightBtnListener(Integer tg) {
        onSubmitFormDataListener(tg);
    }

    @Override
    public void commHiddenKeyboard() {
        // Giving the form container focus keeps an edit text from taking the first focus when the
        // screen opens.
        findViewById(R.id.theForm).setFocusable(true);
        findViewById(R.id.theForm).setFocusableInTouchMode(true);
        findViewById(R.id.theForm).requestFocus();
    }

    @Override
    public void jumpToActivity() {
        // Shared state is cleared on leaving so the next visit starts as a new promotion with no
        // pictures.
        PlatformConstans.OBJECT_MAP.put("SALE_PROMOTION", null);
        finish();
        Bimp.tempSelectBitmap.clear();
        Bimp.max = 0;
    }

    /**
     * Reads the whole response into memory, then decodes it at reduced size. Any failure, such as
     * a bad URL, a timeout or an HTTP error, is printed and gives null. It must run off the main
     * thread; initPicForm calls it from its worker thread.
     */
    public Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            // Only the connect step has a limit, 5000 ms.
            conn.setConnectTimeout(5000);
            conn.getContentLength();
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] result = baos.toByteArray();
            bitmap = byteToBitmap(result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 断开连接，输入流随之关闭
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    public static Bitmap byteToBitmap(byte[] imgByte) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 8 keeps one pixel in 8 along each side: a 1600 by 1200 image decodes to 200
        // by 150, a sixty-fourth of the pixels.
        options.inSampleSize = 8;
        InputStream input = new ByteArrayInputStream(imgByte);
        // decodeStream returns null when the bytes are not a decodable image, and that null is
        // returned to the caller.
        SoftReference softRef = new SoftReference(BitmapFactory.decodeStream(
                input, null, options));
        Bitmap bitmap = (Bitmap) softRef.get();
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Needs init() to have built pop and ll_popup; the panel slides in and the popup opens at the
     * bottom of the screen.
     */
    public void gotoPicPicker() {
        ll_popup.startAnimation(AnimationUtils.loadAnimation(
                SalePromotionSubmitActivity.this, R.anim.activity_translate_in));
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Each call builds a fresh popup and a fresh grid adapter and binds the grid's listeners
     * again.
     */
    public void init() {
        pop = new PopupWindow(SalePromotionSubmitActivity.this);
        View view = getLayoutInflater().inflate(
                com.jrm.libpro.R.layout.item_popupwindows_nopicture, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        // Tapping the popup's root layout dismisses it the same way the cancel button does.
        RelativeLayout parent = (RelativeLayout) view.findViewById(android.support.constraint.R.id.parent);
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 申请权限
                if (ActivityCompat.checkSelfPermission(SalePromotionSubmitActivity.this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(SalePromotionSubmitActivity.this, "请开启存储权限", Toast.LENGTH_LONG).show();
                }else if(ActivityCompat.checkSelfPermission(SalePromotionSubmitActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(SalePromotionSubmitActivity.this, "请开启存储权限", Toast.LENGTH_LONG).show();
                } else if (ActivityCompat.checkSelfPermission(SalePromotionSubmitActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(SalePromotionSubmitActivity.this, "请开启相机权限", Toast.LENGTH_LONG).show();
                    // When camera permission is missing and the system still allows asking, it is
                    // requested; otherwise the user is sent to this app's settings page.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(SalePromotionSubmitActivity.this,
                                new String[]{Manifest.permission.CAMERA}, 0);
                    } else {
                        toSelfSetting(SalePromotionSubmitActivity.this);
                    }
                } else {
                    // photo() runs only when all three permission checks pass.
                    photo();
                }
                // The popup closes whichever branch ran.
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // A transparent selector hides the press highlight on grid cells.
        noScrollgridview
                .setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The cell at index size is the add tile (see getCount) and opens the
                        // camera popup. Any other cell opens the gallery with its index and detail
                        // id, and the gallery's result comes back with PIC_RCODE.
                        if (position == Bimp.tempSelectBitmap.size()) {
                            ll_popup.startAnimation(AnimationUtils
                                    .loadAnimation(SalePromotionSubmitActivity.this,
                                            R.anim.activity_translate_in));
                            pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                        } else {
                            Intent intent = new Intent(SalePromotionSubmitActivity.this,
                                    GalleryActivity.class);
                            intent.putExtra("position", "1");
                            intent.putExtra("ID", position);
                            intent.putExtra("detailId", Bimp.tempSelectBitmap.get(position).getAttachmentDetailId());
                            startActivityForResult(intent, PlatformConstans.RequestCode.PIC_RCODE);
                        }
                    }
                });
    }

    public void photo() {
        // When external storage is unavailable nothing happens and the camera is not started.
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (JRFileUtils.isSDAvailable()) {
            // path must keep this value until the camera result arrives, since the result builds
            // the file name from it.
            path = JRFileUtils.getRootAppDirctory(CustomApplication.getInstance()) + "/image/";
            File dirFile = new File(path);
            if (!dirFile.exists()) {
                JRFileUtils.createFolder(path);
            }
            JRFileUtils.createFolder(path);

            // A millisecond timestamp gives each photo file its own name.
            File file = new File(dirFile, System.currentTimeMillis()
                    + ".jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri
                mOutPutFileUri = FileProvider.getUriForFile(this, "com.example.jereh.gzltandroid.fileprovider", file);
            } else {
                mOutPutFileUri = Uri.fromFile(file);
            }
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);

            startActivityForResult(imageCaptureIntent, PlatformConstans.RequestCode.TAKE_PICTURE);
        }
    }

    public static Uri iamgeUri;

    /**
     * Area picker result: request code 0 with AREA_RCODE carries the area name and id, and both go
     * to the field and to the entity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == PlatformConstans.ResultCode.AREA_RCODE) {
            Bundle bundleData = data.getExtras();
            String addr = bundleData.getString("areaName");
            int areaId = bundleData.getInt("areaId");
            UIControlUtils.UITextControlsUtils.setUIText(
                    findViewById(R.id.areaName),
                    2, addr);
            dispatch.setActAreaName(addr);
            dispatch.setActivityAreaId(areaId);
        }

        if (requestCode == PlatformConstans.RequestCode.TAKE_PICTURE) {
            // Only a successful capture with fewer than 9 pictures adds an item, but the grid is
            // refreshed and an upload started in either case.
            if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
                Bitmap bm = null;
                try {
                    // Reads back, scaled down as the picture picker does, the file the camera wrote
                    // to mOutPutFileUri in path, so both fields must still hold what photo() set.
                    bm = Bimp.revitionImageSize(path + mOutPutFileUri.getLastPathSegment());
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bm);
                    // The upload takes its file type and name from this path: type 'JPEG', name
                    // picName + '.JPEG'.
                    takePhoto.setImagePath(PlatformConstans.FileLocation.PIC_PATH + picName+".JPEG");
                    Bimp.tempSelectBitmap.add(takePhoto);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            initPicView();
            // Key id 1 goes to the upload, which sends every picture not yet marked as uploaded.
            picSelectCallback(1L);
            adapter.notifyDataSetChanged();
        }

        // Tested on the result code alone, whatever the request code; data must not be null here.
        if (resultCode == PlatformConstans.ResultCode.PIC_RCODE) {
            // A detailId of 0 means a new image with no server attachment record: the remaining new
            // images are uploaded again as one group, and with none left the group id is cleared.
            long detailId = data.getLongExtra("detailId", 0);
            if (detailId != 0) {
                delList.add(detailId);
            } else {
                attachmentId = 0;
                picSelectCallback(1L);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void initPicView() {
        // With no pictures the single upload icon shows; with any, the grid shows instead.
        if (Bimp.tempSelectBitmap.size() > 0) {
            noScrollgridview.setVisibility(View.VISIBLE);
            uploadImg.setVisibility(View.GONE);
        } else {
            noScrollgridview.setVisibility(View.GONE);
            uploadImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prepares and uploads every not-yet-uploaded picture on a worker thread, then, through a
     * handler, closes the loading dialog, stores attachmentId in dispatch and resizes the grid.
     * The handler is bound to the calling thread, so calls from onActivityResult post back to the
     * main thread.
     */
    public void picSelectCallback(final long keyId) {
        // Without a network nothing is uploaded and any open loading dialog is closed.
        if (new JEREHNetInfoUtils().checkNetInfoStatus(this)) {
            showSearchLoad();
            final Handler handler = new Handler();
            final Runnable callBack = new Runnable() {
                public void run() {
                    try {
                        if (progressDoalog != null) {
                            progressDoalog.dismiss();
                        }
                        // When nothing was uploaded, attachmentId keeps its earlier value and that
                        // value is written to dispatch again.
                        dispatch.setImgId(attachmentId);
                        adapter.notifyDataSetChanged();
                        setGridViewHeight(adapter, noScrollgridview);
                    } catch (Exception ex) {
                    }
                }
            };
            Thread thread = new Thread() {
                public void run() {
                    try {
                        List<PhoneUploadFileInfo> fInfos = new ArrayList<>();
                        List<ByteArrayInputStream> files = new ArrayList<ByteArrayInputStream>();
                        for (ImageItem image : Bimp.tempSelectBitmap) {
                            if (!image.isUp()) {
                                PhoneUploadFileInfo fInfo = new PhoneUploadFileInfo();
                                // The type is the text after the last dot and the name the text
                                // after the last slash: '/a/b/x.JPEG' gives type 'JPEG' and name
                                // 'x.JPEG'.
                                fInfo.setFileType(image.getImagePath().substring(
                                        image.getImagePath()
                                                .lastIndexOf(".") + 1));
                                fInfo.setOriginalName(image.getImagePath().substring(
                                        image.getImagePath().lastIndexOf("/") + 1));
                                try {
                                    Bitmap bitmap = null;
                                    if (image.getBitmap() != null) {
                                        // An in-memory bitmap is copied before encoding; without
                                        // one, the file at the image path is decoded instead.
                                        bitmap = image.getBitmap().copy(image.getBitmap().getConfig(), false);
                                    } else if (image.getImagePath() != null) {
                                        bitmap = Bimp.revitionImageSize(image.getImagePath());
                                    }

                                    // A picture that fails to encode is added to neither list, so
                                    // files and fInfos stay the same length and in the same order.
                                    ByteArrayInputStream ins = JEREHCommonStrTools.getFileInput(bitmap, 0);
                                    files.add(ins);
                                    fInfos.add(fInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The service is called only if at least one picture was prepared; its
                        // result object is read as the new attachment id.
                        if (fInfos != null && fInfos.size() > 0) {
                            result = MainInfoService.picUpload(SalePromotionSubmitActivity.this,
                                    files, keyId, fInfos, 0);

                            attachmentId = JEREHCommNumTools
                                    .getFormatInt(result.getResultObject());
                        }

                    } catch (Exception ex) {
                        JEREHDebugTools.Sysout(SettingSubmitActivity.class, "picSelectCallback",
                                Log.ERROR, ex);
                    }
                    // Posted whether or not the upload threw an Exception, so the dialog is closed
                    // in both cases.
                    handler.post(callBack);
                }
            };
            thread.start();
        } else {
            if (progressDoalog != null) {
                progressDoalog.dismiss();
            }
        }
    }

    /**
     * Grid over the shared picture list, with one extra add tile after the pictures.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater; // 视图容器
        /**
         * Holds -1 when nothing is selected; this class only stores and returns it.
         */
        private int selectedPosition = -1;// 选中的位置
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void update() {
            loading();
        }

        /**
         * One cell per picture plus the add tile, except at exactly 3 pictures, where no add tile
         * is counted: 2 pictures give 3 cells, 3 give 3, 4 give 5.
         */
        public int getCount() {
            if (Bimp.tempSelectBitmap.size() == 3) {
                return 3;
            }
            return (Bimp.tempSelectBitmap.size() + 1);
        }

        /**
         * Each item is its own position, and every id is 0.
         */
        public Object getItem(int arg0) {

            return arg0;
        }

        public long getItemId(int arg0) {

            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * GridView Item设置
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view keeps its holder in the tag, so the image view is looked up only
            // when a view is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_publish_grida_img,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The add tile shows the pressed photo icon; at position 3 it is hidden.
            if (position == Bimp.tempSelectBitmap.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_chat_photo_pressed));
                if (position == 3) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position)
                        .getBitmap());
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * Created with the adapter, so its messages run on that thread; message 1 refreshes the
         * grid and sets the grid's height.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        setGridViewHeight(adapter, noScrollgridview);
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Raises Bimp.max one step at a time until it equals the picture count, sending a refresh
         * for each step and one more at the end: max 0 with 2 pictures sends three refreshes.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        if (Bimp.max == Bimp.tempSelectBitmap.size()) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        } else {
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
     * Opens this app's page in system settings; the NEW_TASK flag lets a context that is not an
     * activity start it.
     */
    public static void toSelfSetting(Context context) {
        Intent mIntent = new Intent();
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Gingerbread and later use the app details settings action for this package; Froyo and
        // earlier open the older installed-app details screen with the package name passed as an
        // extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            mIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            mIntent.setAction(android.content.Intent.ACTION_VIEW);
            mIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            mIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(mIntent);
    }
}
