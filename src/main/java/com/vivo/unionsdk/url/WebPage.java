/*
 * Shows a full-screen WebView page inside a host Activity and exposes a JavaScript bridge to it,
 * loading the start URL from the plugin's parameter map only when its host passes a domain list
 * check. onCreate must run setupLayout before setupWebView, because the WebView, error view and
 * progress bar are created in the first and configured in the second. The WebViewClient re-issues
 * network navigations that UrlValidator accepts and records each one in loadedUrl. Every bridge
 * method except close re-checks that recorded URL against the domain list before acting. The
 * bridge feeds login, logout, cookie, payment and anti-addiction results into shared manager
 * singletons, and notifyAccountState reports leftover login or payment state when the page is
 * destroyed.
 */
package com.vivo.unionsdk.url;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionManager;
import com.vivo.sdkplugin.registry.PluginInfo;
import com.vivo.sdkplugin.registry.PluginRegistry;
import com.vivo.unionsdk.auth.AccountCookieManager;
import com.vivo.unionsdk.auth.AccountLoginManager;
import com.vivo.unionsdk.auth.AppInfoUtil;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BasePlugin;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * Page plugin driven by the BasePlugin lifecycle callbacks it overrides; activity, params and
 * packageName are inherited fields that the methods below read.
 */
public class WebPage extends BasePlugin {

    /**
     * Screen type read from the params; -1 means unset or unparsable, and notifyAccountState then
     * reports nothing.
     */
    private int orientation = -1;
    private String url;
    private WebView webView;
    private TextView errorView;
    private ProgressBar progressBar;
    /**
     * One-shot flag set by the bridge's clearHistory; doUpdateVisitedHistory consumes it after the
     * next history update and resets it.
     */
    private boolean needClearHistory;
    private boolean killProcessOnExit = false;
    /**
     * Set by the login bridge call and read in notifyAccountState to decide whether a login
     * failure must be reported.
     */
    private boolean loginSucceeded;
    /**
     * Volatile because the WebViewClient writes it on the UI thread while bridge methods read it
     * on the WebView's JavaScript thread; it holds the latest URL that passed the navigation
     * checks.
     */
    private volatile String loadedUrl;

    public WebPage(Activity activity, Map<String, String> MapData) {
        super(activity, MapData);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // requestWindowFeature only takes effect before setContentView, which setupLayout calls,
        // so this has to come first.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupLayout();
        setupWebView();
        setOrientation(params.get(StringDecoder2.decode(new byte[]{}, 203)));
        loadPage(params.get(StringDecoder2.decode(new byte[]{}, 249)));
        // The flag keeps its default of false unless the checked parameter is non-empty;
        // Boolean.parseBoolean then gives true only for the text true in any letter case.
        if (!TextUtils.isEmpty(params.get(StringDecoder2.decode(new byte[]{}, 137)))) {
            killProcessOnExit = Boolean.parseBoolean(params.get(StringDecoder.decode(new byte[]{}, 169)));
        }
    }

    /**
     * 记录横竖屏类型
     */
    private void setOrientation(String orientationRes) {
        // On empty input nothing changes, and a non-numeric value is logged while the field keeps
        // its previous value, for example -1.
        int orientation;
        try {
            if (!TextUtils.isEmpty(orientationRes)) {
                orientation = Integer.valueOf(orientationRes);
                this.orientation = orientation;
            }
        } catch (NumberFormatException e) {
            LOG.i(StringDecoder.decode(new byte[]{}, 60), e.toString());
        }
    }

    private void setupWebView() {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        // The cache mode is set twice; the later LOAD_NO_CACHE call is the one that stays in
        // effect.
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setLoadsImagesAutomatically(true);
        ws.setDefaultTextEncodingName(StringDecoder2.decode(new byte[]{}, 201));
        ws.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        ws.setDomStorageEnabled(true);// html5 的缓存
        ws.setSavePassword(false);
        ws.setAppCacheEnabled(true);// 开启Application H5 Caches 功能
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView.setVerticalScrollBarEnabled(false); // 垂直不显示

        // Three interface names are removed before loadPage registers the bridge, so none of them
        // stays reachable from page scripts.
        webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 4));
        webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 66));
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 157));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);

                // Clearing here, after the new entry has been recorded, drops the pages visited
                // before a delayed clearHistory request.
                if (needClearHistory && webView != null) {
                    needClearHistory = false;
                    webView.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LOG.d(StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 226) + url);
                // The progress bar is hidden only on finish and shown again on every start, so
                // redirects make it reappear.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Only main-frame failures swap in a replacement page and show the tap-to-reload
                // error view; subresource errors are ignored.
                if (request.isForMainFrame()) {
                    view.loadUrl(StringDecoder2.decode(new byte[]{}, 73));
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //if no url return directly
                if (url == null) {
                	return false;
                }

                LOG.d(StringDecoder2.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 119) + url);

                // Network URLs go through UrlValidator; any other scheme is handed to the system
                // as an Intent.
                if (URLUtil.isNetworkUrl(url)) {
                    // check if url is a trusted one
                    boolean isTrustedUrl = UrlValidator.isTrustedUrl(url);
                    // Rejected URLs are logged and consumed by returning true, so the WebView
                    // stays on the current page.
                    if (!isTrustedUrl) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 37));
                    	return true;
                    }
                	
                    // Recorded before loading so bridge calls from the new page are checked
                    // against its URL, not the previous one.
                    loadedUrl = url;
                    // getUrl still returns the page being left, because this callback runs before
                    // the navigation.
                    String pureUrl = view.getUrl();
                    LOG.d(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 63) + pureUrl);

                    // With no current page, for example on the first load, the URL is loaded
                    // without the extra header.
                    if (TextUtils.isEmpty(pureUrl)) {
                        view.loadUrl(url);
                    } else {
                        Map<String, String> extraHeaders = new HashMap<>();
                        try {
                            // The header value is the current URL reduced by
                            // UrlHelpers.getPureUrl; if that fails, the load is retried without
                            // headers, so navigation still happens.
                            pureUrl = UrlHelpers.getPureUrl(view.getUrl());
                            extraHeaders.put(StringDecoder2.decode(new byte[]{}, 234), pureUrl);
                            view.loadUrl(url, extraHeaders);
                        } catch (Exception e) {
                            LOG.d(StringDecoder2.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 191), e);
                            view.loadUrl(url);
                        }
                    }

                    return true;
                } else {
                	// Schemes such as tel: or intent-style links become an Intent with this
                	// action; a missing handler only logs, and the WebView never loads them
                	// itself.
                	String act = StringDecoder.decode(new byte[]{}, 21);
                	try {
						Uri data = Uri.parse(url);
						Intent intent =  new Intent(act, data);
						getViewActivity(WebPage.this).startActivity(intent);
                	} catch (Exception e) {
                		String message = e.getMessage();
						LOG.d(StringDecoder.decode(new byte[]{}, 68), message );
					}
                    
                    return true;
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and is shown directly on the horizontal bar.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                // Downloads are passed to an external browser; if the download URL is the page
                // currently shown, going back keeps the WebView from resting on it.
                Helpers.openByBrowser(getWorkerActivity(WebPage.this), url);
                if (TextUtils.equals(url, webView.getUrl())) {
                    webView.goBack();
                }

			}

		});
    }

    /**
     * setup ui
     */
    private void setupLayout() {
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so focused inputs in the page
        // stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout root = new RelativeLayout(activity);

        webView = new WebView(activity);
        root.addView(webView, new RelativeLayout.LayoutParams(-1, -1));

        // The error view fills the whole layout above the WebView and starts hidden;
        // onReceivedError shows it.
        errorView = new TextView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(errorView, params);
        errorView.setText(StringDecoder.decode(new byte[]{}, 127));
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //handle failed to load by refresh
                if (errorView.getVisibility() == View.VISIBLE) {
                    boolean isActionUp = event.getAction() == MotionEvent.ACTION_UP;
                    if (isActionUp) {
                        errorView.setVisibility(View.GONE);
                        if (webView != null) {
                            webView.reload();
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // The progress bar is added last, so it draws above the WebView as a strip 2 dp high along
        // the top.
        progressBar = new ProgressBar(activity, null,
                android.R.attr.progressBarStyleHorizontal);
        root.addView(progressBar, new RelativeLayout.LayoutParams(-1,
                DensityUtil.dip2px(activity, 2.0F)));

        activity.setContentView(root);
    }

    /**
     * 加载白名单内的页面并注入JS接口
     */
    public void loadPage(String url) {
        // Empty or null URLs are ignored, and the page stays blank.
        if (TextUtils.isEmpty(url)) {
        	return;
        }
        
        //如果url不受信，则不加载
        if(!isWhitelistedUrl(url)){
        	if(webView!=null){
        		// For a URL that fails the domain check, an interface name is removed and nothing
        		// is loaded, so the bridge is not added.
        		webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 166));
        	}
        	return;
        }
        
        if (webView != null) {
            // The bridge is registered before loadUrl so the first page can already call it.
            webView.addJavascriptInterface(new JsBridge(), StringDecoder2.decode(new byte[]{}, 101));
            Map<String, String> headers = new HashMap<>();
            headers.put(StringDecoder2.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 212));
            // The stored URL carries the appended parameters; logout reuses it when reporting
            // device info again.
            this.url = UrlHelpers.appendParams(url, headers);
            WebCookieHelper.reportDeviceInfo(activity, this.url);
            // Seeding loadedUrl lets bridge calls from the start page pass checkUrlAllowed before
            // any navigation happens.
            loadedUrl = this.url;
            webView.loadUrl(this.url);
        }
    }

    /**
     * These accessors all return the same host activity and exist only so the bridge and callbacks
     * can reach outer fields through one call each.
     */
    private Activity getWorkerActivity(WebPage webPage) {
    	return webPage.activity;
    }

    private Activity getLogoutActivity(WebPage webPage) {
    	return webPage.activity;
    }
    
    private Activity getAccountActivity(WebPage webPage) {
    	return webPage.activity;
    }
    
    private Activity getViewActivity(WebPage webPage) {
    	return webPage.activity;
    }
    
	   
    private Activity getContextActivity(WebPage webPage) {
    	return webPage.activity;
    }

    private Activity getBridgeActivity(WebPage webPage) {
    	return webPage.activity;
    }

    private Activity getPayActivity(WebPage webPage) {
    	return webPage.activity;
    }
    
    /**
     * Stores the flag on the given page and returns the value it was given.
     */
    private boolean setLoginSucceeded(WebPage webPage, boolean loginSucceeded) {
    	webPage.loginSucceeded = loginSucceeded;
    	return loginSucceeded;
    }

    private String getLoadedUrl(WebPage webPage) {
    	return webPage.loadedUrl;
    }

    private boolean checkUrlAllowed(WebPage webPage, String url) {
    	return webPage.isWhitelistedUrl(url);
    }

    private String getUrl2(WebPage webPage) {
    	return webPage.url;
    }

    
    private String getAppPackageName(WebPage webPage) {
    	return webPage.packageName;
    }

    public class JsBridge {

    	

        /**
         * Bridge methods run on the WebView's JavaScript thread, so UI work here is posted to the
         * UI thread while cookie storage is posted to a worker thread.
         */
        @JavascriptInterface
        public void onVivoAccountLogin(final String authToken) {
        	try {
        		if(!checkUrlAllowed(WebPage.this, getLoadedUrl(WebPage.this))){
                	return;
                }
            	// The flag is set before the token is parsed, so a closed page does not report a
            	// login failure once this call has passed the URL check.
            	setLoginSucceeded(WebPage.this, true);
            	
            	//取出cookie
            	final String cookie = WebCookieHelper.getCookie2(authToken);

                // 从网页返回的authToken中提取出sessionInfo
                final PluginInfo pluginInfo = WebCookieHelper.parseSessionInfo(authToken);
                
                // 更新缓存
                AccountLoginManager.getInstance().setLoginInfo(pluginInfo);
                // The parsed session is cached in the login manager and registered under the host
                // package name before listeners are notified.
                PluginRegistry.getInstance().register(getAppPackageName(WebPage.this), pluginInfo, null);

                // notify authToken arrived
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        // Result code 0 goes out together with the parsed session; the same token
                        // is also parsed for order parameters, and then the page closes.
                        AccountLoginManager.getInstance().notifyLoginResult(0, pluginInfo, -1);
                        PayManager.getInstance().parseOrderParams(authToken);
                        close();
                    }
                });
                
                //登录成功保存cookie
        		ThreadUtils.runOnWorkerThread(new SafetyTask() {
        			
        			@Override
        			public void doTask() {
        				// Runs off the UI thread and stores the cookie taken from the token
        				// against the parsed session.
        				AccountCookieManager.getInstance(getAccountActivity(WebPage.this)).saveCookie(pluginInfo, cookie);
        			}
        		});
            } catch (Throwable e) {
            	// Any failure, including a token that does not parse, is reported to the crash
            	// reporter instead of reaching the page.
            	CrashReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(final int doReport) {
        	try {
        		if(!checkUrlAllowed(WebPage.this, getLoadedUrl(WebPage.this))){
                	return;
                }
        		 // Only doReport equal to 1 clears cookies and re-sends device info for the start
        		 // URL; other values only pass the check.
        		 if (doReport == 1) {
                     // This goes through clearAllCookie, which logs and checks the recorded URL
                     // again before clearing.
                     clearAllCookie();
                     if (webView != null) {
                         WebCookieHelper.reportDeviceInfo(getLogoutActivity(WebPage.this), getUrl2(WebPage.this));
                     }
                 }
			} catch (Throwable e) {
				CrashReporter.getInstance().report(e, true);
			}
        }

        @JavascriptInterface
        public void clearAllCookie() {
        	try {
        		LOG.e(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 92));
            	if(!checkUrlAllowed(WebPage.this, getLoadedUrl(WebPage.this))){
                	return;
                }
            	WebCookieHelper.clearAllCookies();	
			} catch (Throwable e) {
				CrashReporter.getInstance().report(e, true);
			}
        }

        @JavascriptInterface
        public void addAccountSecretParam(final String paramKey) {
        	try {
        		if(!checkUrlAllowed(WebPage.this, getLoadedUrl(WebPage.this))){
                	return;
                }
            	// The page names a parameter key, and WebCookieHelper syncs cookies for this
            	// activity using that key.
            	WebCookieHelper.syncCookies(getBridgeActivity(WebPage.this), paramKey);
			} catch (Throwable e) {
				CrashReporter.getInstance().report(e, true);
			}
            
        }

        @JavascriptInterface
        public void clearHistory(int delay) {
        	try {
        		 if(!checkUrlAllowed(WebPage.this, getLoadedUrl(WebPage.this))){
                 	return;
                 }
                 // delay指示立刻清除还是页面加载完成后清除
                 if (delay == 0) {
                     if (webView != null) {
                         // 必须放到ui线程执行
                         webView.post(new Runnable() {

                             @Override
                             public void run() {
                                 webView.clearHistory();
                             }
                         });
                     }
                 } else {
                     needClearHistory = true;
                 }
			} catch (Throwable e) {
				CrashReporter.getInstance().report(e, true);
			}
            
        }

        @JavascriptInterface
        public void forceKillGame() {
        	try {
        		if(!checkUrlAllowed(WebPage.this, getLoadedUrl(WebPage.this))){
                	return;
                }
                // Kills the whole host process, not just this page.
                Helpers.killCurrentProcess();
			} catch (Throwable e) {
				CrashReporter.getInstance().report(e, true);
			}
        }

        @JavascriptInterface
        public void close() {
            // The only bridge method with no URL check, so any loaded page can close the screen;
            // the login callback also uses it.
            finish();
        }

        @JavascriptInterface
        public void onPayResult(final int resultCode, final String message, final String orderId) {
        	try {
        		if(!checkUrlAllowed(WebPage.this, getLoadedUrl(WebPage.this))){
                	return;
                }
                // Result code, message and order id are handed to PayManager unchanged.
                PayManager.getInstance().setPayResult(resultCode, message, orderId);
			} catch (Throwable e) {
				CrashReporter.getInstance().report(e, true);
			}
        }

        @JavascriptInterface
        public String getFingerCode() {
        	try {
        		if(!checkUrlAllowed(WebPage.this, getLoadedUrl(WebPage.this))){
                	// Both a rejected URL and a failure return an empty string, so the page cannot
                	// tell them apart.
                	return "";
                }
        		return AppInfoUtil.getInstance().getFingerCode();
			} catch (Throwable e) {
				CrashReporter.getInstance().report(e, true);
			}
            return "";
        }

        @JavascriptInterface
        public void doAntiAddiction(final String listIds, final boolean killProcessOnExit) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 30));
            try {
            	if(!checkUrlAllowed(WebPage.this, getLoadedUrl(WebPage.this))){
                	return;
                }
                // The argument killProcessOnExit is passed on here, not the field of the same
                // name; the application context is used instead of the activity.
                AntiAddictionManager.getInstance().doAntiAddiction(getContextActivity(WebPage.this).getApplicationContext(), listIds, killProcessOnExit);
			} catch (Throwable e) {
				CrashReporter.getInstance().report(e, true);
			}
        }

		@JavascriptInterface
		public void restartPay(final String orderId, final String price) {
			String LOG_TAG = StringDecoder2.decode(new byte[]{}, 89);
			try {
				if(!checkUrlAllowed(WebPage.this, getLoadedUrl(WebPage.this))){
                	return;
                }
				try {
					// orderId and price are only logged; reopenPay receives just the activity.
					LOG.d(LOG_TAG, StringDecoder.decode(new byte[]{}, 39)+orderId+StringDecoder.decode(new byte[]{}, 149)+price);
					PayManager.getInstance().reopenPay( getPayActivity(WebPage.this));
				} catch (Throwable e) {
					CrashReporter.getInstance().report(e, true);
				}
			} catch (Throwable e1) {
				CrashReporter.getInstance().report(e1, true);
			}
		}
    }
    
    @Override
    public boolean onBackPressed() {
        if (webView != null) {
            // Back steps through page history first; the page closes only when no history is left.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }

        // When the params asked for it, the process is killed here before the base class handles
        // back.
        if (killProcessOnExit) {
            Helpers.killCurrentProcess();
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
    	// Runs before the WebView is torn down so pending login or payment results are reported on
    	// every close.
    	notifyAccountState();
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
			// The WebView is detached from its parent before destroy, and the field is nulled so
			// later callbacks skip it.
			webView.destroy();
			webView = null;
        }
        super.onDestroy();
    }
    
    
    /**
     * 强制竖屏
     */
    @Override
    public void setupOrientation() {
		try {
			// Forces portrait whatever the orientation parameter says; the stored orientation only
			// changes what notifyAccountState reports.
			if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} catch (Exception e) {
			LOG.e(StringDecoder.decode(new byte[]{}, 179), StringDecoder2.decode(new byte[]{}, 57) +e.getMessage());
		}
    }
    
    /**
     * 页面关闭时通知登录或支付结果
     */
    private void notifyAccountState() {
		// 横屏时未登录成功则通知登录失败
		if (orientation == 0) {
			// With orientation 0, a close before a successful login sends result code 1 with no
			// session.
			if (!loginSucceeded) {
				AccountLoginManager.getInstance().notifyLoginResult(1, null, -1);
			}
			//如果竖屏要判断在不在支付中
		} else if (orientation == 1) {
			//检查是不是在付款中，如果在付款中要回调通知结果
			if (PayManager.getInstance().isPaying()) {
				// With orientation 1, a payment still in progress is finished so its caller gets a
				// result.
				PayManager.getInstance().finishPay(activity);
			}
		}
	}
    
    private boolean isWhitelistedUrl(String url) {
    	// Checks run in order: non-empty, http or https only, no user info, no banned substring in
    	// the host, then a match against the domain list.
    	if(TextUtils.isEmpty(url)){
    		return false;
    	}
    	//判断是否网址本身是不是属于http和https（不包含file等）
    	if( !URLUtil.isNetworkUrl(url)) {
    		return false;
    	}
    	
    	
    	//判断网址所在域名是不是在白名单里面
    	String[] WHITE_LIST_DOMAIN_NAME = {};
    	
    	//带有用户信息的网址不受信
    	Uri uri = Uri.parse(url);
    	// A URL that carries user info before the host is rejected, even when its host would match
    	// the list.
    	if(uri.getUserInfo()!=null){
    		return false;
    	}
    	
    	String host = uri.getHost();
    	LOG.d(StringDecoder.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 20) + host);
    	if(host.contains(StringDecoder.decode(new byte[]{}, 152))){
    		return false;
    	}	
    	
    	// Only the list entries at indexes 0 and 1 are compared, and the first one that matches
    	// accepts the URL.
    	for (int i = 0; i < 2; i++) {
    		if(hostMatchesDomain(host, WHITE_LIST_DOMAIN_NAME[i])){
    			return true;
    		}
		}
    	return false;
    }

    private static boolean hostMatchesDomain(String host, String domain) {
    	// Empty domains never match, so unfilled list entries accept nothing.
    	if (TextUtils.isEmpty(domain)) {
    		return false;
    	}
    	// A leading dot means any subdomain: host a.example.com matches .example.com, but
    	// example.com itself does not.
    	if (domain.startsWith(".")) {
    		return host.endsWith(domain);
    	}
    	// Without a leading dot the host must match exactly or end in a dot plus the domain:
    	// example.com and pay.example.com match example.com, badexample.com does not.
    	return host.equals(domain) || host.endsWith("." + domain);
    }
    
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 9527) {
			int callbackResult = 0;
			// The first grant result is taken only when the array is non-empty; otherwise
			// callbackResult stays 0.
			if (grantResults.length > 0) {
				callbackResult = grantResults[0];
			}
		}
	}
}
