/*
 * Dialog for entering a code, built from layout bgy with a close image, a text field and a confirm
 * image. onCreate builds the view, sets the width to 90% of the screen and lets outside touches
 * cancel it. A non-empty code goes to the CdKeyListener; the dialog does not dismiss itself on
 * confirm, so the listener must close it if needed.
 */
package app.launch;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zm.kbhcr.vivo.R;

import app.common.text.codec.decoder.StringDecoder;

/**
 * cdkey 对话框
 */
public class CdKeyDialog extends Dialog implements View.OnClickListener {

    public ImageView closeButton;
    public ImageView confirmButton;
    public EditText codeInput;
    public LayoutInflater inflater;
    public CdKeyListener listener;

    public CdKeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void buildView() {
        Context context = getContext();
        context.getPackageName();
        // The inflater comes from a system-service lookup whose result is cast to LayoutInflater.
        inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(new byte[]{}, 231));
        ViewGroup mainView = (ViewGroup) inflater.inflate(R.layout.bgy, null);
        closeButton = mainView.findViewById(R.id.yse);
        codeInput = mainView.findViewById(R.id.y04);
        confirmButton = mainView.findViewById(R.id.w0z);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(mainView);
        // The transparent window background lets the layout's own shape show without the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setListener(CdKeyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Each click fades the tapped view from transparent to opaque over 300 ms.
        ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(300).start();
        if (view.getId() == R.id.w0z) {

            String codeStr = codeInput.getText().toString();
            // Empty text shows a toast and stops here; text of only spaces is not empty and is
            // passed on.
            if (TextUtils.isEmpty(codeStr)) {
                Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, 147), Toast.LENGTH_SHORT).show();
                return;
            }

            // With no listener set, the entered code is dropped.
            if (listener != null) {
                listener.startUseCDKey(codeStr);
            }

        } else if (view.getId() == R.id.yse) {
            //close
            dismiss();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildView();
        setWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);
    }

    /**
     * 按屏幕宽度的比例设置对话框宽度
     */
    public void setWidthRatio(float ratio) {
        // The width is screen pixels times ratio, truncated by intValue: a ratio of 0.5 on a
        // 1080-pixel-wide screen gives 540. The height wraps the content.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        Double w = ((double) displayMetrics.widthPixels) * ratio;

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = w.intValue();
        window.setAttributes(lp);
    }

    public interface CdKeyListener {
        void startUseCDKey(String cdKey);
    }
}
