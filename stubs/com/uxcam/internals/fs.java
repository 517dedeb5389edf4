// Stand-in for a UXCam SDK internal (shortened name); a() does nothing here, as no session is
// recorded.
package com.uxcam.internals;

public class fs {
    public static void a(fs target, ft message) {
    }
}
