/*
 * Bank card record that displays as its last four digits and nests request keys under bank_card[].
 */
package com.torbedor.merchant.bean;

public class BankInfoEntity extends BaseEntity {
    public Integer id;//是否解除绑定时需要id
    public String logo;//银行logo
    public String bank;//银行名称：招行
    public String name;//持卡人名称
    public String number;//银行卡号
    public String id_card_no;//身份证号

    @Override
    public String toString() {
        // number must be non-null; whitespace is stripped first, so "1234 5678" shows as 尾号 5678.
        String temp = number.replaceAll("\\s", "");
        return temp.length() >= 4 ? "尾号 " + temp.substring(temp.length() - 4) : ("尾号 " + temp);
    }

    @Override
    public String getParamKey(Object key) {
        return String.format("bank_card[%1$s]", key);
    }
}
