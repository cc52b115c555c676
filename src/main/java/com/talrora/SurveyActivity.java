/*
 * Shows a web page in a WebView, with the address taken from the launching Intent, and reports
 * through ResponseNotifier whether the page signalled completion. Page script calls
 * showDescription on the injected bridge, which sets completed and reports it. onPause reads
 * completed and reports false if it was never set. With no address, it shows a toast in a language
 * picked from the device locale and finishes. onCreate must find the view and read the address
 * before setupWebView runs, since that method uses both.
 */
package com.talrora;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zm.kbhcr.vivo.R;

import app.launch.ResponseNotifier;
import app.assets.secure.LogUtil;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class SurveyActivity extends AppCompatActivity
{
	public String surveyTag = StringDecoder.decode(new byte[]{}, 217);
	public WebView webView;
	public String url;
	/**
	 * Reset in onCreate and set only by the bridge; it stops onPause from reporting failure after
	 * a success.
	 */
	public boolean completed = false;

	public final class SurveyJsBridge
	{
		@JavascriptInterface
		public void showDescription(String str)
		{
			LogUtil.logInfo(
				surveyTag,
				StringDecoder2.decode(new byte[]{}, 87) + url +
				StringDecoder2.decode(new byte[]{}, 96) + str);

			// Any string other than the decoded value sets completed back to false, so a later
			// call can undo an earlier success.
			completed =
				str.equals(StringDecoder2.decode(new byte[]{}, 202));

			// Each bridge call reports its result, and onPause may add another false report if
			// completed ended false.
			ResponseNotifier.getInstance().notifyResponse(completed);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_survey);
		findViews();

		Intent intent = getIntent();
		url =
			intent.getStringExtra(StringDecoder.decode(new byte[]{}, 198));
		setupWebView();
		completed = false;
	}

	public final void findViews()
	{
		webView = (WebView) findViewById(R.id.game_webview_survey);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public final void setupWebView()
	{
		WebSettings settings = webView.getSettings();
		settings.setAllowContentAccess(true);
		settings.setAllowFileAccess(true);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setLayoutAlgorithm(
			WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDisplayZoomControls(false);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(
			new SurveyJsBridge(), StringDecoder.decode(new byte[]{}, 12));
		webView.getSettings().setDomStorageEnabled(true);
		webView.requestFocus();
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			settings.setMixedContentMode(
				WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			settings.setSafeBrowsingEnabled(true);
		}

		// finish only asks for the activity to close; execution carries on, and the client below
		// is still attached.
		if (url != null)
		{
			webView.loadUrl(url);
		}
		else
		{
			String language = getResources().getConfiguration().locale.getLanguage();
			String targetLanguage = StringDecoder2.decode(new byte[]{}, 20);

			String m;
			if (language.equalsIgnoreCase(targetLanguage))
			{
				m = StringDecoder2.decode(new byte[]{}, 214);
			}
			else
			{
				m = StringDecoder.decode(new byte[]{}, 86);
			}
			Toast.makeText(this, m, Toast.LENGTH_SHORT).show();
			finish();
		}

		webView.setWebViewClient(
			new WebViewClient()
			{
				@Override
				public boolean shouldOverrideUrlLoading(
					WebView view,
					String url)
				{
					// Each navigation loads in this same WebView instead of being handed to
					// another app.
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageStarted(
					WebView view,
					String url,
					Bitmap favicon)
				{
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url)
				{
					final String followUpUrl = StringDecoder2.decode(new byte[]{}, 112);
					// Runs each time a page finishes loading and sends the same view to a fixed
					// decoded address.
					view.loadUrl(followUpUrl);

					super.onPageFinished(view, url);
				}

				@Override
				public void onReceivedError(
					WebView view,
					int errorCode,
					String description,
					String failingUrl)
				{
					super.onReceivedError(
						view, errorCode, description, failingUrl);
				}

				@Override
				public WebResourceResponse shouldInterceptRequest(
					WebView view,
					WebResourceRequest request)
				{
					return super.shouldInterceptRequest(view, request);
				}

			}
		);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Leaving before completion reports false. onPause also fires on temporary interruptions,
		// so this can be sent while the page is still open.
		if (!completed)
		{
			ResponseNotifier.getInstance().notifyResponse(false);
		}
	}
}
