/*
 * Reads an identifier by binding to a service named by decoded package and class strings and
 * waiting for its binder in a one-slot queue. It then makes a single raw binder transaction and
 * reads a string from the reply. The connection callback fills the queue, and that callback is
 * delivered on the main thread. If fetchIdentifier blocks the main thread, the three-second wait
 * runs out before the binder can arrive.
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

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public final class ServiceBindingIdentifierSource extends IdentifierSource {

    /**
     * Holds one binder; a second put before the first binder is polled blocks until the slot
     * frees.
     */
    private final LinkedBlockingQueue<IBinder> cBinderQueue = new LinkedBlockingQueue<>(1);

    private ServiceConnection cConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName param1, IBinder inputBinder) {
            try {
                cBinderQueue.put(inputBinder);
            } catch (InterruptedException ignored) {

            }
        }
        @Override
        public final void onServiceDisconnected(ComponentName param1) {

        }

    };

    private final Context context;

    public ServiceBindingIdentifierSource(Context context1) {
        context = context1;
    }

    @Override
    public final String fetchIdentifier() {
        Intent intent = new Intent();
        intent.setClassName(StringDecoder.decode(new byte[] {}, 51), StringDecoder2.decode(new byte[] {}, 20));
        intent.setAction(StringDecoder2.decode(new byte[] {}, 249));
        String packageName = context.getPackageName();
        // The calling app's own package name is sent to the service as an extra.
        intent.putExtra(StringDecoder.decode(new byte[] {}, 231), packageName);
        // Flag 1 is Context.BIND_AUTO_CREATE. When binding is refused, the method returns an empty
        // string without waiting.
        if (context.bindService(intent, cConnection, 1)) {
            try {
                // Waits up to three seconds for the service's binder; without it the transact below fails
                IBinder iBinder = cBinderQueue.poll(3, TimeUnit.SECONDS);
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String readString;
                try {
                    // The interface token and transaction code 3 must match what the remote
                    // service expects. readException consumes the reply's exception header, and
                    // rethrows it if present, before the string is read.
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[] {}, 63));
                    iBinder.transact(3, data, reply, 0);
                    reply.readException();
                    readString = reply.readString();
                } catch (Throwable ignored) {
                    // Any failure, including a null binder after the poll times out, recycles both
                    // parcels and unbinds before returning an empty string.
                    data.recycle();
                    reply.recycle();
                    context.unbindService(cConnection);
                    return "";
                }
                data.recycle();
                reply.recycle();
                context.unbindService(cConnection);
                return readString;
            } catch (Exception ignored) {

            }
        }
        return "";
    }
}
