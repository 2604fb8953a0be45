/*
 * Registration form data: username, login, password and check code.
 */
package com.torbedor.merchant.bean;

public class RegisterEntity extends BaseEntity {
    public String username;
    public String login;
    public String password;
    public String checkcode;
}
