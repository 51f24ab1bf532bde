/*
 * Marker class recording PlatformModule under id 4t2x7l, with no includes.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaModule

@MetaModule(value = "ir.braranix.app.core.di.PlatformModule", id = "4t2x7l")
public class _KSP_IrTilehAppCoreDiPlatformModule
