/*
 * Shows the notification preferences screen: a top bar with a back action, then one of three
 * things. While loading it shows a centred spinner, on a load error it shows an error banner with
 * retry, and otherwise a scrolling form of push, email and SMS toggles above a pinned save bar.
 * Data flows one way: the caller supplies the NotificationSettingsUiState and the push permission
 * status, and the screen keeps its own editable copy of the settings. That copy leaves the screen
 * only through onSettingsChange when save is tapped. Each group of toggles is wrapped in
 * SettingsSurface, so all groups share one background, padding and spacing.
 */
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
import app.ui.components.clickableButton
import app.ui.components.CollapsingNavBarContent
import app.ui.NotificationStatus
import app.ui.rememberErrorTexts
import app.extensions.colorParts
import app.extensions.customShadow
import ui.theme.InfoColor
import ui.theme.OnInfoColor
import ui.theme.buttonColor
import ui.theme.surfaceColor
import ui.theme.onSurfaceColor
import components.ErrorBanner
import components.InfoCard
import app.ui.components.LabeledToggle
import components.LoadingIndicator
import app.ui.components.Size
import app.ui.components.TopBarAction
import se.talrorio.app.android.R
import se.talrorio.app.settings.domain.NotificationSettings
import ui.theme.Dimens
import settings.viewmodel.NotificationSettingsUiState

/**
 * Holds no state of its own apart from the local edit buffer, and every callback defaults to a
 * no-op. Branches are checked in a fixed order: isLoading wins over loadingError, and loadingError
 * wins over settings, so a state carrying both an error and settings shows only the banner.
 */
@Composable
fun NotificationSettingsScreen(
    modifier: Modifier = Modifier,
    windowWidthSizeClass: WindowWidthSizeClass,
    username: String,
    state: NotificationSettingsUiState,
    pushPermissionState: NotificationStatus,
    onBack: () -> Unit = {},
    onRetry: () -> Unit = {},
    onSettingsChange: (NotificationSettings) -> Unit = {},
    onPushAction: () -> Unit = {},
    onOpenAppSettings: () -> Unit = {}
) {
    // The theme's surfaceColor and onSurfaceColor become the defaults for everything inside,
    // including any text that sets no colour of its own.
    Surface(
        color = MaterialTheme.colorScheme.surfaceColor,
        contentColor = MaterialTheme.colorScheme.onSurfaceColor
    ) {
        // Back navigation is wired only here. applyStatusBarPadding keeps the collapsing bar clear
        // of the status bar, while the bottom save bar handles the navigation bar inset itself.
        CollapsingNavBarContent(
            modifier = modifier,
            navigationAction = TopBarAction(
                iconPainter = painterResource(R.drawable.ic_arrow_back),
                contentDescription = stringResource(R.string.back),
                onClick = onBack
            ),
            title = stringResource(R.string.settings_notifications_title),
            applyStatusBarPadding = true,
        ) {
            if (state.isLoading) {
                // Fills the whole content area so the indicator sits in its centre on any screen
                // size.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    LoadingIndicator()
                }
            } else {
                // Read into a local val so the null check below smart-casts it for the banner.
                val loadingError = state.loadingError
                if (loadingError != null) {
                    // The generic error string is passed in along with the error itself, and the
                    // banner shows whatever title and message come back. Its retry button calls
                    // onRetry.
                    val errorTexts = rememberErrorTexts(
                        message = stringResource(R.string.error_generic),
                        error = loadingError
                    )
                    ErrorBanner(
                        title = errorTexts.title,
                        message = errorTexts.message,
                        onRetry = onRetry
                    )
                } else {
                    // Scroll position for the form column only; the save bar below never scrolls.
                    val scrollState = rememberScrollState()
                    val settings = state.settings
                    // If there is no error and no settings, nothing is drawn below the top bar.
                    if (settings != null) {
                        // Edit buffer seeded from the first non-null settings, and
                        // rememberSaveable keeps it across configuration changes. Later values of
                        // settings do not reseed it, so after a save the toggles keep showing the
                        // user's choices rather than jumping back.
                        var selection by rememberSaveable { mutableStateOf(settings) }
                        // Feeds the save button's enabled flag. It starts false because the buffer
                        // equals the stored settings at first.
                        var hasChanges by rememberSaveable { mutableStateOf(false) }

                        // Saving is only enabled while the selection differs from the stored settings
                        LaunchedEffect(selection, settings) {
                            // Keyed on both values, so it reruns after every toggle and whenever
                            // the caller supplies new stored settings. Example: stored pushBids is
                            // false; switching it on makes selection differ, so the flag turns
                            // true; switching it off restores equality and the flag returns to
                            // false. After a save, once state.settings arrives equal to selection,
                            // the flag clears. Because this runs as an effect, the flag settles
                            // one recomposition after the edit.
                            hasChanges = selection != settings
                        }

                        // Splits the available height between the scrolling form and the save bar.
                        Column {
                            // weight(1f) gives the form all the height left after the save bar is
                            // measured, which pins the bar to the bottom. verticalScroll placed
                            // after weight scrolls within that bounded height.
                            Column(modifier = Modifier.weight(1f).verticalScroll(scrollState)) {
                                // The username is formatted into the string resource. The result
                                // then goes through colorParts together with the username and the
                                // packed value of the theme's primary colour.
                                Text(
                                    modifier = Modifier.padding(
                                        start = Dimens.screenPadding,
                                        end = Dimens.screenPadding,
                                        top = Dimens.screenPadding
                                    ),
                                    text = stringResource(R.string.settings_notifications_intro, username).colorParts(
                                        arrayOf(username),
                                        MaterialTheme.colorScheme.primary.value
                                    ),
                                    style = MaterialTheme.typography.labelMedium
                                )
                                Spacer(modifier = Modifier.height(Dimens.sectionSpacing))
                                Text(
                                    modifier = Modifier.padding(horizontal = Dimens.screenPadding),
                                    text = stringResource(R.string.settings_notifications_push_title),
                                    style = MaterialTheme.typography.titleLarge
                                )

                                // Picks the card from the permission status. CAN_ASK routes its
                                // button to onPushAction, CANT_ASK routes its button to
                                // onOpenAppSettings, and every other status shows only a spacer,
                                // so the toggles keep a gap below the title.
                                when (pushPermissionState) {
                                    NotificationStatus.CAN_ASK -> {
                                        // On Medium and wider width classes the card is capped at
                                        // 500dp. The comparison relies on WindowWidthSizeClass
                                        // being ordered, with Compact below Medium below Expanded.
                                        InfoCard(
                                            modifier = Modifier
                                                .padding(vertical = Dimens.itemSpacing, horizontal = Dimens.screenPadding)
                                                .let { if (windowWidthSizeClass >= WindowWidthSizeClass.Medium) it.widthIn(max = 500.dp) else it },
                                            containerColor = InfoColor,
                                            contentColor = OnInfoColor,
                                            buttonColor = OnInfoColor,
                                            title = stringResource(R.string.push_permission_title),
                                            message = stringResource(R.string.push_permission_message),
                                            buttonText = stringResource(R.string.push_permission_button),
                                            onButtonClick = onPushAction
                                        )
                                    }
                                    NotificationStatus.CANT_ASK -> {
                                        // Same layout and width cap as the request card, but drawn
                                        // in the surface-variant colours and the theme button
                                        // colour instead of the info colours.
                                        InfoCard(
                                            modifier = Modifier
                                                .padding(vertical = Dimens.itemSpacing, horizontal = Dimens.screenPadding)
                                                .let { if (windowWidthSizeClass >= WindowWidthSizeClass.Medium) it.widthIn(max = 500.dp) else it },
                                            containerColor = MaterialTheme.colorScheme.surfaceVariant,
                                            contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
                                            buttonColor = MaterialTheme.colorScheme.buttonColor,
                                            title = stringResource(R.string.push_permission_denied_title),
                                            message = stringResource(R.string.push_permission_denied_message),
                                            buttonText = stringResource(R.string.push_permission_denied_button),
                                            onButtonClick = onOpenAppSettings
                                        )
                                    }
                                    else -> Spacer(modifier = Modifier.height(Dimens.itemSpacing))
                                }

                                // Push toggles. Each one replaces selection with a copy that
                                // differs in one field, which retriggers the effect above; the
                                // stored settings stay untouched until save.
                                SettingsSurface {
                                    LabeledToggle(
                                        text = stringResource(R.string.settings_notifications_bids),
                                        checked = selection.pushBids,
                                        onValueChange = { selection = selection.copy(pushBids = it) }
                                    )
                                    LabeledToggle(
                                        text = stringResource(R.string.settings_notifications_inspiration),
                                        checked =
                                                selection.pushInspiration,
                                        onValueChange = { selection = selection.copy(pushInspiration = it) }
                                    )
                                    LabeledToggle(
                                        text = stringResource(R.string.settings_notifications_saved_searches),
                                        checked =
                                                selection.pushSavedSearches,
                                        onValueChange = { selection = selection.copy(pushSavedSearches = it) }
                                    )
                                    LabeledToggle(
                                        text = stringResource(R.string.settings_notifications_favorites),
                                        checked =
                                                selection.pushFavorites,
                                        onValueChange = { selection = selection.copy(pushFavorites = it) }
                                    )
                                }
                                Spacer(modifier = Modifier.height(Dimens.sectionSpacing))
                                // Email section title, spaced by the same tokens as the push
                                // section so the sections line up.
                                Text(
                                    modifier = Modifier.padding(horizontal = Dimens.screenPadding),
                                    text = stringResource(R.string.settings_notifications_email_title),
                                    style = MaterialTheme.typography.titleLarge
                                )
                                Spacer(modifier = Modifier.height(Dimens.itemSpacing))
                                // Email toggles, edited the same way as the push group; only the
                                // local buffer changes.
                                SettingsSurface {
                                    LabeledToggle(
                                        text = stringResource(R.string.settings_notifications_email_favorites),
                                        checked =
                                                selection.mailFavorites,
                                        onValueChange = { selection = selection.copy(mailFavorites = it) }
                                    )
                                    LabeledToggle(
                                        text = stringResource(R.string.settings_notifications_email_inspiration),
                                        checked =
                                                selection.mailInspiration,
                                        onValueChange = { selection = selection.copy(mailInspiration = it) }
                                    )
                                    LabeledToggle(
                                        text = stringResource(R.string.settings_notifications_email_auction_end),
                                        checked =
                                                selection.mailAuctionEnding,
                                        onValueChange = { selection = selection.copy(mailAuctionEnding = it) }
                                    )
                                    LabeledToggle(
                                        text = stringResource(R.string.settings_notifications_email_overbid),
                                        checked =
                                                selection.mailOverbid,
                                        onValueChange = { selection = selection.copy(mailOverbid = it) }
                                    )
                                    LabeledToggle(
                                        text = stringResource(R.string.settings_notifications_email_saved_searches),
                                        checked =
                                                selection.mailSavedSearches,
                                        onValueChange = { selection = selection.copy(mailSavedSearches = it) }
                                    )
                                }
                                Spacer(modifier = Modifier.height(Dimens.sectionSpacing))
                                Text(
                                    modifier = Modifier.padding(horizontal = Dimens.screenPadding),
                                    text = stringResource(R.string.settings_notifications_sms_title),
                                    style = MaterialTheme.typography.titleLarge
                                )
                                Spacer(modifier = Modifier.height(Dimens.itemSpacing))
                                // SMS toggles, following the same one-field copy pattern.
                                SettingsSurface {
                                    LabeledToggle(
                                        text = stringResource(R.string.settings_notifications_sms_bids),
                                        checked =
                                                selection.smsBids,
                                        onValueChange = { selection = selection.copy(smsBids = it) }
                                    )
                                    LabeledToggle(
                                        text = stringResource(R.string.settings_notifications_sms_inspiration),
                                        checked =
                                                selection.smsInspiration,
                                        onValueChange = { selection = selection.copy(smsInspiration = it) }
                                    )
                                }
                                // Bottom gap so the last group does not sit flush against the save
                                // bar when scrolled to the end.
                                Spacer(modifier = Modifier.height(Dimens.sectionSpacing))
                            }

                            // Save bar outside the scroll area. navigationBarsPadding comes after
                            // background, so the surface colour extends behind the system
                            // navigation bar while the button stays above it.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .customShadow()
                                    .background(MaterialTheme.colorScheme.surface)
                                    .navigationBarsPadding()
                            ) {
                                // Modifier order matters here. widthIn caps the width first, align
                                // centres that capped box in the bar, fillMaxWidth fills up to the
                                // cap, and padding applies inside it; on compact widths the button
                                // spans the bar minus screen padding. state.isSaving is passed as
                                // isLoading, and a click sends the whole edited selection to
                                // onSettingsChange, not just the changed fields.
                                clickableButton(
                                    modifier = Modifier
                                        .let { if (windowWidthSizeClass >= WindowWidthSizeClass.Medium) it.widthIn(max = 500.dp) else it }
                                        .align(Alignment.Center)
                                        .fillMaxWidth()
                                        .padding(vertical = Dimens.bottomBarPadding, horizontal = Dimens.screenPadding),
                                    enabled = hasChanges,
                                    size = Size.LARGE,
                                    isLoading = state.isSaving,
                                    onClick = { onSettingsChange(selection) },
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
 * Places a group of rows on a full-width block in the theme background colour. screenPadding is
 * used both around the block and between each child, so all three groups on the screen look alike.
 */
@Composable
fun SettingsSurface(
    content: @Composable () -> Unit
) {

    // Padding follows background in the chain, so the coloured area includes the padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(Dimens.screenPadding),
        verticalArrangement = Arrangement.spacedBy(Dimens.screenPadding)
    ) {
        content()
    }
}
