/*
 * Polls a pending tire sale in the background: one worker thread asks TireSaleControlService for
 * the customer-confirmation status every three seconds until the status shows completion, the
 * thread is interrupted, or the service is destroyed. On completion it stores the PhoneMatchStatus
 * in the shared OBJECT_MAP, sets GLModelContans.isConfirm and notifies the static listener on the
 * main thread.
 */
package com.example.jereh.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.example.jereh.constants.GLModelContans;
import com.example.jereh.listener.OnStopServiceListener;
import com.example.jereh.model.PhoneMatchStatus;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.constans.PlatformConstans;

/**
 * 自动上报服务：轮询客户是否已确认销售单，确认后通知确认页
 */
public class AutoReportService extends Service {

	/**
	 * Static, so a screen can register before the service starts; it is read when the posted
	 * runnable runs, not at the moment of confirmation.
	 */
	private static OnStopServiceListener listener;

	private Handler handler = new Handler(Looper.getMainLooper());

	private volatile boolean running;

	public static void setListener(OnStopServiceListener l) {
		listener = l;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Stops a second polling thread from starting when onStartCommand is called again while
		// one is active.
		if (!running) {
			running = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (running) {
						// 每次取最新提交的销售单
						Object sailId = PlatformConstans.OBJECT_MAP.get(GLModelContans.TireSaleApplication.TIRE_SALE_CONFIRM_SAILID);
						DataControlResult result = TireSaleControlService.getTireSaleCustomerConfirmInfo(AutoReportService.this, sailId);
						PhoneMatchStatus status = (PhoneMatchStatus) result.getResultObject();
						// 销售状态1000312：客户已确认
						if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS) && status != null
								&& status.getSailStatus() == GLModelContans.TireSaleHistoryDealStatus.COMPLAINT_DEAL_STATUS_DEAL) {
							PlatformConstans.OBJECT_MAP.put(GLModelContans.TireSaleApplication.TIRE_SALE_STATUS, status);
							GLModelContans.isConfirm = true;
							running = false;
							handler.post(new Runnable() {
								@Override
								public void run() {
									if (listener != null) {
										listener.stopService();
									}
								}
							});
							break;
						}
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							break;
						}
					}
				}
			}).start();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// The loop checks running only between polls, so it ends after the current request and
		// sleep finish.
		running = false;
		super.onDestroy();
	}
}
