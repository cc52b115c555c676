package app.launch;

import org.greenrobot.eventbus.EventBus;

/** Hands the survey's answer (completed or not) to the game: the activity sends code 27 to Unity. */
public class ResponseNotifier {
    private static final ResponseNotifier instance = new ResponseNotifier();

    public boolean completed;

    public static ResponseNotifier getInstance() {
        return instance;
    }

    public void notifyResponse(boolean completed) {
        this.completed = completed;
        EventBus.getDefault().post(new CodedArgs(27, completed));
    }
}
