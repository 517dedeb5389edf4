// Stand-in for Realm Java's RealmList (shortened name); the app builds its lists with this name.
package io.realm;

public class x0_2<E> extends RealmList<E> {
}
