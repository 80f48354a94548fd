/*
 * Message block of a response, holding an error text and a prompt.
 */
package cn.com.zenvifen.e120.model;

public class MsgModel {
    public String error;
    public String prompt;
}
