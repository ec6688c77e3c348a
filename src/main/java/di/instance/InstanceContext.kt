/*
 * Bundles the logger, scope and optional extra parameters used during instance creation.
 */
package di.instance

import logging.LeveledLogger
import scope.ScopeDefinition
import di.extra.ExtraParameters

class InstanceContext(val logger: LeveledLogger, val scope: ScopeDefinition, val extra: ExtraParameters? = null)
