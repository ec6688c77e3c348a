package app.search

/**
 * The region an [ExtendedLocationResults] search was widened to: the whole county, the county with
 * its neighbouring counties, or the whole country.
 */
enum class RegionLevel {
    /**
     * Listed from the narrowest region to the widest.
     */
    COUNTY,
    NEIGHBOURS,
    COUNTRY
}
