/*
 * Declares what an analytics backend must provide: application and activity lifecycle hooks, level
 * start, finish and failure, player level, virtual currency earned, paid and spent, item purchases
 * and use, profile sign-in and sign-off, and custom events with optional attributes or a label.
 * Every subclass must implement the abstract methods. The concrete methods at the end have empty
 * bodies, so a backend that does not override them silently ignores those calls.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsProvider {
	public abstract void setPlayerLevel(int level);
	public abstract boolean init(Context context);
	public abstract void finishLevel(String levelId,String levelTag);
	public abstract void failLevel(String levelId,String levelTag);
	public abstract void startLevel(String levelId);
	public abstract void bonus(String reason,int itemNumber,double itemPrice,int coins);
	/**
	 * bonus and pay each have two overloads, and callers pick one by argument types. A subclass
	 * must still implement both overloads, even if one of them does nothing.
	 */
	public abstract void bonus(double vCurrency, int source);	
	public abstract void pay(double cash, double coins, int source);
	public abstract void pay(double cash, String item, int itemNumber, double price, int coins);
	public abstract void use(String item, int itemNumber, double price);
	public abstract void buy(String item, int itemNumber, double price);
	public abstract void onDestroy(Activity activity);
	public abstract void onCreate(Activity activity);
	public abstract void onResume(Activity activity);
	public abstract void profileSignIn(String uniqueId);
	public abstract void profileSignIn(String provider, String uniqueId);
	public abstract void profileSignOff();	
	public abstract void onPause(Activity activity);
	public abstract void event(Context context, String eventId, HashMap<String, String> attributes);
	public abstract void event(Context context, String eventId, String label);
	public abstract void eventValue(Context context, String id, HashMap<String, String> hashMap, int du);
	public abstract void onActivityResult(Activity activity, int bgRequestCode, int resultCode, Intent data);
	public abstract void applicationAttachBaseContext(Application application);
	public abstract void applicationOnCreate(Application application);
	public abstract void setOpenGLContext(GL10 gl);
	public abstract void setDebugMode(boolean b);
	public abstract void event(Context activity, String eventId);
	
	/**
	 * The methods from here on are optional hooks. Calling one on a subclass that does not
	 * override it has no effect and raises no error.
	 */
	public void crashUpload(String tag, HashMap<String, Object> customInfos){
		
	}
	
	public void trackCustomParameter(String key){
		
	}
	
	public void realTimeUpload(String tag, HashMap<String, Object> customInfos){
		
	}
	
	public void setAccountId(String accountId){

	}
	
	public void trackCommonParameter(Map<String,Object> obj){

	}
	
	public void onPageStart(String name){
		
	}
	
	public void onPageEnd(String name){
		
	}

	public void setFirstLaunchEvent(Context context, List<String> eventid)
	{

	}
	
}
