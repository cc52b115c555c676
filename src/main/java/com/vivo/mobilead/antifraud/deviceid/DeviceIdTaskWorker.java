/*
 * Runs one device id request as a thread task. It fills the target DeviceIdTask's deviceId and
 * token from its FlagSource and ChannelSource, builds a RequestBuilder from the token plus the app
 * id and secret in VivoAntiFraud.option, and sends deviceId's bytes through ServerRequest with the
 * task's callback.
 */
package com.vivo.mobilead.antifraud.deviceid;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.request.RequestBuilder;
import com.vivo.mobilead.antifraud.request.ServerRequest;
import com.vivo.mobilead.antifraud.threading.ThreadTask;

import readFieldByName.common.text.decode.AdLogger.StringDecoder2;

public final class DeviceIdTaskWorker extends ThreadTask {
    private DeviceIdManager.DeviceIdTask target;

    public DeviceIdTaskWorker(DeviceIdManager.DeviceIdTask target, boolean autoStart, int priority, boolean enabled, long delay, boolean repeat) {
        // Only autoStart and priority reach ThreadTask; the other three arguments are fixed at
        // false, 0 and false.
        super(autoStart, priority, false, 0L, false);
        this.target = target;
    }

    @Override
    public final void run() {
        try {
            // A missing source leaves the earlier value in place.
            if (DeviceIdManager.DeviceIdTask.getOwner(target) != null) {
                DeviceIdManager.DeviceIdTask.setDeviceId(target, DeviceIdManager.DeviceIdTask.getOwner(target).getFlags());
            }
            if (DeviceIdManager.DeviceIdTask.getOptionSource(target) != null) {
                DeviceIdManager.DeviceIdTask.setToken(target, DeviceIdManager.DeviceIdTask.getOptionSource(target).getChannel());
            }
            RequestBuilder config = RequestBuilder.create(DeviceIdManager.DeviceIdTask.getToken(target),
                    VivoAntiFraud.option.getAppId(),
                    VivoAntiFraud.option.getAppSecret());

            // Whether deviceId contains the marker substring becomes the condition flag passed to
            // send.
            boolean condition = DeviceIdManager.DeviceIdTask.getDeviceId(target).contains(
                    StringDecoder2.AdStringDecoder(new byte[]{}, 122));

            new ServerRequest().withConfig(config).send(DeviceIdManager.DeviceIdTask.getDeviceId(target).getBytes(StringDecoder2.AdStringDecoder(new byte[]{}, 44)),
                    condition,
                    null, target.task);
        } catch (Exception e) {
        }
    }
}
