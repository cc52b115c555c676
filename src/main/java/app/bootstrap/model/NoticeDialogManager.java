/*
 * Parses a JSON notice configuration once, ranks its entries by a numeric priority read from each
 * item, and shows them one at a time as a modal dialog on the currently resumed activity.
 * processNotice drives the flow: it parses, takes the highest remaining priority, finds the entry
 * whose flags equal it, and checks that entry's persisted display rule (once ever, once per day,
 * or up to a count) before showing the dialog after a delay. When the rule skips an entry, or the
 * user confirms a type 2 dialog, processNotice runs again on the same data and moves to the next
 * entry; confirming a type 1 dialog ends the app. The singleton keeps the parsed map, the sorted
 * priority array and the current dialog between calls.
 */
package app.bootstrap.model;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zm.kbhcr.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callbacks.AdTracker;
import app.messaging.registry.ServiceRegistry;
import app.assets.secure.HandlerUtils;
import app.assets.secure.LogUtil;
import app.assets.secure.PrefsStore;
import app.assets.secure.UiHandler;
import app.bootstrap.SdkCore;
import app.remoteconfig.SplashConfig;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDialogManager
{  
    /**
     * Shared instance made on the first getInstance call; all parse and queue state lives on it.
     */
    private static NoticeDialogManager instance;
    /**
     * Dialog currently on screen; processNotice dismisses it at the start of each pass, and the
     * button listener cancels it.
     */
    private Dialog dialog;
    private TextView tv_tip;
    private TextView tvTitle;
    private Button btn_setting;

    /**
     * Set after the first parseNotices call whether parsing succeeded or not, so later data
     * strings are ignored and the map and queue keep their first contents.
     */
    private boolean parsed;
    /**
     * Parsed entries keyed by a string field of each JSON item; processNotice removes the entry it
     * shows.
     */
    private HashMap<String, ConfigData> all = new HashMap<String, ConfigData>();
    /**
     * Priority values in item order while parsing; processNotice later rebuilds it from infos as a
     * working queue.
     */
    private List<Integer> splist = new ArrayList<Integer>();
    private ConfigData curItem;
    private Object[] objs;
    /**
     * Priorities in descending order; the head is the next one to show and is dropped on each
     * processNotice pass.
     */
    private Integer[] infos;
    /**
     * Log tag, also passed as the first argument to every PrefsStore call below.
     */
    private static String TAG;
    static
    {
        TAG = StringDecoder.decode(new byte[]{}, 107);
    }

    public static NoticeDialogManager getInstance()
    {
        if (instance == null)
        {
            instance = new NoticeDialogManager();
        }
        return instance;
    }

    /**
     * Finishes and removes every app task returned by ActivityManager on API 21 and later,
     * finishes the resumed activity if it is still running, then ends the process with
     * System.exit(0), so no code after a call to it runs.
     */
    private void doExit()
    {
        Activity activity = SdkCore.getSharedInstance().getResumedActivity();
        ActivityManager am = ((ActivityManager)activity.getSystemService(StringDecoder2.decode(new byte[] {}, 35)));
        // getAppTasks and finishAndRemoveTask exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks != null)
            {
                for (ActivityManager.AppTask task : tasks)
                {
                    LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 62)+ task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }
        if (activity != null && !activity.isFinishing())
        {
            activity.finish();
        }
        System.exit(0);
    }

    /**
     * Runs its body once per instance. With non-empty data it builds a JSONObject and goes on only
     * if the serialized JSON contains a marker text; it then reads an array from a nested object
     * and turns each element into a ConfigData stored in all, while collecting a priority per
     * element. A JSONException is printed and keeps whatever entries were already added.
     */
    private void parseNotices(String data)
    {
        if (!parsed)
        {
            JSONObject jsonParent;
            if (!TextUtils.isEmpty(data))
            {
                try
                {
                    jsonParent = new JSONObject(data);
                    if (jsonParent.toString().contains(StringDecoder2.decode(new byte[]{(byte)139, (byte)228, (byte)131, (byte)234, (byte)132, (byte)202, (byte)165, (byte)209, (byte)184, (byte)219, (byte)190}, 231))) 
                    {
                            JSONObject jsonData = jsonParent.optJSONObject(StringDecoder2.decode(new byte[] {}, 179));
                            JSONArray arr = jsonData.optJSONArray(StringDecoder.decode(new byte[]{}, 227));
                            LogUtil.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 199)+arr.length());

                            for (int i = 0; i < arr.length(); i++)
                            {
                                ConfigData entityItem = new ConfigData();
                                JSONObject item = arr.optJSONObject(i);
                                entityItem.setUrl(item.optString(StringDecoder2.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 174)));
                                entityItem.setTitle(item.optString(StringDecoder2.decode(new byte[]{}, 68), ""));
                                entityItem.setName(item.optString(StringDecoder.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 49)));
                                // A non-numeric value throws NumberFormatException, which the
                                // JSONException catch does not handle, so it propagates to the
                                // caller and parsed stays false.
                                entityItem.setFlags(Integer.parseInt(item.optString(StringDecoder.decode(new byte[]{}, 152), StringDecoder2.decode(new byte[]{}, 224))));
                                int status = Integer.parseInt(item.optString(StringDecoder2.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 11)));
                                entityItem.setStatus(status);
                                if (status == 1003)
                                {
                                    // The level, the maximum show count used by status 1003, is
                                    // read only for that status; other entries keep ConfigData's
                                    // default.
                                    entityItem.setLevel(Integer.parseInt(item.optString(StringDecoder2.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 21))));
                                }
                                entityItem.setType(Integer.parseInt(item.optString(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 97))));
                                all.put(item.optString(StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 17)), entityItem);
                                // The priority list gets one value per element even when two
                                // elements share a map key and the later one overwrites the
                                // earlier.
                                splist.add( Integer.parseInt(item.optString(StringDecoder.decode(new byte[]{}, 24), StringDecoder2.decode(new byte[]{}, 179)) ));
                            }
                            objs = splist.toArray();
                            // Copies the boxed list into an Integer array so it can be sorted in
                            // place.
                            infos = toIntegerArray( objs );
                            LogUtil.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 16)+ objs.length + StringDecoder.decode(new byte[]{}, 92) + infos.length);
                            // sort descending
                            for (int i = 0; i < infos.length; i++)
                            {
                                // Exchange sort: for each i, any later larger value is swapped
                                // into slot i. Example [2,5,3]: i=0 swaps with 5 to give [5,2,3];
                                // i=1 swaps with 3 to give [5,3,2].
                                for (int j = i + 1; j < infos.length; j++)
                                {
                                    if (infos[i] < infos[j])
                                    {
                                        int tmp = infos[i];
                                        infos[i] = infos[j];
                                        infos[j] = tmp;
                                    }
                                }
                            }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            // Marks parsing done even for empty data or a missing marker, so those cases are never
            // retried.
            parsed = true;
        }
    }

    /**
     * Sends the event through the tracker registered in ServiceRegistry and does nothing when none
     * is registered.
     */
    private static void reportEvent(Context context, HashMap<String ,String > param)
    {
       AdTracker tracker = ServiceRegistry.tracker;
       if(tracker!=null)
       {
           tracker.track(context, StringDecoder2.decode(new byte[]{}, 250),param);
       }
    }

    /**
     * Casts each element to Integer; an element of another type throws ClassCastException, and an
     * empty input gives an empty array.
     */
    public Integer[] toIntegerArray(Object[] objs)
    {
        Integer[] newObjs = new Integer[objs.length];
        for(int i=0;i<objs.length;i++)
            newObjs[i] = (Integer)objs[i];
        return newObjs;
    }

    /**
     * Each call dismisses any previous dialog, parses on the first call, and, while there is a
     * valid notice and a non-empty queue, pops the highest priority, picks the matching entry and
     * posts its display rule to the UI handler. When no entry matches, the head is still consumed
     * and the call returns with nothing shown.
     */
    public void processNotice(final String data)
    {
        if (dialog != null)
            dialog.dismiss();
        parseNotices(data);
        // An empty queue ends the chain of recursive calls made from the rule cases and the button
        // listener.
        if (hasValidNotice(data) && infos.length > 0)
        {
            splist = new ArrayList<Integer>(Arrays.asList(infos));
            curItem = null;
            for (Map.Entry<String, ConfigData> entry : all.entrySet())
            {
                // With several entries of equal flags, the last one in HashMap iteration order
                // wins.
                if (entry.getValue().getFlags() == (splist.get(0)))
                    curItem = entry.getValue();
            }
            LogUtil.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 149)+ splist);
            // The head is removed even when no entry matched, so the next call moves on.
            splist.remove(0);
            if (curItem != null)
                all.remove(curItem.getUrl());
            infos = toIntegerArray(splist.toArray());
            LogUtil.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 169)+ infos);
            if (curItem == null)
                return;
            LogUtil.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 162)+ curItem.getUrl() + StringDecoder.decode(new byte[]{}, 59)+ curItem.getStatus());
            // curItem is a field read inside the posted runnables, so another processNotice call
            // before they run changes which item they use.
            UiHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    switch (curItem.getStatus())
                    {
                        // Show once ever: a persisted boolean per url is checked; the first time
                        // it is set and the dialog is shown, and later passes skip straight to the
                        // next entry.
                        case 1001:
                        {
                            boolean hasNotice = PrefsStore.getBoolean(TAG, StringDecoder.decode(new byte[]{}, 84) + curItem.getUrl(), false);
                            if (!hasNotice)
                            {
                                PrefsStore.putBoolean(TAG, StringDecoder.decode(new byte[]{}, 142) + curItem.getUrl(), true);
                                // The dialog appears 1000 ms after the rule is recorded.
                                HandlerUtils.postDelayed3(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        showNoticeDialog(curItem, data);
                                    }
                                }, 1000);
                            }
                            else
                            {
                                processNotice(data);
                            }
                        }
                        
                        break;
                        // Show once per day: stores the day of the year per url. Example: stored
                        // 45, today 45, so skip; today 46, so store 46 and show. The same day
                        // number a year later also counts as already shown.
                        case 1002:
                        {
                            int spDay = PrefsStore.getInt(TAG, StringDecoder.decode(new byte[]{}, 47) + curItem.getUrl(), -1);
                            int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                            if (spDay == -1 || spDay != today)
                            {
                                PrefsStore.putInt(TAG, StringDecoder2.decode(new byte[]{}, 194) + curItem.getUrl(), today);
                                LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 245)+ PrefsStore.getInt(TAG, StringDecoder2.decode(new byte[]{}, 31), 0));
                                HandlerUtils.postDelayed3(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        showNoticeDialog(curItem, data);
                                    }
                                }, 1000);
                            }
                            else
                            {
                                processNotice(data);
                            }
                        }
                        
                        break;
                        // Show up to level times: the counter is raised before showing. Example
                        // level 3: counts 0, 1 and 2 show, then 3 skips. A status other than 1001
                        // to 1003 shows nothing and does not advance the queue.
                        case 1003:
                        {
                            int showCount = PrefsStore.getInt(TAG, StringDecoder2.decode(new byte[]{}, 62) + curItem.getUrl(), 0);
                            if (showCount < curItem.getLevel())
                            {
                                PrefsStore.putInt(TAG, StringDecoder.decode(new byte[]{}, 93) + curItem.getUrl(), showCount + 1);
                                LogUtil.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 121)+ PrefsStore.getInt(TAG, StringDecoder2.decode(new byte[]{}, 251) + curItem.getUrl(), 0));
                                HandlerUtils.postDelayed3(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        showNoticeDialog(curItem, data);
                                    }
                                }, 1000);
                            }
                            else
                            {
                                processNotice(data);
                            }
                        }
                        break;
                    }
                }
            });
        }
    }

    /**
     * Returns true only when data parses as JSON, its text contains a marker, and all still holds
     * entries; malformed JSON or a missing marker gives false, and empty data is logged with a
     * stack trace and gives false.
     */
    public boolean hasValidNotice(String data)
    {
        if (!TextUtils.isEmpty(data))
        {
            JSONObject jsonParent;
            try
            {
                jsonParent = new JSONObject(data);
                if (jsonParent.toString().contains(StringDecoder2.decode(new byte[]{}, 186)))
                {
                    return !all.isEmpty();
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return false;
        }
        else
        {
            LogUtil.logInfoWithStack(TAG, StringDecoder.decode(new byte[]{}, 77));
            return false;
        }
    }

    /**
     * Shows nothing unless a resumed activity exists on API 17 or later and is neither finishing
     * nor destroyed; isDestroyed needs API 17. In that case it returns quietly without advancing
     * the queue.
     */
    public void showNoticeDialog(final ConfigData item, final String data)
    {
        Activity activity = SdkCore.getSharedInstance().getResumedActivity();

        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
            {
                HashMap<String, String> reportParam = new HashMap<String, String>();
                reportParam.put(StringDecoder.decode(new byte[]{}, 235), item.getUrl());
                reportParam.put(StringDecoder2.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 168));
                // Reports a show event carrying the entry's url before the dialog is built.
                reportEvent(activity, reportParam);
                SplashConfig.getInstance().setFullscreenFlags(activity);
                dialog = new Dialog(activity, R.style.wlx);
                // Neither back nor an outside touch closes the dialog, so only the button does.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                RelativeLayout rlPositive;
                // The layout chosen depends on whether SplashConfig's skip seconds is zero.
                if(SplashConfig.getInstance().getSkipSeconds()==0)
                {
                    rlPositive = (RelativeLayout)activity.getLayoutInflater().inflate(R.layout.g17, null);
                }else
                {
                    rlPositive = (RelativeLayout)activity.getLayoutInflater().inflate(R.layout.kuc, null);
                }

                tv_tip = (TextView) rlPositive.findViewById(R.id.login_notice_tip);
                tvTitle = (TextView) rlPositive.findViewById(R.id.login_notice_title);
                btn_setting = (Button) rlPositive.findViewById(R.id.login_notice_confirm);

                tv_tip.setText(item.getTitle());
                tvTitle.setText(item.getName());

                tv_tip.setMovementMethod(ScrollingMovementMethod.getInstance());
                // Types other than 1 and 2 keep the button text from the layout.
                if (item.getType() == 1)
                    btn_setting.setText(R.string.qt1);
                else if (item.getType() == 2)
                    btn_setting.setText(R.string.dg5);

                btn_setting.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Type 1 ends the process; type 2 goes on to the next notice; any other
                        // type only cancels the dialog and nothing further is shown.
                        if (item.getType() == 1)
                        {
                            doExit();
                        }
                        else if (item.getType() == 2)
                        {
                            processNotice(data);
                        }
                        dialog.cancel();
                    }
                });
                FrameLayout.LayoutParams ppp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.setContentView(rlPositive, ppp);
                // After the content is set, the inner container is given full width, wrapped
                // height and centered in its parent, so it sits in the middle of the full-screen
                // dialog.
                LinearLayout llpp = (LinearLayout)rlPositive.findViewById(R.id.ll_container);
                RelativeLayout.LayoutParams aa = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                aa.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                aa.addRule(RelativeLayout.CENTER_IN_PARENT);
                llpp.setLayoutParams(aa);
                dialog.show();
            }
        }
    }
}
