/*
 * Common interface for the material types, exposing a material's URL and its md5 string.
 */
package cn.velbeno.ad.sdk.bean;

public interface Material {
    String getUrl();

    String getMd5();
}
