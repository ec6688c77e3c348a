/*
 * Starts Koin by handing the declaration to ContextProvider's default context.
 */
package di

import org.koin.core.KoinApplication
import platform.ContextProvider

fun startKoin(appDeclaration: KoinApplication.() -> Unit): KoinApplication =
    ContextProvider.defaultContext().createApplication(appDeclaration)
