/*
 * Marker recording AuthGate in the app module; it needs SessionManager, and HomeScreenViewModel in
 * turn lists AuthGate as a dependency.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.features.auth.data.AuthGate",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["sessionManager:ir.braranix.app.features.auth.data.SessionManager"]
)
public class _KSP_IrTilehAppFeaturesAuthDataAuthGate
