/*
 * Click action that sends value followed by e through onValueChange, with nothing added between
 * them.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

internal class ChatInputSubmitAction(
    private val onValueChange: (String) -> Unit,
    private val value: String,
    private val e: String
) : () -> Unit {
    override fun invoke() { onValueChange(value + e) }
}
