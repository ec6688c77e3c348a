package se.talrorio.app.search.data.local.model

import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class CategoryHistoryEntity() : RealmObject {
    /**
     * The category id is the primary key, so one entry per category; duplicates must be updated.
     */
    @PrimaryKey
    var id: Int = 0

    /**
     * Stamped when the object is built, so a new entity for an existing id carries a fresh time.
     */
    var createdAt: RealmInstant = RealmInstant.now()

    /**
     * Realm needs the empty constructor.
     */
    constructor(categoryId: Int) : this() {
        this.id = categoryId
    }
}
