// Stand-in for Realm's Sort (io.realm): the order a RealmQuery sorts by.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
