// Stand-in for the image library's transition (shortened name) handed to a target with the image.
package q0;

public interface c_2 {
}
