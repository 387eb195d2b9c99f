/*
 * Shows a tire sale that is waiting for the customer to confirm it, then the points the sale
 * earned once they do. The sale is read from the shared PlatformConstans.OBJECT_MAP under
 * "TIRE_SALE_CONFIRM_INFO" and drawn as a read-only tire list with the customer's mobile number. A
 * listener registered on AutoReportService is the only path forward. When it fires, the activity
 * stops that service, marks the button as confirmed and reads the PhoneMatchStatus stored under
 * "TIRE_SALE_STATUS". attenToast then shows a points dialog, and each way out of that dialog opens
 * WebActivity or TabMainActivity and finishes this activity.
 */
package com.example.jereh.tiresale.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.example.jereh.constants.GLModelContans;
import com.example.jereh.gzltandroid.BaseActivity;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.gzltandroid.TabMainActivity;
import com.example.jereh.gzltandroid.WebActivity;
import com.example.jereh.listener.OnStopServiceListener;
import com.example.jereh.model.PhoneMatchStatus;
import com.example.jereh.model.PhoneTireSaleEntity;
import com.example.jereh.service.AutoReportService;
import com.example.jereh.tiresale.adapter.AddTireInfoAdapter;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.ui.ListViewForScroll;

public class AddTireInfoConfirmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Same object as this activity; the adapter receives it alongside `this`.
     */
    private Context ctx;
    private ListViewForScroll listView;
    private AddTireInfoAdapter adapter;
    private PhoneTireSaleEntity mainEntity;
    /**
     * The points dialog built by attenToast; it stays null until the confirmation callback runs.
     */
    Dialog dialog;
    /**
     * Click handlers set this to true when they dismiss the dialog and choose the next screen
     * themselves, so the dismiss listener does not start TabMainActivity again.
     */
    Boolean dismissSetJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_tire_confirm_layout);
        ctx = this;
        // The starting screen must put the entity into OBJECT_MAP first; initLayout and initForm
        // use it without a null check.
        mainEntity = (PhoneTireSaleEntity) PlatformConstans.OBJECT_MAP.get("TIRE_SALE_CONFIRM_INFO");
        initLayout();
        initForm();
        // The whole callback runs inside a try, so any exception is printed and the screen stays
        // on "waiting". For example, a missing "TIRE_SALE_STATUS" entry makes attenToast fail on a
        // null entity.
        AutoReportService.setListener(new OnStopServiceListener() {
            @Override
            public void stopService() {
                try {
                    stopServiceMethod();
                    PhoneMatchStatus entity = (PhoneMatchStatus) PlatformConstans.OBJECT_MAP.get("TIRE_SALE_STATUS");
                    // Replaces the "waiting" text that initLayout set on the same view.
                    UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.btn1), 3, "客户已确认");
                    attenToast(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initForm() {
        // A null or empty mobile number leaves customerNo with whatever text the layout defines.
        if (mainEntity.getMbrMobile() != null && !mainEntity.getMbrMobile().equals("")) {
            UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.customerNo), 2, mainEntity.getMbrMobile());
        }
    }

    private void initLayout() {
        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "客户待确认");
        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.btn1), 3, "等待客户确认");
        findViewById(R.id.returnBtn).setOnClickListener(this);
        // btn1 only shows status on this screen and btn2 is hidden, so the return button is the
        // only control before confirmation.
        findViewById(R.id.btn1).setClickable(false);
        findViewById(R.id.btn2).setVisibility(View.GONE);
        listView = (ListViewForScroll) findViewById(R.id.list);
        adapter = new AddTireInfoAdapter(this, mainEntity.getTireList(), ctx, 2);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Only returnBtn is registered with this listener.
        switch (view.getId()) {
            case R.id.returnBtn:
                finish();
                break;
        }
    }

    /**
     * Inflates the success view, fills in or hides the point rows, wires three exits and shows the
     * view in a Dialog. Example: currentPoint 5 and totalPoint 120 show "5" and "120". A
     * currentPoint of 0 or below hides both count rows and shows no numbers.
     */
    public void attenToast(PhoneMatchStatus entity) {
        // 若成功，提示信息
        View view = getLayoutInflater().inflate(R.layout.tire_sale_success_toast, null);
        if (entity.getCurrentPoint() > 0) {
            UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.item2), 2, entity.getCurrentPoint() + "");
            UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.item3), 2, entity.getTotalPoint() + "");
        } else {
            view.findViewById(R.id.countitem1).setVisibility(View.GONE);
            view.findViewById(R.id.countitem2).setVisibility(View.GONE);
        }
        view.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dismissSetJump = true;
                    }
                }
                // Title and URL are placed in OBJECT_MAP before the transition, so they are in
                // place when WebActivity starts.
                PlatformConstans.OBJECT_MAP.put("WEB_VIEW_TITLE", "积分商城");
                PlatformConstans.OBJECT_MAP.put("WEB_VIEW_URL", GLModelContans.pointMallUrl);
                ActivityAnimationUtils.commonTransition(AddTireInfoConfirmActivity.this, WebActivity.class, 4);
                AddTireInfoConfirmActivity.this.finish();
            }
        });
        view.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dismissSetJump = true;
                    }
                }
                ActivityAnimationUtils.commonTransition(AddTireInfoConfirmActivity.this, TabMainActivity.class, 4);
                AddTireInfoConfirmActivity.this.finish();
            }
        });
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_root);
        // An alpha of 50 out of 255 makes the root background mostly see-through.
        ll.getBackground().setAlpha(50);
        dialog = new Dialog(this, R.style.DialogStyleNoTitle);
        dialog.setContentView(view);
        dialog.show();
        // Any dismissal not made through btn1, btn2 or the root layout, such as the back key, falls
        // through to here and returns to TabMainActivity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!dismissSetJump) {
                    ActivityAnimationUtils.commonTransition(AddTireInfoConfirmActivity.this, TabMainActivity.class, 4);
                    AddTireInfoConfirmActivity.this.finish();
                }
            }
        });
        // A tap on the root layout, outside the buttons, returns to TabMainActivity. The flag is
        // set first so the dismiss listener does not start it a second time.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dismissSetJump = true;
                        ActivityAnimationUtils.commonTransition(AddTireInfoConfirmActivity.this, TabMainActivity.class, 4);
                        AddTireInfoConfirmActivity.this.finish();
                    }
                }
            }
        });
    }


    /**
     * Stops AutoReportService through an explicit Intent.
     */
    public void stopServiceMethod() {
        Intent intent = new Intent(this, AutoReportService.class);
        stopService(intent);
    }

}
