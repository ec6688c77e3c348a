/*
 * Renders a bottom panel for a listing with a countdown block on top, then a divider and a row
 * holding an outlined icon button and a wide action button. The outer Box draws the shadow, the
 * surface background and the navigation bar inset, and the Column inside it adds side and bottom
 * padding. Every callback comes from the caller: onThirdClick and onFourthClick go to
 * CountdownTimer, onFirstClick goes to the icon button and onSecondClick goes to the action
 * button. The single disabled flag turns off both buttons and is also handed to the timer.
 */
package app.attachment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.ui.components.clickableButton as Button
import app.ui.components.Size as ButtonSize
import app.ui.components.OutlinedIconButton as IconButton
import app.extensions.customShadow as coloredShadow
import ui.theme.Dimens
import ui.theme.iconColor as iconTint

/**
 * Панель ячейки листинга: таймер обратного отсчёта, разделитель и ряд
 * с кнопкой-иконкой и основной кнопкой действия.
 */
@Composable
fun showCountdown(
    modifier: Modifier = Modifier,
    timeLeft: String,
    loading: Boolean,
    label: String,
    showTimer: Boolean,
    disabled: Boolean,
    isDark: Boolean,
    isSelected: Boolean,
    isActive: Boolean,
    onFirstClick: () -> Unit = {},
    onSecondClick: () -> Unit = {},
    onThirdClick: () -> Unit = {},
    onFourthClick: () -> Unit = {},
) {
    // navigationBarsPadding comes last in the chain, so the shadow and surface colour extend under
    // the system navigation bar while the content sits above it.
    Box(
        modifier = modifier
            .coloredShadow()
            .background(MaterialTheme.colorScheme.surface)
            .navigationBarsPadding(),
    ) {
        // Внутренние отступы строятся снова от переданного modifier.
        Column(
            modifier = modifier.padding(start = Dimens.medium, end = Dimens.medium, bottom = Dimens.medium),
        ) {
            // Arguments are passed by position, so their order has to match CountdownTimer's
            // parameter order, with isSelected given before disabled.
            CountdownTimer(
                Modifier.fillMaxWidth(),
                timeLeft,
                label,
                showTimer,
                isSelected,
                disabled,
                isDark,
                onThirdClick,
                onFourthClick,
            )
            HorizontalDivider()
            Spacer(Modifier.height(Dimens.large))
            // The action button is weighted, so SpaceBetween has no free width to share out; the
            // fixed Spacer sets the actual gap between the two buttons.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // Setting disabled = true gives enabled = false here and on the action button, so
                // both buttons switch off together.
                IconButton(
                    onClick = onFirstClick,
                    borderWidth = 2.dp,
                    enabled = !disabled,
                    size = 46.dp,
                ) {
                    // The painter and contentDescription both switch on isActive, so the spoken
                    // description always matches the icon shown. The 22 dp icon sits inside the 46
                    // dp button.
                    Icon(
                        painter = if (isActive) painterResource(AppIcons.ListingActive) else painterResource(AppIcons.ListingInactive),
                        contentDescription = if (isActive) stringResource(ResourceIds.listingActive) else stringResource(ResourceIds.listingInactive),
                        modifier = Modifier.size(22.dp),
                        tint = MaterialTheme.colorScheme.iconTint,
                    )
                }
                Spacer(Modifier.width(Dimens.medium))
                // Кнопка действия листинга занимает оставшуюся ширину ряда.
                Button(
                    onClick = onSecondClick,
                    modifier = Modifier.weight(1f),
                    isLoading = loading,
                    size = ButtonSize.LARGE,
                    enabled = !disabled,
                ) {
                    // The label comes from a fixed resource. The loading flag goes to the button
                    // as isLoading and does not change this text.
                    Text(text = stringResource(ResourceIds.listingAction))
                }
            }
        }
    }
}
