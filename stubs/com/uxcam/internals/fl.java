// Stand-in for a UXCam SDK internal (shortened name; type only).
package com.uxcam.internals;

public class fl {
}
