// Stand-in for Realm Kotlin (io.realm.kotlin), written for this build: what MutableRealm.delete
// takes, either a stored object found in the current write or a query whose matches are removed.
package io.realm.kotlin

interface Deleteable
