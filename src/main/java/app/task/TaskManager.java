/*
 * Tracks tasks by long id in plain HashMaps, keeps string-keyed enabled and pending flags, and
 * receives TaskResult events from the default EventBus on the main thread. Tasks are described by
 * TaskParams, and TaskListener callbacks are stored by id. Every method that takes TaskParams, an
 * id, a URL or a Context is native, as is the static accessor that takes a Context.
 */
package app.task;

import android.content.Context;
import android.support.util.cbFg9Z;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskManager {
    public static TaskManager instance;
    public HashMap<Long, TaskParams> tasksById;
    public HashMap<String, Boolean> enabledFlags;
    public HashMap<String, Boolean> pendingFlags;
    public HashMap<Long, TaskListener> listenersById;
    public Context context;

    static {
        cbFg9Z.classes2Init0(94);
    }

    public TaskManager(Context context) {
        this.context = context;
        tasksById = new HashMap<>();
        enabledFlags = new HashMap<>();
        pendingFlags = new HashMap<>();
        listenersById = new HashMap<>();
        // Registering in the constructor means every TaskManager that is built receives TaskResult
        // events, not only the static instance. EventBus requires at least one @Subscribe method
        // on the class, such as onMessageEvent below, or register throws.
        EventBus.getDefault().register(this);
    }

    public static native TaskManager OOooO0oo(Context context);

    public native void OooOO(long requestId, TaskListener callback);

    public native long o0OOOo0(TaskParams taskParams);

    public final native String ooOooo0(Context context);

    /**
     * ThreadMode.MAIN makes EventBus deliver each TaskResult on the Android main thread, so the
     * handler may touch views but should not block.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public native void onMessageEvent(TaskResult event);

    public final native long OOoOO(TaskParams taskParams);

    public final native void Oo0ooo(long requestId);

    /**
     * Task description built from a URL, with defaults: empty title and content, priority 1, retry
     * count 1, retry and cancel flags false, and tag null. Values are read through static getters
     * that take the instance, while title, content, priority, retry count and both flags are set
     * through native methods that return a TaskParams.
     */
    public static class TaskParams {
        public String url;
        public String title = "";
        public String content = "";
        public int priority = 1;
        public int retryCount = 1;
        public boolean retryEnabled;
        public String tag;
        public boolean cancelable;

        static {
            cbFg9Z.classes2Init0(436);
        }

        public TaskParams(String u) {
            this.url = u;
        }

        /**
         * Like the other static getters, this dereferences its argument directly, so passing a
         * null TaskParams throws NullPointerException.
         */
        public static String getUrl(TaskParams taskParams) {
            return taskParams.url;
        }

        public static String getTitle(TaskParams taskParams) {
            return taskParams.title;
        }

        public native TaskParams OOooO0O0(String title);

        public static String getContent(TaskParams taskParams) {
            return taskParams.content;
        }

        public native TaskParams OooooOO(String content);

        public static int getPriority(TaskParams taskParams) {
            return taskParams.priority;
        }

        public native TaskParams OOO0o0OO(int priority);

        public static int getRetryCount(TaskParams taskParams) {
            return taskParams.retryCount;
        }

        public native TaskParams ooooOOO(int retryCount);

        public static boolean isRetryEnabled(TaskParams taskParams) {
            return taskParams.retryEnabled;
        }

        public native TaskParams OOoo0o(boolean retryEnabled);

        public static String getTag(TaskParams taskParams) {
            return taskParams.tag;
        }


        public static boolean isCancelable(TaskParams taskParams) {
            return taskParams.cancelable;
        }

        public native TaskParams OOoooO0(boolean cancelable);
    }

    public native void ooo0O(String url);

    /**
     * Callback for task results; listenersById holds one of these per long task id.
     */
    public interface TaskListener {

        void onEvent(TaskResult taskResult);
    }
}
