package app.model2

/**
 * Kind of customer. Callers match on all four constants without an else branch.
 */
enum class UserType {
    /**
     * userTypeOf matches client types to these names, so renaming a constant changes the mapping.
     */
    NATIVE_COMPANY,
    FOREIGN_COMPANY,
    NATIVE_PERSON,
    FOREIGN_PERSON
}
