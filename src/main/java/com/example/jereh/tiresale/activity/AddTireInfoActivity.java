/*
 * Builds a tire sale on an Android screen. The user adds tires by scanning a barcode or typing a
 * tire number. Each number is looked up on a background thread through TireSaleControlService, and
 * accepted tires collect in a list shown by AddTireInfoAdapter. Once a tire is listed, the owner
 * QR button appears. Scanning the owner fills mainEntity, defiTireInfo checks that owner, and on
 * approval submitTireInfoToCustomer sends owner and tires together, puts the results in
 * PlatformConstans.OBJECT_MAP, starts AutoReportService and opens AddTireInfoConfirmActivity. Each
 * service call stores its answer in the shared result field from a worker thread and reads it back
 * in a Runnable posted to a Handler made on the calling thread.
 */
package com.example.jereh.tiresale.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jereh.Cache.LoginCache;
import com.example.jereh.constants.GLModelContans;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.model.PhoneTireEntity;
import com.example.jereh.model.PhoneTireSaleEntity;
import com.example.jereh.model.TireInfoEntity;
import com.example.jereh.qrcode.activity.CaptureActivity;
import com.example.jereh.service.AutoReportService;
import com.example.jereh.service.TireSaleControlService;
import com.example.jereh.sweetalert.SweetAlertDialog;
import com.example.jereh.tiresale.adapter.AddTireInfoAdapter;
import com.dorsara.platform.activity.JEREHBaseFormActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.ui.ListViewForScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The form hooks at the bottom of the class have empty bodies and checkFormData returns false, so
 * saving runs only through the scan, defiTireInfo and submitTireInfoToCustomer chain.
 */
public class AddTireInfoActivity extends JEREHBaseFormActivity implements OnClickListener {

    private EditText tireNoText;
    private ListViewForScroll listView;
    /**
     * mainList is the very list handed to the adapter, so it is refilled in place with clear and
     * addAll and never reassigned; mList takes each add or delete first and is then copied into
     * mainList.
     */
    private List<PhoneTireEntity> mainList = new ArrayList<PhoneTireEntity>();
    private List<PhoneTireEntity> mList = new ArrayList<PhoneTireEntity>();

    private AddTireInfoAdapter adapter;
    private PhoneEsNetworkAcct acct;
    private Context ctx;
    /**
     * Written by each worker thread just before it posts its callback, and read by that callback
     * on the Handler's thread.
     */
    private DataControlResult result;

    private String tireno;
    /**
     * Holds the owner parsed from the owner QR code; it starts empty and is replaced as a whole on
     * each good owner scan, and the tire list is attached only at submit time.
     */
    private PhoneTireSaleEntity mainEntity = new PhoneTireSaleEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_tire_info_layout);
        commHiddenKeyboard(); // 隐藏输入法
        ctx = getApplicationContext();
        // acct supplies the network id sent with every tire lookup and set on each new sale
        // entity.
        acct = LoginCache.getAcctSession();
        initLayout();
    }

    // 加载页面与数据层
    @SuppressWarnings("deprecation")
    private void initLayout() {
        // 标题
        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "添加轮胎");
        // 点击扫描轮胎条码
        findViewById(R.id.lay1).setOnClickListener(this);
        // 返回按钮
        findViewById(R.id.returnBtn).setOnClickListener(this);
        // 扫描车主二维码
        findViewById(R.id.btn).setOnClickListener(this);

        // The owner QR button stays hidden until a tire is in the list; tireInfoAddListRefresh
        // shows it and tireInfoDeleteListRefresh hides it again when the list becomes empty.
        findViewById(R.id.btn).setVisibility(View.GONE);

        findViewById(R.id.sub).setOnClickListener(this);
        tireNoText = (EditText) findViewById(R.id.tireNoText);
        listView = (ListViewForScroll) findViewById(R.id.list);
        adapter = new AddTireInfoAdapter(this, mainList, ctx, 1);
        listView.setAdapter(adapter);

    }

    // 调用ｗｅｂｓｅｒｖｉｃｅ
    void getTireInfoFromCode(final String tireNo, final int type) {
        final Handler handler = new Handler();
        final Runnable callBack = new Runnable() {
            @Override
            public void run() {
                // 界面已关闭
                if (isFinishing()) {
                    return;
                }
                // 根据结果进行操作
                if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
                    if (result.getResultObject() != null) {
                        PhoneTireEntity entity = (PhoneTireEntity) result.getResultObject();
                        // The age warning below runs after either branch, so it can appear on top
                        // of the keep-or-rescan dialog as well as after a direct add.
                        if (entity.getStatus() == 1) {// 状态 1正常 0已销售 -1不存在
                            if (entity.getIsTrans() == 1) {// 判断是否可以加入收购列表
                                attenToast(entity);
                            }
                            else {
                                tireInfoAddListRefresh(entity);
                            }
                            if (type == 1) {
                                if (entity.getIsNine() == 1) {// 判断是否可以获取积分
                                    attachRepetition("该轮胎销售日期已超9个月，不能获取积分");
                                }
                            }
                            else if (type == 2) {
                                if (entity.getIsThree() == 1) {// 判断是否可以获取积分
                                    attachRepetition("该轮胎销售日期已超3个月，不能获取积分");
                                }
                            }
                        }
                        else if (entity.getStatus() == -1) {// 状态 1正常 0已销售 -1不存在
                            attachRepetition("不存在此胎");
                        }
                        else if (entity.getStatus() == 0) {// 状态 1正常 0已销售 -1不存在
                            attachRepetition("轮胎已销售");
                        }
                    }
                }
                else {
                    if (result.getResultMessage() != null) {
                        setToast(result.getResultMessage());
                    }
                }
            }
        };
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The network call runs off the main thread; the Handler was created where this
                // method was called, so the callback posts back to that thread.
                result = TireSaleControlService.getTireInfoByCode(ctx, tireNo, acct.getNetworkId(), type);
                handler.post(callBack);
            }
        };
        thread.start();
    }

    // 调用ｗｅｂｓｅｒｖｉｃｅ
    void submitTireInfoToCustomer() {
        final Handler handler = new Handler();
        final Runnable callBack = new Runnable() {
            @Override
            public void run() {
                // 根据结果进行操作
                if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
                    if (result.getResultObject() != null) {
                        PhoneTireSaleEntity entity = (PhoneTireSaleEntity) result.getResultObject();
                        // The sale id is stored before the service starts and before the confirm
                        // screen opens.
                        PlatformConstans.OBJECT_MAP.put("TIRE_SALE_CONFIRM_SAILID", entity.getSailId());
                        // 启动自动上报服务
                        Intent intent = new Intent(AddTireInfoActivity.this, AutoReportService.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The flag is a static in GLModelContans shared across the app, and it is
                        // reset before the service starts.
                        GLModelContans.isConfirm = false;
                        startService(intent);

                        // The tires are attached here, so the entity stored for the confirm screen
                        // carries the same tire list that was just submitted.
                        mainEntity.setTireList(mainList);
                        PlatformConstans.OBJECT_MAP.put("TIRE_SALE_CONFIRM_INFO", mainEntity);
                        ActivityAnimationUtils.commonTransition(AddTireInfoActivity.this, AddTireInfoConfirmActivity.class,
                                4);
                        // Finishing here takes this screen off the back stack once the confirm
                        // screen is opened.
                        AddTireInfoActivity.this.finish();
                    }
                    else {
                        setToast("客户不存在");
                    }
                }
                else {
                    if (result.getResultMessage() != null) {
                        setToast(result.getResultMessage());
                    }
                }
            }
        };
        Thread thread = new Thread() {
            @Override
            public void run() {
                result = TireSaleControlService.submitTireInfoAndCustomerInfoByCode(ctx, mainEntity, mainList);
                handler.post(callBack);
            }
        };
        thread.start();
    }

    // 调用ｗｅｂｓｅｒｖｉｃｅ
    void defiTireInfo() {
        final Handler handler = new Handler();
        final Runnable callBack = new Runnable() {
            @Override
            public void run() {
                // 界面已关闭
                if (isFinishing()) {
                    return;
                }
                // 根据结果进行操作
                if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
                    if (result.getResultObject() != null) {
                        TireInfoEntity entity = (TireInfoEntity) result.getResultObject();
                        int status = entity.getStatus();
                        int isPoint = entity.getIsPoint();
                        // 0未审1通过2未通过
                        if (status == 0) {
                            Toast.makeText(AddTireInfoActivity.this, "车主信息未审核，不可购买", Toast.LENGTH_SHORT).show();
                        }
                        else if (status == 2) {
                            Toast.makeText(AddTireInfoActivity.this, "车主信息审核未通过，不可购买", Toast.LENGTH_SHORT).show();
                        }
                        else if (status == 1) {
                            // 弹框提示
                            if (isPoint == 1) {
                                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddTireInfoActivity.this,
                                        SweetAlertDialog.NORMAL_TYPE);
                                sweetAlertDialog.setTitleText("检测为同一账号，不产生积分");
                                sweetAlertDialog.setContentText(null);
                                sweetAlertDialog.setCancelText("取消");
                                sweetAlertDialog.setConfirmText("确定");
                                sweetAlertDialog.showCancelButton(true);
                                sweetAlertDialog.setCancelClickListener(null);
                                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Confirm is the only way this dialog leads to a submit.
                                        submitTireInfoToCustomer();
                                    }
                                });
                                sweetAlertDialog.show();
                            }
                            else {
                                submitTireInfoToCustomer();
                            }
                        }
                    }
                    else {
                        setToast("客户不存在");
                    }
                }
                else {
                    if (result.getResultMessage() != null) {
                        setToast(result.getResultMessage());
                    }
                }
            }
        };
        Thread thread = new Thread() {
            @Override
            public void run() {
                result = TireSaleControlService.defiTireInfo(ctx, mainEntity);
                handler.post(callBack);
            }
        };
        thread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 点击事件
    @Override
    public void onClick(View view) {
        Intent intent = null;
        // The two scan buttons open the same CaptureActivity with different titles, and their
        // request codes send the result to separate branches of onActivityResult.
        switch (view.getId()) {
            case R.id.returnBtn:
                AddTireInfoActivity.this.finish();
                break;
            case R.id.btn:
                // 弹出扫描二维码页面
                intent = new Intent();
                intent.setClass(AddTireInfoActivity.this, CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("title", "扫描二维码");
                // Request code 2 is handled as an owner QR code in onActivityResult.
                startActivityForResult(intent, 2);
                break;
            case R.id.lay1:
                // 弹出扫描二维码页面
                intent = new Intent();
                intent.setClass(AddTireInfoActivity.this, CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("title", "扫描轮胎条码");
                // Request code 1 is handled as a tire barcode in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            // 按输入的胎号查询轮胎信息
            case R.id.sub:
                // Only a fully empty field is rejected; text made only of spaces is sent to the
                // lookup.
                if (tireNoText.getText().toString().equals("")) {
                    Toast.makeText(AddTireInfoActivity.this, "请先输入胎号", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Typed numbers are compared exactly against the tire numbers already listed,
                    // so the same tire is not looked up twice.
                    for (int i = 0; i < mainList.size(); i++) {
                        if (tireNoText.getText().toString().equals(mainList.get(i).getTireNo())) {// 重复
                            attachRepetition("该轮胎信息重复");
                            return;
                        }
                    }
                    // Type 2 marks a typed number, which applies the three-month point rule.
                    getTireInfoFromCode(tireNoText.getText().toString(), 2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // 扫描轮胎二维码
            case 1:
                // A cancelled scan returns without RESULT_OK and changes nothing.
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    String res = extras.getString("result");
                    if (res != null) {
                        try {
                            if (!res.equals("")) {
                                // For a value starting with http and holding exactly one '=', such
                                // as http...=T123, the text after '=' (T123) becomes the tire
                                // number. With no '=' the whole string is kept, and with two or
                                // more only the text before the first '=' is kept.
                                if (res.startsWith("http")) {
                                    String[] parts = res.split("=");
                                    if (parts.length == 2) {
                                        res = parts[1];
                                    }
                                    else {
                                        res = parts[0];
                                    }
                                }
                                // Duplicates are checked here for scanned codes, and in the
                                // sub click for typed tire numbers.
                                for (int i = 0; i < mainList.size(); i++) {
                                    if (res.equals(mainList.get(i).getTireNo())) {// 重复
                                        attachRepetition("该轮胎信息重复");
                                        return;
                                    }
                                }
                                getTireInfoFromCode(res, 1);
                            }
                        }
                        catch (Exception e) {
                            setToast("轮胎信息错误");
                        }
                    }
                }
                break;
            // 扫描车主二维码
            case 2:
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    String res = extras.getString("result");
                    if (res != null) {
                        try {
                            // The owner code is read as comma-separated key:value pairs, such as
                            // mbrId:12,roleType:3,mbrMobile:X. Pairs without a ':' are dropped,
                            // and a value that holds another ':' keeps only its first piece.
                            String[] reList1 = res.split(",");
                            Map<String, String> map = new HashMap<String, String>();
                            if (reList1 != null) {
                                for (int i = 0; i < reList1.length; i++) {
                                    String[] reList2 = reList1[i].split(":");
                                    if (reList2 != null && reList2.length >= 2) {
                                        map.put(reList2[0], reList2[1]);
                                    }
                                }
                                PhoneTireSaleEntity saleEntity = new PhoneTireSaleEntity();
                                // mbrId is required: if it is missing, parseInt receives null,
                                // throws NumberFormatException, and the catch shows the
                                // format-error toast. roleType is optional.
                                saleEntity.setRoleTypeId(Integer.parseInt(map.get("mbrId")));
                                if (map.get("roleType") != null) {
                                    saleEntity.setRoleType(Integer.parseInt(map.get("roleType")));
                                }
                                saleEntity.setMbrMobile(map.get("mbrMobile"));
                                saleEntity.setNetworkId(acct.getNetworkId());
                                // Each new sale starts in the not-dealt status and takes its
                                // network from the logged-in account.
                                saleEntity.setSailStatus(GLModelContans.TireSaleHistoryDealStatus.COMPLAINT_DEAL_STATUS_NOT_DEAL);
                                // mainEntity is replaced only after parsing succeeds, so a bad
                                // scan leaves the previous owner untouched.
                                mainEntity = saleEntity;
                                defiTireInfo();
                            }
                        }
                        catch (Exception e) {
                            setToast("客户信息格式错误");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Shows a modal error with the failure icon. The dialog is kept in the toast field so that
     * both the button and the tinted root can dismiss the one most recently shown.
     */
    public void attachRepetition(String message) {
        View view = getLayoutInflater().inflate(R.layout.one_msg_toast, null);
        TextView msg = (TextView) view.findViewById(R.id.msg);
        ImageView imageView = (ImageView) view.findViewById(R.id.reg_chkobg);
        imageView.setImageResource(R.drawable.reg_false);
        msg.setText(message);
        view.findViewById(R.id.btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toast.dismiss();
            }
        });
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_root);
        // Drawable alpha runs from 0 to 255, so 50 draws the root background at about a fifth of
        // full opacity.
        ll.getBackground().setAlpha(50);
        toast = new Dialog(this, R.style.DialogStyleNoTitle);
        toast.setContentView(view);
        toast.show();
        ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toast != null && toast.isShowing()) {
                    toast.dismiss();
                }
            }
        });
    }

    /**
     * Used when the server flags a tire with isTrans 1. btn1 closes the dialog and opens the tire
     * scanner again under request code 1, and btn2 keeps this tire in the list. Tapping the
     * background only closes the dialog, so the tire is not added.
     */
    public void attenToast(final PhoneTireEntity entity) {
        // 定义Dialog布局和参数
        View view = getLayoutInflater().inflate(R.layout.tire_sale_no_score_toast, null);
        view.findViewById(R.id.btn1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // 弹出扫描二维码页面
                Intent intent = new Intent();
                intent.setClass(AddTireInfoActivity.this, CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("title", "扫描轮胎条码");
                startActivityForResult(intent, 1);
            }
        });
        // 保留到收购列表
        view.findViewById(R.id.btn2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                tireInfoAddListRefresh(entity);
            }
        });
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_root);
        ll.getBackground().setAlpha(50);
        dialog = new Dialog(this, R.style.DialogStyleNoTitle);
        dialog.setContentView(view);
        dialog.show();
        ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * attenToast stores its dialog here and attachRepetition uses toast below; with two fields,
     * each method's listeners close only their own dialog.
     */
    Dialog dialog;
    private Dialog toast;

    // 新增到订单界面listview中
    @SuppressWarnings("deprecation")
    private void tireInfoAddListRefresh(PhoneTireEntity entity) {
        mList.add(entity);// 新添加进来的
        mainList.clear();
        mainList.addAll(mList);
        adapter.notifyDataSetChanged();
        findViewById(R.id.btn).setVisibility(View.VISIBLE);
    }

    // 删除
    @SuppressWarnings("deprecation")
    private void tireInfoDeleteListRefresh(int loc) {
        // loc is a row position; since mainList is always a full copy of mList in the same order,
        // it is also the index in mList. A position out of range throws IndexOutOfBoundsException.
        mList.remove(loc);
        mainList.clear();
        mainList.addAll(mList);
        adapter.notifyDataSetChanged();
        // After removing the last tire the owner button is hidden again, so an owner scan cannot
        // start with an empty list.
        if (mainList.size() > 0) {
            findViewById(R.id.btn).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.btn).setVisibility(View.GONE);
        }
    }

    public void onShortcutMenuClickListener(Integer t, Integer loc) {
        // Removes the tire at row loc and refreshes the list.
        tireInfoDeleteListRefresh(loc);
    }

    @Override
    public boolean checkFormData() {
        // Returns false without checking anything; tire and owner checks happen on the server in
        // getTireInfoFromCode and defiTireInfo.
        return false;
    }

    @Override
    public void saveFormDataAsDraft(Integer tg) {
    }

    @Override
    public void initFormObject() {
    }

    @Override
    public void executeSubmitFormData() {
    }

    @Override
    public void initLayoutData() {
    }

}
