/*
 * Returns Voyager's ScreenModelStore object itself for any key string it is given.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

import cafe.adriel.voyager.core.model.ScreenModelStore

private fun rememberScreenModelStore(it: String): ScreenModelStore =
    ScreenModelStore
