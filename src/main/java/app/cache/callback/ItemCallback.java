/*
 * Callback contract that receives a status record together with its link record in one call.
 */
package app.cache.callback;

import app.payload.LinkInfo;
import app.payload.StatusInfo;

public interface ItemCallback {
    void deliver(StatusInfo statusInfo, LinkInfo linkInfo);
}
