/*
 * The private constructor limits instances to the three constants. current is a mutable static
 * that starts at fastNetwork, and toString yields a constant's name, such as "slow".
 */
package com.prirator.frescowrapper;

/**
 * 按网络快慢分的图片加载配置; NetworkReceiver 在网络变化时选定 current.
 */
public class ImageLoadConfig {

    /** WIFI、4G 及未知网络 */
    public static final ImageLoadConfig fastNetwork = new ImageLoadConfig("fast");
    /** 3G */
    public static final ImageLoadConfig mediumNetwork = new ImageLoadConfig("medium");
    /** 2G */
    public static final ImageLoadConfig slowNetwork = new ImageLoadConfig("slow");

    public static ImageLoadConfig current = fastNetwork;

    private final String name;

    private ImageLoadConfig(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
