// Stand-in for Realm Kotlin (io.realm.kotlin), written for this build: the in-memory object store
// behind Realm, MutableRealm and RealmQuery. Nothing is written to disk; the data lives as long as
// the Realm that was opened. Stored classes are plain Kotlin classes with an empty constructor
// (Realm asks for one), so objects are copied by reflection over their fields. Copies are shallow:
// field values such as String, numbers and RealmInstant never change once made.
package io.realm.kotlin.internal

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/** Where a query reads its objects from: a committed store, or the working copy of a write. */
internal interface QuerySource {
    /** Objects of [clazz], in insertion order. */
    fun rows(clazz: KClass<out RealmObject>): List<RealmObject>

    /** The objects of [clazz] now, and again after every write that changed them. */
    fun changes(clazz: KClass<out RealmObject>): Flow<List<RealmObject>>
}

internal object ObjectFields {
    private val cache = ConcurrentHashMap<Class<*>, List<Field>>()

    /** The instance fields of [type] and its superclasses. */
    fun of(type: Class<*>): List<Field> = cache.getOrPut(type) {
        generateSequence(type) { it.superclass }
            .takeWhile { it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filterNot { Modifier.isStatic(it.modifiers) }
            .onEach { it.isAccessible = true }
            .toList()
    }

    fun named(type: Class<*>, name: String): Field? = of(type).firstOrNull { it.name == name }

    fun primaryKey(type: Class<*>): Field? = of(type).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }

    fun <T : Any> copy(source: T): T {
        val constructor = source.javaClass.getDeclaredConstructor()
        constructor.isAccessible = true
        val target = constructor.newInstance()
        for (field in of(source.javaClass)) field.set(target, field.get(source))
        return target
    }

    /** Same class and equal values in every field. */
    fun sameContent(a: Any, b: Any): Boolean =
        a.javaClass == b.javaClass && of(a.javaClass).all { it.get(a) == it.get(b) }
}

/** The objects of one opened Realm, one table per class of its schema. */
internal class ObjectStore(schema: Set<KClass<out RealmObject>>) : QuerySource {
    private val writeLock = Any()

    @Volatile
    private var tables: Map<KClass<out RealmObject>, List<RealmObject>> = schema.associateWith { emptyList() }

    private val versions: Map<KClass<out RealmObject>, MutableStateFlow<Long>> =
        schema.associateWith { MutableStateFlow(0L) }

    fun checkInSchema(clazz: KClass<out RealmObject>) {
        require(clazz in versions) { "${clazz.simpleName} is not part of the schema of this Realm" }
    }

    /** Copies, so that nothing read outside a write can change what is stored. */
    override fun rows(clazz: KClass<out RealmObject>): List<RealmObject> {
        checkInSchema(clazz)
        return tables.getValue(clazz).map { ObjectFields.copy(it) }
    }

    override fun changes(clazz: KClass<out RealmObject>): Flow<List<RealmObject>> {
        checkInSchema(clazz)
        return versions.getValue(clazz).map { rows(clazz) }
    }

    /**
     * Runs [block] on a working copy of every table; one write at a time. If [block] throws,
     * nothing is stored. Otherwise the working copy becomes the stored data, and each class
     * whose objects changed is announced to its flows.
     */
    fun <R> write(block: (Map<KClass<out RealmObject>, MutableList<RealmObject>>) -> R): R =
        synchronized(writeLock) {
            val before = tables
            val working = before.mapValues { (_, rows) -> rows.mapTo(ArrayList()) { ObjectFields.copy(it) } }
            val result = block(working)
            // Stored again as copies: objects the block still holds no longer reach the store.
            val after = working.mapValues { (_, rows) -> rows.map { ObjectFields.copy(it) } }
            tables = after
            for ((clazz, rows) in after) {
                val old = before.getValue(clazz)
                val same = old.size == rows.size &&
                    old.indices.all { ObjectFields.sameContent(old[it], rows[it]) }
                if (!same) versions.getValue(clazz).value++
            }
            result
        }
}

/**
 * A parsed query string: "TRUEPREDICATE" (every object), or "field = $n" / "field == $n" (the
 * field equals argument n). Numbers of whole types compare by value, so an Int argument matches a
 * Long field.
 */
internal class Filter(type: Class<*>, query: String, args: Array<out Any?>) {
    private val field: Field?
    private val value: Any?

    init {
        if (query.trim() == "TRUEPREDICATE") {
            field = null
            value = null
        } else {
            val match = EQUALS.matchEntire(query)
                ?: throw IllegalArgumentException("The Realm stand-in does not understand the query \"$query\"")
            val name = match.groupValues[1]
            field = ObjectFields.named(type, name)
                ?: throw IllegalArgumentException("${type.simpleName} has no field '$name'")
            val index = match.groupValues[2].toInt()
            require(index < args.size) { "The query \"$query\" needs argument $index; ${args.size} given" }
            value = args[index]
        }
    }

    fun matches(row: RealmObject): Boolean {
        val field = field ?: return true
        val stored = field.get(row)
        return if (stored.isWholeNumber() && value.isWholeNumber()) {
            (stored as Number).toLong() == (value as Number).toLong()
        } else {
            stored == value
        }
    }

    private fun Any?.isWholeNumber() = this is Int || this is Long || this is Short || this is Byte

    private companion object {
        val EQUALS = Regex("""\s*(\w+)\s*==?\s*\$(\d+)\s*""")
    }
}
