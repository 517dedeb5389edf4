// Stand-in for the image library's target (shortened name): f receives the loaded image.
package r0;

public abstract class g_2 {
    public abstract void f(Object resource, q0.c_2 transition);
}
