package app.cache.forward;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.account.login.manager.LoginManager;
import app.sdk.base.module.push.data.record.PushRecord;
import app.sdk.base.module.push.handler.PushRecordHandler;

@ServiceImpl
public class EventForwarder implements PushRecordHandler {
    @Override
    public void forward(PushRecord pushRecord) {
        // Null records are dropped here, so requestAccountId only ever receives a non-null record.
        if (pushRecord == null) {
            return;
        }
        LoginManager.getInstance().requestAccountId(pushRecord);
    }
}
