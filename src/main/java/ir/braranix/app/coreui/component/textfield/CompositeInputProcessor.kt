/*
 * Chains input processors in list order, so each one gets the previous one's output; an empty list
 * returns the input unchanged.
 */
package ir.braranix.app.coreui.component.textfield

import ir.braranix.app.coreui.component.textfield.input.InputProcessor

class CompositeInputProcessor(
    private val processors: List<InputProcessor>,
) : InputProcessor {
    override fun process(input: String): String {
        var result = input
        processors.forEach { processor ->
            result = processor.process(result)
        }
        return result
    }
}
