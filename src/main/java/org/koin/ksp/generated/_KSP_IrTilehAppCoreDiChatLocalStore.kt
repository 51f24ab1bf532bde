/*
 * Marker class restating PlatformModule's chatLocalStore provider, which has no dependencies and
 * is bound to ChatLocalStore.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(value = "ir.braranix.app.core.di.chatLocalStore", moduleTagId = "4t2x7l:IrTilehAppCoreDiPlatformModule", binds = ["ir.braranix.app.features.messages.domain.local.ChatLocalStore"])
public class _KSP_IrTilehAppCoreDiChatLocalStore
