/*
 * Obtains an identifier string by binding to another app's service, waiting for its binder and
 * sending it one raw transaction whose reply carries a string. The connection callback hands the
 * binder to fetchIdentifier through a one-slot blocking queue, so the steps run in a fixed order:
 * bind, wait, transact, read and unbind. Any failure along the way yields an empty string.
 */
package com.vivo.mobilead.antifraud.device.source;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.common.text.codec.decoder.StringDecoder2;

public final class BindingIdentifierSource extends IdentifierSource {
    private Context context;
    /**
     * Capacity one: onServiceConnected puts the binder here and fetchIdentifier takes it, so a
     * second put blocks until the first binder is taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                binderQueue.put(binder);
            } catch (Exception ignored) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    };

    public BindingIdentifierSource(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchIdentifier() {
        Intent intent = new Intent();
        intent.setAction(StringDecoder2.decode(new byte[] {}, 126));
        intent.setComponent(new ComponentName(StringDecoder2.decode(new byte[] {}, 1), StringDecoder2.decode(new byte[] {}, 0)));
        // False when the target service cannot be found or bound, and the result then stays empty.
        boolean success = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        String sess = "";
        if (success) {
            try {
                // Waits up to three seconds for the service connection's binder; without it the transact below fails
                IBinder binder = binderQueue.poll(3, TimeUnit.SECONDS);
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[] {}, 115));
                    // Transaction code 3 with no flags waits for the reply. If poll timed out,
                    // binder is null, and the resulting exception is swallowed below, leaving the
                    // result empty.
                    binder.transact(3, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply, which skips both
                    // the string read and the unbind.
                    reply.readException();
                    sess = reply.readString();
                    context.unbindService(connection);
                } catch (Throwable ignored) {
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            } catch (Exception ignored) {
            }
        }
        return sess;
    }
}
