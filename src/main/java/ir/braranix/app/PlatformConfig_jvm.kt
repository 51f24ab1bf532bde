package ir.braranix.app

// The "tileh.env" system property selects the production server; anything else uses the local one.
val serverBaseUrl: String = if (System.getProperty("tileh.env") == "production") {
    // The match is exact and case-sensitive, and is read only once.
    PRODUCTION_URL
} else {
    LOCAL_URL
}

private const val PRODUCTION_URL = "https://api.tileh.example"
private const val LOCAL_URL = "http://127.0.0.1:8082"
