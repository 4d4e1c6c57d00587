// Stand-in for the appcompat-v7 activity, which no registry here serves: support-v4's
// FragmentActivity with getSupportActionBar().
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    /**
     * Never null here; appcompat gives null when there is no bar.
     */
    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }
}
