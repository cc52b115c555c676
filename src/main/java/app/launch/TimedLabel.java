/*
 * Holds a title and a timeout that can be set and read, with no checks on either value.
 */
package app.launch;

public class TimedLabel {

    public String title;

    public long timeout;

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public String getTitle() {
        return title;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
