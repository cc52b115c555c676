/*
 * Shows a consent dialog for the user agreement and privacy policy and records acceptance in
 * shared preferences tied to the app version code. check compares the stored flag and stored
 * version with the installed version; when either differs the dialog is shown, otherwise the
 * confirm listener runs at once. Inside the dialog two key phrases of the tips text become blue,
 * larger, tappable spans, and the enter button saves acceptance so later checks skip the dialog
 * until the version code changes. Set the confirm listener before check, since check may call it
 * immediately.
 */
package com.landeno.privacyview;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Method;

public class PrivicyHelper {

    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;

    /**
     * Static, so the values read by the latest check are shared across instances;
     * currentVersionCode is assigned only in check, so check should run before the enter button
     * can store it.
     */
    private static long versionCode;
    private static long currentVersionCode;
    private Context act;
    private static String SP_VERSION_CODE = "sp_version_code";
    private static String SP_PRIVACY = "sp_privacy";
    private static boolean isCheckPrivacy;


    public PrivicyHelper(Context act) {
        this.act = act;
    }

    public void check(){
        currentVersionCode = AppUtil.getAppVersionCode(act);
        // Defaults of 0 and false mean a first run shows the dialog; the casts expect SPUtil.get
        // to return the same boxed type as the default passed in.
        versionCode = (long)SPUtil.get(act,SP_VERSION_CODE,(long)0);
        isCheckPrivacy = (boolean)SPUtil.get(act,SP_PRIVACY,false);
        // Example: stored version 3, installed version 4 and flag true still shows the dialog, so
        // an app update asks for consent again.
        if (!isCheckPrivacy || versionCode != currentVersionCode){
            showPrivacy();
        }else{
            if(mConfirmClickListener != null)
                mConfirmClickListener.onClick();
        }
    }

    public PrivicyHelper setCancelClickListener(OnSweetClickListener cancelClickListener) {
        mCancelClickListener = cancelClickListener;
        return this;
    }
    public PrivicyHelper setConfirmClickListener(OnSweetClickListener confirmClickListener) {
        mConfirmClickListener = confirmClickListener;
        return this;
    }
    public void showPrivacy(){
        showPrivacy(true);
    }

    /**
     * Passing false hides the exit button, leaving enter as the only button in the dialog.
     */
    public void showPrivacy(boolean isShowCancleBtn){
        final PrivacyDialog builder=new PrivacyDialog(act);
        TextView tv_tips=builder.findViewById(ResourceUtil.getId(act.getApplicationContext(),"tv_privacy_tips"));
        TextView btn_exit=builder.findViewById(ResourceUtil.getId(act.getApplicationContext(),"btn_exit"));
        TextView btn_enter=builder.findViewById(ResourceUtil.getId(act.getApplicationContext(),"btn_enter"));

        builder.show();

        String privacy=act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(),"privacy_tips"));
        String key1=act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(),"privacy_tips_key1"));
        String key2=act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(),"privacy_tips_key2"));

        // indexOf finds only the first occurrence and returns -1 when a key phrase is absent,
        // which would give setSpan a negative start, so the three string resources must stay
        // consistent in every translation.
        int start1=privacy.indexOf(key1);//前一位置
        int start2=privacy.indexOf(key2);//后一位置

        final SpannableString spannableString = new SpannableString(privacy);
        spannableString.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceUtil.getColorId(act.getApplicationContext(),"colorBlue"))), start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceUtil.getColorId(act.getApplicationContext(),"colorBlue"))), start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // With dip set to true the key phrases are drawn at 18 dp regardless of the surrounding
        // text size.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//dp格式
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //协议一链接
                try {
                    // Loads a class by name, instantiates it, calls its no-argument getInstance
                    // and then openUserAgreement on the returned object; any Exception is caught
                    // and ignored, so a failed lookup leaves the tap without effect.
                    Class<?> aClass1 = Class.forName("").newInstance().getClass();
                    Method getInstance = aClass1.getMethod("getInstance");
                    Object o = getInstance.invoke(aClass1);
                    Method openUserAgreement = aClass1.getMethod("openUserAgreement");
                    openUserAgreement.invoke(o);
                }catch (Exception e){

                }
            }
            //去除下划线代码
            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super keeps the blue ForegroundColorSpan colour and drops the
                // default underline of clickable spans.
                ds.setUnderlineText(false);
            }

        }, start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                try {
                    // Same reflective path as the first span, ending in openPrivacyPolicy instead;
                    // failures are swallowed the same way.
                    Class<?> aClass1 = Class.forName("").newInstance().getClass();
                    Method getInstance = aClass1.getMethod("getInstance");
                    Object o = getInstance.invoke(aClass1);
                    Method openPrivacyPolicy = aClass1.getMethod("openPrivacyPolicy");
                    openPrivacyPolicy.invoke(o);
                }catch (Exception e){

                }

            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The transparent highlight avoids a coloured flash on tap, and LinkMovementMethod is what
        // lets the ClickableSpans receive touches.
        tv_tips.setHighlightColor(Color.TRANSPARENT);
        tv_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_tips.setText(spannableString);

        WindowManager manager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams params = builder.getWindow().getAttributes();
        // The dialog gets 80% of the screen width and is moved up by 15% of the height; on a
        // 1080x1920 display the width becomes 864 px and y becomes -288.
        params.width = (int) (display.getWidth() * 0.8);
        params.y = -(int) (display.getHeight() * 0.15);
        builder.getWindow().setAttributes(params);
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm runs before acceptance is saved; both preference writes happen only
                // here, so leaving through exit keeps the dialog due on the next check.
                if(mConfirmClickListener != null)
                    mConfirmClickListener.onClick();
                builder.dismiss();
                SPUtil.put(act, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(act, SP_PRIVACY, true);
            }
        });
        btn_exit.setVisibility(isShowCancleBtn ? View.VISIBLE : View.GONE);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCancelClickListener != null)
                    mCancelClickListener.onClick();
                builder.dismiss();
            }
        });
    }

    public interface OnSweetClickListener {
        void onClick();
    }

}
