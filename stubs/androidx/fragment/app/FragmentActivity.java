// Stand-in for androidx.fragment's FragmentActivity: its AAR's classes set view-tree tags from their own R, which aapt doesn't build here.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
