package app.attachment

import I0.c_2
import Ia.AppIcons
import P.C_2
import S0.Q_2
import U.h1_2
import U.r0_2
import Z0.h_2
import androidx.compose.foundation.layout.t_2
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
            val modifier = t_2.n(Modifier, h_2.l(18f))
            C_2.a(
                c_2.c(AppIcons.buttonLabelIcon),
                null,
                modifier,
            )
        }
    }

    private object AmountInputField {
        @Composable
        fun render() {
            // The field's value is held in remembered state, so typed text survives recomposition.
            // It always starts empty.
            val textState = remember { h1_2.f(Q_2("")) }
            val currentText = getText(textState)
            // The callback is remembered, so the field gets the same lambda instance on every
            // recomposition.
            val onValueChange = remember {
                { value: Q_2 ->
                    onTextChanged(textState, value)
                }
            }
            CurrencyField(
                title = "Ange bud\n(ex. moms)",
                unit = "SEK",
                text = currentText,
                onTextChange = onValueChange,
                hint = "Minst 22 000 SEK",
            )
        }

        private fun getText(textState: r0_2<Q_2>): Q_2 {
            return textState.value
        }

        /**
         * This is the only place that writes the state. All edits pass through onTextChanged.
         */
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
