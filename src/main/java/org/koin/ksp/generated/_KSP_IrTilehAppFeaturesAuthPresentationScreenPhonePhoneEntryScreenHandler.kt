/*
 * Marker recording PhoneEntryScreenHandler as a dependency-free app-module definition bound to
 * BaseHandler, like the other screen handlers.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.features.auth.presentation.screen.phone.PhoneEntryScreenHandler",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    binds = ["ir.braranix.app.coreui.screen.base.BaseHandler"]
)
public class _KSP_IrTilehAppFeaturesAuthPresentationScreenPhonePhoneEntryScreenHandler
