// Stand-in for Realm Kotlin (io.realm.kotlin), written for this build: Realm's compiler plugin
// does not run on this Kotlin version and its native library is not built for every machine here.
// Only the members the app calls. A class that is stored implements this marker and has an empty
// constructor; its fields are read and copied by reflection (see internal/ObjectStore.kt).
package io.realm.kotlin.types

import io.realm.kotlin.Deleteable

interface RealmObject : Deleteable
