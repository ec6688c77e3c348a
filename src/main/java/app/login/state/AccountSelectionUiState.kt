package app.login.state

data class AccountSelectionUiState(
    val isLoading: Boolean = false,
    val selectedId: Int = -1,
    val accounts: List<Any> = emptyList()
)
