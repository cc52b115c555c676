/*
 * Checked exception whose message holds text a shell command wrote to its error stream.
 */
package app.security.detect;

public class ShellException extends Exception {
    public ShellException(String msg) {
        super(msg);
    }
}
