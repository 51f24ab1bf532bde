package ir.braranix.app.coreui.component.dice

/**
 * Frame for one face: a normal n plus two in-plane axes.
 */
private class Face(
    // Face normal
    val n: Triple<Float, Float, Float>,
    // In-plane axes of the face
    val u: Triple<Float, Float, Float>,
    val v: Triple<Float, Float, Float>,
)
