/*
 * Parses the app's own installed package file through reflection and copies what a manifest check
 * needs into a ManifestInfo: activities, receivers, services, a list of names and a Bundle.
 * buildPackageDetails finds the package's source path, builds a parser object and picks its parse
 * method, whose signature differs below API 21. It then reads fields off the parsed object and
 * passes each one to an add helper that turns raw entries into ComponentInfo or ActivityEntry
 * objects. The reflection helpers make every member they return accessible, and any failure ends
 * in a logged error and a null result.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.ManifestInfo;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import stringguard.text.codec.core.impl.SecondaryStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

/**
 * 解析应用安装包，提取出manifest核查所需的信息
 */
public class PackageInfoReader {
    /**
     * Returns null when the app's own ApplicationInfo is not found or any parsing step throws, so
     * callers must handle null.
     */
    public static ManifestInfo buildPackageDetails(Context context) {
        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }

        if (ai == null) {
            return null;
        }

        try {
            ManifestInfo packageDetails = new ManifestInfo();
            final boolean isPreLollipop = Build.VERSION.SDK_INT < 21 ;
            // sourceDir is the path of the installed package file; it is used both as a File and
            // as a plain string.
            final String manifestFile = ai.sourceDir;
            String parserClassName = SecondaryStringDecoder.decode(new byte[]{}, 201);
            // From API 21 up, null types and args make instantiateClass use the no-argument
            // constructor; below 21 the path is passed to the constructor.
            Class<?>[] paramClasses = isPreLollipop ? new Class<?>[] { String.class } : null;
            Object[] args = isPreLollipop ? new Object[] { manifestFile } : null;
            Object parser = instantiateClass(parserClassName, paramClasses, args);

            // 通过反射取得解析方法，参数随系统版本不同
            Method parseMethod ;
            // Below API 21 the method takes the file, the path, display metrics and flags; from 21
            // up it takes only the file and flags.
            if (isPreLollipop) {
                String methodName = StringDecoder.decode(new byte[]{}, 164);
                parseMethod = findDeclaredMethod(parser, methodName, File.class,
                        String.class, DisplayMetrics.class, int.class);
            } else{
                String methodName = SecondaryStringDecoder.decode(new byte[]{}, 35);
                parseMethod = findDeclaredMethod(parser, methodName, File.class, int.class);
            }

            // These metrics are passed only to the pre-21 parse call.
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            localDisplayMetrics.setToDefaults();

            // Both branches pass 0 as the final int argument.
            Object packageObj = isPreLollipop ? parseMethod.invoke(parser, new File(manifestFile), manifestFile,localDisplayMetrics, 0)
                                   : parseMethod.invoke(parser, new File(manifestFile), 0);

            // 获得所有的activities和receivers
            Field activitiesField = findDeclaredField(packageObj, SecondaryStringDecoder.decode(new byte[]{}, 119));
            // false routes these entries to addActivity; the next call passes true so the same
            // kind of list goes to addReceiver.
            addActivities(packageDetails, activitiesField.get(packageObj), false);

            Field receiversField = findDeclaredField(packageObj, StringDecoder.decode(new byte[]{}, 185));
            addActivities(packageDetails, receiversField.get(packageObj), true);

            // add services
            Field servicesField = findDeclaredField(packageObj, SecondaryStringDecoder.decode(new byte[]{}, 8));
            // A null list is allowed here; addServices returns at once on it.
            ArrayList<?> serviceList = (ArrayList<?>)  servicesField.get(packageObj);
            addServices(packageDetails, serviceList);

            // add names
            Field namesField = findDeclaredField(packageObj, SecondaryStringDecoder.decode(new byte[]{}, 61));
            ArrayList<String> nameList = (ArrayList<String>) namesField.get(packageObj);
            addComponentNames(packageDetails, nameList);

            // add bundle
            Field bundleField = findDeclaredField(packageObj, StringDecoder.decode(new byte[]{}, 209));
            Bundle bundle =(Bundle) bundleField.get(packageObj);
            addBundle(packageDetails, bundle);

            // Reached only when every field lookup and cast above succeeded.
            return packageDetails;
        } catch (Exception e) {
            // The catch covers failed lookups, invocation errors and bad casts alike, so any
            // mismatch yields null after logging.
            LOG.e(SecondaryStringDecoder.decode(new byte[]{}, 253),StringDecoder.decode(new byte[]{}, 34), e);
            return null;
        }
    }

    private static Field findPublicField(Object obj, String fieldName)
            throws NoSuchFieldException {
        // getField searches only public fields, including inherited ones.
        Field field  = obj.getClass().getField(fieldName);
        field.setAccessible(true);
        return field;
    }

    /**
     * Each list element must carry an ActivityInfo field and a list of IntentFilter objects; name
     * and theme are copied, and a null filter list leaves the entry without filters.
     */
    private static void addActivities(ManifestInfo packageDetails, Object activitiesObject, boolean isReceiver)
            throws IllegalAccessException, NoSuchFieldException {

        ArrayList<?> activities = (ArrayList<?>) activitiesObject;
        if (activities == null) {
            return;
        }

        for (Object activityObj : activities) {
            // Looked up for each element, using that element's own runtime class.
            Field infoField = findDeclaredField(activityObj, StringDecoder.decode(new byte[]{}, 147));

            ActivityInfo activityInfo = (ActivityInfo) infoField.get(activityObj);
            ActivityEntry activityEntry = new ActivityEntry(activityInfo.name);
            activityEntry.setTheme(activityInfo.theme);
            Field intentsField = findPublicField(activityObj, SecondaryStringDecoder.decode(new byte[]{}, 195));

            ArrayList<?> intents = (ArrayList<?>) intentsField.get(activityObj);
            if (intents != null) {
                for (Object intentObj : intents)
                    activityEntry.addIntentFilter((IntentFilter) intentObj);
            }
            // One shared method serves both kinds; only this flag decides which ManifestInfo list
            // gets the entry.
            if (isReceiver) {
                packageDetails.addReceiver(activityEntry);
            } else {
                packageDetails.addActivity(activityEntry);
            }
        }
    }

    /**
     * Only each service's name is kept; a null list adds nothing.
     */
    private static void addServices(ManifestInfo packageDetails, Object serviceObject)
            throws IllegalAccessException, NoSuchFieldException {

        ArrayList<?> services = (ArrayList<?>) serviceObject;

        if (services == null) {
            return;
        }
        for (Object serviceObj : services) {
            Field infoField =  findDeclaredField(serviceObj, StringDecoder.decode(new byte[]{}, 221));
            ServiceInfo serviceInfo = (ServiceInfo) infoField.get(serviceObj);
            packageDetails.addService(new ComponentInfo(serviceInfo.name));
        }
    }

    /**
     * Each name becomes a bare ComponentInfo; a null list adds nothing.
     */
    private static void addComponentNames(ManifestInfo packageDetails,
            ArrayList<String> nameList) {
        if (nameList == null) {
            return;
        }
        for (String name : nameList) {
            packageDetails.addNamedComponent(new ComponentInfo(name));
        }
    }

    private static void addBundle(ManifestInfo packageDetails,
            Bundle bundle) {
        // A null bundle leaves whatever ManifestInfo already holds unchanged.
        if (bundle == null) {
            return;
        }
        packageDetails.setBundle(bundle);
    }

    @SuppressWarnings("unchecked")
    private static Object instantiateClass(String className, Class[] paramClasses, Object[] args)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        // Class.forName also initializes the class when it loads it.
        Class<?> clazz = Class.forName(className);
        Constructor<?> c;
        // Null parameter types select the no-argument constructor.
        if (paramClasses == null) {
            c = clazz.getDeclaredConstructor();
        }  else {
            c = clazz.getDeclaredConstructor(paramClasses);
        }
        // Null args mean a no-argument call, matching the null parameter types from the caller.
        if (args == null) {
            return c.newInstance();
        }
        return c.newInstance(args);
    }

    @SuppressWarnings("unchecked")
    private static Method findDeclaredMethod(Object obj, String name, Class... parameterTypes)
            throws NoSuchMethodException {
        // getDeclaredMethod searches only the object's own runtime class, not its superclasses;
        // setAccessible lets private methods be invoked.
        Method method = obj.getClass().getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    @SuppressWarnings("unchecked")
    private static Field findDeclaredField(Object obj, String fieldName)
            throws NoSuchFieldException {
        // getDeclaredField looks only at fields declared on the object's own runtime class;
        // setAccessible then allows private fields to be read.
        Field field = obj.getClass().getDeclaredField(fieldName);
        if (field == null) {
            field = obj.getClass().getField(fieldName);
        }
        field.setAccessible(true);
        return field;
    }
}
