/*
 * Records Koin metadata for PrivateChatScreenHandler, which lists no dependencies and is bound as
 * BaseHandler.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
  value = "ir.braranix.app.features.messages.presentation.screen.privateChat.PrivateChatScreenHandler",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  binds = [
    "ir.braranix.app.coreui.screen.base.BaseHandler",
  ],
)
/**
 * This marker type has no members, so everything it states lives in the annotation.
 */
class _KSP_IrTilehAppFeaturesMessagesPresentationScreenPrivateChatPrivateChatScreenHandler
