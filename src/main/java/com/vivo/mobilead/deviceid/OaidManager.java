/*
 * Lazily created singleton that finds the device's OAID and VAID and caches them in fields. On
 * devices whose manufacturer matches isSpecialManufacturer, the getters read the values directly
 * from DeviceInfo. On all other devices they call initOaid once. That method tries a vendor helper
 * for one brand and then the MSA SDK through a proxied listener, and it also registers an
 * IdCallback with DeviceIdRegistry. Those listeners fill the fields later, so a getter returns
 * whatever is cached at that moment, which may still be empty. setContext must be called first,
 * because every lookup uses the stored context.
 */
package com.vivo.mobilead.deviceid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.config.DeviceInfo;
import com.vivo.mobilead.deviceid.debug.DeviceIdRegistry;
import com.vivo.mobilead.debug.IdCallback;
import com.vivo.mobilead.deviceid.vendor.VendorOaidHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import com.vivo.mobilead.util.LogUtil;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class OaidManager {
    private int deviceType;
    private Context context;
    private String oaid;
    private String vaid;
    private boolean loadSuccess;

    /**
     * Set at the start of initOaid, so later calls return at once, even when the first attempt
     * found nothing.
     */
    private volatile boolean initStarted;

    /**
     * Static setters let the anonymous listener classes write the private fields, and each returns
     * the value it stored.
     */
    public static String setOaid(OaidManager widget, String value) {
        widget.oaid = value;
        return value;
    }

    public static String setVaid(OaidManager widget, String value) {
        widget.vaid = value;
        return value;
    }

    private static volatile OaidManager instance = null;

    /**
     * A deviceType of -1 means not yet queried. onIdError only clears loadSuccess and leaves any
     * OAID already cached.
     */
    private OaidManager() {
        this.deviceType = -1;
        this.initStarted = false;
        this.callback = new IdCallback() {
            @Override
            public void onIdLoaded(String oaid) {
                OaidManager.setLoadSuccess(OaidManager.this, true);
                OaidManager.setOaid(OaidManager.this, oaid);
            }

            @Override
            public void onIdError(java.lang.Exception e) {
                OaidManager.setLoadSuccess(OaidManager.this, false);
            }
        };
    }

    /**
     * Double-checked locking, which relies on instance being volatile so other threads see a fully
     * built object.
     */
    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    // Returns 2 when the value is neither of the known ones or cannot be read
    private int queryDeviceType(Context c) {
        try {
            final String rom = DeviceInfo.getDeviceTypeValue(c);
            // Calling equals on the constant lets a null rom fall through to 2 without throwing.
            if (StringDecoder.decode(new byte[]{}, 35).equals(rom)) {
                return 1;
            } else if (StringDecoder.decode(new byte[]{}, 19).equals(rom)) {
                return 0;
            }
        } catch (Exception ignore) {}

        return 2;
    }

    /**
     * The context is stored only when it is non-null and has an application context; the given
     * context itself is kept, not its application context.
     */
    public void setContext(Context context) {
        if (context != null) {
            if (context.getApplicationContext() != null) {
                this.context = context;
            }
        }
    }

    public String getOaid() {
        // TextUtils.isEmpty treats both null and "" as missing, so an empty answer is looked up
        // again on the next call.
        if (TextUtils.isEmpty(oaid)) {
            if (isSpecialManufacturer()) {
                oaid = DeviceInfo.getOaid(context);
            } else {
                initOaid(context);
            }
        }

        return oaid;
    }

    public int getDeviceType() {
        // Only special manufacturers are queried. On other devices the value stays -1, and once
        // queried any result, including 2, is cached.
        if (deviceType == -1 && isSpecialManufacturer()) {
            deviceType = queryDeviceType(context);
        }
        return deviceType;
    }

    public String getVaid() {
        if (TextUtils.isEmpty(vaid)) {
            if (isSpecialManufacturer()) {
                vaid = DeviceInfo.getVaid(context);
            } else {
                // On other devices the VAID is set only by the MSA listener, and because initOaid
                // runs once, later calls just return the cached field.
                initOaid(context);
            }
        }
        return vaid;
    }

    private IdCallback callback;

    public static boolean setLoadSuccess(OaidManager widget, boolean value) {
        widget.loadSuccess = value;
        return value;
    }

    public void initOaid(Context context) {
        if (initStarted) {
            return;
        }
        try {
            initStarted = true;
            // On API level 23 nothing is attempted, and initStarted stays true, so no lookup is
            // ever tried on that level.
            if (Build.VERSION.SDK_INT != 23) {
                if (isSpecialBrand()) {
                    try {
                        // This checks that the vendor class is present; if it is missing, the
                        // Throwable is swallowed and the oaid stays empty.
                        Class.forName(StringDecoder.decode(new byte[]{}, 122));
                        oaid = VendorOaidHelper.getOaid(context);
                    } catch (Throwable ignore) {}

                    // A vendor result ends the method early, so neither the MSA SDK nor the
                    // registry callback is set up.
                    if (!TextUtils.isEmpty(oaid)) {
                        return;
                    }
                }

                try {
                    // These class lookups run before any MSA type is touched, so a missing SDK
                    // lands in the catch below and skips InitSdk.
                    Class.forName(StringDecoder2.decode(new byte[]{}, 127));
                    Class.forName(StringDecoder.decode(new byte[]{}, 189));
                    Class.forName(StringDecoder2.decode(new byte[]{}, 20));

                    // The dynamic proxy sends every method of the listener interface to invoke,
                    // whatever its exact signature.
                    final IIdentifierListener listener = (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(), new Class[]{
                            IIdentifierListener.class
                    }, new InvocationHandler() {
                        private void readIds(Object idSupplier) {
                            if (idSupplier instanceof IdSupplier) {
                                final IdSupplier supplier = (IdSupplier) idSupplier;
                                try {
                                    OaidManager.setOaid(OaidManager.this, supplier.getOAID());
                                    OaidManager.setVaid(OaidManager.this, supplier.getVAID());
                                } catch (Throwable ignore) {}
                            }
                        }

                        // The supplier arrives as the only argument or as the second of two
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws java.lang.Throwable {
                            if (args != null) {
                                if (args.length == 1) {
                                    readIds(args[0]);
                                } else if (args.length == 2) {
                                    readIds(args[1]);
                                }
                            }
                            // Null is returned for every proxied method, which fits listener
                            // methods that return void.
                            return null;
                        }
                    });
                    MdidSdkHelper.InitSdk(context, true, listener);
                } catch (Throwable t) {
                    LogUtil.logError(StringDecoder.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 170));
                }
                // The registry callback is registered whether or not the MSA setup succeeded, and
                // it can overwrite the OAID when it reports in.
                DeviceIdRegistry.register(context, callback);
            }
        } catch (Exception e) {}
    }

    private static boolean isSpecialManufacturer() {
        final String MANUFACTURER = Build.MANUFACTURER;
        if (TextUtils.isEmpty(MANUFACTURER)) {
            return false;
        }

        // toLowerCase uses the default locale, and the manufacturer counts as special if it
        // contains the first value or starts with the second.
        if (MANUFACTURER.toLowerCase().contains(StringDecoder.decode(new byte[]{}, 154)) || MANUFACTURER.toLowerCase().startsWith(StringDecoder.decode(new byte[]{}, 134))) {
            return true;
        }

        return false;
    }

    private static boolean isSpecialBrand() {
        // equalsIgnoreCase returns false when Build.BRAND is null, so a missing brand skips the
        // vendor helper.
        return StringDecoder2.decode(new byte[]{}, 218).equalsIgnoreCase(Build.BRAND);
    }
}
