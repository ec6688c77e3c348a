package app.ui.list

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.nav.ui.ResourceIds
import app.search.ClosedSearchParametersUiState
import ui.theme.Dimens
import ui.theme.dividerColor
import ui.theme.textColor

@Composable
fun ParametersCardContent(
    modifier: Modifier = Modifier,
    parameters: ClosedSearchParametersUiState,
    onClick: () -> Unit = {},
) {
    // The shadow elevation separates the card from the content behind it.
    Surface(
        modifier = modifier,
        shadowElevation = 3.dp,
    ) {
        Column {
            Text(
                text = stringResource(ResourceIds.question),
                modifier = Modifier.padding(Dimens.contentPadding),
                color = MaterialTheme.colorScheme.textColor,
                style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 20.sp),
            )
            // The divider is inset by the same content padding as the question text, so it lines
            // up with the text edges.
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = Dimens.contentPadding),
                color = MaterialTheme.colorScheme.dividerColor,
            )

            // Category is passed positionally as the second parameter. Reordering
            // ItemCardContent's parameters would silently rebind or break this call.
            ItemCardContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .padding(horizontal = Dimens.contentPadding),
                parameters.category,
                onClick = onClick
            )
        }
    }
}
