/*
 * Collects app and game analytics calls and passes each one to every loaded AnalyticsProvider, and
 * mirrors many of them to StatsManager through reportKeyBehavior. Providers are found in
 * applicationAttachBaseContext by reading asset XML entries for class names and instantiating
 * those that implement AnalyticsProvider, so that call must come before init for init and later
 * calls to reach any provider. Events sent through the three-argument event method are copied into
 * a locked queue and drained by a background thread, which batches them, adds session timing for
 * some names and calls providers off the caller's thread. Most other methods reach the providers
 * synchronously on the calling thread.
 */
package com.talmetec.dispatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.analytics.AnalyticsProvider;
import app.base.AdConfigBase;
import app.assets.secure.AssetLoader;
import app.assets.secure.LogUtil;
import app.assets.secure.PrefsStore2;
import app.assets.secure.SessionTimer;
import app.bootstrap.SdkCore;
import app.config.proxy.ConfigProxy;
import analytics.events.StatsManager;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class EventReporter extends AdConfigBase {
	public static final String TAG = null;
	/**
	 * Queue of name and parameter-map pairs shared between callers of event and the dispatch
	 * thread; every access holds this list's lock.
	 */
	private final ArrayList<Map.Entry<String, HashMap<String, String>>> pendingEvents = new ArrayList<Map.Entry<String, HashMap<String, String>>>();
	/**
	 * Filled only by loadPlugin, in class-name order, and read by every fan-out method.
	 */
	private final List<AnalyticsProvider> providers = new ArrayList<AnalyticsProvider>();
	/**
	 * Three states for StatsManager: -1 not yet probed, 0 probe started or failed, 1 available;
	 * see reportKeyBehavior.
	 */
	private int eventManagerState = -1;
	/**
	 * Guards init so the dispatch thread is started at most once, since starting a Thread twice
	 * throws IllegalThreadStateException.
	 */
	private boolean initialized = false;
	// 后台线程：取出排队的事件并分发，队列为空时等待下一次通知
	private Thread dispatchThread = new Thread() {
		@Override
		public void run() {
			super.run();
			ArrayList<Map.Entry<String, HashMap<String, String>>> active = new ArrayList<Map.Entry<String, HashMap<String, String>>>();

			while (true) {
				try {
					synchronized (pendingEvents) {
						active.addAll(pendingEvents);
						pendingEvents.clear();
					}

					if (active.size() > 0) {
						// Runs outside the queue lock, so callers of event can keep enqueuing
						// while providers are being called.
						dispatchEvents(SdkCore.getSharedInstance().getApplication(), active);
						active.clear();
					}

					// Checked under the thread's own monitor, the same one event() uses for notify
					// after adding, so an entry added before this check is seen here and one added
					// later wakes the wait.
					synchronized (dispatchThread) {
						if (pendingEvents.isEmpty()) {
							wait();
						}
					}

					// The pause lets more events gather so they are drained as one batch on the
					// next pass.
					Thread.sleep(200L);
				} catch (Throwable e) {
					e.printStackTrace();
					String message = StringDecoder2.decode(new byte[]{}, 84) + e;
					LogUtil.logMessage(StringDecoder.decode(new byte[]{}, 193), message);
				}
			}
		}
	};

	/**
	 * Each entry's map is the enqueue-time copy, so sdkExtendParameters may change it freely
	 * before a second copy is shared by all providers and by reportKeyBehavior.
	 */
	private void dispatchEvents(Application application, ArrayList<Map.Entry<String, HashMap<String, String>>> pending) {
		try {
			if (pending.isEmpty()) {
				return;
			}

			for (Map.Entry<String, HashMap<String, String>> entry : pending) {
				String name = entry.getKey();
				HashMap<String, String> event = entry.getValue();
				sdkExtendParameters(name, event);
				HashMap<String, String> copy = new HashMap<String, String>(event);
				String tag = StringDecoder.decode(new byte[]{}, 104);
				LogUtil.logInfoWithStack(tag, StringDecoder.decode(new byte[]{}, 165) + name);
				for (AnalyticsProvider provider : providers) {
					provider.event(application.getApplicationContext(), name, copy);
				}
				reportKeyBehavior(name, copy);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			String message = StringDecoder2.decode(new byte[]{}, 60) + e;
			LogUtil.logMessage(StringDecoder.decode(new byte[]{}, 84), message);
		}
	}

	/**
	 * Reads each XML string from the asset entries, takes the text of the first element with one
	 * fixed tag name, drops repeats within this call and loads each name in order.
	 */
	private void loadStartupClasses(Context context) {
		ArrayList<String> classes = new ArrayList<String>();
		try {
			String prefix = StringDecoder.decode(new byte[]{}, 227);
			List<String> files = AssetLoader.loadEntries(context, ConfigProxy.getDefault().lookup(prefix));
			if (files == null || files.size() == 0) {
				return;
			}

			for (String xml : files) {
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				// getBytes uses the platform default charset to turn the text back into bytes for
				// the parser.
				Document document = builder.parse(new ByteArrayInputStream(xml.getBytes()));
				Element root = document.getDocumentElement();
				if (root != null) {
					NodeList nodes = root.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 136));
					// item(0) is null when the tag is absent, which the next check skips.
					Element node = (Element) nodes.item(0);
					if (node != null && !classes.contains(node.getTextContent())) {
						classes.add(node.getTextContent());
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		for (String className : classes) {
			loadPlugin(className, context);
		}
	}

	/**
	 * Uses the class loader that loaded EventReporter and needs an accessible no-argument
	 * constructor; names that don't load or don't implement AnalyticsProvider are skipped with no
	 * trace.
	 */
	private void loadPlugin(String className, Context context) {
		if (className == null) {
			return;
		}

		ClassLoader loader = getClass().getClassLoader();

		try {
			Class<AnalyticsProvider> provider = AnalyticsProvider.class;
			Class<?> targetClass = loader.loadClass(className);
			if (provider.isAssignableFrom(targetClass)) {
				AnalyticsProvider pty = (AnalyticsProvider) targetClass.newInstance();
				providers.add(pty);
			}
		} catch (Exception e) {
			// 无法加载或实例化的类直接忽略
		}
	}

	public static EventReporter getInstance() {
		return AdConfigBase.getInstance(EventReporter.class);
	}

	/**
	 * The first call probes StatsManager once; if that throws, the state stays 0 and every later
	 * call skips StatsManager without retrying. params may be null.
	 */
	public void reportKeyBehavior(String name, HashMap<String, String> params) {
		if (eventManagerState == -1) {
			eventManagerState = 0;

			try {
				StatsManager.sharedInstance();
				eventManagerState = 1;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		if (eventManagerState == 1) {
			StatsManager.sharedInstance().event(name, params);
		}
	}

	public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		for (AnalyticsProvider provider : providers) {
			provider.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void activityOnCreate(Activity activity) {
		for (AnalyticsProvider provider : providers) {
			provider.onCreate(activity);
		}
	}

	public void activityOnDestroy(Activity activity) {
		for (AnalyticsProvider provider : providers) {
			provider.onDestroy(activity);
		}
	}

	public void activityOnPause(Activity activity) {
		for (AnalyticsProvider provider : providers) {
			provider.onPause(activity);
		}
	}

	public void activityOnResume(Activity activity) {
		for (AnalyticsProvider provider : providers) {
			provider.onResume(activity);
		}
	}

	/**
	 * Each call appends providers again, since duplicate names are only removed within one
	 * loadStartupClasses run.
	 */
	public void applicationAttachBaseContext(Application application, Context context) {
		loadStartupClasses(application);
		for (AnalyticsProvider provider : providers) {
			provider.applicationAttachBaseContext(application);
		}
	}

	public void applicationOnCreate(Application application) {
		for (AnalyticsProvider provider : providers) {
			provider.applicationOnCreate(application);
		}
	}

	public void bonus(double amount, int num) {
		for (AnalyticsProvider provider : providers) {
			provider.bonus(amount, num);
		}
	}

	public void bonus(String currency, int amount, double reason, int level) {
		for (AnalyticsProvider provider : providers) {
			provider.bonus(currency, amount, reason, level);
		}
	}

	public void buy(String item, int level, double cost) {
		for (AnalyticsProvider provider : providers) {
			provider.buy(item, level, cost);
		}
	}

	/**
	 * The try covers the whole loop, so one provider's failure skips those after it.
	 */
	public void crashUpload(String category, HashMap<String, Object> payload) {
		try {
			for (AnalyticsProvider provider : providers) {
				provider.crashUpload(category, payload);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty names, or names without the decoded prefix, go straight to providers with no map;
	 * prefixed names are sent through the queue with an empty map so sdkExtendParameters can add
	 * timing.
	 */
	public void event(Context context, String name) {
		String prefix = StringDecoder.decode(new byte[]{}, 238);
		if (TextUtils.isEmpty(name) || !name.startsWith(prefix)) {
			for (AnalyticsProvider provider : providers) {
				provider.event(context, name);
			}
			reportKeyBehavior(name, null);
		} else {
			HashMap<String, String> empty = new HashMap<String, String>();
			event(context, name, empty);
		}
	}

	/**
	 * For name "x" and value "y", providers get the value directly and StatsManager gets the
	 * one-entry map {x=y}.
	 */
	public void event(Context context, String name, String value) {
		if (value == null) {
			event(context, name);
			return;
		}

		for (AnalyticsProvider provider : providers) {
			provider.event(context, name, value);
		}

		HashMap<String, String> params = new HashMap<String, String>(1);
		params.put(name, value);
		reportKeyBehavior(name, params);
	}

	public void event(Context context, String name, HashMap<String, String> params) {
		try {
			synchronized (pendingEvents) {
				// Copying keeps later edits by the caller out of the queue; a null params makes
				// the HashMap constructor throw NullPointerException, which is logged below.
				pendingEvents.add(new AbstractMap.SimpleEntry<String, HashMap<String, String>>(name, new HashMap<String, String>(params)));
			}

			synchronized (dispatchThread) {
				dispatchThread.notify();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			String message = StringDecoder2.decode(new byte[]{}, 179) + e;
			LogUtil.logMessage(StringDecoder.decode(new byte[]{}, 211), message);
		}
	}

	/**
	 * Unlike event, this is not mirrored to StatsManager.
	 */
	public void eventValue(Context context, String name, HashMap<String, String> params, int category) {
		for (AnalyticsProvider provider : providers) {
			provider.eventValue(context, name, params, category);
		}
	}

	public void failLevel(String level, String reason) {
		for (AnalyticsProvider provider : providers) {
			provider.failLevel(level, reason);
		}
		// StatsManager gets a decoded prefix followed by the level, so level "3" becomes that
		// prefix plus "3".
		reportKeyBehavior(StringDecoder2.decode(new byte[]{}, 186) + level, null);
	}

	public void finishLevel(String level, String status) {
		for (AnalyticsProvider provider : providers) {
			provider.finishLevel(level, status);
		}
		reportKeyBehavior(StringDecoder.decode(new byte[]{}, 254) + level, null);
	}

	/**
	 * Not synchronized, so the flag check assumes init is called from one thread.
	 */
	public void init(Context context) {
		if (initialized) {
			return;
		}

		initialized = true;
		if (dispatchThread != null) {
			dispatchThread.start();
		}

		for (AnalyticsProvider provider : providers) {
			provider.init(context);
		}

		// A missing entry reads as 0, so the first-run event is sent whenever nothing has been
		// stored yet.
		int downloadCount = PrefsStore2.getInt(StringDecoder.decode(new byte[]{}, 255), 0);
		if (downloadCount == 0) {
			PrefsStore2.putInt(StringDecoder2.decode(new byte[]{}, 104), 1);
			event(context, StringDecoder.decode(new byte[]{}, 205));
		}

		// Sent on every init that gets past the flag, after the first-run event when that one
		// fires.
		event(context, StringDecoder.decode(new byte[]{}, 182));
	}

	/**
	 * A non-null params is changed in place with four device readings before being passed to
	 * providers on this thread; nothing goes through the queue or to StatsManager.
	 */
	public void limitedEvent(Context context, String name, HashMap<String, String> params) {
		if (params == null) {
			params = new HashMap<String, String>();
		}

		String ssid = Utils.getWifiSsid();
		params.put(StringDecoder.decode(new byte[]{}, 53), ssid);
		String musicVolume = "" + Utils.getMusicVolume();
		params.put(StringDecoder.decode(new byte[]{}, 78), musicVolume);
		String plug_type = "" + Utils.getBatteryPlugType();
		params.put(StringDecoder2.decode(new byte[]{}, 109), plug_type);
		String batteryLeve = "" + Utils.getBatteryLevel();
		params.put(StringDecoder.decode(new byte[]{}, 207), batteryLeve);

		for (AnalyticsProvider provider : providers) {
			provider.event(context, name, params);
		}
	}

	public void onPageEnd(String page) {
		for (AnalyticsProvider provider : providers) {
			provider.onPageEnd(page);
		}
	}

	public void onPageStart(String page) {
		for (AnalyticsProvider provider : providers) {
			provider.onPageStart(page);
		}
	}

	public void pay(double cash, double coin, int source) {
		for (AnalyticsProvider provider : providers) {
			provider.pay(cash, coin, source);
		}
	}

	public void pay(double cash, String currency, int type, double cost, int level) {
		for (AnalyticsProvider provider : providers) {
			provider.pay(cash, currency, type, cost, level);
		}
	}

	public void profileSignIn(String accountId) {
		for (AnalyticsProvider provider : providers) {
			provider.profileSignIn(accountId);
		}
	}

	public void profileSignIn(String accountId, String provider) {
		for (AnalyticsProvider p : providers) {
			p.profileSignIn(accountId, provider);
		}
	}

	public void profileSignOff() {
		for (AnalyticsProvider provider : providers) {
			provider.profileSignOff();
		}
	}

	public void realTimeUpload(String category, HashMap<String, Object> payload) {
		try {
			for (AnalyticsProvider provider : providers) {
				provider.realTimeUpload(category, payload);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only names starting with the decoded prefix are touched. For 12 seconds one key gets "12";
	 * for 65 seconds one key gets "40" plus a marker entry. A null params throws inside and is
	 * swallowed.
	 */
	public void sdkExtendParameters(String name, HashMap<String, String> params) {
		try {
			String prefix = StringDecoder2.decode(new byte[]{}, 200);
			if (!TextUtils.isEmpty(name) && name.startsWith(prefix)) {
				long seconds = SessionTimer.obtain().elapsedSeconds();
				if (seconds > 40) {
					// 超过 40 时按 40 上报，并附加一个标记
					String key = StringDecoder2.decode(new byte[]{}, 50);
					params.put(key, "" + 40);
					key = StringDecoder2.decode(new byte[]{}, 241);
					String value = StringDecoder2.decode(new byte[]{}, 222);
					params.put(key, value);
				} else {
					String key = StringDecoder.decode(new byte[]{}, 254);
					params.put(key, seconds + "");
				}

				// Uses the unclamped seconds, so 65 seconds gives "65000" even though the other
				// value was capped at 40.
				String key = StringDecoder.decode(new byte[]{}, 77);
				params.put(key, 1000 * seconds + "");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setAccountId(String accountId) {
		for (AnalyticsProvider provider : providers) {
			provider.setAccountId(accountId);
		}
	}

	public void setFirstLaunchEvent(Context context, List<String> list) {
		for (AnalyticsProvider provider : providers) {
			provider.setFirstLaunchEvent(context, list);
		}
	}

	public void setOpenGLContext(GL10 gl) {
		for (AnalyticsProvider provider : providers) {
			provider.setOpenGLContext(gl);
		}
	}

	public void setPlayerLevel(int level) {
		for (AnalyticsProvider provider : providers) {
			provider.setPlayerLevel(level);
		}
		// As with the level methods, the numeric level is appended to a decoded prefix, so 7
		// becomes that prefix plus "7".
		reportKeyBehavior(StringDecoder2.decode(new byte[]{}, 173) + level, null);
	}

	public void startLevel(String level) {
		for (AnalyticsProvider provider : providers) {
			provider.startLevel(level);
		}
		reportKeyBehavior(StringDecoder.decode(new byte[]{}, 140) + level, null);
	}

	public void trackCommonParameter(Map<String, Object> params) {
		for (AnalyticsProvider provider : providers) {
			provider.trackCommonParameter(params);
		}
	}

	public void trackCustomParameter(String name) {
		for (AnalyticsProvider provider : providers) {
			provider.trackCustomParameter(name);
		}
	}

	/**
	 * Plain fan-out with no StatsManager mirror; a provider's exception reaches the caller and
	 * skips the rest.
	 */
	public void use(String item, int num, double price) {
		for (AnalyticsProvider provider : providers) {
			provider.use(item, num, price);
		}
	}
}
