/*
 * A region is either a municipality that names its county, or a county that holds its
 * municipalities and neighbour ids; both kinds share an id and a name.
 */
package app.catalog

sealed class Region {
    abstract val id: Int
    abstract val name: String

    data class Municipality(
        override val id: Int,
        override val name: String,
        val countyId: Int,
        val countyName: String
    ): Region()

    data class County(
        override val id: Int,
        override val name: String,
        val neighbourIds: List<Int>,
        val municipalities: List<Municipality>
    ): Region()
}
