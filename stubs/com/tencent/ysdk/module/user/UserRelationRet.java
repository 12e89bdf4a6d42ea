/*
 * Stand-in for Tencent app store's YSDK, which is not served by any registry: the result of a relation query, which the stand-in never makes.
 */
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
