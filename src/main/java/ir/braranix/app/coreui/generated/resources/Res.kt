package ir.braranix.app.coreui.generated.resources

import org.jetbrains.compose.resources.readResourceBytes

/**
 * The resource collection: its files lie on the class path under
 * "composeResources/ir.braranix.app.coreui.generated.resources/" (src/main/resources).
 */
internal object Res {
    /** Reads a file under the collection's "files/" folder, e.g. "files/dice_roll.wav". */
    suspend fun readBytes(path: String): ByteArray =
        readResourceBytes("composeResources/ir.braranix.app.coreui.generated.resources/$path")

    object drawable

    object font

    object string
}
