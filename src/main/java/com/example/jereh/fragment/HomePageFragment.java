/*
 * Runs a home tab that, once its view is lazily created, wires seven function tiles and a notice
 * bar, then starts two background fetches. One fetch loads home-page info that fills the slideshow
 * and supplies the URLs the web tiles open; the other loads the notice list that the notice bar
 * shows. Both threads hand their results to the UI thread before touching views. A handler
 * runnable then moves the notice bar on every two seconds, sharing the static index sCount with
 * the notice callback, until the view is destroyed. Tile clicks check the cached account session
 * before opening an activity, and web tiles pass their title and URL through the shared
 * OBJECT_MAP.
 */
package com.example.jereh.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.example.jereh.Cache.LoginCache;
import com.example.jereh.complaint.activity.ComplaintVpListActivity;
import com.example.jereh.constants.GLModelContans;
import com.example.jereh.guarantee.activity.GuaranteeActivity;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.gzltandroid.WebActivity;
import com.example.jereh.model.AdImageEntity;
import com.example.jereh.model.HomePageInfoEntity;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.model.PhoneNoticeEntity;
import com.example.jereh.notice.activity.NoticeListActivity;
import com.example.jereh.salepromotion.activity.SalePromotionListActivity;
import com.example.jereh.service.MainInfoService;
import com.example.jereh.tiresale.activity.TireSaleHomePageActivity;
import com.example.jereh.tool.SlideShowView;
import com.example.jereh.view.AutoTextView;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.system.contans.BusinessModelContans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageFragment extends LazyFragment implements View.OnClickListener {

    private Context ctx;

    /**
     * Session account read once in onCreateViewLazy; null means no session, and only funLay4 tries
     * to read it again on click.
     */
    private PhoneEsNetworkAcct acct;

    /**
     * Slideshow source list, reused between loads; each entry maps "imageUrls" to a full image URL
     * and "imageUris" to an empty string.
     */
    private List<Map<String, String>> imageList = new ArrayList<Map<String, String>>();

    /**
     * Stays null until getHomePageInfo gets a success result, so until then funLay2, funLay3 and
     * funLay5 do nothing when tapped.
     */
    private HomePageInfoEntity homepageEntity;

    private AutoTextView topNotice;

    /**
     * Index of the shown notice in list; static, so its value outlives this instance and is shared
     * by all of them, and the value 6 is what a single-notice load leaves behind.
     */
    private static int sCount = 0;

    /**
     * Last dialog shown by attenToast; its dismiss listeners read this field when tapped, so they
     * close whichever dialog was shown most recently.
     */
    private Dialog toast;

    private NetworkImageView houseSaleImg;

    SlideShowView view;

    /**
     * Drives the notice rotation; onDestroyViewLazy removes runnable from this handler so the
     * rotation stops with the view.
     */
    Handler handler = new Handler();

    /**
     * Replaced as a whole by the notice thread; it starts empty, so until the fetch lands the
     * rotation's list.get throws and that exception is caught.
     */
    ArrayList<PhoneNoticeEntity> list = new ArrayList<>();

    private PhoneNoticeEntity notice = null;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.home_page_layout);
        view = (SlideShowView) findViewById(R.id.slideshowView);
        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title),
                2, "零售店");
        // The context and the session are captured once here; later clicks use these values and do
        // not read them again.
        ctx = getContext();
        acct = LoginCache.getAcctSession();
        PlatformConstans.TAB_TAG = 0;
        // Focus goes to the slideshow so no text field holds it and the soft keyboard stays
        // hidden.
        commHiddenKeyboard();
        initLayout();
        getHomePageInfo();
        topNotice = (AutoTextView) findViewById(R.id.home_tell_content);
        findViewById(R.id.home_tell).setOnClickListener(this);
        findViewById(R.id.more_notice).setOnClickListener(this);
        // Called only after topNotice is found, because the posted callback writes into it.
        newThreadToGetNoticeInfo(getActivity());
        // When sCount is 6, left by an earlier load that had exactly one notice, the rotation is
        // not started, so a lone notice stays still.
        if (sCount != 6) {
            // The first tick comes two seconds after creation and repeats itself from then on.
            handler.postDelayed(runnable, 2000);
        }
    }

    private void initLayout() {
        findViewById(R.id.returnBtn).setVisibility(View.INVISIBLE);
        // The seven tile ids come from the library's R class, not the app's own; onClick switches
        // on these same ids.
        findViewById(com.jrm.libpro.R.id.funLay1).setOnClickListener(this);
        findViewById(com.jrm.libpro.R.id.funLay2).setOnClickListener(this);
        findViewById(com.jrm.libpro.R.id.funLay3).setOnClickListener(this);
        findViewById(com.jrm.libpro.R.id.funLay4).setOnClickListener(this);
        findViewById(com.jrm.libpro.R.id.funLay5).setOnClickListener(this);
        findViewById(com.jrm.libpro.R.id.funLay6).setOnClickListener(this);
        findViewById(com.jrm.libpro.R.id.funLay7).setOnClickListener(this);
    }

    // 让轮播图获得焦点，使焦点不在EditText上，隐藏软键盘
    public void commHiddenKeyboard() {
        findViewById(R.id.slideshowView).setFocusable(true);
        findViewById(R.id.slideshowView).setFocusableInTouchMode(true);
        findViewById(R.id.slideshowView).requestFocus();
    }

    private void initViewPager(List<AdImageEntity> adList) {
        // Cleared first so a second load replaces the slides instead of adding to them.
        imageList.clear();
        for (int i = 0; i < adList.size(); i++) {
            Map<String, String> image_uri = new HashMap<String, String>();
            // With imgUrl "a.jpg" the entry becomes rootUrl + "upload/a.jpg".
            image_uri.put("imageUrls", BusinessModelContans.rootUrl + "upload/"
                    + adList.get(i).getImgUrl());
            image_uri.put("imageUris", "");
            imageList.add(image_uri);
        }
        view.setImageUrls(imageList);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Reposted before any work, so the loop keeps ticking even when the rest of this
                // body throws and the exception is dropped.
                handler.postDelayed(this, 2000);
                topNotice.next();
                sCount++;
                // Wraps to the start; with three notices and sCount at 2, it becomes 3, meets 3 >=
                // 3 and resets to 0, showing the first title again.
                if (sCount >= list.size()) {
                    sCount = 0;
                }
                notice = list.get(sCount);
                topNotice.setText(list.get(sCount).getTitle());
            } catch (Exception e) {
            }
        }
    };

    /**
     * 获取首页信息
     */
    void getHomePageInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This blocking service call runs on the worker thread; only the result is carried
                // to the UI thread.
                final DataControlResult result = MainInfoService.getHomePageInfo(getActivity());
                // 已离开本页则不再回调
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (result != null) {
                            // A non-null result with any code other than success changes nothing
                            // and shows no message.
                            if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
                                homepageEntity = (HomePageInfoEntity) result.getResultObject();
                                if (homepageEntity != null && homepageEntity.getAdList() != null) {
                                    // The point-mall URL is stored here only when the ad list is
                                    // present; funLay3 stores it again when tapped.
                                    GLModelContans.pointMallUrl = homepageEntity.getPointShopHome();
                                    initViewPager(homepageEntity.getAdList());
                                }
                            }
                        } else {
                            // A null result is the only case that shows the network message.
                            Toast.makeText(getActivity(), "当前网络不可用，请检查您的网络设置", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * 以当前账户登录Web平台
     */
    void loginForWeb() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final DataControlResult result = MainInfoService.loginForWeb(getActivity(), acct);
                // 已离开本页则不再回调
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
                            // Only a success result whose object parses to the integer 232 is
                            // logged; any other success value is ignored.
                            if (Integer.parseInt(result.getResultObject().toString()) == 232) {
                                Log.i("HomePageFragment", "run: " + result.getResultMessage());
                            }
                        } else {
                            Toast.makeText(getActivity(), "当前网络不可用，请检查您的网络设置", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        }).start();
    }


    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + this);

    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
    }


    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        Log.d("cccc", "Fragment 掩藏 " + this);

    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        Log.d("cccc", "Fragment所在的Activity onPause, onPauseLazy " + this);

    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        Log.d("cccc", "Fragment View将被销毁 " + this);
        // 通知条随页面销毁停止滚动
        handler.removeCallbacks(runnable);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("cccc", "Fragment 所在的Activity onDestroy " + this);
    }


    /**
     * 首页新闻滚动时用于交互的方法
     *
     * @param ctx context
     */
    public void newThreadToGetNoticeInfo(final Context ctx) {
        // This local handler shadows the field and binds to the caller's looper, the UI thread
        // when called from onCreateViewLazy, so callBack runs where views may be touched.
        final Handler handler = new Handler();
        final Runnable callBack = new Runnable() {
            public void run() {
                try {
                    if (list != null && !list.isEmpty()) {
                        List<PhoneNoticeEntity> noticeList = list;
                        // Exactly one notice sets sCount to 6, the value onCreateViewLazy checks
                        // before starting the rotation.
                        if (noticeList.size() == 1) {
                            sCount = 6;
                        }
                        if (noticeList == null || noticeList.isEmpty()) {
                            topNotice.setText("暂无通知");
                        } else {
                            // The first notice is shown at once; the rotation then moves on from
                            // the index in sCount.
                            notice = noticeList.get(0);
                            if (notice != null) {
                                topNotice.setText(notice.getTitle());
                            } else {
                                topNotice.setText("暂无通知");
                            }

                        }
                    } else {
                        topNotice.setText("暂无通知");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        Thread thread = new Thread() {
            @Override
            public void run() {

                try {
                    DataControlResult resultNotice = MainInfoService.getHomePageNoticeList(getActivity());
                    // If the call or the cast throws, list keeps its previous value, and callBack
                    // is still posted below, so an empty list shows "暂无通知".
                    list = (ArrayList<PhoneNoticeEntity>) resultNotice.getResultObject();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                handler.post(callBack);
            }
        };
        thread.start();
    }

    @Override
    public void onClick(View view) {
        // Restricted buttons check in order: no session, auth 0, then network status
        // MANUFACTURER_FREEZE, then CLOSE_OPEN. The first match shows its message and stops.
        // funLay3 and funLay6 skip the CLOSE_OPEN check.
        switch (view.getId()) {
            // Opens the tire-sale home only after passing all four account checks.
            case com.jrm.libpro.R.id.funLay1:
                if (acct == null) {
                    Toast.makeText(getActivity(), "用户信息丢失，请重新登陆。", Toast.LENGTH_SHORT).show();
                    break;
                } else if (acct.getAuth() == 0) {
                    attenToast("您未获得该模块权限");
                    break;
                } else if (acct.getNetworkStatusId() == PlatformConstans.networkStatus.MANUFACTURER_FREEZE) {
                    attenToast("账户已被冻结，不能进行该操作");
                    break;
                } else if (acct.getNetworkStatusId() == PlatformConstans.networkStatus.CLOSE_OPEN) {
                    attenToast("您的账号已暂停营业，请在设置中更改信息");
                    break;
                } else {
                    ActivityAnimationUtils.commonTransition(getActivity(), TireSaleHomePageActivity.class, 4);

                    break;
                }
            case com.jrm.libpro.R.id.funLay2:
                // WebActivity takes its title and URL from the shared OBJECT_MAP. Both keys
                // are written before the transition.
                // 首页信息未取到时不打开
                if (homepageEntity == null) {
                    break;
                }
                PlatformConstans.OBJECT_MAP.put("WEB_VIEW_TITLE", "产品推荐");
                PlatformConstans.OBJECT_MAP.put("WEB_VIEW_URL", homepageEntity.getProSuggest());
                ActivityAnimationUtils.commonTransition(getActivity(), WebActivity.class, 4);
                break;

            // Besides the account checks, this tile also needs home-page info, and it stores the
            // point-mall URL globally before opening the page.
            case com.jrm.libpro.R.id.funLay3:
                if (acct == null) {
                    Toast.makeText(getActivity(), "用户信息丢失，请重新登陆。", Toast.LENGTH_SHORT).show();
                    break;
                } else if (acct.getAuth() == 0) {
                    attenToast("您未获得该模块权限");
                    break;
                } else if (acct.getNetworkStatusId() == PlatformConstans.networkStatus.MANUFACTURER_FREEZE) {
                    attenToast("账户已被冻结，不能进行该操作");
                    break;
                } else if (homepageEntity == null) { // 首页信息未取到时不打开
                    break;
                } else { //积分商城
                    PlatformConstans.OBJECT_MAP.put("WEB_VIEW_TITLE", "积分商城");
                    PlatformConstans.OBJECT_MAP.put("WEB_VIEW_URL", homepageEntity.getPointShopHome());
                    GLModelContans.pointMallUrl = homepageEntity.getPointShopHome();
                    ActivityAnimationUtils.commonTransition(getActivity(), WebActivity.class, 4);
                    break;
                }
            // The complaint list is blocked by no session, auth 0 or a frozen account, but not by
            // a paused business.
            case com.jrm.libpro.R.id.funLay6:
                if (acct == null) {
                    Toast.makeText(getActivity(), "用户信息丢失，请重新登陆。", Toast.LENGTH_SHORT).show();
                    break;
                } else if (acct.getAuth() == 0) {
                    attenToast("您未获得该模块权限");
                    break;
                } else if (acct.getNetworkStatusId() == PlatformConstans.networkStatus.MANUFACTURER_FREEZE) {
                    attenToast("账户已被冻结，不能进行该操作");
                    break;
                } else {
                    ActivityAnimationUtils.commonTransition(getActivity(), ComplaintVpListActivity.class, 4);
                    break;
                }
            // Sale promotions use the same four checks as funLay1.
            case com.jrm.libpro.R.id.funLay7:
                if (acct == null) {
                    Toast.makeText(getActivity(), "用户信息丢失，请重新登陆。", Toast.LENGTH_SHORT).show();
                    break;
                } else if (acct.getAuth() == 0) {
                    attenToast("您未获得该模块权限");
                    break;
                } else if (acct.getNetworkStatusId() == PlatformConstans.networkStatus.MANUFACTURER_FREEZE) {
                    attenToast("账户已被冻结，不能进行该操作");
                    break;
                } else if (acct.getNetworkStatusId() == PlatformConstans.networkStatus.CLOSE_OPEN) {
                    attenToast("您的账号已暂停营业，请在设置中更改信息");
                    break;
                } else {
                    ActivityAnimationUtils.commonTransition(getActivity(), SalePromotionListActivity.class, 4);
                    break;
                }
            case com.jrm.libpro.R.id.funLay4:
                // Unlike the other tiles, this one reads the session again when it was null at
                // creation, and only reports a lost session if it is still null.
                if (acct == null) {
                    acct = LoginCache.getAcctSession();
                }
                if (acct != null) {
                    if (acct.getAuth() == 0) {
                        attenToast("您未获得该模块权限");
                        break;
                    } else if (acct.getNetworkStatusId() == PlatformConstans.networkStatus.MANUFACTURER_FREEZE) {
                        attenToast("账户已被冻结，不能进行该操作");
                        break;
                    } else if (acct.getNetworkStatusId() == PlatformConstans.networkStatus.CLOSE_OPEN) {
                        attenToast("您的账号已暂停营业，请在设置中更改信息");
                        break;
                    } else { //联保
                        // Only when getIsEit returns 1 does it open the guarantee screen, and it
                        // also finishes the host activity; any other value shows the refusal
                        // dialog.
                        if (acct.getIsEit() == 1) {
                            ActivityAnimationUtils.commonTransition(getActivity(), GuaranteeActivity.class, 4);
                            getActivity().finish();
                        } else {
                            attenToast("非形象联保店不能进行全国联保");
                            break;
                        }
                        break;
                    }
                } else {
                    Toast.makeText(getActivity(), "用户信息丢失，请重新登陆。", Toast.LENGTH_SHORT).show();
                    break;
                }
            // Like funLay2, this needs home-page info and opens WebActivity through OBJECT_MAP
            // with its own title and URL.
            case com.jrm.libpro.R.id.funLay5:
                // 首页信息未取到时不打开
                if (homepageEntity == null) {
                    break;
                }
                PlatformConstans.OBJECT_MAP.put("WEB_VIEW_TITLE", "产品速查");
                PlatformConstans.OBJECT_MAP.put("WEB_VIEW_URL", homepageEntity.getProductSearch());
                ActivityAnimationUtils.commonTransition(getActivity(), WebActivity.class, 4);

                break;
            // The notice bar and the "more" link both open the full notice list.
            case R.id.home_tell:
            case R.id.more_notice:
                ActivityAnimationUtils.commonTransition(getActivity(), NoticeListActivity.class, 4);
                break;

            default:
                break;
        }

    }

    public void attenToast(String toastmessage) {
        // Each call inflates a fresh view; a null root means the layout's own root params are
        // dropped until the dialog sets its content.
        View view = getActivity().getLayoutInflater().inflate(R.layout.one_msg_toast, null);
        // The checkbox row of the shared one-message layout is hidden, so only the message and the
        // button show.
        view.findViewById(R.id.reg_chkobg).setVisibility(View.GONE);
        UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.msg), 2, toastmessage);
        UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.btn), 2, "确认");
        view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (toast != null) {
                    toast.dismiss();
                }
            }
        });
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_root);
        // Drawable alpha runs from 0 to 255, so 50 leaves the root background at about 20 percent
        // opacity.
        ll.getBackground().setAlpha(50);
        // The field is overwritten here, so a dialog shown earlier is no longer reachable through
        // it.
        toast = new Dialog(getActivity(), R.style.DialogStyleNoTitle);
        toast.setContentView(view);
        toast.show();
        // Tapping anywhere on the root layout closes the dialog just as the button does.
        ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (toast != null) {
                    toast.dismiss();
                }
            }
        });
    }

}
