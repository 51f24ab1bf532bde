/*
 * Marker class recording AppModule under id mq4i19 and its inclusion of PlatformModule.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaModule

@MetaModule(value = "ir.braranix.app.core.di.AppModule", id = "mq4i19", includes = ["ir.braranix.app.core.di.PlatformModule"])
public class _KSP_IrTilehAppCoreDiAppModule
