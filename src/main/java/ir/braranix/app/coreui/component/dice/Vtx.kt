package ir.braranix.app.coreui.component.dice

/**
 * Pairs a vertex position with its normal, each as three floats.
 */
private class Vtx(val pos: Triple<Float, Float, Float>, val normal: Triple<Float, Float, Float>)
