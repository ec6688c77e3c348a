/*
 * Every resolve calls create, so nothing is cached between requests.
 */
package di.instance

import di.definition.BeanDefinition

class FactoryInstance(beanDefinition: BeanDefinition) : BeanInstance(beanDefinition) {
    override fun resolve(context: InstanceContext): Any {
        return create(context)
    }
}
