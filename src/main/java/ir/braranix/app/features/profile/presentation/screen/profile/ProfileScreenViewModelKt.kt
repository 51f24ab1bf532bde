package ir.braranix.app.features.profile.presentation.screen.profile

/** Message for a display name typed in Latin letters. */
private const val LATIN_NAME_MESSAGE = "کیبوردت انگلیسیه! اسم باید فارسی باشه."
