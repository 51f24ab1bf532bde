package ir.braranix.app.shared.safety

/** Maximum characters for optional report details. */
object SafetyLimits {
    /**
     * Bound for ReportRequest.details, which is nullable and may be absent.
     */
    const val MAX_REPORT_DETAILS = 500
}
