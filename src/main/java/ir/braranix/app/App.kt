/*
 * Builds the root composable: it starts a Koin container from the generated AppModule module, then
 * shows AppRoot, starting at the auth splash screen, with PremiumPromptHost beside it, all inside
 * AppTheme.
 */
package ir.braranix.app

import androidx.compose.runtime.Composable
import ir.braranix.app.core.di.AppModule
import ir.braranix.app.coreui.app.AppRoot
import ir.braranix.app.coreui.theme.AppTheme
import ir.braranix.app.features.auth.presentation.screen.splash.AuthSplashScreen
import ir.braranix.app.features.subscription.presentation.PremiumPromptHost
import org.koin.compose.KoinApplication
import org.koin.dsl.koinConfiguration
import org.koin.ksp.generated.module

@Composable
fun App(onExitApp: (() -> Unit)? = null) {
    // The container belongs to this composition, so everything inside can resolve dependencies
    // from AppModule.
    KoinApplication(configuration = koinConfiguration { modules(AppModule().module) }) {
        AppTheme {
            AppRoot(AuthSplashScreen(), onExitApp = onExitApp)
            PremiumPromptHost()
        }
    }
}
