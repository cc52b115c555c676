/*
 * Gets a string value from a library reached only through reflection and hands it to one
 * ResultListener. register stores the listener and initializes a helper class when its static
 * field is null. It then resolves a supplier interface from three candidate names, initializes an
 * SDK with text read from an asset, and passes a dynamic proxy of that interface to a static entry
 * method. When the library calls the proxy, ProxyHandler fetches the value reflectively and
 * forwards it through dispatchResult, or an empty string on failure. The listener field is the
 * only shared state, so register must run before results can reach anyone.
 */
package app.device.id;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.common.text.codec.strings.AdStringDecoder;
import app.common.text.codec.decoder.StringDecoder;
import app.assets.secure.LogUtil;

public class NativeBridge {

    /**
     * Set by register and read on each dispatch; while it is null, results are dropped silently.
     */
    public ResultListener callbackRef = null;

    public static void loadNativeLibrary() {
        try {
            // Any failure, including a missing library, is swallowed, so callers get no signal
            // that loading failed.
            System.loadLibrary(StringDecoder.decode(new byte[] {}, 89));
        } catch (Throwable th) {
        }
    }

    /**
     * Returns the whole asset with every line ended by a newline, so a one-line asset "x" with no
     * trailing newline comes back as "x\n"; on IOException it logs and returns an empty string
     * instead of throwing.
     */
    public String readAsset(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    return sb.toString();
                }
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            LogUtil.logMessage(AdStringDecoder.decode(new byte[] {}, 39), StringDecoder.decode(new byte[] {}, 188));
            return "";
        }
    }

    public void dispatchResult(String result) {
        // Reading the field once into a local means a reassignment to null between the check and
        // the call cannot cause a NullPointerException.
        ResultListener listener = this.callbackRef;
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public interface ResultListener {
        void onResult(String str);
    }

    /** Receives the supplier callback and forwards the looked-up value; any failure reports an empty result. */
    public class ProxyHandler implements InvocationHandler {

        @Override // java.lang.reflect.InvocationHandler
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Every path returns null; a method whose name does not match the expected one is
            // answered with an empty result.
            try {
                LogUtil.logMessage(AdStringDecoder.decode(new byte[] {}, 207), AdStringDecoder.decode(new byte[] {}, 11) + method.getName());
                if (!AdStringDecoder.decode(new byte[] {}, 223).equalsIgnoreCase(method.getName())) {
                    NativeBridge.this.dispatchResult("");
                    return null;
                }
                // Tries the alternative class names one after another.
                Class idSupplierClass = null;
                try {
                    idSupplierClass = Class.forName(StringDecoder.decode(new byte[] {}, 44));
                } catch (ClassNotFoundException e) {
                    try {
                        idSupplierClass = Class.forName(AdStringDecoder.decode(new byte[] {}, 97));
                    } catch (ClassNotFoundException e2) {
                        // If this third name is also missing, its ClassNotFoundException reaches
                        // the outer catch and an empty result is dispatched.
                        idSupplierClass = Class.forName(StringDecoder.decode(new byte[] {}, 31));
                    }
                }
                LogUtil.logMessage(StringDecoder.decode(new byte[] {}, 180), AdStringDecoder.decode(new byte[] {}, 95) + idSupplierClass);
                // When the arguments start with a Boolean flag, the second argument is the object
                // to query; a lone Boolean is kept, and the reflective call below then fails into
                // the empty-result path.
                Object clientProxy = args[0];
                if ((clientProxy instanceof Boolean) && args.length > 1) {
                    clientProxy = args[1];
                }
                LogUtil.logMessage(AdStringDecoder.decode(new byte[] {}, 69), StringDecoder.decode(new byte[] {}, 87) + clientProxy);
                // A return value that is not a String makes the cast fail, which also ends in an
                // empty result.
                NativeBridge.this.dispatchResult((String) idSupplierClass.getDeclaredMethod(AdStringDecoder.decode(new byte[] {}, 237), new Class[0]).invoke(clientProxy, new Object[0]));
                return null;
            } catch (Exception e3) {
            }
            NativeBridge.this.dispatchResult("");
            return null;
        }
    }

    public void register(Context context, ResultListener listener) {
        // The listener is stored first, so the proxy created later can report through it.
        this.callbackRef = listener;
        try {
            Class<?> ac = Class.forName(StringDecoder.decode(new byte[] {}, 192));
            // The initializer runs only when the static field is null, so repeated calls do not
            // reinitialize; every failure here is ignored.
            if (ac.getField(AdStringDecoder.decode(new byte[] {}, 193)).get(ac) == null) {
                try {
                    ac.getMethod(StringDecoder.decode(new byte[] {}, 25), Context.class).invoke(ac, context);
                } catch (Throwable th2) {
                }
            }
        } catch (Throwable th) {
        }
        // Tries the alternative interface names one after another.
        Class<?> idSupplierType;
        try {
            idSupplierType = Class.forName(AdStringDecoder.decode(new byte[] {}, 144));
        } catch (Throwable th9) {
            try {
                idSupplierType = Class.forName(AdStringDecoder.decode(new byte[] {}, 227));
            } catch (Throwable th10) {
                try {
                    idSupplierType = Class.forName(StringDecoder.decode(new byte[] {}, 30));
                } catch (Throwable th11) {
                    th11.printStackTrace();
                    // A null type makes newProxyInstance throw below, which is caught, so no
                    // result is ever dispatched.
                    idSupplierType = null;
                }
            }
        }
        try {
            // The asset path is the package name plus a fixed suffix; a missing asset yields an
            // empty appId, which is still passed to the initializer.
            String appId = readAsset(context, context.getPackageName() + AdStringDecoder.decode(new byte[] {}, 202));
            LogUtil.logMessage(StringDecoder.decode(new byte[] {}, 215), StringDecoder.decode(new byte[] {}, 163) + appId);
            Class<?> msaSdkClass = Class.forName(StringDecoder.decode(new byte[] {}, 124));
            // A failed or false initialization is only logged or swallowed; the entry call below
            // runs regardless.
            boolean InitSdk = ((Boolean) msaSdkClass.getDeclaredMethod(StringDecoder.decode(new byte[] {}, 206), Context.class, String.class).invoke((Object) null, context, appId)).booleanValue();
            LogUtil.logMessage(StringDecoder.decode(new byte[] {}, 186), StringDecoder.decode(new byte[] {}, 234) + InitSdk);
        } catch (Throwable th4) {
        }
        try {
            ProxyHandler handler = new ProxyHandler();
            Object idSupplier = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{idSupplierType}, handler);
            Class<?> entryClass = Class.forName(AdStringDecoder.decode(new byte[] {}, 219));
            // The proxy is passed with Boolean.TRUE as the flag; a result of 0 returns without
            // logging, two specific codes get their own messages, and any other code shares a
            // generic one.
            int result = ((Integer) entryClass.getDeclaredMethod(StringDecoder.decode(new byte[] {}, 65), Context.class, Boolean.TYPE, idSupplierType).invoke((Object) null, context, Boolean.TRUE, idSupplier)).intValue();
            if (result == 0) {
                return;
            }
            if (result == 1008610) {
                LogUtil.logMessage(StringDecoder.decode(new byte[] {}, 19), StringDecoder.decode(new byte[] {}, 50) + result);
            } else if (result == 1008614) {
                LogUtil.logMessage(StringDecoder.decode(new byte[] {}, 106), AdStringDecoder.decode(new byte[] {}, 226) + result);
            } else {
                LogUtil.logMessage(StringDecoder.decode(new byte[] {}, 9), StringDecoder.decode(new byte[] {}, 162) + result);
            }
        } catch (Throwable th6) {
            th6.printStackTrace();
        }
    }
}
