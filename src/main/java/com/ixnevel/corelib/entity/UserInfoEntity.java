/*
 * Payload of the user info request, carrying only isVip as an int.
 */
package com.ixnevel.corelib.entity;

public class UserInfoEntity {
    public int isVip;
}
