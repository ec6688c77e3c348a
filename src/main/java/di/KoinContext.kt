/*
 * Keeps one process-wide Koin instance: createApplication builds and registers it, and get returns
 * it or throws if none has been started.
 */
package di

import app.error.DetailException
import org.koin.core.Koin
import org.koin.core.KoinApplication

// Internal Koin Context

internal object KoinContext: KoinApplicationHolder {
    private lateinit var application: KoinApplication

    private lateinit var koin: Koin

    private fun startApplication(app: KoinApplication) {
        if (this::koin.isInitialized) {
            throw DetailException("A Koin Application has already been started")
        }
        application = app
        koin = application.koin
    }

    /**
     * Locking on the object makes the check and the assignment atomic. Because koin is assigned
     * before appDeclaration runs, a second call throws DetailException even if the first
     * declaration failed.
     */
    override fun createApplication(appDeclaration: KoinApplication.() -> Unit): KoinApplication = synchronized(this) {
        KoinApplication.init().apply {
            startApplication(this)
            appDeclaration(this)
            createEagerInstances()
        }
    }

    override fun get(): Koin = if (this::koin.isInitialized) {
        koin
    } else {
        error("KoinApplication has not been started")
    }
}
