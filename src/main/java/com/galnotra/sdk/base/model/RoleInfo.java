/*
 * Holds the role id the game passes in; it starts empty, so it reads as "" until set.
 */
package com.galnotra.sdk.base.model;

/**
 * The game role that the player plays, as the game tells it.
 */
public class RoleInfo {
    private String roleId = "";

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
