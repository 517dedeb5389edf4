// Stand-in for a UXCam SDK internal (shortened name), a recorded session: dg closes it.
package com.uxcam.internals;

public class fl {
    public volatile boolean closed;
}
