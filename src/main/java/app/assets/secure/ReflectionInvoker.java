package app.assets.secure;

import java.lang.reflect.Method;

import app.common.text.codec.decoder.StringDecoder;
import app.res.text.codec.strings.TextDecoder;

public class ReflectionInvoker {

    /**
     * Looks up a declared method of the named class by the runtime classes of the
     * arguments and invokes it.
     *
     * @param classPath   fully qualified class name
     * @param methodName  name of the method
     * @param objectParam arguments passed to the method
     * @return the method's result, or null if anything fails
     */
    public static Object invokeMethod(String classPath, String methodName, Object... objectParam) {
        try {
            Class<?> objectClass = Class.forName(classPath);

            Class[] parameTypes = new Class[objectParam.length];
            for (int j = 0; j < objectParam.length; j++) {
                parameTypes[j] = objectParam[j].getClass();
            }
            Method method = objectClass.getDeclaredMethod(methodName, parameTypes);
            method.setAccessible(true);
            return method.invoke(objectClass, objectParam);
        } catch (Exception e) {
            LogUtil.logError(TextDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 139) + classPath + StringDecoder.decode(new byte[]{}, 117) + methodName + StringDecoder.decode(new byte[]{}, 64), e);
            return null;
        }
    }
}
