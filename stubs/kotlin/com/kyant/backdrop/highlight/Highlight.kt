// Stand-in for the com.kyant.backdrop library (not served for the JVM): the edge highlight,
// drawn by the stand-in's drawBackdrop as a thin white outline at this alpha.
package com.kyant.backdrop.highlight

data class Highlight(val alpha: Float) {
    companion object {
        val default = Highlight(alpha = 0.5f)
        val Ambient = Highlight(alpha = 0.3f)
    }
}
