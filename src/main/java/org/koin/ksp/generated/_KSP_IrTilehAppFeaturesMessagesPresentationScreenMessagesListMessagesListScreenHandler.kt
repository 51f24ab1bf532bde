/*
 * Records Koin metadata for MessagesListScreenHandler, which lists no dependencies and is bound to
 * BaseHandler.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * Because dependencies is omitted, nothing is listed for injection into its constructor.
 */
@MetaDefinition(
  value = "ir.braranix.app.features.messages.presentation.screen.messagesList.MessagesListScreenHandler",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  binds = [
    "ir.braranix.app.coreui.screen.base.BaseHandler",
  ],
)
class _KSP_IrTilehAppFeaturesMessagesPresentationScreenMessagesListMessagesListScreenHandler
