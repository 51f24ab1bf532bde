package ir.braranix.app.core.di

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/**
 * Root Koin module.
 *
 * Includes [PlatformModule] and scans the `ir.braranix.app` package for annotated definitions.
 */
@Module(
    includes = [PlatformModule::class],
)
/**
 * Annotated definitions anywhere under the app package are registered automatically.
 */
@ComponentScan("ir.braranix.app")
class AppModule
