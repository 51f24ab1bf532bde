/*
 * Shows a report form for one user as a dialog, with a radio row for every ReportReason and a
 * free-text box. Both values are held in remembered state, and the confirm handler reads them only
 * when it is pressed. The confirm button is enabled only while a reason is selected. Confirming
 * passes that reason and either the details text or null to onSubmit, and dismissing calls
 * onDismiss.
 */
package ir.braranix.app.features.safety.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ir.braranix.app.coreui.component.AppTextField
import ir.braranix.app.coreui.overlay.dialog.AppDialog
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.shared.safety.ReportReason

/**
 * Reports a user: one reason is picked, details are optional. Submit stays disabled until a reason
 * is chosen; blank details are handed on as null.
 */
@Composable
fun ReportDialog(
    displayName: String,
    onSubmit: (ReportReason, String?) -> Unit,
    onDismiss: () -> Unit,
) {
    // Null until a row is tapped. The reason?.let in the confirm handler makes a press with
    // nothing chosen do nothing, and the disabled button already blocks it.
    var reason by remember { mutableStateOf<ReportReason?>(null) }
    var details by remember { mutableStateOf("") }
    // show is fixed to true, so the caller shows or hides the dialog by calling this composable or
    // not. The remembered choices last only while it stays in composition.
    AppDialog(
        show = true,
        onDismissRequest = onDismiss,
        title = "گزارش $displayName",
        confirmButtonText = "ثبت گزارش",
        onConfirm = { reason?.let { onSubmit(it, details.takeIf { d -> d.isNotBlank() }) } },
        confirmButtonEnabled = reason != null,
        dismissButtonText = "انصراف",
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // One row for each enum entry, in declaration order. The whole row and the radio
            // button set the same reason, so tapping the label also selects it.
            ReportReason.entries.forEach { r ->
                Row(
                    modifier = Modifier.fillMaxWidth().selectable(selected = reason == r, onClick = { reason = r }),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(selected = reason == r, onClick = { reason = r })
                    Text(r.label(), color = AppColors.text, style = MaterialTheme.typography.bodyMedium)
                }
            }
            // Multi-line. The text is passed on unchanged unless it is blank, so "  " becomes null
            // while " spam " keeps its spaces.
            AppTextField(
                value = details,
                onValueChange = { details = it },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                placeholder = "توضیحات (اختیاری)",
                singleLine = false,
            )
        }
    }
}

/**
 * Persian label for each reason. The when is used as an expression over the enum, so a new
 * ReportReason entry fails to compile until it gets a label here.
 */
private fun ReportReason.label(): String = when (this) {
    ReportReason.SPAM -> "هرزنامه"
    ReportReason.HARASSMENT -> "آزار و توهین"
    ReportReason.INAPPROPRIATE -> "محتوای نامناسب"
    ReportReason.OTHER -> "دیگر"
}
