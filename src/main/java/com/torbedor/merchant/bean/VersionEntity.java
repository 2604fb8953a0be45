/*
 * Latest app version info; the only bean here that is not Serializable.
 */
package com.torbedor.merchant.bean;

public class VersionEntity {
    public Integer latest;  //版本号
    public String name;     //版本名
    public String url; //最新版本Apk下载链接
    public Boolean require; //是否必须更新（false是选择更新，true是强制更新）
}
