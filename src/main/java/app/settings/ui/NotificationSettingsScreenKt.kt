package app.settings.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components.ActionButton
import components.ErrorBanner
import components.InfoCard
import app.ui.components.LabeledToggle
import components.LoadingIndicator
import app.ui.components.Size
import app.ui.components.TopBarAction
import components.TopBarLayout
import se.talrorio.app.android.R
import se.talrorio.app.settings.domain.NotificationSettings
import ui.theme.Dimens
import theme.PushCardButton
import theme.PushCardContainer
import theme.PushCardContent
import theme.cardButton
import theme.onSurfaceBackground
import theme.surfaceBackground
import ui.PushPermissionState
import ui.rememberErrorTexts
import utils.highlight
import utils.topShadow
import settings.viewmodel.NotificationSettingsUiState

@Composable
fun NotificationSettingsScreen(
    modifier: Modifier = Modifier,
    windowWidthSizeClass: WindowWidthSizeClass,
    username: String,
    state: NotificationSettingsUiState,
    pushPermissionState: PushPermissionState,
    onBack: () -> Unit = {},
    onRetry: () -> Unit = {},
    onSettingsChange: (NotificationSettings) -> Unit = {},
    onPushAction: () -> Unit = {},
    onOpenAppSettings: () -> Unit = {}
) {
    Surface(
        color = MaterialTheme.colorScheme.surfaceBackground,
        contentColor = MaterialTheme.colorScheme.onSurfaceBackground
    ) {
        TopBarLayout(
            modifier = modifier,
            navigationAction = TopBarAction(
                painter = painterResource(R.drawable.ic_arrow_back),
                contentDescription = stringResource(R.string.back),
                onClick = onBack
            ),
            title = stringResource(R.string.settings_notifications_title),
            withInsets = true,
            scrollable = false
        ) {
            // Loading takes priority over everything else, so a stale error or stale settings are
            // never shown while a reload runs.
            if (state.isLoading) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    LoadingIndicator()
                }
            } else {
                val loadingError = state.loadingError
                // Only an error with no loading in progress is shown; the settings form and save
                // button are then absent, so onRetry is the only way forward.
                if (loadingError != null) {
                    val errorTexts = rememberErrorTexts(
                        fallbackTitle = stringResource(R.string.error_generic),
                        error = loadingError
                    )
                    ErrorBanner(
                        title = errorTexts.title,
                        message = errorTexts.message,
                        onRetry = onRetry
                    )
                } else {
                    val scrollState = rememberScrollState()
                    val settings = state.settings
                    // With no loading, no error and null settings the content area stays empty;
                    // there is no fallback view for that state.
                    if (settings != null) {
                        // The initial value is taken only on first composition; a later change to
                        // settings does not reset the selection, so unsaved edits survive
                        // recomposition, rotation and process restore while hasChanges compares
                        // them against the latest stored settings.
                        var selection by rememberSaveable { mutableStateOf(settings) }
                        // Kept saveable so the save button's enabled state survives configuration
                        // changes together with the selection it was derived from.
                        var hasChanges by rememberSaveable { mutableStateOf(false) }

                        // Saving is only enabled while the selection differs from the stored settings
                        LaunchedEffect(selection, settings) {
                            // Relies on structural equality of NotificationSettings, so toggling a
                            // switch off and back on again disables saving; a reference comparison
                            // would keep it enabled.
                            hasChanges = selection != settings
                        }

                        Column {
                            // The weight lets the toggles scroll in the space above the save bar,
                            // which always stays pinned at the bottom instead of scrolling out of
                            // view.
                            Column(modifier = Modifier.weight(1f).verticalScroll(scrollState)) {
                                Text(
                                    modifier = Modifier.padding(
                                        start = Dimens.screenPadding,
                                        end = Dimens.screenPadding,
                                        top = Dimens.screenPadding
                                    ),
                                    text = highlight(
                                        stringResource(R.string.settings_notifications_intro, username),
                                        arrayOf(username),
                                        MaterialTheme.colorScheme.z()
                                    ),
                                    style = MaterialTheme.typography.k()
                                )
                                Spacer(modifier = Modifier.height(Dimens.sectionSpacing))
                                Text(
                                    modifier = Modifier.padding(horizontal = Dimens.screenPadding),
                                    text = stringResource(R.string.settings_notifications_push_title),
                                    style = MaterialTheme.typography.m()
                                )

                                // Only the two permission states that need user action get a card;
                                // any other state just leaves item spacing so the following
                                // section keeps its offset.
                                when (pushPermissionState) {
                                    PushPermissionState.CAN_ASK -> {
                                        InfoCard(
                                            modifier = Modifier
                                                .padding(vertical = Dimens.itemSpacing, horizontal = Dimens.screenPadding)
                                                .let { if (windowWidthSizeClass >= WindowWidthSizeClass.g()) it.widthIn(max = 500.dp) else it },
                                            containerColor = PushCardContainer,
                                            contentColor = PushCardContent,
                                            buttonColor = PushCardButton,
                                            title = stringResource(R.string.push_permission_title),
                                            message = stringResource(R.string.push_permission_message),
                                            buttonText = stringResource(R.string.push_permission_button),
                                            onButtonClick = onPushAction
                                        )
                                    }
                                    PushPermissionState.CANT_ASK -> {
                                        InfoCard(
                                            modifier = Modifier
                                                .padding(vertical = Dimens.itemSpacing, horizontal = Dimens.screenPadding)
                                                .let { if (windowWidthSizeClass >= WindowWidthSizeClass.g()) it.widthIn(max = 500.dp) else it },
                                            containerColor = MaterialTheme.colorScheme.P(),
                                            contentColor = MaterialTheme.colorScheme.w(),
                                            buttonColor = MaterialTheme.colorScheme.cardButton,
                                            title = stringResource(R.string.push_permission_denied_title),
                                            message = stringResource(R.string.push_permission_denied_message),
                                            buttonText = stringResource(R.string.push_permission_denied_button),
                                            onButtonClick = onOpenAppSettings
                                        )
                                    }
                                    else -> Spacer(modifier = Modifier.height(Dimens.itemSpacing))
                                }

                                SettingsSurface {
                                    LabeledToggle(
                                        label = stringResource(R.string.settings_notifications_bids),
                                        checked = selection.pushBids,
                                        onCheckedChange = { selection = selection.copy(pushBids = it) }
                                    )
                                    LabeledToggle(
                                        label = stringResource(R.string.settings_notifications_inspiration),
                                        checked =
                                                selection.pushInspiration,
                                        onCheckedChange = { selection = selection.copy(pushInspiration = it) }
                                    )
                                    LabeledToggle(
                                        label = stringResource(R.string.settings_notifications_saved_searches),
                                        checked =
                                                selection.pushSavedSearches,
                                        onCheckedChange = { selection = selection.copy(pushSavedSearches = it) }
                                    )
                                    LabeledToggle(
                                        label = stringResource(R.string.settings_notifications_favorites),
                                        checked =
                                                selection.pushFavorites,
                                        onCheckedChange = { selection = selection.copy(pushFavorites = it) }
                                    )
                                }
                                Spacer(modifier = Modifier.height(Dimens.sectionSpacing))
                                Text(
                                    modifier = Modifier.padding(horizontal = Dimens.screenPadding),
                                    text = stringResource(R.string.settings_notifications_email_title),
                                    style = MaterialTheme.typography.m()
                                )
                                Spacer(modifier = Modifier.height(Dimens.itemSpacing))
                                SettingsSurface {
                                    LabeledToggle(
                                        label = stringResource(R.string.settings_notifications_email_favorites),
                                        checked =
                                                selection.mailFavorites,
                                        onCheckedChange = { selection = selection.copy(mailFavorites = it) }
                                    )
                                    LabeledToggle(
                                        label = stringResource(R.string.settings_notifications_email_inspiration),
                                        checked =
                                                selection.mailInspiration,
                                        onCheckedChange = { selection = selection.copy(mailInspiration = it) }
                                    )
                                    LabeledToggle(
                                        label = stringResource(R.string.settings_notifications_email_auction_end),
                                        checked =
                                                selection.mailAuctionEnding,
                                        onCheckedChange = { selection = selection.copy(mailAuctionEnding = it) }
                                    )
                                    LabeledToggle(
                                        label = stringResource(R.string.settings_notifications_email_overbid),
                                        checked =
                                                selection.mailOverbid,
                                        onCheckedChange = { selection = selection.copy(mailOverbid = it) }
                                    )
                                    LabeledToggle(
                                        label = stringResource(R.string.settings_notifications_email_saved_searches),
                                        checked =
                                                selection.mailSavedSearches,
                                        onCheckedChange = { selection = selection.copy(mailSavedSearches = it) }
                                    )
                                }
                                Spacer(modifier = Modifier.height(Dimens.sectionSpacing))
                                Text(
                                    modifier = Modifier.padding(horizontal = Dimens.screenPadding),
                                    text = stringResource(R.string.settings_notifications_sms_title),
                                    style = MaterialTheme.typography.m()
                                )
                                Spacer(modifier = Modifier.height(Dimens.itemSpacing))
                                SettingsSurface {
                                    LabeledToggle(
                                        label = stringResource(R.string.settings_notifications_sms_bids),
                                        checked =
                                                selection.smsBids,
                                        onCheckedChange = { selection = selection.copy(smsBids = it) }
                                    )
                                    LabeledToggle(
                                        label = stringResource(R.string.settings_notifications_sms_inspiration),
                                        checked =
                                                selection.smsInspiration,
                                        onCheckedChange = { selection = selection.copy(smsInspiration = it) }
                                    )
                                }
                                Spacer(modifier = Modifier.height(Dimens.sectionSpacing))
                            }

                            // Drawn outside the scrolling column with a top shadow and navigation
                            // bar padding so the save button stays visible and clear of the system
                            // navigation bar.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .topShadow()
                                    .background(MaterialTheme.colorScheme.E())
                                    .navigationBarsPadding()
                            ) {
                                ActionButton(
                                    modifier = Modifier
                                        .let { if (windowWidthSizeClass >= WindowWidthSizeClass.g()) it.widthIn(max = 500.dp) else it }
                                        .align(Alignment.Center)
                                        .fillMaxWidth()
                                        .padding(vertical = Dimens.bottomBarPadding, horizontal = Dimens.screenPadding),
                                    enabled = hasChanges,
                                    size = Size.LARGE,
                                    loading = state.isSaving,
                                    onClick = { onSettingsChange(selection) },
                                    fullWidth = true
                                ) {
                                    Text(text = stringResource(R.string.btn_save))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Groups related toggles on a shared full-width background, spacing children by the screen
 * padding.
 */
@Composable
fun SettingsSurface(
    content: @Composable () -> Unit
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.a())
            .padding(Dimens.screenPadding),
        verticalArrangement = Arrangement.spacedBy(Dimens.screenPadding)
    ) {
        content()
    }
}
