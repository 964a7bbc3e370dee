/*
 * Maps an exact class key to one service; a second register for the key replaces the first, and
 * get under a different class key, even a supertype, finds nothing.
 */
package com.galnotra.sdk.base.spi

/**
 * The services that the SDK registers when it starts, one per interface.
 */
object ServiceRegistry {
    private val services = HashMap<Class<*>, Any>()

    @Synchronized
    fun <T : Any> register(clazz: Class<T>, service: T) {
        services[clazz] = service
    }

    @Synchronized
    fun <T> get(clazz: Class<T>): T? = clazz.cast(services[clazz])
}
