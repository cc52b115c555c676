/*
 * Passes each non-null cache event to requestAccountId on the login manager singleton, as the
 * implementation of the forward method.
 */
package app.cache.forward;

import com.razerdp.annotations.modules.ServiceImpl;

import app.account.login.VivoLoginManager;
import app.callbacks.CryptoHelper;
import app.messaging.registry.callback.account.CacheEvent;

@ServiceImpl
public class EventForwarder implements CryptoHelper {
    @Override
    public void forward(CacheEvent pushRecord) {
        // Null events return early, so the singleton is never reached for them.
        if (pushRecord == null) {
            return;
        }
        VivoLoginManager.getInstance().requestAccountId(pushRecord);
    }
}
