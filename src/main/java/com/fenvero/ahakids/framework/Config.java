/*
 * Fixes the build environment as production and sets the shared API host that App reads at
 * startup.
 */
package com.fenvero.ahakids.framework;

import com.fenvero.ahakids.base.Constants;

public class Config {



    public static final int ENVIRONMENT = Environment.PRODUCT;


    public static void initEnvironment(){

        //生产环境
        Constants.Host.HOST_HTTP = "https://api.kidsapp.example/";
    }


}
