package com.alrilia;

import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's parts that Robolectric does otherwise (robolectric.properties lists them): the real
 * TabHost and TabSpec, whose tab views the app styles, in place of Robolectric's list of specs;
 * and killProcess, recorded instead of carried out.
 */
public class HostShadows {

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(android.os.Process.class)
    public static class KilledProcess extends ShadowProcess {
        public static volatile boolean killed;

        @Implementation
        protected static void killProcess(int pid) {
            killed = true;
        }
    }
}
