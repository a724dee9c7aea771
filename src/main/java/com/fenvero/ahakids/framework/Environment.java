/*
 * Gives each deployment environment an integer code and checks Config.ENVIRONMENT against those
 * codes. App calls isProduct to choose the tracking debug mode.
 */
package com.fenvero.ahakids.framework;

public class Environment {
    /**
     * The codes are only compared for equality, never ordered.
     */
    public static final int
            PRODUCT = 100,    //生产环境
            BAOLEI = 101,     //堡垒机环境
            TEST = 102,       //test环境
            UAT = 103,        //预生产环境
            DEV = 104;        //开发环境

    /**
     * 是否生产环境
     */
    public static Boolean isProduct() {
        return Config.ENVIRONMENT == Environment.PRODUCT ;
    }


    /**
     * 是否开发环境
     */
    public static Boolean isDEV() {
        return Config.ENVIRONMENT == Environment.DEV;
    }

    /**
     * 是否预生产环境
     */
    public static Boolean isUAT() {
        return Config.ENVIRONMENT == Environment.UAT;
    }
}
