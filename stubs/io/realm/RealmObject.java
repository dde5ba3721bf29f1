// Stand-in for Realm's RealmObject (io.realm; Realm's own AAR carries Android-only native code):
// the base of objects that the in-memory Realm stand-in stores.
package io.realm;

public abstract class RealmObject {
}
