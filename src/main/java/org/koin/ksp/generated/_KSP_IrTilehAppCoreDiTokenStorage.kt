/*
 * Empty marker class whose annotation records the tokenStorage Koin definition, its platform
 * module tag and its TokenStorage binding.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.core.di.tokenStorage",
    moduleTagId = "4t2x7l:IrTilehAppCoreDiPlatformModule",
    binds = ["ir.braranix.app.features.auth.data.TokenStorage"]
)
public class _KSP_IrTilehAppCoreDiTokenStorage
