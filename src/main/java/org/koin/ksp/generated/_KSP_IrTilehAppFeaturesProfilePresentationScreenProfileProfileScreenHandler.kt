/*
 * Records Koin metadata for ProfileScreenHandler, which has no dependencies and is bound as
 * BaseHandler, like the two messages screen handlers.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
  value = "ir.braranix.app.features.profile.presentation.screen.profile.ProfileScreenHandler",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  binds = [
    "ir.braranix.app.coreui.screen.base.BaseHandler",
  ],
)
class _KSP_IrTilehAppFeaturesProfilePresentationScreenProfileProfileScreenHandler
