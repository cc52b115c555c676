/*
 * Sends a tap made of synthetic down and up events to an AdClickButton laid out at 200x100. The
 * listener must receive an AdClickInfo holding the raw and view-relative coordinates and the
 * default click source. ClickReporter must also hold that same object as its last click, with
 * status 1. The main looper is idled after layout and after the tap, so any posted work runs
 * before the checks.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.ClickReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class AdClickButtonTest {

    @Test
    public void aTapIsCapturedAndReportedWithItsCoordinates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdClickButton button = new AdClickButton(activity, 1);
        // Sized 200x100 so the touch point at (30, 40) falls inside the button.
        activity.setContentView(button, new ViewGroup.LayoutParams(200, 100));
        // Idled so layout completes before touches are sent.
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the anonymous listener store the info it receives.
        final AdClickInfo[] heard = new AdClickInfo[1];
        button.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo clickInfo) {
                heard[0] = clickInfo;
            }
        });

        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, form a plain tap rather than a move or a
        // long press.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30, 40, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 30, 40, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // Both the raw and the view-relative pairs are expected to equal (30, 40), the point the
        // events were built with.
        assertEquals(30, heard[0].rawX);
        assertEquals(40, heard[0].rawY);
        assertEquals(30, heard[0].x);
        assertEquals(40, heard[0].y);
        assertEquals(ClickSourceType.DEFAULT, heard[0].clickSource);
        // assertSame requires the reporter to keep the very object the listener received, not an
        // equal copy.
        assertSame(heard[0], ClickReporter.getLastClick());
        assertEquals(1, ClickReporter.getStatus());
    }
}
