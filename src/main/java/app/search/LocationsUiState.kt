package app.search

data class LocationsUiState(
    val resultCount: Int = 0,
    val previousSelection: LocationSelection? = null,
    val isLoadingResultCount: Boolean = false,

    val list: List<LocationResult> = emptyList(),
)
