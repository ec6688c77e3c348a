/*
 * Renders a language settings section with a header, a single-choice list of language labels and,
 * only when the current language code equals the toggleLanguageCode string resource, a toggle row
 * with a description and a clickable link row. No state is kept here. The caller passes
 * currentLanguage and checked, receives changes through onLanguageSelected, onToggle and onAction,
 * and recomposes with the new values. Each pair in languages is read as code first, display label
 * second.
 */
package languages

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.extensions.clickableNoIndication
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import app.ui.components.ChoiceGroup
import app.ui.components.Switch
import ui.theme.Dimens as BackgroundModifiers
import ui.theme.getBodyStyle

/**
 * All three callbacks default to no-ops, so a caller that omits them gets a list that shows but
 * reports nothing.
 */
@Composable
fun LanguageSelector(
    modifier: Modifier,
    languages: List<Pair<String, String>>,
    currentLanguage: String,
    onLanguageSelected: (String) -> Unit = {},
    checked: Boolean,
    onToggle: (Boolean) -> Unit = {},
    onAction: () -> Unit = {}
) {
    // Only the labels are shown, and their order matches languages, so an index reported by
    // ChoiceGroup maps straight back to its pair.
    val languageOptions = languages.map { it.second }
    // This is -1 when currentLanguage matches no code, for example "fr" against codes "en" and
    // "de", and that -1 is passed on as selectedIndex.
    var currentSelectionIndex = languages.indexOfFirst { it.first == currentLanguage }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top
    ) {
        // Header
        Text(
            text = stringResource(ResourceIds.languageHeader),
            style = MaterialTheme.typography.titleMedium
        )

        // Separator
        Spacer(Modifier.height(BackgroundModifiers.contentSpacing))

        // Language Option List
        ChoiceGroup(
            alternatives = languageOptions,
            selectedIndex = currentSelectionIndex,
            onSelect = { index ->
                if (languages[index].first != currentLanguage) {
                    // The callback fires only on a real change, so tapping the already selected
                    // language does nothing.
                    onLanguageSelected(languages[index].first)
                }
            }
        )

        // Extra options shown for one specific language only
        if (currentLanguage == stringResource(ResourceIds.toggleLanguageCode)) {
            // Separator
            Spacer(Modifier.height(30.dp))

            // Toggle row
            Row(
                modifier = Modifier.clickableNoIndication {
                    // The whole row flips the value the caller passed in, so with checked false a
                    // tap calls onToggle(true).
                    onToggle(!checked)
                },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The switch reports its own new value to the same callback, so tapping the row or
                // the switch both reach onToggle.
                Switch(
                    checked = checked,
                    onCheckedChange = onToggle
                )

                Spacer(Modifier.width(BackgroundModifiers.contentSpacing))

                Text(
                    text = stringResource(ResourceIds.toggleLabel),
                    style = MaterialTheme.typography.labelMedium
                )
            }

            // Separator
            Spacer(Modifier.height(BackgroundModifiers.itemSpacing))

            Text(
                text = stringResource(ResourceIds.toggleDescription),
                style = MaterialTheme.typography.getBodyStyle()
            )

            // Separator
            Spacer(Modifier.height(BackgroundModifiers.sectionSpacing))

            // Link row
            Row(
                modifier = Modifier.clickableNoIndication {
                    // The row only reports the tap and leaves the resulting action to the caller.
                    onAction()
                },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom,
            ) {

                // Logo
                Image(
                    painter = painterResource(AppIcons.linkLogo),
                    contentDescription = null,
                    modifier = Modifier.height(14.dp),
                    contentScale = ContentScale.FillHeight
                )

                Spacer(Modifier.width(BackgroundModifiers.itemSpacing))

                // Both images pass a null contentDescription, so neither gets an accessibility
                // label.
                Icon(
                    painter = painterResource(AppIcons.linkIcon),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }
}
