/*
 * Keeps one registry of login and share providers, each identified by an integer type, and routes
 * each call to the provider whose type matches. init runs once, either from activityOnCreate or
 * when called directly. In it, loadConfigs fills the static configValues list with class names
 * read from asset entries, and loadAgent creates each class that implements ShareLoginProvider and
 * adds it to agents when that provider's init callback runs; a bundled XML asset then picks
 * defaultType. Activity lifecycle methods forward to every registered provider, while login,
 * share, invite and similar calls are posted through HandlerUtils and look up their provider by
 * type when they run. Two callback lists hold listeners for mini program results and for the
 * wxAppid value that setWxAppid supplies later.
 */
package com.sdk.social.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.share.api.ShareLoginProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import com.share.api.InitResult;
import com.share.api.InitResultCallback;
import com.share.api.ReportCallback;
import com.share.api.StringResultCallback;
import app.assets.secure.LogUtil;
import app.assets.secure.AssetLoader;
import app.assets.secure.HandlerUtils;
import app.bootstrap.SdkCore;
import app.config.proxy.ConfigProxy;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AgentManager {
   /**
    * Provider class names filled by loadConfigs and consumed by init. Because the list is static,
    * every instance shares it, and loadConfigs clears it before each fill.
    */
   private static final List<String> configValues = new ArrayList<String>() {
   };
   /**
    * Singleton created on the first getInstance call. The delegating methods below look providers
    * up through getInstance rather than this, which is the same object when callers go through
    * getInstance.
    */
   private static AgentManager instance = null;
   /**
    * Providers registered by loadAgent, in the order their init callbacks fire. getAgent scans
    * this order and returns the first match, so when two providers share a type, the later one is
    * never returned.
    */
   private List<ShareLoginProvider> agents = new ArrayList<>();
   /**
    * Type used by getDefaultAgent. It is 0 until init sets it to 1, and the bundled asset may then
    * change it to another value.
    */
   private int defaultType = 0;
   /**
    * Makes init load configs and providers only once per instance, however many times
    * activityOnCreate runs.
    */
   private boolean inited = false;
   /**
    * Launch result listeners. The list is created on the first registerMiniProgramCallbacks call;
    * until then it stays null and both dispatch methods do nothing.
    */
   private List<ReportCallback> miniProgramCallbacks;
   /**
    * Listeners waiting for wxAppid. The copy-on-write list lets flushWxConfigCallbacks remove
    * entries while it iterates without a ConcurrentModificationException.
    */
   private CopyOnWriteArrayList<StringResultCallback> wxConfigCallbacks;
   /**
    * Volatile, so a value written by setWxAppid on one thread is visible to
    * registerWxConfigCallback on another.
    */
   private volatile String wxAppid;

   /**
    * Gives the anonymous init callback in loadAgent access to the live agents list; the list is
    * returned as is, not copied.
    */
   public static List getAgents(AgentManager manager) {
      return manager.agents;
   }

    /**
     * Passes the current wxAppid to each waiting listener and then removes it, so each queued
     * listener fires once. With no listeners, the method only logs.
     */
    private void flushWxConfigCallbacks() {
        synchronized (AgentManager.class) {
            if (this.wxConfigCallbacks != null && this.wxConfigCallbacks.size() != 0) {
                Iterator iterator = this.wxConfigCallbacks.iterator();

                // The copy-on-write iterator walks a snapshot, so the remove below does not
                // disturb the loop.
                while (iterator.hasNext()) {
                    StringResultCallback stringResultCallback = (StringResultCallback) iterator.next();
                    stringResultCallback.onResult(this.wxAppid);
                    this.wxConfigCallbacks.remove(stringResultCallback);
                }
            } else {
                LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 123));
            }
        }
    }

    // Loads the named provider class and registers it once its init callback fires.
    private void loadAgent(final String className) {
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 251) + className);
        // A null name is logged and skipped.
        if (className != null) {
            try {
                Class ownerClass = this.getClass();
                ClassLoader classLoader = ownerClass.getClassLoader();
                Class providerType = ShareLoginProvider.class;
                // The class is loaded through this class's own class loader, so the provider must
                // be reachable from the manager's classpath.
                final Class providerClass = classLoader.loadClass(className);
                // A class that does not implement ShareLoginProvider is ignored. A class that
                // fails to load or instantiate reaches the catch below and is skipped too.
                if (providerType.isAssignableFrom(providerClass)) {
                    // Class.newInstance needs an accessible no-argument constructor.
                    final ShareLoginProvider provider = (ShareLoginProvider) providerClass.newInstance();
                    LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 9), StringDecoder2.decode(new byte[]{}, 250));
                    // The provider is added to agents only inside this callback, so getAgent
                    // cannot reach a provider whose init never calls back.
                    provider.init(SdkCore.getSharedInstance().getCurrentContext(), new Runnable() {
                        public void run() {
                            String message = StringDecoder.decode(new byte[]{}, 156) + className;
                            LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 172), message);
                            AgentManager.getAgents(AgentManager.this).add(provider);
                        }
                    });
                }
            } catch (Exception e) {
            }
        }

    }

   public static AgentManager getInstance() {
      if (instance == null) {
         instance = new AgentManager();
      }

      return instance;
   }

   /**
    * This and each lifecycle forwarder below walk agents in registration order and call the
    * matching hook on every provider. With no providers registered, they do nothing.
    */
   public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
      Iterator iterator = this.agents.iterator();

      while(iterator.hasNext()) {
         ShareLoginProvider agent = (ShareLoginProvider)iterator.next();
         agent.onActivityResult(activity, requestCode, resultCode, data);
      }

   }

   public void activityOnConfigurationChanged(Activity activity, Configuration configuration) {
      Iterator iterator = this.agents.iterator();

      while(iterator.hasNext()) {
         ShareLoginProvider agent = (ShareLoginProvider)iterator.next();
         agent.onConfigurationChanged(activity, configuration);
      }

   }

   /**
    * Only the create hook runs init first, so configured providers are loaded before onCreate is
    * forwarded. A provider whose init callback has not run yet is not in agents and misses this
    * onCreate.
    */
   public void activityOnCreate(Activity activity) {
      this.init();
      Iterator iterator = this.agents.iterator();

      while(iterator.hasNext()) {
         ShareLoginProvider agent = (ShareLoginProvider)iterator.next();
         agent.onCreate(activity);
      }

   }

   public void activityOnDestroy(Activity activity) {
      Iterator iterator = this.agents.iterator();

      while(iterator.hasNext()) {
         ShareLoginProvider agent = (ShareLoginProvider)iterator.next();
         agent.onDestroy(activity);
      }

   }

   public void activityOnNewIntent(Activity activity, Intent intent) {
      Iterator iterator = this.agents.iterator();

      while(iterator.hasNext()) {
         ShareLoginProvider agent = (ShareLoginProvider)iterator.next();
         agent.onNewIntent(activity, intent);
      }

   }

   public void activityOnPause(Activity activity) {
      Iterator iterator = this.agents.iterator();

      while(iterator.hasNext()) {
         ShareLoginProvider agent = (ShareLoginProvider)iterator.next();
         agent.onPause(activity);
      }

   }

   public void activityOnRestart(Activity activity) {
      Iterator iterator = this.agents.iterator();

      while(iterator.hasNext()) {
         ShareLoginProvider agent = (ShareLoginProvider)iterator.next();
         agent.onRestart(activity);
      }

   }

   public void activityOnResume(Activity activity) {
      Iterator iterator = this.agents.iterator();

      while(iterator.hasNext()) {
         ShareLoginProvider agent = (ShareLoginProvider)iterator.next();
         agent.onResume(activity);
      }

   }

   public void activityOnSaveInstanceState(Activity activity, Bundle bundle) {
      Iterator iterator = this.agents.iterator();

      while(iterator.hasNext()) {
         ShareLoginProvider agent = (ShareLoginProvider)iterator.next();
         agent.onSaveInstanceState(activity, bundle);
      }

   }

   public void activityOnStop(Activity activity) {
      Iterator iterator = this.agents.iterator();

      while(iterator.hasNext()) {
         ShareLoginProvider agent = (ShareLoginProvider)iterator.next();
         agent.onStop(activity);
      }

   }

   public void activityonStart(Activity activity) {
      Iterator iterator = this.agents.iterator();

      while(iterator.hasNext()) {
         ShareLoginProvider agent = (ShareLoginProvider)iterator.next();
         agent.onStart(activity);
      }

   }

   /**
    * Uses the provider registered for type, not the default one. Nothing happens when no provider
    * has that type.
    */
   public void askPeopleForSomething(int requestType, String[] targets, String title, String content, int type) {
      ShareLoginProvider agent = getInstance().getAgent(type);
      if (agent != null) {
         agent.askPeopleForSomething(requestType, targets, title, content, new InitResultCallback() {
            public void onResult(InitResult result) {
               result.setParams(new HashMap());
            }
         });
      }

   }

   /**
    * Sends a named detailed report to every registered mini program listener and skips null
    * entries. Nothing happens before the first registration.
    */
   public void dispatchLaunchAppResult(String name, int code, String message, String data) {
      List callbacks = this.miniProgramCallbacks;
      if (callbacks != null && !callbacks.isEmpty()) {
         Iterator iterator = this.miniProgramCallbacks.iterator();

         while(iterator.hasNext()) {
            ReportCallback callback = (ReportCallback)iterator.next();
            if (callback != null) {
               callback.onDetailedReport(name, code, message, data);
            }
         }
      }

   }

   /**
    * Walks the same listeners as dispatchLaunchAppResult, but calls onReport, which carries no
    * name.
    */
   public void dispatchLaunchMiniProgramResult(int code, String message, String data) {
      List callbacks = this.miniProgramCallbacks;
      if (callbacks != null && !callbacks.isEmpty()) {
         Iterator iterator = this.miniProgramCallbacks.iterator();

         while(iterator.hasNext()) {
            ReportCallback callback = (ReportCallback)iterator.next();
            if (callback != null) {
               callback.onReport(code, message, data);
            }
         }
      }

   }

   /**
    * Linear scan that returns the first provider whose getType equals type, or null when none
    * does. For example, with providers of types 1 and 3 registered, getAgent(2) checks both and
    * returns null.
    */
   public ShareLoginProvider getAgent(int type) {
      Iterator iterator = this.agents.iterator();

      ShareLoginProvider agent;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         agent = (ShareLoginProvider)iterator.next();
      } while(agent.getType() != type);

      return agent;
   }

   /**
    * Resolves the provider for defaultType, which is 1 after init unless the asset says otherwise.
    * It returns null if no provider of that type is registered.
    */
   public ShareLoginProvider getDefaultAgent() {
      return this.getAgent(this.defaultType);
   }

   /**
    * Copies the provider's login result into a fresh map through setParams. It returns null both
    * when no provider has the type and when the provider has no result.
    */
   public HashMap<String, String> getLoginResult(int type) {
      ShareLoginProvider agent = getInstance().getAgent(type);
      if (agent != null) {
         InitResult loginResult = agent.getLoginResult();
         if (loginResult != null) {
            HashMap<String, String> result = new HashMap();
            loginResult.setParams(result);
            return result;
         }
      }

      return null;
   }

   /**
    * Built the same way as getLoginResult, using the provider's user info instead of its login
    * result.
    */
   public HashMap<String, String> getUserInfo(int type) {
      ShareLoginProvider agent = getInstance().getAgent(type);
      if (agent != null) {
         InitResult userInfo = agent.getUserInfo();
         if (userInfo != null) {
            HashMap<String, String> info = new HashMap();
            userInfo.setParams(info);
            return info;
         }
      }

      return null;
   }

   public void init() {
      // Locking on this makes the inited check and set atomic, so concurrent callers cannot load
      // providers twice. inited is set before loading, so a load that fails is not retried.
      synchronized (this) {
         if (!this.inited) {
            this.inited = true;
            // Class names must be collected before the loop below walks configValues. A throwable
            // that loadConfigs rethrows propagates out of init.
            this.loadConfigs(SdkCore.getSharedInstance().getCurrentContext());
            Iterator iterator = configValues.iterator();

            while(iterator.hasNext()) {
               this.loadAgent((String)iterator.next());
            }

            // 1 is the fallback when the asset is missing or unreadable, or names none of the four
            // accepted values.
            this.defaultType = 1;

            // The default agent type is read from a bundled asset.
            try {
               InputStream stream = SdkCore.getSharedInstance().getCurrentContext().getAssets().open(StringDecoder.decode(new byte[]{}, 111));
               Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
               if (root != null) {
                  // Only the first element with the tag is read; if there is none, defaultType
                  // stays 1.
                  Element element = (Element)root.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 65)).item(0);
                  if (element != null) {
                     String text = element.getTextContent();
                     // The comparisons ignore case. The four accepted values map to types 1 to 4
                     // in order, and any other text leaves defaultType at 1.
                     if (text.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 233))) {
                        this.defaultType = 1;
                     } else if (text.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 84))) {
                        this.defaultType = 2;
                     } else if (text.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 24))) {
                        this.defaultType = 3;
                     } else if (text.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 141))) {
                        this.defaultType = 4;
                     }
                  }
               }
            } catch (Exception e) {
            }
         }
      }
   }

   /**
    * The work runs later through HandlerUtils.post. The type is parsed with Integer.parseInt, so a
    * missing or non-numeric value throws NumberFormatException inside the posted task.
    */
   public void invite(final HashMap<String, String> params) {
      HandlerUtils.post(new Runnable() {
         public void run() {
            if (params != null) {
               String message1 = params.get(StringDecoder.decode(new byte[]{}, 169));
                // The task goes on only when the first lookup is non-null; the provider type then
                // comes from a second lookup.
                if (message1 != null) {
                    int type = Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 7)));
                    ShareLoginProvider agent = AgentManager.getInstance().getAgent(type);
                    if (agent != null) {
                        agent.invite(params, new InitResultCallback() {
                          public void onResult(InitResult result) {
                          }
                       });
                    }
                }
            }
         }
      });
   }

   /**
    * Runs on the calling thread, unlike invite. It returns the provider's own answer when params
    * lead to a matching provider, and false otherwise.
    */
   public Boolean inviteEnable(HashMap<String, String> params) {
      if (params != null) {
         String typeValue = params.get(StringDecoder.decode(new byte[]{}, 190));
         if (typeValue != null) {
            // A missing or non-numeric type value throws NumberFormatException straight to the
            // caller.
            int type = Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 157)));
            ShareLoginProvider agent = getInstance().getAgent(type);
            if (agent != null) {
               return agent.inviteEnable();
            }
         }
      }

      return false;
   }

   /**
    * This and the next two queries return false when no provider is registered for type, so false
    * does not tell an unknown type apart from a provider that answers false.
    */
   public boolean isInited(int type) {
      ShareLoginProvider agent = getInstance().getAgent(type);
      return agent != null ? agent.isInited() : false;
   }

   public boolean isLogined(int type) {
      ShareLoginProvider agent = getInstance().getAgent(type);
      return agent != null ? agent.isLogined() : false;
   }

   public boolean isSupportSocialAgent(int type) {
      ShareLoginProvider agent = getInstance().getAgent(type);
      return agent != null ? agent.isSupport() : false;
   }

   public void launchMiniProgram(int type, String programId, String path) {
      ShareLoginProvider agent = getInstance().getAgent(type);
      if (agent != null) {
         // TextUtils.isEmpty also covers null, so contains is never called on a null path.
         if (!TextUtils.isEmpty(path) && path.contains(StringDecoder2.decode(new byte[]{}, 94))) {
            // String.replace removes every occurrence, not just the first.
            path = path.replace(StringDecoder.decode(new byte[]{}, 142), "");
         }

         agent.launchMiniProgram(programId, path);
      }

   }

   /**
    * Only type 3 is handled; any other type returns without doing anything.
    */
   public void launchPage(int type, String appPath, String webPath) {
      if (type == 3) {
         // Open in the installed app when possible, otherwise fall back to the web address.
         try {
            // getPackageInfo throws NameNotFoundException when the package is not installed. That
            // exception, or a failure to start the app activity, sends control to the web fallback
            // below.
            SdkCore.getSharedInstance().getCurrentContext().getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{}, 248), 0);
            Context appContext = SdkCore.getSharedInstance().getCurrentContext();
            String appAction = StringDecoder2.decode(new byte[]{}, 243);
            StringBuilder appUri = new StringBuilder();
            appUri.append(StringDecoder2.decode(new byte[]{}, 184));
            appUri.append(appPath);
            Intent appIntent = new Intent(appAction, Uri.parse(appUri.toString()));
            appContext.startActivity(appIntent);
            // Returning here skips the web fallback once the app intent has started.
            return;
         } catch (Exception e) {
         }

         // The web address is a fixed prefix plus webPath. Unlike the app branch, an exception
         // here is not caught and reaches the caller.
         Context context = SdkCore.getSharedInstance().getCurrentContext();
         StringBuilder webUri = new StringBuilder();
         webUri.append(StringDecoder2.decode(new byte[]{}, 70));
         webUri.append(webPath);
         String action = StringDecoder.decode(new byte[]{}, 113);
         context.startActivity(new Intent(action, Uri.parse(webUri.toString())));
      }

   }

   /**
    * Posts a LoginTask. The result is not passed back to the caller; the callback overload
    * delivers it.
    */
   public void login(int type) {
      HandlerUtils.post(new LoginTask(this, type));
   }

   /**
    * Posts a LoginWithTypeTask, which passes loginType through to the provider's login.
    */
   public void login(int type, int loginType) {
      HandlerUtils.post(new LoginWithTypeTask(this, type, loginType));
   }

   /**
    * Unlike the other login overloads, this one reports a missing provider by calling callback
    * with null, so callback must be non-null.
    */
   public void login(final int type, final InitResultCallback callback) {
      HandlerUtils.post(new Runnable() {
         public void run() {
            ShareLoginProvider agent = AgentManager.getInstance().getAgent(type);
            if (agent != null) {
               agent.login(callback);
            } else {
               callback.onResult((InitResult)(null));
            }

         }
      });
   }

   /**
    * Runs later on the posted task; an unknown type does nothing.
    */
   public void logout(final int type) {
      HandlerUtils.post(new Runnable() {
         public void run() {
            ShareLoginProvider agent = AgentManager.getInstance().getAgent(type);
            if (agent != null) {
               agent.logout();
            }

         }
      });
   }

   public void openApplication(final int type) {
      HandlerUtils.post(new Runnable() {
         public void run() {
            ShareLoginProvider agent = AgentManager.getInstance().getAgent(type);
            if (agent != null) {
               agent.openApplication();
            }

         }
      });
   }

   /**
    * Always uses the provider of type 1 and calls callback with null when that provider is absent.
    */
   public void openWxCustomer(final String corpId, final String url, final InitResultCallback callback) {
      HandlerUtils.post(new Runnable() {
         public void run() {
            ShareLoginProvider agent = AgentManager.getInstance().getAgent(1);
            if (agent != null) {
               agent.openWxCustomer(corpId, url, callback);
            } else {
               callback.onResult((InitResult)(null));
            }

         }
      });
   }

   /**
    * Creates the list on first use. Null callbacks are not stored, and a callback added twice is
    * called twice.
    */
   public void registerMiniProgramCallbacks(ReportCallback callback) {
      if (this.miniProgramCallbacks == null) {
         this.miniProgramCallbacks = new ArrayList();
      }

      if (callback != null) {
         this.miniProgramCallbacks.add(callback);
      }

   }

   /**
    * If wxAppid is already non-empty, the callback fires at once on the calling thread and is not
    * stored; otherwise it waits for setWxAppid.
    */
   public void registerWxConfigCallback(StringResultCallback callback) {
      if (this.wxConfigCallbacks == null) {
         this.wxConfigCallbacks = new CopyOnWriteArrayList();
      }

      if (callback == null) {
         return;
      }

      // An empty value counts as unset. After setWxAppid(""), queued listeners receive an empty
      // string, but later registrations still queue.
      if (!TextUtils.isEmpty(this.wxAppid)) {
         callback.onResult(this.wxAppid);
      } else {
         this.wxConfigCallbacks.add(callback);
      }

   }

   /**
    * Runs synchronously and does nothing when no provider matches.
    */
   public void setUserInfo(int type, HashMap<String, String> info) {
      ShareLoginProvider agent = getInstance().getAgent(type);
      if (agent != null) {
         agent.setUserInfo(info);
      }

   }

   /**
    * The value is stored before the flush, so listeners receive the new id.
    */
   public void setWxAppid(String wxAppid) {
      this.wxAppid = wxAppid;
      this.flushWxConfigCallbacks();
   }

   /**
    * Posted share whose outcome is not passed back to the caller; use the overload with a callback
    * to receive it.
    */
   public void share(final HashMap<String, String> params) {
      HandlerUtils.post(new Runnable() {
         public void run() {
            if (params != null) {
               String message = params.get(StringDecoder.decode(new byte[]{}, 194));
                if (message != null) {
                    int type = Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 8)));
                    ShareLoginProvider agent = AgentManager.getInstance().getAgent(type);
                    if (agent != null) {
                        agent.share(params, new InitResultCallback() {
                          public void onResult(InitResult result) {
                             if (result != null) {
                                new StringBuilder().append(StringDecoder2.decode(new byte[]{}, 165));
                                result.getMessage();
                             }
                          }
                       });
                    }
                }
            }
         }
      });
   }

   /**
    * Applies the same checks as share(params) but hands the caller's callback to the provider. If
    * params is null, the first lookup is null or no provider matches, the callback is never
    * called.
    */
   public void share(final HashMap<String, String> params, final InitResultCallback initResultCallback) {
      HandlerUtils.post(new Runnable() {
         public void run() {
            if (params != null) {
               String message = params.get(StringDecoder2.decode(new byte[]{}, 77));
                if (message != null) {
                    int type = Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 126)));
                    ShareLoginProvider agent = AgentManager.getInstance().getAgent(type);
                    if (agent != null) {
                        agent.share(params, initResultCallback);
                    }
                }
            }
         }
      });
   }

   /**
    * Dialog version of share(params); its result is not passed back to the caller.
    */
   public void shareWithDialog(final HashMap<String, String> params) {
      HandlerUtils.post(new Runnable() {
         public void run() {
            if (params != null) {
               String message = params.get(StringDecoder2.decode(new byte[]{}, 157));
                if (message != null) {
                    int type = Integer.parseInt(params.get(StringDecoder2.decode(new byte[]{}, 200)));
                    ShareLoginProvider agent = AgentManager.getInstance().getAgent(type);
                    if (agent != null) {
                        agent.shareWithDialog(params, new InitResultCallback() {
                              public void onResult(InitResult result) {
                                 if (result != null) {
                                    new StringBuilder().append(StringDecoder.decode(new byte[]{}, 240));
                                    result.getMessage();
                                 }
                              }
                           });
                    }
                }
            }
         }
      });
   }

   /**
    * Dialog version of the callback share. The callback is likewise never called when no provider
    * is reached.
    */
   public void shareWithDialog(final HashMap<String, String> params, final InitResultCallback initResultCallback) {
      HandlerUtils.post(new Runnable() {
         public void run() {
            if (params != null) {
               String message = params.get(StringDecoder.decode(new byte[]{}, 165));
                if (message != null) {
                    int type = Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 71)));
                    ShareLoginProvider agent = AgentManager.getInstance().getAgent(type);
                    if (agent != null) {
                        agent.shareWithDialog(params, initResultCallback);
                    }
                }
            }
         }
      });
   }

   /**
    * Posts an UpdateUserInfoWithTypeTask. infoType 0 selects the provider's plain updateUserInfo,
    * and any other value selects the typed overload.
    */
   public void updateUserInfo(final int type, final int infoType) {
      HandlerUtils.post(new UpdateUserInfoWithTypeTask(this, type, infoType));
   }

   /**
    * Calls back with null when no provider matches, so callback must be non-null.
    */
   public void updateUserInfo(final int type, final InitResultCallback callback) {
      HandlerUtils.post(new Runnable() {
         public void run() {
            ShareLoginProvider agent = AgentManager.getInstance().getAgent(type);
            if (agent != null) {
               agent.updateUserInfo(callback);
            } else {
               callback.onResult((InitResult)(null));
            }

         }
      });
   }

    // Collects the provider class names declared in the configured asset entries.
    private void loadConfigs(Context context) {
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 16), StringDecoder2.decode(new byte[]{}, 236));
        // A null context skips loading and leaves configValues as it was, so init then loads the
        // names from any earlier fill.
        if (context != null) {
            // The list is cleared first so a reload does not repeat names.
            configValues.clear();
            boolean noEntries = false;
            try {
                try {
                    // The asset name is looked up through ConfigProxy.
                    String configName = ConfigProxy.getDefault().lookup(StringDecoder.decode(new byte[]{}, 19));
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 207) + configName);
                    // Each entry is an XML string. A null or empty result means no providers are
                    // configured.
                    List entries = AssetLoader.loadEntries(context, configName);
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 45) + entries);
                    if (entries == null || entries.size() == 0) {
                        noEntries = true;
                    } else {
                        Iterator iterator = entries.iterator();

                        while (iterator.hasNext()) {
                            String entry = (String) iterator.next();
                            // getBytes uses the platform default charset. A malformed entry throws
                            // SAXException, which ends the loop but keeps the names already added.
                            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(entry.getBytes())).getDocumentElement();
                            if (root != null) {
                                LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 40));
                                // Only the first element with the tag is used; an entry without it
                                // adds nothing.
                                Element element = (Element) root.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 102)).item(0);
                                if (element != null) {
                                    configValues.add(element.getTextContent());
                                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 18) + element.getTextContent());
                                }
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
            } catch (Throwable t) {
                // Any other throwable is logged and rethrown, and reaches init's caller.
                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 80));
                throw t;
            }

            // Both outcomes only log; by this point configValues is either filled or empty.
            if (noEntries) {
                LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 250), StringDecoder2.decode(new byte[]{}, 185));
                return;
            }

            LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 12), StringDecoder2.decode(new byte[]{}, 165));
        }

    }
}
