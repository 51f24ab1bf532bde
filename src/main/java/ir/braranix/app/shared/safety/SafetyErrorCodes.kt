package ir.braranix.app.shared.safety

/**
 * Error codes for safety APIs (block / report).
 */
object SafetyErrorCodes {
    /**
     * Changing a string value changes the code every caller compares against.
     */
    const val CANNOT_BLOCK_SELF = "safety.cannot_block_self"
    const val REPORT_RATE_LIMITED = "safety.report_rate_limited"
    const val INVALID_REPORT = "safety.invalid_report"
}
