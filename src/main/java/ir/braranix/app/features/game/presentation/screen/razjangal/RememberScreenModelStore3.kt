/*
 * Returns Voyager's ScreenModelStore object itself for any string argument it is given.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

import cafe.adriel.voyager.core.model.ScreenModelStore

private fun rememberScreenModelProvider(it: String): ScreenModelStore = ScreenModelStore
