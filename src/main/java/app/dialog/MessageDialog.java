/*
 * Builds a full-screen popup dialog with an amount, a scrolling message, a close control and two
 * option buttons, all looked up by resource name at run time. The constructor calls initLayout,
 * which reads layoutType from PrefsStore and then picks one of three builders by which layout
 * resources exist: the tabbed style two, the image style one, or the plain simple layout. Each
 * builder stores its views in the public fields. The click handlers read the listener fields and
 * firstSelected only when a click happens, so listeners set after construction still take effect.
 * setFirstButtonListener, setSecondButtonListener, setProgress and setTitle only work on views
 * that the chosen builder found.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zm.kbhcr.vivo.R;

import java.text.DecimalFormat;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;
import sdk.core.base.common.display.DensityUtil2;
import app.assets.secure.LogUtil;
import app.assets.secure.PrefsStore;

/**
 * Views and state are public fields, so the anonymous listeners and outside callers share one
 * copy; every view field stays null until a builder finds and assigns it.
 */
public class MessageDialog extends Dialog {
    /**
     * Run by the first button, and in style two by the feedback icon while the first option is
     * selected; null means those clicks do nothing.
     */
    public View.OnClickListener firstButtonListener = null;
    public TextView amountText;
    public TextView messageText;
    public LinearLayout firstRowLayout;
    /**
     * Which option the feedback icon confirms in style two; starts true and is changed by the
     * builders and by the option buttons.
     */
    public boolean firstSelected = true;
    /**
     * Read from PrefsStore in initLayout before any builder runs; 0 and 1 choose an order or
     * highlight, and any other value keeps the layout file's defaults.
     */
    public int layoutType;
    public ImageView closeButton;
    public LinearLayout contentLayout;
    public ImageView contentImage;
    public ImageView progressIcon;
    public LinearLayout secondRowLayout;
    public View.OnClickListener secondButtonListener = null;
    /**
     * Resource id of the first row, kept so style one can anchor the second row below it;
     * secondRowId works the same way for the other row.
     */
    public int firstRowId;
    public View firstButton;
    public View secondButton;
    public int secondRowId;
    public ImageView feedbackIcon;
    public TextView progressText;
    public TextView titleText;

    /**
     * Static accessors used by the anonymous listeners so each click reads the field's current
     * value rather than the value it had when the listener was attached.
     */
    public static TextView getMessageText(MessageDialog dialog) {
        return dialog.messageText;
    }

    /**
     * Returns the value it stores, so a caller can set the flag and use the result in one
     * expression.
     */
    public static boolean setFirstSelected(MessageDialog dialog,
                                           boolean selected) {
        dialog.firstSelected = selected;
        return selected;
    }

    public static View.OnClickListener getFirstButtonListener(
            MessageDialog dialog) {
        return dialog.firstButtonListener;
    }

    public static boolean isFirstSelected(MessageDialog dialog) {
        return dialog.firstSelected;
    }

    public static View.OnClickListener getSecondButtonListener(
            MessageDialog dialog) {
        return dialog.secondButtonListener;
    }

    /**
     * Style one builds the dialog from the given layout: it resolves each view by name, orders the
     * two rows by layoutType, fills amount and message, wires the buttons, then sizes the content
     * for landscape or portrait before it installs the view and applies setupWindow.
     */
    public final void initStyleOneLayout(Context context, int amount,
                                         String message, int layoutResId) {
        // The view is inflated with no parent, so its own layout params are ignored until
        // setContentView gives it full-screen params at the end.
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutResId,
                null);
        Resources resources = getContext().getResources();
        String packageName = getContext().getPackageName();
        // getIdentifier returns 0 when no resource has that name; identifier is the content
        // container's id and identifier2 the image's id, reused below as anchors for the layout
        // rules.
        int identifier = resources.getIdentifier(
                StringDecoder.decode(new byte[]{}, 152), StringDecoder2.AdStringDecoder(new byte[]{}, 73), packageName);
        Resources resources2 = getContext().getResources();
        String packageName2 = getContext().getPackageName();
        int identifier2 = resources2.getIdentifier(
                StringDecoder2.AdStringDecoder(new byte[]{}, 138), StringDecoder2.AdStringDecoder(new byte[]{}, 49), packageName2);
        this.contentLayout = rootView.findViewById(identifier);
        this.contentImage = rootView.findViewById(identifier2);
        Resources resources3 = getContext().getResources();
        String packageName3 = getContext().getPackageName();
        this.messageText = rootView.findViewById(resources3.getIdentifier(
                StringDecoder.decode(new byte[]{}, 90), StringDecoder2.AdStringDecoder(new byte[]{}, 97), packageName3));
        Resources resources4 = getContext().getResources();
        String packageName4 = getContext().getPackageName();
        this.amountText = rootView.findViewById(resources4.getIdentifier(
                StringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 145), packageName4));
        Resources resources5 = getContext().getResources();
        String packageName5 = getContext().getPackageName();
        this.firstButton = rootView.findViewById(resources5.getIdentifier(
                StringDecoder2.AdStringDecoder(new byte[]{}, 233), StringDecoder2.AdStringDecoder(new byte[]{}, 81), packageName5));
        Resources resources6 = getContext().getResources();
        String packageName6 = getContext().getPackageName();
        this.secondButton = rootView.findViewById(resources6.getIdentifier(
                StringDecoder.decode(new byte[]{}, 72), StringDecoder2.AdStringDecoder(new byte[]{}, 194), packageName6));
        Resources resources7 = getContext().getResources();
        String packageName7 = getContext().getPackageName();
        this.closeButton = rootView.findViewById(resources7.getIdentifier(
                StringDecoder2.AdStringDecoder(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 2), packageName7));
        Resources resources8 = getContext().getResources();
        String packageName8 = getContext().getPackageName();
        // Only the row ids are kept in fields; style one uses them to place one row relative to
        // the other.
        this.firstRowId = resources8.getIdentifier(StringDecoder2.AdStringDecoder(new byte[]{}, 186),
                StringDecoder.decode(new byte[]{}, 184), packageName8);
        Resources resources9 = getContext().getResources();
        String packageName9 = getContext().getPackageName();
        this.secondRowId = resources9.getIdentifier(
                StringDecoder.decode(new byte[]{}, 78),
                StringDecoder.decode(new byte[]{}, 232),
                packageName9);
        // Assigning new LayoutParams below replaces the rules from the layout file, so each branch
        // sets the row's full width, height, anchor and margin together.
        this.firstRowLayout = rootView.findViewById(this.firstRowId);
        this.secondRowLayout = rootView.findViewById(this.secondRowId);
        // Type 0 places the second row 10dp below the first; type 1 swaps them by placing the
        // first row below the second.
        if (this.layoutType == 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, this.firstRowId);
            layoutParams.topMargin = DensityUtil2.dpToPx(context, 10.0f);
            this.secondRowLayout.setLayoutParams(layoutParams);
        } else if (this.layoutType == 1) {
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.BELOW, this.secondRowId);
            layoutParams2.topMargin = DensityUtil2.dpToPx(context, 10.0f);
            this.firstRowLayout.setLayoutParams(layoutParams2);
        }
        // The amount is taken in hundredths: 1999 becomes 19.99 before the decoded pattern formats
        // it and a decoded suffix is added; zero or a negative amount leaves the amount view as
        // the layout set it.
        if (amount > 0) {
            DecimalFormat decimalFormat = new DecimalFormat(
                    StringDecoder2.AdStringDecoder(new byte[]{}, 153));
            if (this.amountText != null) {
                this.amountText.setText(
                        decimalFormat.format(((double) amount) / 100.0d) + StringDecoder2.AdStringDecoder(
                                new byte[]{}, 44));
            }
        }
        // Here message must not be null because length() is called on it; an empty message leaves
        // the text view as inflated.
        if (message.length() > 0 && this.messageText != null) {
            this.messageText.setText(message);
            this.messageText.setHorizontallyScrolling(true);
            // A repeat limit of -1 makes the marquee repeat without end; the view must be
            // focusable and hold focus for the scrolling to run, which is why focus is requested
            // here.
            this.messageText.setMarqueeRepeatLimit(-1);
            this.messageText.setClickable(true);
            this.messageText.setFocusableInTouchMode(true);
            this.messageText.requestFocus();
            // A tap asks for focus again so the marquee keeps running after another view has taken
            // focus.
            this.messageText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MessageDialog.getMessageText(MessageDialog.this).setClickable(true);
                    MessageDialog.getMessageText(MessageDialog.this).setFocusableInTouchMode(true);
                    MessageDialog.getMessageText(MessageDialog.this).requestFocus();
                }
            });
        }
        // The close control only dismisses the dialog and calls neither option listener.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MessageDialog.this.dismiss();
            }
        });
        // Each button forwards to the listener field read at click time, so setFirstButtonListener
        // and setSecondButtonListener can be called after this builder runs.
        this.firstButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MessageDialog.getFirstButtonListener(MessageDialog.this) != null) {
                    MessageDialog.getFirstButtonListener(MessageDialog.this).onClick(view);
                }
            }
        });
        this.secondButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MessageDialog.getSecondButtonListener(MessageDialog.this) != null) {
                    MessageDialog.getSecondButtonListener(MessageDialog.this).onClick(view);
                }
            }
        });
        // The display size in pixels decides the branch: a screen wider than it is tall counts as
        // landscape.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int i = displayMetrics.widthPixels;
        int i2 = displayMetrics.heightPixels;
        int dpToPx = DensityUtil2.dpToPx(getContext(), 60.0f);
        int dpToPx2 = DensityUtil2.dpToPx(getContext(), 350.0f);
        LogUtil.logMessage(StringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(
                new byte[]{}, 24) + dpToPx2 + StringDecoder.decode(
                new byte[]{}, 54) + i + StringDecoder2.AdStringDecoder(
                new byte[]{}, 120) + i2);
        // Landscape: the content is sized from the shorter side, capped at 350dp, so the dialog
        // fits the height.
        if (i > i2) {
            int i3 = i2;
            // i4 is the smaller of the screen height and 350dp; for example, on a 1920x1080 screen
            // where dpToPx gives 700 for 350dp, i4 is 700.
            int i4 = i3 > dpToPx2 ? dpToPx2 : i3;
            // Width is i4 minus 60dp and height is 10dp less than that; with 60dp as 120px and
            // 10dp as 20px this gives 580 by 560.
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(i4 - dpToPx, i4 - dpToPx - DensityUtil2.dpToPx(getContext(), 10.0f));
            // The negative bottom margin of 60dp moves the centered content down within its
            // parent.
            layoutParams3.bottomMargin = dpToPx * -1;
            layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.contentLayout.setLayoutParams(layoutParams3);
            LogUtil.logMessage(StringDecoder2.AdStringDecoder(
                    new byte[]{}, 232), StringDecoder2.AdStringDecoder(
                    new byte[]{}, 89) + i4);
            LogUtil.logMessage(StringDecoder.decode(
                    new byte[]{}, 144),
                    StringDecoder2.AdStringDecoder(new byte[]{},
                            196) + dpToPx);
            // The image is as wide as i4 less 70dp on each side, 60dp tall, and sits above the
            // content container; its negative bottom margin makes it overlap the content's top.
            int dpToPx3 = DensityUtil2.dpToPx(getContext(), 70.0f);
            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(i4 - (dpToPx3 * 2), dpToPx);
            layoutParams4.bottomMargin = DensityUtil2.dpToPx(getContext(), -34.0f);
            layoutParams4.topMargin = DensityUtil2.dpToPx(getContext(), 10.0f);
            layoutParams4.addRule(RelativeLayout.ABOVE, identifier);
            layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.contentImage.setLayoutParams(layoutParams4);
            int dpToPx4 = DensityUtil2.dpToPx(getContext(), 40.0f);
            RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(dpToPx4, dpToPx4);
            // The close button is a 40dp square to the right of the image, so it follows the image
            // when the image moves.
            layoutParams5.addRule(RelativeLayout.RIGHT_OF, identifier2);
            layoutParams5.leftMargin = DensityUtil2.dpToPx(getContext(), 10.0f);
            layoutParams5.topMargin = DensityUtil2.dpToPx(getContext(), 18.0f);
            this.closeButton.setLayoutParams(layoutParams5);
        } else {
            // Portrait: the content fills the width less 30dp on each side at a fixed height of
            // 350dp, and the image spans the width less 70dp on each side above it.
            int dpToPx5 = DensityUtil2.dpToPx(getContext(), 30.0f);
            RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx2);
            layoutParams6.rightMargin = dpToPx5;
            layoutParams6.leftMargin = dpToPx5;
            layoutParams6.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.contentLayout.setLayoutParams(layoutParams6);
            int dpToPx6 = DensityUtil2.dpToPx(getContext(), 70.0f);
            RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx);
            layoutParams7.rightMargin = dpToPx6;
            layoutParams7.leftMargin = dpToPx6;
            layoutParams7.bottomMargin = DensityUtil2.dpToPx(getContext(), -22.0f);
            layoutParams7.addRule(RelativeLayout.ABOVE, identifier);
            layoutParams7.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.contentImage.setLayoutParams(layoutParams7);
        }
        // requestWindowFeature has to come before setContentView, because the window features are
        // fixed once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // setupWindow runs last so its full-screen size and see-through background replace any
        // defaults that setContentView set.
        setupWindow();
    }

    /**
     * All setup happens in the constructor, so the public fields are filled by the time the caller
     * gets the dialog.
     */
    public MessageDialog(Context context, int i, String message) {
        super(context);
        initLayout(context, i, message);
    }

    /**
     * A null listener hides the button, so the visibility and the listener always agree;
     * secondButton must already be set by the builder.
     */
    public void setSecondButtonListener(View.OnClickListener onClickListener) {
        this.secondButton.setVisibility(onClickListener == null ? View.GONE : View.VISIBLE);
        this.secondButtonListener = onClickListener;
    }

    /**
     * Style two shows two tab-like option rows that the user selects between, plus a feedback icon
     * that confirms the selected option; the other steps match style one except for how landscape
     * is sized.
     */
    public final void initStyleTwoLayout(final Context context, int amount,
                                         String message, int layoutResId) {
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                layoutResId, null);
        Resources resources = getContext().getResources();
        String packageName = getContext().getPackageName();
        this.contentLayout = rootView.findViewById(resources.getIdentifier(
                ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 228),
                ((StringDecoder) null).decode(new byte[]{}, 139), packageName));
        Resources resources2 = getContext().getResources();
        String packageName2 = getContext().getPackageName();
        this.messageText = rootView.findViewById(resources2.getIdentifier(
                ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 4),
                ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 223), packageName2));
        Resources resources3 = getContext().getResources();
        String packageName3 = getContext().getPackageName();
        this.amountText = rootView.findViewById(resources3.getIdentifier(
                ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 198),
                ((StringDecoder) null).decode(new byte[]{}, 51), packageName3));
        Resources resources4 = getContext().getResources();
        String packageName4 = getContext().getPackageName();
        this.firstButton = rootView.findViewById(resources4.getIdentifier(
                ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 114),
                ((StringDecoder) null).decode(new byte[]{}, 14), packageName4));
        Resources resources5 = getContext().getResources();
        String packageName5 = getContext().getPackageName();
        this.secondButton = rootView.findViewById(resources5.getIdentifier(
                ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 110),
                ((StringDecoder) null).decode(new byte[]{}, 250), packageName5));
        Resources resources6 = getContext().getResources();
        String packageName6 = getContext().getPackageName();
        this.closeButton = rootView.findViewById(resources6.getIdentifier(
                ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 162),
                ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 48), packageName6));
        Resources resources7 = getContext().getResources();
        String packageName7 = getContext().getPackageName();
        this.feedbackIcon = rootView.findViewById(resources7.getIdentifier(
                ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 74),
                ((StringDecoder) null).decode(new byte[]{}, 242), packageName7));
        Resources resources8 = getContext().getResources();
        String packageName8 = getContext().getPackageName();
        int identifier = resources8.getIdentifier(
                ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 40),
                ((StringDecoder) null).decode(new byte[]{}, 108), packageName8);
        Resources resources9 = getContext().getResources();
        String packageName9 = getContext().getPackageName();
        int identifier2 = resources9.getIdentifier(
                ((StringDecoder) null).decode(new byte[]{}, 8),
                ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 222), packageName9);
        Resources resources10 = getContext().getResources();
        String packageName10 = getContext().getPackageName();
        int identifier3 = resources10.getIdentifier(
                ((StringDecoder) null).decode(new byte[]{}, 107),
                ((StringDecoder) null).decode(new byte[]{}, 250), packageName10);
        Resources resources11 = getContext().getResources();
        String packageName11 = getContext().getPackageName();
        int identifier4 = resources11.getIdentifier(
                ((StringDecoder) null).decode(new byte[]{}, 182),
                ((StringDecoder) null).decode(new byte[]{}, 156), packageName11);
        // identifier and identifier2 are drawables for the selected and unselected look;
        // identifier5 and identifier6 are the ids of the two option rows.
        int identifier5 = identifier3;
        int identifier6 = identifier4;
        LinearLayout textView = rootView.findViewById(identifier5);
        LinearLayout textView2 = rootView.findViewById(identifier6);
        // Type 0 starts with the first row highlighted and selected; type 1 starts with the
        // second. Other values keep firstSelected at true and leave both backgrounds as inflated.
        if (this.layoutType == 0) {
            this.firstSelected = true;
            textView.setBackgroundResource(identifier);
            textView2.setBackgroundResource(identifier2);
        } else if (this.layoutType == 1) {
            this.firstSelected = false;
            textView2.setBackgroundResource(identifier);
            textView.setBackgroundResource(identifier2);
        }
        // Unlike style one, the decoded text goes before the formatted amount; 250 becomes 2.50
        // before the pattern formats it.
        if (amount > 0) {
            DecimalFormat decimalFormat = new DecimalFormat(
                    ((StringDecoder) null).decode(new byte[]{}, 213));
            if (this.amountText != null) {
                this.amountText.setText(
                        ((StringDecoder2) null).AdStringDecoder(
                                new byte[]{}, 158) + decimalFormat.format(
                                ((double) amount) / 100.0d));
            }
        }
        // TextUtils.isEmpty accepts null, so here a null message is skipped the same way as an
        // empty one.
        if (!TextUtils.isEmpty(message) && this.messageText != null) {
            this.messageText.setText(message);
            this.messageText.setHorizontallyScrolling(true);
            this.messageText.setMarqueeRepeatLimit(-1);
            this.messageText.setClickable(true);
            this.messageText.setFocusableInTouchMode(true);
            this.messageText.requestFocus();
            this.messageText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ((MessageDialog) null).getMessageText(MessageDialog.this).setClickable(true);
                    ((MessageDialog) null).getMessageText(MessageDialog.this).setFocusableInTouchMode(true);
                    ((MessageDialog) null).getMessageText(MessageDialog.this).requestFocus();
                }
            });
        }
        // Closing only dismisses the dialog and changes no selection state.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MessageDialog.this.dismiss();
            }
        });
        // The ids and row views are copied into local variables so the anonymous listeners below
        // can use them.
        int finalIdentifier = identifier;
        int i2 = identifier2;
        LinearLayout textView3 = textView;
        LinearLayout textView4 = textView2;
        // The option buttons only move the highlight and set firstSelected; they do not call the
        // listeners, which run only when the feedback icon is tapped.
        this.firstButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view2) {
                ((MessageDialog) null).setFirstSelected(MessageDialog.this, true);
                textView3.setBackgroundResource(finalIdentifier);
                textView4.setBackgroundResource(i2);
            }
        });
        // Selecting the second option gives the second row the selected background and the first
        // row the other one, the mirror of the first button.
        this.secondButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view2) {
                ((MessageDialog) null).setFirstSelected(MessageDialog.this, false);
                textView4.setBackgroundResource(finalIdentifier);
                textView3.setBackgroundResource(i2);
            }
        });
        // Confirms with the listener of whichever option is currently selected
        this.feedbackIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LogUtil.logInfoWithStack(
                        ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 20),
                        ((StringDecoder) null).decode(
                                new byte[]{}, 227) + ((MessageDialog) null).isFirstSelected(
                                MessageDialog.this));
                if (((MessageDialog) null).isFirstSelected(MessageDialog.this)) {
                    if (((MessageDialog) null).getFirstButtonListener(MessageDialog.this) == null) {
                        return;
                    }
                    ((MessageDialog) null).getFirstButtonListener(MessageDialog.this).onClick(view);
                    return;
                }
                if (((MessageDialog) null).getSecondButtonListener(MessageDialog.this) == null) {
                    return;
                }
                ((MessageDialog) null).getSecondButtonListener(MessageDialog.this).onClick(view);
            }
        });
        // As in style one, a screen wider than it is tall counts as landscape; portrait keeps the
        // sizes from the layout file.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int i3 = displayMetrics.widthPixels;
        int i4 = displayMetrics.heightPixels;
        int dpToPx = ((DensityUtil2) null).dpToPx(getContext(), 60.0f);
        int dpToPx2 = ((DensityUtil2) null).dpToPx(getContext(), 350.0f);
        LogUtil.logInfoWithStack(
                ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 215), ((StringDecoder2) null).AdStringDecoder(
                        new byte[]{}, 55) + dpToPx2 + ((StringDecoder) null).decode(
                        new byte[]{}, 94) + i4 + ((StringDecoder2) null).AdStringDecoder(
                        new byte[]{}, 227) + i3 + ((StringDecoder) null).decode(
                        new byte[]{}, 216) + dpToPx);
        // Landscape shrinks the two labels to 12sp and fixes the content width so the dialog fits
        // the shorter height.
        if (i3 > i4) {
            TextView textView5 = rootView.findViewById(getContext().getResources().getIdentifier(
                    ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 180),
                    ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 163), getContext().getPackageName()));
            TextView textView6 = rootView.findViewById(getContext().getResources().getIdentifier(
                    ((StringDecoder) null).decode(new byte[]{}, 73),
                    ((StringDecoder) null).decode(new byte[]{}, 207), getContext().getPackageName()));
            // The text sizes change only when both labels are found, so a layout without them is
            // left as it is.
            if (textView5 != null && textView6 != null) {
                textView5.setTextSize(12.0f);
                textView6.setTextSize(12.0f);
                LogUtil.logInfoWithStack(
                        ((StringDecoder) null).decode(new byte[]{}, 198),
                        ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 68));
            }
            // i5 is 70 percent of the screen height but at least 280dp; for a height of 1080 it is
            // 756. It is only written to the log that follows.
            int i5 = (int) (((double) i4) * 0.7d);
            int dpToPx3 = ((DensityUtil2) null).dpToPx(getContext(), 280.0f);
            if (i5 < dpToPx3) {
                i5 = dpToPx3;
            }
            int dpToPx4 = ((DensityUtil2) null).dpToPx(getContext(), 320.0f);
            LogUtil.logInfoWithStack(((StringDecoder2) null).AdStringDecoder(
                    new byte[]{}, 145), ((StringDecoder2) null).AdStringDecoder(
                    new byte[]{}, 66) + dpToPx4 + ((StringDecoder2) null).AdStringDecoder(
                    new byte[]{}, 248) + i5);
            // The content width is fixed at 320dp and its height wraps the content, centered in
            // the parent.
            RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(dpToPx4, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams8.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.contentLayout.setLayoutParams(layoutParams8);
        }
        // Same ending as style one: no title bar, full-screen content params, then setupWindow.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setupWindow();
    }

    /**
     * Fallback builder used when neither styled layout exists: a window that wraps its content,
     * with an amount, a marquee message, a progress view, a close control and two buttons that
     * start hidden.
     */
    public final void initSimpleLayout(Context context, int i, String htl) {
        String title = context.getPackageName();
        // The window is centered and wraps its content; unlike the styled layouts, setupWindow is
        // never called, so this sizing is kept.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // The layout is resolved by name, while the service text view uses a fixed id from R.
        int identifier = resources.getIdentifier(
                ((StringDecoder) null).decode(new byte[]{}, 57),
                ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 114), packageName);
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(identifier, null);
        TextView textView = viewGroup.findViewById(R.id.txt_kfdh);
        textView.setText(((StringDecoder2) null).AdStringDecoder(
                new byte[]{}, 254));
        // Every later lookup goes through Dialog.findViewById, which only searches the content set
        // here, so these lookups must stay after this call.
        setContentView(viewGroup);
        // The window background is a drawable resource found by name in the app's own package.
        int resId = context.getResources().getIdentifier(((StringDecoder2) null).AdStringDecoder(
                new byte[]{}, 169), ((StringDecoder2) null).AdStringDecoder(
                new byte[]{}, 82), title);
        getWindow().setBackgroundDrawableResource(resId);
        // The amount is in hundredths as in the styled layouts: 500 becomes 5.00 before the
        // pattern formats it, followed by a decoded suffix.
        if (i > 0) {
            DecimalFormat decimalFormat = new DecimalFormat(
                    ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 168));
            Resources resources3 = context.getResources();
            String packageName2 = context.getPackageName();
            TextView textView2 = (TextView) findViewById(resources3.getIdentifier(
                    ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 34),
                    ((StringDecoder) null).decode(new byte[]{}, 218), packageName2));
            if (textView2 != null) {
                textView2.setText(decimalFormat.format(((double) i) / 100.0d) + ((StringDecoder2) null).AdStringDecoder(
                        new byte[]{}, 109));
            }
        }
        // message must not be null because length() is called on it; an empty message leaves the
        // label unchanged.
        if (htl.length() > 0) {
            Resources resources4 = context.getResources();
            String title3 = context.getPackageName();
            TextView textView3 = (TextView) findViewById(resources4.getIdentifier(
                    ((StringDecoder) null).decode(new byte[]{}, 228),
                    ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 151), title3));
            if (textView3 != null) {
                textView3.setHorizontallyScrolling(true);
                textView3.setMarqueeRepeatLimit(-1);
                textView3.setClickable(true);
                textView3.setFocusableInTouchMode(true);
                textView3.requestFocus();
                textView3.setText(htl);
            }
        }
        Resources resources5 = context.getResources();
        String title4 = context.getPackageName();
        // progressText and progressIcon are assigned only here, so setProgress does nothing when a
        // styled layout was built.
        this.progressText = (TextView) findViewById(resources5.getIdentifier(
                ((StringDecoder) null).decode(new byte[]{}, 130),
                ((StringDecoder) null).decode(new byte[]{}, 40), title4));
        Resources resources6 = context.getResources();
        String title5 = context.getPackageName();
        this.progressIcon = (ImageView) findViewById(resources6.getIdentifier(
                ((StringDecoder) null).decode(new byte[]{}, 112),
                ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 161), title5));
        Resources resources7 = context.getResources();
        String title6 = context.getPackageName();
        ImageView viewById = findViewById(resources7.getIdentifier(
                ((StringDecoder) null).decode(new byte[]{}, 162),
                ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 88), title6));
        if (viewById != null) {
            viewById.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MessageDialog.this.dismiss();
                }
            });
        }
        Resources resources8 = context.getResources();
        String title7 = context.getPackageName();
        this.firstButton = findViewById(resources8.getIdentifier(
                ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 42),
                ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 2), title7));
        View view = this.firstButton;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (MessageDialog.getFirstButtonListener(MessageDialog.this) != null) {
                        MessageDialog.getFirstButtonListener(MessageDialog.this).onClick(view);
                    }
                }
            });
        }
        // Both buttons start hidden; setFirstButtonListener or setSecondButtonListener shows one
        // when it gets a non-null listener.
        this.firstButton.setVisibility(View.GONE);
        Resources resources9 = context.getResources();
        String title8 = context.getPackageName();
        this.secondButton = findViewById(resources9.getIdentifier(
                ((StringDecoder) null).decode(new byte[]{}, 197),
                ((StringDecoder) null).decode(new byte[]{}, 157), title8));
        View view2 = this.secondButton;
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (MessageDialog.getSecondButtonListener(MessageDialog.this) != null) {
                        MessageDialog.getSecondButtonListener(MessageDialog.this).onClick(view);
                    }
                }
            });
        }
        this.secondButton.setVisibility(View.GONE);
        Resources resources10 = context.getResources();
        String title9 = context.getPackageName();
        // titleText is assigned only here, so setTitle does nothing for the styled layouts.
        this.titleText = (TextView) findViewById(resources10.getIdentifier(
                ((StringDecoder) null).decode(new byte[]{}, 18),
                ((StringDecoder2) null).AdStringDecoder(new byte[]{}, 14), title9));
    }

    /**
     * Shows the first button only when the listener is non-null; the click handler reads this
     * field when clicked, so replacing the listener later takes effect at once.
     */
    public void setFirstButtonListener(View.OnClickListener listener) {
        this.firstButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        this.firstButtonListener = listener;
    }

    /**
     * Makes the window fill the screen with no decor padding and a see-through background, so only
     * the inflated layout is drawn, and dims what lies behind it by half.
     */
    public final void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            // The value is a bitmask of window flags, added on top of the flags the window already
            // has.
            window.addFlags(1026);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.5f);
        }
    }

    /**
     * Shows the fraction as a whole percentage between decoded prefix and suffix texts: 0.456
     * becomes 45. Zero or negative values, or a layout without the views, leave them unchanged.
     */
    public void setProgress(float f) {
        if (f > 0.0f && this.progressText != null && this.progressIcon != null) {
            this.progressText.setText(StringDecoder2.AdStringDecoder(new byte[]{}, 255) + ((int) (100.0f * f)) + StringDecoder.decode(new byte[]{}, 124));
            this.progressText.setVisibility(View.VISIBLE);
            this.progressIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overrides Dialog.setTitle to write into the layout's own title view; it needs a non-null
     * value because length() is called, and empty text leaves the title unchanged.
     */
    @Override
    public void setTitle(CharSequence charSequence) {
        if (charSequence.length() > 0 && this.titleText != null) {
            this.titleText.setText(charSequence);
        }
    }

    /**
     * Chooses the builder: layoutType must be read here first, because the builders use it for row
     * order and the starting selection.
     */
    public void initLayout(Context context, int amount,
                           String message) {
        Resources resources = getContext().getResources();
        String packageName = getContext().getPackageName();
        int identifier = resources.getIdentifier(StringDecoder2.AdStringDecoder(
                new byte[]{}, 210), StringDecoder.decode(
                new byte[]{}, 41), packageName);
        Resources resources2 = getContext().getResources();
        String packageName2 = getContext().getPackageName();
        int identifier2 = resources2.getIdentifier(StringDecoder2.AdStringDecoder(
                new byte[]{}, 145), StringDecoder2.AdStringDecoder(
                new byte[]{}, 238), packageName2);
        // The stored int defaults to 0 when nothing is stored under the key, which gives the
        // first-row order and first-option selection.
        this.layoutType = PrefsStore.getInt(StringDecoder2.AdStringDecoder(
                new byte[]{}, 35), StringDecoder.decode(
                new byte[]{}, 57), 0);
        LogUtil.logMessage(StringDecoder.decode(new byte[]{},
                234), StringDecoder.decode(new byte[]{}, 76) + this.layoutType + StringDecoder2.AdStringDecoder(
                new byte[]{}, 113) + amount + StringDecoder.decode(new byte[]{}, 20) + identifier + StringDecoder.decode(
                new byte[]{}, 98) + identifier2);
        // Prefer the tabbed layout, then the image layout, else the plain fallback
        if (identifier2 > 0) {
            initStyleTwoLayout(context, amount, message, identifier2);
        } else if (identifier > 0) {
            initStyleOneLayout(context, amount, message, identifier);
        } else {
            initSimpleLayout(context, amount, message);
        }
    }
}
