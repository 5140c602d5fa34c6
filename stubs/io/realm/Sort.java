// Stand-in for Realm's Sort: the order of findAllSorted.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
