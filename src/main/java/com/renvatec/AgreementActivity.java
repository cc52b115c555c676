/*
 * Shows a consent screen whose text lines, link spans and image are chosen from SplashConfig and
 * ConfigAccess values, and reports each user action through StatsReporter. onCreate tags the
 * buttons with integers (1 close, 2 positive, 3 negative), and onClick switches on those tags; the
 * untagged image opens a URL dialog instead. Accepting, directly or through the confirm dialog
 * built by showCancelDialog, marks the request in PermissionManager, calls its callback's onAccept
 * and finishes. closeDialog clears the mark, calls onClose and finishes. The flag from
 * getAgreementFlag decides whether the negative button shows and whether closing goes through the
 * confirm dialog first.
 */
package com.renvatec;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.zm.kbhcr.vivo.R;

import app.permission.PermissionManager;
import app.permission.dialog.SizedDialog;
import app.assets.secure.LogUtil;
import app.assets.secure.HandlerUtils;
import app.assets.secure.SettingsReader;
import app.bootstrap.StatsReporter;
import app.bootstrap.SdkCore;
import app.config.remote.ConfigAccess;
import app.remoteconfig.SplashConfig;
import sdk.core.base.common.display.DensityUtil2;
import app.common.text.codec.decoder.StringDecoder2;
import app.common.text.codec.decoder.StringDecoder;

/**
 * The activity is its own click listener, so one onClick serves the three buttons and the image,
 * and the view tags decide which path runs.
 */
public class AgreementActivity extends FragmentActivity implements View.OnClickListener {

    private final String TAG = StringDecoder2.decode(new byte[]{}, 112);
    private Button closeBtn;
    private View rootView = null;
    private Button nagativeBtn; // 否定按钮
    private Button positiveBtn; // 同意按钮
    /**
     * Kept in a field so the listeners created inside showCancelDialog can cancel it; it is
     * replaced each time showCancelDialog runs.
     */
    private Dialog cancelDialog;
    /**
     * Delay in milliseconds before the age-limit dialog is posted. finish() runs first, so by then
     * the dialog is shown on whatever activity SdkCore reports as current.
     */
    private static final long DELAYED_SHOW_AGE_TIP = 1500;
    //合作厂商列表值
    public int companyIndex = 0;
    private ImageView ageAppropriateTips;
    /**
     * Holds the getDelayMsOrDefault value. Values 1 to 3 each pick an image in onCreate, and
     * onClick later passes the same value to resolveTargetUrl.
     */
    public int flag = 0;
    /**
     * Field so the listener on the dialog's confirm text can cancel the dialog it belongs to.
     */
    private Dialog mLimitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 目标版本 >= 28 且运行在 Android 8.x 上时不设置屏幕方向
        if (getApplicationInfo().targetSdkVersion >= android.os.Build.VERSION_CODES.P
                && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            LogUtil.logMessage(StringDecoder2.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 172));
        } else {
            // The value returned by getSkipSeconds is passed unchanged as the requested
            // orientation.
            this.setRequestedOrientation(SplashConfig.getInstance().getSkipSeconds());
        }
        //设置全屏
        SplashConfig.getInstance().applyFullscreenIfNeeded(this);
        // Orientation and fullscreen are applied before super.onCreate and setContentView, so they
        // are in effect before the layout is inflated.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wb_protocol_dialog);
        // 可被view.setVisibility(View.VISIBLE)
        rootView = findViewById(R.id.f_e);
        // Full width, content height and centered gravity make the activity window sit in the
        // middle like a dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        //设置文案
        TextView protocolText = (TextView) this.findViewById(R.id.oaj);
        TextView permissionText = (TextView) this.findViewById(R.id.o7j);
        TextView personText = (TextView) this.findViewById(R.id.ayg);
        // All three lines start hidden. Each item reveals only the lines whose keyword it
        // contains, so one item can reveal several lines, and a repeated keyword just sets the
        // same text again.
        protocolText.setVisibility(View.GONE);
        permissionText.setVisibility(View.GONE);
        personText.setVisibility(View.GONE);
        String[] items = SplashConfig.getInstance().getItems();
        if (items != null && items.length > 0) {
            for (int i = 0; i < SplashConfig.getInstance().getItems().length; i++) {
                String item = SplashConfig.getInstance().getItems()[i];
                if (item.contains(StringDecoder2.decode(new byte[]{}, 57))) {
                    permissionText.setVisibility(View.VISIBLE);
                    permissionText.setText(getResources().getString(R.string.uc2) + getResources().getString(R.string.j4h));
                }
                if (item.contains(StringDecoder.decode(new byte[]{}, 40))) {
                    protocolText.setVisibility(View.VISIBLE);
                    protocolText.setText(getResources().getString(R.string.hgn) + getResources().getString(R.string.jck));
                }
                if (item.contains(StringDecoder.decode(new byte[]{}, 42))) {
                    personText.setVisibility(View.VISIBLE);
                    personText.setText(getResources().getString(R.string.xp1) + getResources().getString(R.string.c0v));
                }
            }
        } else {
            // With no items configured, only the permission line is shown, as a default.
            permissionText.setVisibility(View.VISIBLE);
            permissionText.setText(getResources().getString(R.string.uc2) + getResources().getString(R.string.j4h));

        }
        //获取合作厂商列表值
        companyIndex = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 121), 0);

        TextView hintText = (TextView) this.findViewById(R.id.t14);
        // LinkMovementMethod is required for the ClickableSpans in this text to receive taps.
        hintText.setMovementMethod(LinkMovementMethod.getInstance());
        hintText.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        closeBtn = (Button) this.findViewById(R.id.gfu);
        // Tags 1, 2 and 3 are the keys that onClick switches on. The image gets no tag, so its
        // clicks fall to the else branch there.
        closeBtn.setTag(1);
        nagativeBtn = (Button) this.findViewById(R.id.m2e);
        nagativeBtn.setTag(3);
        positiveBtn = (Button) findViewById(R.id.jjo);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.shj);
        LogUtil.logMessage(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 232) + SplashConfig.getInstance().getDelayMsOrDefault());
        // Example: a value of 2 shows drawable e7s. A value of 0, or any value outside 1 to 3,
        // hides the image.
        flag = SplashConfig.getInstance().getDelayMsOrDefault();
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.a1v));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.e7s));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.tz4));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        int agreementFlag = getAgreementFlag();
        // The negative button is visible only for flags 4, 5 and 6. An unset flag becomes 6, so
        // the button shows by default.
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        SettingsReader.setFullScreen(this);
        StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 99));
    }

    /**
     * 获取合规策略内容.
     *
     * @return 策略标记，未配置(-1)时默认返回6
     */
    private int getAgreementFlag() {
        //根据flag标记控制展示不同的标签
        int agreementFlag = ConfigAccess.getInstance().getAgreementFlag();
        // -1 means not configured and is mapped to 6. Flag 6 shows the negative button and sends
        // both close and negative through the confirm dialog.
        if (agreementFlag == -1) {
            agreementFlag = 6;
        }
        return agreementFlag;
    }


    /**
     * 是否开启 18 难年龄限制.
     *
     * @return true表示开启，否则关闭
     */
    private boolean enableEighteenAgeLimit() {
        // Returns true only when the parameter, lowercased, equals the decoded constant; a null or
        // empty value gives false.
        String value = SplashConfig.getInstance().getParam(StringDecoder2.decode(new byte[]{}, 105));
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return value.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 33));
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches that no view handled unconsumed.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed, so the screen can only be left through its buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Only the buttons carry tags. The cast unboxes the Integer that setTag stored in
        // onCreate.
        if (v.getTag() != null) {
            switch ((int) v.getTag()) {
                case 1:
                    StatsReporter.reportEvent(StringDecoder2.decode(new byte[]{}, 159));
                    int agreementFlag = getAgreementFlag();
                    // Example: flags 2, 3, 5 and 6 open the confirm dialog first, while flag 4 (or
                    // 1) closes at once through closeDialog.
                    if (agreementFlag == 2 || agreementFlag == 3 || agreementFlag == 5 || agreementFlag == 6) {
                        showCancelDialog(agreementFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 117));
                    // The accept path runs in order: mark the request, notify the callback,
                    // optionally schedule the age dialog, then finish.
                    PermissionManager.getInstance(this).markRequested();
                    if (PermissionManager.getInstance(this).callback != null) {
                        PermissionManager.getInstance(this).callback.onAccept();
                    }
                    // 是否开启 18 难年龄限制，并展示弹窗.
                    if (enableEighteenAgeLimit()) {
                        // The lambda asks SdkCore for the current activity when it runs, not when
                        // it is posted, because this activity will have finished by then.
                        HandlerUtils.getMainHandler().postDelayed(() -> showAgeDialog(SdkCore.getSharedInstance().getCurrentActivity()), DELAYED_SHOW_AGE_TIP);
                    }
                    finish();
                    break;
                case 3:
                    StatsReporter.reportEvent(StringDecoder2.decode(new byte[]{}, 56));
                    int agreementFlagNagative = getAgreementFlag();
                    // Only flags 5 and 6 confirm before declining. The button is visible only for
                    // flags 4 to 6, so flag 4 closes directly.
                    if (agreementFlagNagative == 5 || agreementFlagNagative == 6) {
                        showCancelDialog(agreementFlagNagative);
                    } else {
                        closeDialog();
                    }
                    break;
            }
        } else {
            //点击年龄适龄提示
            if (v.getId() == R.id.shj) {
                // An empty URL from resolveTargetUrl means the image click does nothing.
                String url = SplashConfig.getInstance().resolveTargetUrl(this, flag);
                if (!TextUtils.isEmpty(url)) {
                    SplashConfig.getInstance().showPromoDialog(this, url);
                }
            }
        }
    }

    /**
     * 拒绝对话框.
     *
     * @param type 合规策略类型.
     */
    private void showCancelDialog(final int type) {
        StatsReporter.reportEvent(StringDecoder2.decode(new byte[]{}, 26));
        // There are three listeners. Positive accepts exactly like tag 2. Negative either closes
        // everything or returns to the main screen, depending on type. The close icon always
        // returns to the main screen.
        cancelDialog = createMyDialog(this, "", getString(R.string.h3i), getString(R.string.u8x), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportEvent(StringDecoder2.decode(new byte[]{}, 162));
                // The confirm dialog is cancelled before finish() so it is not left attached to a
                // finished activity.
                cancelDialog.cancel();
                PermissionManager.getInstance(AgreementActivity.this).markRequested();
                if (PermissionManager.getInstance(AgreementActivity.this).callback != null) {
                    PermissionManager.getInstance(AgreementActivity.this).callback.onAccept();
                }
                // 是否开启 18 难年龄限制，并展示弹窗.
                if (enableEighteenAgeLimit()) {
                    HandlerUtils.getMainHandler().postDelayed(() -> showAgeDialog(SdkCore.getSharedInstance().getCurrentActivity()), DELAYED_SHOW_AGE_TIP);
                }
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 172));
                // Example: type 6 (the default) or 3 declines through closeDialog, while type 2 or
                // 5 dismisses the confirm dialog and shows the main screen again.
                if (type == 3 || type == 6) {
                    closeDialog();
                } else {
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportEvent(StringDecoder2.decode(new byte[]{}, 37));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        });
        // The dialog is not cancelable, so it can only be left through its three listeners. Each
        // of them either restores rootView or finishes.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // The main screen is hidden while the confirm dialog shows. Any new path out of the dialog
        // must set rootView back to VISIBLE or finish.
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * 关闭对话框.
     */
    private void closeDialog() {
        // This is the decline path: the request mark is cleared before onClose, so the callback
        // sees the cleared state.
        PermissionManager.getInstance(this).clearRequested();
        if (PermissionManager.getInstance(this).callback != null) {
            PermissionManager.getInstance(this).callback.onClose();
        }
        finish();
    }

    /**
     * 生成dialog.
     *
     * @param context             上下文
     * @param title               标题
     * @param positive            确定按钮
     * @param negative            取消按钮
     * @param clickListenPositive 确定点击相应
     * @param clickListenNagative 取消点击响应
     * @param clickListenClose    关闭点击响应
     * @return dialog
     */
    private Dialog createMyDialog(Context context, String title, String positive, String negative, View.OnClickListener clickListenPositive, View.OnClickListener clickListenNagative, View.OnClickListener clickListenClose) {
        // SizedDialog receives width 330, content height, layout r73 and style dhw, and
        // setContentView then installs r73 again.
        final Dialog dialog = new SizedDialog(context, 330, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.r73, R.style.dhw);
        dialog.setContentView(R.layout.r73);
        TextView content = (TextView) dialog.findViewById(R.id.frj);
        Button positiveBtn = (Button) dialog.findViewById(R.id.btn_positive);
        Button nagativeBtn = (Button) dialog.findViewById(R.id.btn_negative);
        ImageView closeImg = (AppCompatImageView) dialog.findViewById(R.id.qe9);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // Type 1 selects the shorter dialog text and its own span offsets in
        // createSpannableString.
        content.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        positiveBtn.setText(positive);
        nagativeBtn.setText(negative);
        // A null listener leaves that control without a click handler.
        if (clickListenPositive != null) {
            positiveBtn.setOnClickListener(clickListenPositive);
        }
        if (clickListenNagative != null) {
            nagativeBtn.setOnClickListener(clickListenNagative);
        }
        if (clickListenClose != null) {
            closeImg.setOnClickListener(clickListenClose);
        }
        return dialog;
    }

    /**
     * 生成spannableString.
     *
     * @param type 类型
     * @return spannableString
     */
    private SpannableStringBuilder createSpannableString(int type) {
        String items = SplashConfig.getInstance().getDefaultValue();
        // The character offsets below are fixed positions inside these string resources; changing
        // the strings requires changing the offsets too.
        String value = TextUtils.isEmpty(items) ? getResources().getString(R.string.cjq) : getResources().getString(R.string.xsx);
        // Example for type 0 with items set: the first link covers characters 7 to 12 (7 + 6, end
        // excluded), the second 14 to 19, and the third 21 to 28 (21 + 8).
        int startIndex = 7;
        int startProtocol = 14;
        int startTip = 21;
        int start1Length = 8;
        int stat2Length = 6;
        // Example for type 1: the ranges become 2 to 5, 7 to 10 and 12 to 17, matching the dialog
        // strings q3b and tut.
        if (type == 1) {
            value = TextUtils.isEmpty(items) ? getResources().getString(R.string.q3b) : getResources().getString(R.string.tut);
            startIndex = 2;
            startTip = 12;
            startProtocol = 7;
            start1Length = 6;
            stat2Length = 4;
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(value);
        // With items present, three ranges are colored and a third link is added. Without items,
        // only the first two ranges exist.
        if (!TextUtils.isEmpty(items)) {
            // SPAN_EXCLUSIVE_INCLUSIVE would extend the color to text appended at a range's end.
            // Nothing is appended after this point.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 182))), startIndex, startIndex + stat2Length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 118))), startProtocol, startProtocol + stat2Length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 22))), startTip, startTip + start1Length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 101))), startIndex, startIndex + stat2Length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 63))), startProtocol, startProtocol + stat2Length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Each ClickableSpan sets its own color in updateDrawState and removes the default
        // underline.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 132));
                ConfigAccess.getInstance().openUserAgreement(AgreementActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 171)));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ConfigAccess.getInstance().openPrivacyPolicy(AgreementActivity.this, companyIndex);
                StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 110));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 80)));
                ds.setUnderlineText(false);
            }
        };
        // The first two link spans use the same range length, stat2Length; only the third link
        // uses start1Length.
        spannableString.setSpan(clickableSpan1, startIndex, startIndex + stat2Length, 0);
        spannableString.setSpan(clickableSpan2, startProtocol, startProtocol + stat2Length, 0);
        if (!TextUtils.isEmpty(items)) {
            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ConfigAccess.getInstance().openThirdPartyList(AgreementActivity.this, companyIndex);
                    StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 144));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 12)));
                    ds.setUnderlineText(false);
                }
            };
            // The third link is added only when items is not empty, matching the third colored
            // range above.
            spannableString.setSpan(clickableSpan3, startTip, startTip + start1Length, 0);
        }
        return spannableString;
    }

    /**
     * 弹窗展示样式
     */
    private void showAgeDialog(Context context) {
        // The context comes from the delayed post. When it is null, no dialog is shown.
        if (context == null) {
            return;
        }
        mLimitDialog = new Dialog(context, R.style.ktz);
        View contentView = LayoutInflater.from(context).inflate(R.layout.w_k, null);
        TextView tvYes = contentView.findViewById(R.id.eqe);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not cancelable, so this text is its only way out.
                mLimitDialog.cancel();
            }
        });
        mLimitDialog.setContentView(contentView);
        mLimitDialog.setCancelable(false);
        mLimitDialog.setCanceledOnTouchOutside(false);
        Window window = mLimitDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 300 dp converted to pixels, and height wraps the content. The attributes are
        // set after setContentView and before show.
        int width = DensityUtil2.dpToPx(context, 300);
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        mLimitDialog.show();
    }


}
