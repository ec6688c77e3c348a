/*
 * Builds ClassId values by pairing a package from StandardIds with a simple identifier. Seven
 * helpers differ only in which StandardIds group supplies the package. withUPrefix and
 * withSuffixName derive a new name from an existing one. toPairMap inverts a map.
 */
package app.util.names

/**
 * className becomes the whole relative name, so the result is a top-level class directly in the
 * groupB package.
 */
fun topLevelClassIdFromGroupB(className: String): ClassId {
    val packageName = StandardIds.groupB()
    val relativeName = Name.identifier(className)
    return ClassId(packageName, relativeName)
}

fun topLevelClassIdFromGroupC(className: String): ClassId {
    val packageName = StandardIds.groupC()
    val relativeName = Name.identifier(className)
    return ClassId(packageName, relativeName)
}

fun topLevelClassIdFromGroupD(className: String): ClassId {
    val packageName = StandardIds.groupD()
    val relativeName = Name.identifier(className)
    return ClassId(packageName, relativeName)
}

fun topLevelClassIdFromGroupE(className: String): ClassId {
    val packageName = StandardIds.groupE()
    val relativeName = Name.identifier(className)
    return ClassId(packageName, relativeName)
}

fun topLevelClassIdFromGroupF(className: String): ClassId {
    val packageName = StandardIds.groupF()
    val relativeName = Name.identifier(className)
    return ClassId(packageName, relativeName)
}

fun topLevelClassIdFromGroupG(className: String): ClassId {
    val packageName = StandardIds.groupG()
    val relativeName = Name.identifier(className)
    return ClassId(packageName, relativeName)
}

fun topLevelClassIdFromGroupH(className: String): ClassId {
    val packageName = StandardIds.groupH()
    val relativeName = Name.identifier(className)
    return ClassId(packageName, relativeName)
}

/**
 * Only the short name survives and the receiver's package is dropped, so equal short names from
 * different packages give the same result; short name Int yields UInt under groupF.
 */
fun ClassId.withUPrefix(): ClassId {
    val packageName = StandardIds.groupF()
    val relativeName = Name.identifier("U${shortClassName.asString()}")
    return ClassId(packageName, relativeName)
}

// Swaps keys and values; when values repeat, the last key wins.
fun <K, V> Map<K, V>.toPairMap(): Map<V, K> = entries.associate { it.value to it.key }

/**
 * groupA supplies both package and suffix; a Name Foo with groupA short name Bar yields FooBar in
 * groupA's package.
 */
fun Name.withSuffixName(): ClassId {
    val packageName = StandardIds.groupA().packageFqName
    val relativeName = Name.identifier(asString() + StandardIds.groupA().shortClassName.asString())
    return ClassId(packageName, relativeName)
}
