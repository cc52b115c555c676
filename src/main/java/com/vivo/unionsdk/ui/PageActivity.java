/*
 * Hosts one SDK page chosen by class name. intentFor packs the page class name and a copied
 * parameter map into an intent, and onCreate builds that class reflectively through its (Activity,
 * Map) constructor, falling back to WebPage when no name is given. Each later lifecycle call is
 * forwarded to the page while one exists.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.unionsdk.url.WebPage;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/** Hosts one page of the SDK ({@link WebPage} unless the intent names another). */
public class PageActivity extends Activity {
    public static final String EXTRA_PAGE = "page";
    public static final String EXTRA_PARAMS = "params";

    private BasePlugin page;

    public static Intent intentFor(Context context, Class<? extends BasePlugin> page, Map<String, String> params) {
        Intent intent = new Intent(context, PageActivity.class);
        intent.putExtra(EXTRA_PAGE, page.getName());
        // Copying into a HashMap makes the extra serializable and detaches it from the caller's
        // map; a null map becomes an empty one.
        intent.putExtra(EXTRA_PARAMS, params == null ? new HashMap<String, String>() : new HashMap<>(params));
        // Starting an activity from a context that is not an activity needs NEW_TASK, or the start
        // fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(EXTRA_PAGE);
        Map<String, String> params = (Map<String, String>) getIntent().getSerializableExtra(EXTRA_PARAMS);
        try {
            Class<?> type = Class.forName(name == null ? WebPage.class.getName() : name);
            page = (BasePlugin) type.getConstructor(Activity.class, Map.class)
                    .newInstance(this, params == null ? new HashMap<String, String>() : params);
        } catch (Exception e) {
            LOG.e("PageActivity", "no page " + name, e);
            finish();
            return;
        }
        page.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            page.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (page != null) {
            page.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The page gets the back press first; only when it returns false, or no page exists, does
        // the activity handle it.
        if (page == null || !page.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (page != null) {
            page.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
