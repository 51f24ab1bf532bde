/*
 * Marker recording HomeScreenHandler as an app-module definition with no dependencies, bound to
 * BaseHandler.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.features.home.presentation.screen.home.HomeScreenHandler",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    binds = ["ir.braranix.app.coreui.screen.base.BaseHandler"]
)
public class _KSP_IrTilehAppFeaturesHomePresentationScreenHomeHomeScreenHandler
