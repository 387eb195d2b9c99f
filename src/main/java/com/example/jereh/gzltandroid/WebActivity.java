/*
 * Shows a web page in a WebView with JavaScript enabled. The URL and title come from
 * "WEB_VIEW_URL" and "WEB_VIEW_TITLE" in PlatformConstans.OBJECT_MAP when a non-empty URL is
 * stored there. Otherwise the URL comes from the config key "sys.url.pointshop" with a fixed
 * title. onPause swaps in about:blank and onResume reloads the saved url, so the page starts over
 * each time the activity returns.
 */
package com.example.jereh.gzltandroid;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.config.SystemConfig;
import com.dorsara.platform.constans.PlatformConstans;

public class WebActivity extends JEREHBaseActivity {

	private WebView webView;
	// 访问链接
	private String url;
	// 标题
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		webView = (WebView) findViewById(R.id.webview);

		// A missing or empty stored URL falls back to the config URL; the stored title is taken
		// without a check of its own.
		if (PlatformConstans.OBJECT_MAP.get("WEB_VIEW_URL") != null
				&& !(PlatformConstans.OBJECT_MAP.get("WEB_VIEW_URL")).equals("")) {
			url = (String) PlatformConstans.OBJECT_MAP.get("WEB_VIEW_URL");
			title = (String) PlatformConstans.OBJECT_MAP.get("WEB_VIEW_TITLE");
		} else {
			url = SystemConfig.get("sys.url.pointshop");
			title = "\u79ef\u5206\u5546\u57ce";
		}

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.loadUrl(url);
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, title);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Replaces the page with a blank one while paused; the url field is unchanged, so onResume
		// can reload it.
		webView.loadUrl("about:blank");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 暂停时换成了空白页，回来时重新打开
		if ("about:blank".equals(webView.getUrl())) {
			webView.loadUrl(url);
		}
	}
}
