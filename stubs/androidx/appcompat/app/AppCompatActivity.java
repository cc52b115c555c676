// Stand-in for androidx.appcompat's AppCompatActivity: appcompat's resources don't link with Debian's aapt.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
