/*
 * Base for the timeout task that releaseResources invokes through execute.
 */
package ad.splash.view;

public abstract class SplashRunnable implements Runnable {
    public void execute() {
        throw null;
    }
}
