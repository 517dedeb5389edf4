// Stand-in for Realm Java's Realm under its clear name. The shortened name n0_2 is the same store:
// n0_2 extends Realm, so a parameter typed either way takes what getDefaultInstance() or b0() gives.
package io.realm;

public class Realm {
    public static n0_2 getDefaultInstance() {
        return n0_2.b0();
    }
}
