/*
 * Stand-in for the Baidu location SDK's LocationClient. Activity_ShopAddress only declares a
 * field of this type and never creates or starts one, so the type is all there is.
 */
package com.baidu.location;

public class LocationClient {
}
