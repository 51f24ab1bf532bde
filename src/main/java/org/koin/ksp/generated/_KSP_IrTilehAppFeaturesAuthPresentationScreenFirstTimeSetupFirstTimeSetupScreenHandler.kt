/*
 * Marker recording FirstTimeSetupScreenHandler in the app module with no dependencies, bound to
 * BaseHandler so it can be looked up by that base type.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.features.auth.presentation.screen.firstTimeSetup.FirstTimeSetupScreenHandler",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    binds = ["ir.braranix.app.coreui.screen.base.BaseHandler"]
)
public class _KSP_IrTilehAppFeaturesAuthPresentationScreenFirstTimeSetupFirstTimeSetupScreenHandler
