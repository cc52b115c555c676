// Stand-in for the virtual-view template framework (outside code): the Android view that hosts a template.
// A template is JSON: {"type": ..., "attrs": {name: value}, "children": [...]}; the native views of children
// go into their parent's (a frame layout for the "FrameLayout" type); a click on a clickable view is emitted
// to the context's processors as event 0.
package com.vivo.advv.vaf.virtualview.core;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.event.EventData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public class Container extends FrameLayout implements IContainer {
    private final VafContext vafContext;
    private final ViewBase root;

    public Container(VafContext vafContext, JSONObject template) {
        super(vafContext.forViewConstruction());
        this.vafContext = vafContext;
        // Each new Container registers this builder on the shared context, which replaces any
        // builder already registered there for "FrameLayout"; the real framework's Container
        // registers no builders of its own.
        vafContext.registerBuilder("FrameLayout", new ViewBase.IBuilder() {
            @Override
            public ViewBase build(VafContext context, ViewCache viewCache) {
                NativeViewBase layout = new NativeViewBase(context, viewCache);
                layout.__mNative = new FrameLayout(context.forViewConstruction());
                return layout;
            }
        });
        // The whole template is inflated here in the constructor from JSON, whereas the real
        // framework loads templates compiled to a binary form.
        root = inflate(template, this);
    }

    @Override
    public ViewBase getVirtualView() {
        return root;
    }

    private ViewBase inflate(JSONObject node, ViewGroup parent) {
        ViewBase view = vafContext.createView(node.optString("type"));
        if (view == null) {
            return null;
        }
        JSONObject attrs = node.optJSONObject("attrs");
        for (Iterator<String> keys = attrs == null ? null : attrs.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            Object value = attrs.opt(key);
            int id = vafContext.getStringLoader().getStringId(key, false);
            if (value instanceof Integer) {
                view.setAttribute(id, (Integer) value);
            } else if (value instanceof Number) {
                view.setAttribute(id, ((Number) value).floatValue());
            } else {
                view.setAttribute(id, String.valueOf(value));
            }
        }
        View nativeView = view.getNativeView();
        if (nativeView != null) {
            parent.addView(nativeView, new FrameLayout.LayoutParams(node.optInt("width", -1),
                    node.optInt("height", -1), node.optInt("layoutGravity", -1)));
            listenClicks(view, nativeView);
        }
        JSONArray children = node.optJSONArray("children");
        ViewGroup childParent = nativeView instanceof ViewGroup ? (ViewGroup) nativeView : parent;
        for (int i = 0; children != null && i < children.length(); i++) {
            ViewBase child = inflate(children.optJSONObject(i), childParent);
            if (child != null) {
                view.addView(child);
            }
        }
        view.onParseValueFinished(1f);
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void listenClicks(final ViewBase view, View nativeView) {
        if (!view.isClickable()) {
            return;
        }
        nativeView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    vafContext.getEventManager().emitEvent(0, new EventData(view, Container.this, v,
                            (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY()));
                }
                return true;
            }
        });
    }
}
