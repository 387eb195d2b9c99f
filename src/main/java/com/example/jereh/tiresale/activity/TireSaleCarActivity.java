/*
 * Collects two vehicle photos for a tire sale: the front of the car with its plate, and the tire
 * after fitting. Each photo is uploaded as soon as it is picked. Tapping iv_1 or iv_2 first checks
 * permissions, then sets isphoto to choose the slot and opens a chooser for the gallery or the
 * camera. onActivityResult decodes the image and getImageToView compresses it. picSelectCallback
 * uploads it on a worker thread, and a Handler callback stores the returned attachment in the slot
 * and draws it with Glide. Once both slots hold a URL, tv_ok builds a BaoXianCarEntity and submits
 * it off the UI thread. On success the QR screen opens with the URL the server returned.
 */
package com.example.jereh.tiresale.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.jereh.Cache.LoginCache;
import com.example.jereh.gzltandroid.BaseActivity;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.model.BaoXianCarEntity;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.model.PhoneTireSaleCarEntity;
import com.example.jereh.salepromotion.activity.util.JRFileUtils;
import com.example.jereh.service.ComplaintControlService;
import com.example.jereh.tool.MyProgressDialog;
import com.example.jereh.tool.SpTools;
import com.example.jereh.view.CircleImageView;
import com.dorsara.platform.activity.datacontrol.ServPlatformsService;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.net.JEREHNetInfoUtils;
import com.dorsara.platform.tools.FileUtil;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.system.model.AttachmentInfo;
import com.dorsara.system.model.PhoneUploadFileInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TireSaleCarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult switches on: CAMERA for a capture written to iamgeUri,
     * IMAGE for a gallery pick that returns its Uri in the result Intent.
     */
    private static final int CAMERA_REQUEST_CODE = 59003;
    private static final int IMAGE_REQUEST_CODE = 20000;
    private static final int RESULT_REQUEST_CODE = 299;
    private CircleImageView avatar;
    private TextView top_title,tv_ok;
    private ImageView iv_1, iv_2;
    /**
     * true selects slot 1 (iv_1, photoatta1, photourl1) and false selects slot 2. It is set when
     * an image is tapped, read when the upload finishes, and kept across activity recreation.
     */
    private boolean isphoto = true;
    private PhoneEsNetworkAcct acct;
    /**
     * The order matters: the chooser's `which` 0 opens the gallery and 1 opens the camera.
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};
    /**
     * Written by the upload thread and read by the UI callback it posts; it is null after a failed
     * upload.
     */
    private AttachmentInfo attachment = new AttachmentInfo();
    private AttachmentInfo photoatta1 = new AttachmentInfo();
    private AttachmentInfo photoatta2 = new AttachmentInfo();
    public Activity myactiviy;
    /**
     * The camera app writes its photo to this Uri and the CAMERA_REQUEST_CODE branch reads it
     * back. The field is static and also saved in the instance state.
     */
    public static Uri iamgeUri;
    /**
     * tv_ok checks these urls to decide whether both photos of this screen have been uploaded.
     */
    private String photourl1 ;
    private String photourl2 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_sale_car);
        myactiviy = this;
        // 拍照或选图时进程被回收，重建后取回相机地址和照片位置
        if (savedInstanceState != null) {
            // Without this, a process restart during the camera round trip would leave iamgeUri
            // null and send the upload to the wrong slot.
            iamgeUri = savedInstanceState.getParcelable("iamgeUri");
            isphoto = savedInstanceState.getBoolean("isphoto");
        }
        init();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("iamgeUri", iamgeUri);
        outState.putBoolean("isphoto", isphoto);
    }
    public void init(){
        // Supplies the network and account ids used at submit time, so a logged-in session is
        // expected here.
        acct = LoginCache.getAcctSession();
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        top_title = (TextView) findViewById(R.id.top_title);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        findViewById(R.id.returnBtn).setOnClickListener(this);
        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        top_title.setText("上传车辆照片");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_1:
                // Only the camera permission is requested, with request code 0, which this class
                // does not handle in a result callback. The other two checks only show a toast.
                // Any missing permission stops the chooser, and the user must tap again after
                // granting it.
                if (ActivityCompat.checkSelfPermission(TireSaleCarActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                {
                    int mRequest_code = 0;
                    String[] permissions = new String[]{Manifest.permission.CAMERA};
                    ActivityCompat.requestPermissions(TireSaleCarActivity.this, permissions, mRequest_code);
                    Toast.makeText(TireSaleCarActivity.this, "请开启相机权限", Toast.LENGTH_LONG).show();
                }else if (ActivityCompat.checkSelfPermission(TireSaleCarActivity.this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED)
                {Toast.makeText(TireSaleCarActivity.this, "请开启存储权限", Toast.LENGTH_LONG).show();
                }else if (ActivityCompat.checkSelfPermission(TireSaleCarActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {Toast.makeText(TireSaleCarActivity.this, "请开启存储权限", Toast.LENGTH_LONG).show();
                }else {
                    // Set before the chooser opens so that the finished upload lands in slot 1.
                    isphoto = true;
                    showDialog();
                }
                break;
            case R.id.iv_2:
                if (ActivityCompat.checkSelfPermission(TireSaleCarActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                {
                    int mRequest_code = 0;
                    String[] permissions = new String[]{Manifest.permission.CAMERA};
                    ActivityCompat.requestPermissions(TireSaleCarActivity.this, permissions, mRequest_code);
                    Toast.makeText(TireSaleCarActivity.this, "请开启相机权限", Toast.LENGTH_LONG).show();
                }else if (ActivityCompat.checkSelfPermission(TireSaleCarActivity.this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED)
                {Toast.makeText(TireSaleCarActivity.this, "请开启存储权限", Toast.LENGTH_LONG).show();
                }else if (ActivityCompat.checkSelfPermission(TireSaleCarActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {Toast.makeText(TireSaleCarActivity.this, "请开启存储权限", Toast.LENGTH_LONG).show();
                }else {
                    // Sends the finished upload to slot 2: photoatta2, photourl2 and iv_2.
                    isphoto = false;
                    showDialog();
                }
                break;
            case R.id.tv_ok:
                // Disabled so a second tap cannot submit twice. Each early exit below turns it
                // back on, and submitEntity turns it on again when the server answers.
                tv_ok.setEnabled(false);
                BaoXianCarEntity entity = new BaoXianCarEntity();
                if(photourl1==null||photourl1.equals("")){
                    tv_ok.setEnabled(true);
                    Toast.makeText(this, "请先上传车头带车牌照片", Toast.LENGTH_LONG).show();
                    break;
                }
                if(photourl2==null||photourl2.equals("")){
                    tv_ok.setEnabled(true);
                    Toast.makeText(this, "请先上传轮胎安装后照片", Toast.LENGTH_LONG).show();
                    break;
                }
                // The full attachments go to the server; photourl1 and photourl2 only serve as the
                // "uploaded" check above.
                entity.setHeadPlatePic(photoatta1);
                entity.setTirePic(photoatta2);
                // Appending "" turns the numeric ids into the strings the entity expects.
                entity.setNetworkId(acct.getNetworkId() + "");
                entity.setCreateUserId(acct.getAcctId() + "");
                // Copied from the starting Intent; a missing extra is sent as null.
                entity.setTireNo(getIntent().getStringExtra("tireNO"));
                entity.setSailId(getIntent().getStringExtra("sid"));
                entity.setRuleId(getIntent().getStringExtra("rid"));
                submitEntity(entity);
                break;
            case R.id.returnBtn:
                finish();
                break;
        }

    }
    /**
     * Builds the gallery-or-camera chooser. The tap that opened it has already set isphoto, so
     * this method only starts the chosen activity.
     */
    private void showDialog() {
        // 创建弹出的选择框
        new AlertDialog.Builder(this)
                .setTitle("拍照")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        switch (which) {
                            case 0:
                                // 选择本地照片
                                Intent pickIntent = new Intent(
                                        Intent.ACTION_PICK, null);
                                pickIntent.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");
                                startActivityForResult(pickIntent, IMAGE_REQUEST_CODE);
                                break;
                            case 1:
                                // 照相获取图片

                                Intent imageCaptureIntent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // With no SD storage the camera is not started and no message
                                // appears.
                                if (JRFileUtils.isSDAvailable()) {
                                    // The static path is shared with setPicToView, which writes
                                    // into the same folder.
                                    path = JRFileUtils.getRootAppDirctory(CustomApplication.getInstance())
                                            + "/image/";
                                    File dirFile = new File(path);
                                    if (!dirFile.exists()) {
                                        JRFileUtils.createFolder(path);
                                    }
                                    JRFileUtils.createFolder(path);
                                    // A name made from the current time in milliseconds keeps
                                    // earlier captures from being overwritten.
                                    File file = new File(dirFile, System.currentTimeMillis() + ".jpg");
                                        // 将拍摄的照片存入uri所代表的文件中
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            iamgeUri = FileProvider.getUriForFile(TireSaleCarActivity.this,"com.example.jereh.gzltandroid.fileprovider",file);
                                        }else{
                                            iamgeUri = Uri.fromFile(file);
                                        }
                                    imageCaptureIntent.putExtra(
                                            android.provider.MediaStore.EXTRA_OUTPUT,
                                            iamgeUri);

                                    startActivityForResult(
                                            imageCaptureIntent,
                                            CAMERA_REQUEST_CODE);
                                }
                                break;
                        }

                    }
                })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // In both branches an IOException while loading the bitmap is only printed, and nothing is
        // uploaded.
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                // 取消选择时没有返回数据
                if (data != null) {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                        getImageToView(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case CAMERA_REQUEST_CODE:
                // The photo is read back from iamgeUri, not from the returned Intent, because
                // EXTRA_OUTPUT was set when the camera started.
                if (FileUtil.isSDCardExist()) {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), iamgeUri);
                        getImageToView(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG)
                            .show();
                }
                break;
        }
        // Called after the local handling; the switch only returns through breaks, so every result
        // also reaches it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wraps one compressed image in the two parallel lists that the upload expects: stream i in
     * files matches info i in fInfos. Every upload is sent under the original name "avtar.jpeg",
     * whichever slot it is for.
     */
    private void getImageToView(Bitmap bitmap) {
        List<PhoneUploadFileInfo> fInfos = new ArrayList<PhoneUploadFileInfo>();
        List<ByteArrayInputStream> files = new ArrayList<ByteArrayInputStream>();
        PhoneUploadFileInfo fInfo = new PhoneUploadFileInfo();
        ByteArrayInputStream ins = JEREHCommonStrTools.getFileInput(bitmap, 60);
        fInfo.setOriginalName("avtar.jpeg");
        files.add(ins);
        fInfos.add(fInfo);
        picSelectCallback(files, fInfos);
    }

    String fileName;
    private static String path;

    /**
     * 保存图片数据
     */
    private void setPicToView(Bitmap mBitmap) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(path);
            file.mkdirs();// 创建文件夹
            String picName = "12316546";
            fileName = path + picName + ".jpg";
            SpTools.setBoolean(getApplicationContext(), picName, true);
            System.out.println(SpTools.getBoolean(getApplicationContext(), picName, false) + "");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(fileName);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Without a network connection nothing happens and no message is shown. Any exception thrown
     * while starting the upload is swallowed.
     */
    public void picSelectCallback(final List<ByteArrayInputStream> files, final List<PhoneUploadFileInfo> fInfos) {
        try {
            if (new JEREHNetInfoUtils().checkNetInfoStatus(TireSaleCarActivity.this)) {
                MyProgressDialog.show(TireSaleCarActivity.this, "正在上传......");
                // Created on the UI thread, so the callback it runs executes on the main thread
                // where views and Glide can be used.
                final Handler handler = new Handler();
                final Runnable callBack = new Runnable() {
                    public void run() {
                        MyProgressDialog.dismiss();
                        // 界面已关闭
                        if (isFinishing()) {
                            return;
                        }
                        // 上传失败时 attachment 为 null
                        if (attachment == null) {
                            setToast("提交失败");
                            return;
                        }
                        // isphoto is read when the upload returns, so it holds whichever slot was
                        // tapped most recently.
                        if(isphoto){
                            photoatta1 = attachment;
                            // Stores the server-relative path. Example: pathName "a/" and fileName
                            // "b.jpg" give photourl1 "a/b.jpg", and the image is loaded from
                            // rootUrl + "upload/a/b.jpg".
                            photourl1 = attachment.getPathName() + attachment.getFileName();
                            Glide.with(TireSaleCarActivity.this)
                                    .load(PlatformConstans.rootUrl + "upload/" + attachment.getPathName() + attachment.getFileName())
                                    .into(iv_1);
                        }else {
                            photoatta2 = attachment;
                            photourl2 = attachment.getPathName() + attachment.getFileName();
                            Glide.with(TireSaleCarActivity.this)
                                    .load(PlatformConstans.rootUrl + "upload/" + attachment.getPathName() + attachment.getFileName())
                                    .into(iv_2);
                        }
                    }
                };
                Thread thread = new Thread() {
                    public void run() {
                        // Runs the blocking upload off the UI thread, stores the result in the
                        // shared field, then hands off to the main thread.
                        attachment = ServPlatformsService.headPicUpload(TireSaleCarActivity.this, files, fInfos);
                        handler.post(callBack);
                    }
                };
                thread.start();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Sends the entity from a worker thread and handles the answer on the UI thread, because it
     * enables tv_ok and may start an activity.
     */
    void submitEntity(final BaoXianCarEntity entity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final DataControlResult result = ComplaintControlService.submitCarInfo(TireSaleCarActivity.this, entity);
                TireSaleCarActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_ok.setEnabled(true);
                        // A success code with a null result object leaves the user on this screen
                        // with no message, and the button enabled again.
                        if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
                            if (result.getResultObject() != null) {
                                PhoneTireSaleCarEntity Phoneentity = (PhoneTireSaleCarEntity) result.getResultObject();
                                Intent intent = new Intent(TireSaleCarActivity.this, TireSaleCreateQRActivity.class);
                                // The QR screen receives the URL from the server's
                                // PhoneTireSaleCarEntity; this screen then finishes, so going back
                                // skips it.
                                intent.putExtra("url", Phoneentity.getInsuranceQrCode());
                                startActivity(intent);
                                TireSaleCarActivity.this.finish();
                            }
                        } else {
                            TireSaleCarActivity.this.setToast("提交失败");
                        }

                    }
                });

            }
        }).start();
    }

}
