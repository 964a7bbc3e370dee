/*
 * Delegates a property to ServiceRegistry with no caching, so a service registered after the owner
 * was made is still seen on the next read.
 */
package com.galnotra.sdk.base.spi

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A property that reads the registered service of [clazz] at each use; null while none is
 * registered.
 */
class NullableServiceProperty<T>(private val clazz: Class<T>) : ReadOnlyProperty<Any?, T?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = ServiceRegistry.get(clazz)
}
