/*
 * A static lookup of the AccountService in ServiceRegistry; it holds no instance of its own, so
 * each call asks the registry again.
 */
package com.galnotra.sdk.account;

import com.galnotra.sdk.base.spi.ServiceRegistry;

/**
 * Hands out the account service that the SDK registered when it started.
 */
public final class AccountServiceFactory {

    private AccountServiceFactory() {
    }

    public static AccountService getInstance() {
        return ServiceRegistry.INSTANCE.get(AccountService.class);
    }
}
