/*
 * Holds one mutable static mode value, set to 1 by default.
 */
package com.vallaren.rhsdk.demo.config;

public class DemoConfig {

    public static int mode = 1;

}
