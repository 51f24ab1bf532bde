/*
 * Marker recording AppUpdateManager as an app-module definition needing only an HttpClient, with
 * no extra bound type.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.features.appupdate.AppUpdateManager",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["client:io.ktor.client.HttpClient"]
)
public class _KSP_IrTilehAppFeaturesAppupdateAppUpdateManager
