/*
 * Stores one searched text as a Realm object keyed by that text and stamped with the time it was
 * constructed.
 */
package se.talrorio.app.search.data.local.model

import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class TextHistoryEntity() : RealmObject {
    /**
     * As primary key, each text can exist only once in the Realm.
     */
    @PrimaryKey
    var text: String = ""

    var createdAt: RealmInstant = RealmInstant.now()

    constructor(text: String) : this() {
        this.text = text
    }
}
