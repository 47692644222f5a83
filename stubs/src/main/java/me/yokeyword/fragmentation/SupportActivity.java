// Stand-in for Fragmentation (me.yokeyword, not served): an AppCompatActivity that loads a root fragment.
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName()).commitAllowingStateLoss();
    }
}
