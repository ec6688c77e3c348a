/*
 * Keeps one object per definition. The first resolve creates it and stores it while
 * PlatformTools.runSynchronized holds this object. Every later call returns the stored value, and
 * the code throws IllegalStateException if nothing was stored.
 */
package di.instance

import di.definition.BeanDefinition
import di.platform.PlatformTools

class SingleInstance(beanDefinition: BeanDefinition) : BeanInstance(beanDefinition) {
    private var instance: Any? = null

    private val requireInstance: Any
        get() = instance ?: throw IllegalStateException("Single instance created couldn't return value")

    override fun create(context: InstanceContext): Any {
        return if (instance == null) super.create(context) else requireInstance
    }

    override fun resolve(context: InstanceContext): Any {
        // The instance is created at most once, guarded by this object
        PlatformTools.runSynchronized(this) {
            if (!isCreated(context)) {
                instance = create(context)
            }
        }
        return requireInstance
    }

    /**
     * The context is ignored; the result is true as soon as instance holds a non-null value.
     */
    fun isCreated(context: InstanceContext?) : Boolean {
        return instance != null
    }
}
