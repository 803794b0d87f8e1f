/*
 * Forbids every permission that is not in a replaceable set of allowed names. Both methods are
 * synchronized on the instance, so a check never runs while setPermissions is swapping the set.
 */
package io.appmetrica.analytics.remotepermissions.impl;

import io.appmetrica.analytics.coreapi.internal.permission.PermissionStrategy;

import java.util.Set;

import kotlin.collections.j0_2;

import org.jetbrains.annotations.NotNull;

public final class RemotePermissionStrategy implements PermissionStrategy {

    public Set<String> permissions = j0_2.b;

    public final synchronized void setPermissions(@NotNull Set<String> permissions) {
        this.permissions = permissions;
    }
    @Override
    public final synchronized boolean forbidUsePermission(@NotNull String str) {
        // A permission is forbidden unless it is in the set; for example, if the set is {"a"},
        // then "b" returns true.
        return !permissions.contains(str);
    }
}
