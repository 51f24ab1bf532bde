/*
 * Returns Voyager's ScreenModelStore object itself for any cache key it is given.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

import cafe.adriel.voyager.core.model.ScreenModelStore

private fun rememberScreenModelStore(cacheKey: String): ScreenModelStore =
    ScreenModelStore
