/*
 * Holds thirty-one arguments for TextField.bindTextField and, as a Function2, replays that call
 * with a given composer and Integer change value. Every field is final and set once by the
 * constructor. invoke passes the fields in constructor order, not declaration order.
 */
package app.ui.components;

import text.TextOptions;

import textmodel.TextValue;

import runtime.Composer;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import graphics.Shape;

import textinput.InputSettings;

public final class TextFieldState implements Function2 {
    public final Modifier modifier;

    /**
     * width, height, paddingStart and paddingEnd are declared first, but they are the last four
     * constructor and call arguments, after onFocusChange.
     */
    public final int width;

    public final int height;

    public final int paddingStart;

    public final int paddingEnd;
    public final String text;
    /**
     * Go by the declared types: keyboardOptions is a TextValue, visualTransformation an
     * InputSettings, textStyle a Shape and shape a TextOptions.
     */
    public final TextValue keyboardOptions;
    public final boolean singleLine;
    public final String hint;
    public final Function2 content;
    public final boolean enabled;
    public final InputSettings visualTransformation;
    public final boolean readOnly;
    public final boolean focusable;
    public final Function1 onValueChange;
    public final Function1 onFocusChange;
    public final Shape textStyle;
    public final String placeholder;
    /**
     * maxLines, minLines and maxLength are forwarded without any check here.
     */
    public final int maxLines;
    public final int minLines;
    public final TextOptions shape;
    public final float elevation;
    public final long containerColor;
    public final long contentColor;
    public final long placeholderColor;
    public final long disabledColor;
    public final long focusedColor;
    public final int maxLength;
    public final Function0 onClick;
    public final Function0 onLongClick;
    /**
     * focusRequester has the type l_2 from androidx.compose.ui.focus and is passed through
     * unchanged.
     */
    public final androidx.compose.ui.focus.l_2 focusRequester;

    /**
     * Several parameters of the same type sit side by side, such as the five long colors and the
     * two Function0 clicks, so swapped arguments still compile; keep this order exactly.
     */
    public TextFieldState( Modifier modifier, String text, TextValue keyboardOptions, boolean singleLine, String hint, boolean enabled, InputSettings visualTransformation, boolean readOnly, boolean focusable, Function1 onValueChange, androidx.compose.ui.focus.l_2 focusRequester, String placeholder, Function0 onClick, Function0 onLongClick, int maxLength, TextOptions shape, Function2 content, long containerColor, long contentColor, long placeholderColor, long disabledColor, long focusedColor, Shape textStyle, int maxLines, int minLines, float elevation, Function1 onFocusChange, int width, int height, int paddingStart, int paddingEnd) {
        this.modifier = modifier;
        this.text = text;
        this.keyboardOptions = keyboardOptions;
        this.singleLine = singleLine;
        this.hint = hint;
        this.enabled = enabled;
        this.visualTransformation = visualTransformation;
        this.readOnly = readOnly;
        this.focusable = focusable;
        this.onValueChange = onValueChange;
        this.focusRequester = focusRequester;
        this.placeholder = placeholder;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.maxLength = maxLength;
        this.shape = shape;
        this.content = content;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.placeholderColor = placeholderColor;
        this.disabledColor = disabledColor;
        this.focusedColor = focusedColor;
        this.textStyle = textStyle;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.elevation = elevation;
        this.onFocusChange = onFocusChange;
        this.width = width;
        this.height = height;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a Composer and obj2 an Integer; each field is read through this and
        // forwarded, and bindTextField's result is returned.
        return TextField.bindTextField(this.modifier, this.text, this.keyboardOptions, this.singleLine, this.hint, this.enabled, this.visualTransformation, this.readOnly, this.focusable, this.onValueChange, this.focusRequester, this.placeholder, this.onClick, this.onLongClick, this.maxLength, this.shape, this.content, this.containerColor, this.contentColor, this.placeholderColor, this.disabledColor, this.focusedColor, this.textStyle, this.maxLines, this.minLines, this.elevation, this.onFocusChange, this.width, this.height, this.paddingStart, this.paddingEnd, (Composer) obj, (Integer) obj2);
    }
}
