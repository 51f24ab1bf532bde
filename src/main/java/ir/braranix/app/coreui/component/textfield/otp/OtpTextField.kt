/*
 * A one-time-code entry built on a single BasicTextField whose own text is drawn invisible beneath
 * a row of fixed-size cells, each showing one character of the caller's code. Every edit goes
 * through handleCodeChange, which runs PersianToEnglishDigitsProcessor.process, filters the
 * characters and truncates the result before calling onCodeChange. The caller owns code, and the
 * cells render only from that value, so the display changes only when the caller passes the new
 * value back. When the filtered text reaches length characters, onComplete is also invoked.
 */
package ir.braranix.app.coreui.component.textfield.otp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import ir.braranix.app.coreui.app.ProvideLayoutDirection
import ir.braranix.app.coreui.component.input.appInputGlass
import ir.braranix.app.coreui.component.textfield.input.PersianToEnglishDigitsProcessor
import ir.braranix.app.coreui.designsystem.glass.appGlassBorder

import kotlinx.coroutines.delay

@Composable
fun OtpTextField(
    code: String,
    onCodeChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    length: Int = 6,
    enabled: Boolean = true,
    isError: Boolean = false,
    autoFocus: Boolean = true,
    onComplete: ((String) -> Unit)? = null,
    cellSize: Dp = 48.dp,
    readOnly: Boolean = false,
    hasBackground: Boolean = false,
    allowLetters: Boolean = false,
) {
    val focusRequester = remember { FocusRequester() }

    val keyboardController = LocalSoftwareKeyboardController.current

    // Keyed on autoFocus and enabled, so toggling either re-runs it. If the composable leaves
    // composition during the 200 ms delay, the coroutine is cancelled and focus is never
    // requested.
    LaunchedEffect(autoFocus, enabled) {
        if (autoFocus && enabled) {
            delay(200)
            focusRequester.requestFocus()
            keyboardController?.show()
        }
    }
    // Forced left-to-right so index 0 stays the leftmost cell even in right-to-left locales.
    ProvideLayoutDirection(LayoutDirection.Ltr) {
        // Rebuilt whenever any key changes, including new callback instances. With length 6 and
        // allowLetters false, input "12a34" becomes "1234" and onComplete is not called. Pasting
        // "1234567" becomes "123456", and onComplete fires.
        val handleCodeChange = remember(length, onCodeChange, onComplete, allowLetters) {
            { newValue: String ->
                val filtered = PersianToEnglishDigitsProcessor
                    .process(newValue)
                    .filter { it.isDigit() || allowLetters && it.isLetter() }
                    .take(length)
                onCodeChange(filtered)
                // This fires on every change that still yields a full-length value, not only on
                // the first one. For example, further typing into a full field is truncated back
                // to length and fires onComplete again.
                if (filtered.length == length) {
                    onComplete?.invoke(filtered)
                }
            }
        }

        BasicTextField(
            value = code,
            onValueChange = handleCodeChange,
            modifier = modifier.focusRequester(focusRequester),
            singleLine = true,
            readOnly = readOnly,
            enabled = enabled,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            decorationBox = {
                Box(contentAlignment = Alignment.Center) {

                    // The real text field fills the whole area at zero alpha, so it still receives
                    // taps, cursor placement and keyboard input while the cells provide the
                    // visuals.
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .alpha(0f),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        it()
                    }

                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Cells past the end of code show empty text, via getOrNull.
                        repeat(length) { index ->
                            val char = code.getOrNull(index)?.toString() ?: ""

                            // Only the cell at index code.length, the next one to fill, is
                            // highlighted. With code "12" that is cell 2, and a full code
                            // highlights no cell.
                            val isFocused = code.length == index
                            val shape = RoundedCornerShape(12.dp)

                            // An error colours every cell, overriding the focus highlight.
                            val borderColor = when {
                                isError -> MaterialTheme.colorScheme.error
                                isFocused -> MaterialTheme.colorScheme.primary
                                else -> MaterialTheme.colorScheme.outline.copy(alpha = 0.4f)
                            }

                            val borderWidth = if (isFocused) 1.5.dp else 1.dp

                            Box(
                                modifier = Modifier
                                    .size(cellSize)
                                    .then(
                                        if (hasBackground) {
                                            // appInputGlass receives only the shape, so
                                            // borderColor and borderWidth are not applied to cells
                                            // drawn this way.
                                            Modifier.appInputGlass(shape = shape)
                                        } else {
                                            Modifier.appGlassBorder(
                                                borderWidth,
                                                borderColor,
                                                shape
                                            )
                                        }
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = char,
                                    style = MaterialTheme.typography.titleMedium,
                                )
                            }
                        }
                    }
                }
            }
        )
    }
}
