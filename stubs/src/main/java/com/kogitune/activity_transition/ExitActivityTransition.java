// Stand-in for PreLollipopTransition (com.kogitune, not served): the exit transition just finishes the activity.
package com.kogitune.activity_transition;

import android.app.Activity;

public class ExitActivityTransition {
    public void exit(Activity activity) { activity.finish(); }
}
