/*
 * Builds one reusable overlay, made of a white full-size background, a WebAdView, an ad tag and a
 * close button, and places it into a RelativeLayout that the caller supplies. All four views are
 * created once in the constructor, so attaching and detaching only moves the same instances in and
 * out of a layout. attachViews adds each view only when it is missing, which makes repeated calls
 * safe from duplicates, and detachViews removes every one. Loading, pause and resume, callbacks
 * and the source value are passed to the web view, and release destroys it.
 */
package com.vivo.mobilead.unified.base.view.web;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtils;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AdOverlayView {
	private TextView closeButton;
	/**
	 * Label shown on the close button; it is read once, when initViews builds the button.
	 */
	private String buttonText = StringDecoder.decode(new byte[]{}, 146);
	private WebAdView webView;
	private View background;
	private AdTagView tagView;

	public AdOverlayView(Context context) {
		initViews(context);
	}

	private void initViews(Context context) {
		RelativeLayout.LayoutParams bgParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		background = new View(context);
		background.setBackgroundColor(Color.WHITE);
		background.setLayoutParams(bgParam);

		RelativeLayout.LayoutParams mainParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		webView = new WebAdView(context);
		webView.setLayoutParams(mainParam);

		closeButton = new TextView(context);
		GradientDrawable bgDrawable = new GradientDrawable();
		bgDrawable.setShape(GradientDrawable.RECTANGLE);
		// Color.parseColor throws IllegalArgumentException if the decoded string is not a valid
		// color, which would make the constructor fail.
		bgDrawable.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 226)));
		bgDrawable.setStroke(1, Color.parseColor(StringDecoder2.decode(new byte[]{}, 3)));
		bgDrawable.setCornerRadius(DensityUtils.dp2px(context, 12.67f));

		
		closeButton.setText(buttonText);
		closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		closeButton.setGravity(Gravity.CENTER);
		closeButton.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 126)));
		closeButton.setBackground(bgDrawable);

		// Button size and margins are converted from dp so the button keeps the same physical size
		// across screen densities.
		int width = DensityUtils.dp2px(context, 54.67f);
		int height = DensityUtils.dp2px(context, 25.33f);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Orientation is read only once, at construction, so a later rotation keeps the margin
		// chosen here unless a new overlay is built.
		if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
			params.rightMargin = DensityUtils.dp2px(context, 20f);
		} else {
			params.rightMargin = DensityUtils.dp2px(context, 24.66f);
		}
		params.topMargin = DensityUtils.dip2px(context, 19.33f);
		closeButton.setLayoutParams(params);

		tagView = new AdTagView(context);
		GradientDrawable tagViewBackgroundView = new GradientDrawable();
		tagViewBackgroundView.setShape(GradientDrawable.RECTANGLE);
		tagViewBackgroundView.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 47)));
		tagViewBackgroundView.setStroke(1, Color.parseColor(StringDecoder2.decode(new byte[]{}, 178)));
		tagViewBackgroundView.setCornerRadius(DensityUtils.dp2px(context, 3f));
		tagView.setTagBackground(tagViewBackgroundView);
		tagView.setTagStyle(10, Color.WHITE);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params1.leftMargin = DensityUtils.dip2px(context, 20f);
		params1.topMargin = DensityUtils.dip2px(context, 25f);
		tagView.setLayoutParams(params1);
	}

	/**
	 * Reports whether the web view is a direct child of the given layout, because indexOfChild
	 * returns -1 for any view that is not.
	 */
	public boolean isH5Attached(RelativeLayout rl) {
		if (rl == null) {
			return false;
		}
		return webView != null && rl.indexOfChild(webView) >= 0;
	}

	public void pauseWebView() {
		if (webView != null) {
			webView.pauseAd();
		}
	}

	public void resumeWebView() {
		if (webView != null) {
			webView.resumeAd();
		}
	}

	public void loadAd(AdModel adModel, String adKey, BackUrlInfo backUrlInfo, int currentPosition, int skipTime) {
		// Smart H5 mode is switched on before every load, so each ad loaded through this overlay
		// uses it.
		webView.setSmartH5(true);
		webView.loadAd(adModel, adKey, backUrlInfo, currentPosition, skipTime);
	}

	public void setFrom(int from) {
		if (webView != null) {
			webView.setFrom(from);
		}
	}

	public void attachViews(RelativeLayout rl, boolean showCloseButton) {
		if (rl == null) {
			return;
		}

		// Children are added in stacking order: background at the bottom, then the web view, then
		// the tag and the close button drawn above it.
		if (rl.indexOfChild(background) < 0) {
			rl.addView(background);
		}

		if (rl.indexOfChild(webView) < 0) {
			rl.addView(webView);
			// The preload flag is reset and the preload page is loaded only when the web view is
			// newly added, so calling attach again while it is attached does not reload it.
			webView.setPreloadFlag(0);
			webView.loadPreloadPage();
		}

		if (rl.indexOfChild(tagView) < 0) {
			rl.addView(tagView);
		}

		// Passing false removes a close button left over from an earlier attach, so the button
		// follows the latest flag.
		if (showCloseButton) {
			if (rl.indexOfChild(closeButton) < 0) {
				rl.addView(closeButton);
			}
		} else {
			if (rl.indexOfChild(closeButton) >= 0) {
				rl.removeView(closeButton);
			}
		}
	}

	public void detachViews(RelativeLayout rl) {
		if (rl == null) {
			return;
		}
		// ViewGroup.removeView does nothing for a view that is not a child, so detaching a layout
		// that is only partly attached is harmless.
		rl.removeView(background);
		rl.removeView(webView);
		rl.removeView(tagView);
		rl.removeView(closeButton);
	}


	public void setWebCallback(WebCallback callback) {
		webView.setWebCallback(callback);
	}

	public void showTag(String imgPath, String text, String type) {
		if (tagView != null) {
			tagView.showTag(ImageCache.getInstance().decodeBitmap(imgPath), text, type, false);
		}
	}

	public void setOnCloseClickListener(View.OnClickListener onClickListener) {
		if (closeButton != null) {
			closeButton.setOnClickListener(onClickListener);
		}
	}

	/**
	 * Only the web view is destroyed; the other views stay wherever they are attached until
	 * detachViews is called.
	 */
	public void release() {
		if (webView != null) {
			webView.destroy();
		}
	}
}
