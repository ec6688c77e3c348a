/*
 * Supplies two ready-made composable lambdas, one showing an 18 dp icon from
 * AppIcons.buttonLabelIcon and one showing a CurrencyField for an amount in SEK. Each public
 * lambda only calls render on a private object. The input field keeps its text in a remembered
 * MutableState of TextFieldValue, reads it through getText, and writes each edit back through
 * onTextChanged and setText.
 */
package app.attachment

import androidx.compose.ui.res.painterResource
import app.nav.ui.AppIcons
import androidx.compose.material3.Icon
import androidx.compose.ui.text.input.TextFieldValue as Q_2
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState as r0_2
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal object AmountComposables {
    val buttonLabelContent: @Composable () -> Unit = {
        ButtonLabel.render()
    }

    val amountInputContent: @Composable () -> Unit = {
        AmountInputField.render()
    }

    private object ButtonLabel {
        @Composable
        fun render() {
            val modifier = Modifier.size(18.dp)
            Icon(
                painterResource(AppIcons.buttonLabelIcon),
                null,
                modifier,
            )
        }
    }

    private object AmountInputField {
        @Composable
        fun render() {
            // Remembered so the typed text survives recomposition; it starts empty and lasts as
            // long as this call site stays in composition.
            val textState = remember { mutableStateOf(Q_2("")) }
            val currentText = getText(textState)
            // Remembering the lambda gives CurrencyField the same instance on each recomposition,
            // and capturing textState works because that state object is remembered too.
            val onValueChange = remember {
                { value: Q_2 ->
                    onTextChanged(textState, value)
                }
            }
            // Placeholder, currency and errorText are fixed literals, and nothing in this object
            // compares the entered value with the 22 000 in errorText.
            CurrencyField(
                placeholderText = "Ange bud\n(ex. moms)",
                currency = "SEK",
                value = currentText,
                onValueChange = onValueChange,
                errorText = "Minst 22 000 SEK",
            )
        }

        private fun getText(textState: r0_2<Q_2>): Q_2 {
            return textState.value
        }

        private fun setText(textState: r0_2<Q_2>, value: Q_2) {
            textState.value = value
        }

        private fun onTextChanged(
            textState: r0_2<Q_2>,
            value: Q_2,
        ) {
            setText(textState, value)
        }
    }
}
