// Start command (no part of the app): runs the launcher under Robolectric against the server stand-in and applies
// the steps given in -Dsteps, printing the screen after each. mvn -q test -Dtest=Start -Dsteps="..."
// Optional: -Dentry=<activity class> -Dextras="k=v,int:k=1,class:k=Cls,bundle:b.k=v" (another entry screen),
// -Dprefs="userid=10001,...". The app's own System.exit ends the run as a normal exit.
package com.ds.sm.driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Driver d = new Driver();
        try {
            d.prefs(System.getProperty("prefs", ""));
            String entry = System.getProperty("entry", "com.ds.sm.activity.login.SplashActivity");
            System.out.println("> open " + entry);
            d.open(entry, System.getProperty("extras", ""));
            if (!d.exited) d.screen();
            d.run(System.getProperty("steps", ""));
        } finally {
            d.stop();
        }
    }
}
