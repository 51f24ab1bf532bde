package ir.braranix.app.features.friends.presentation.screen.friends

/**
 * The sub-sections of the friends screen.
 */
enum class FriendsTab { FRIENDS, REQUESTS }
