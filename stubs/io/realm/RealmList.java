// Stand-in for Realm Java's RealmList under its clear name: a plain in-memory list. The
// shortened name x0_2 extends it, so every x0_2 the app builds also passes a cast to RealmList.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
