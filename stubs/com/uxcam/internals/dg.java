// Stand-in for a UXCam SDK internal (shortened name); b() does nothing here, as no session is
// recorded.
package com.uxcam.internals;

public class dg {
    public static void b(fl target) {
    }
}
