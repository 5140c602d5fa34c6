// Stand-in for Realm's RealmObject: the base class of the app's stored models. The stand-in store
// (Realm) keeps plain objects in memory and reads their fields by reflection, so nothing is needed here.
package io.realm;

public abstract class RealmObject {
}
