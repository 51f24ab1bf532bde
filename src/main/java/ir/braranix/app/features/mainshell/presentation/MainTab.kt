package ir.braranix.app.features.mainshell.presentation

/**
 * [MainTab] enumerates the four front-facing destinations of the application
 */
enum class MainTab { HOME, MESSAGES, ACCOUNT, SETTINGS }
