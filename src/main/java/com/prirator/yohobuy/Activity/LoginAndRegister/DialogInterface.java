/*
 * Lets hosted screens show a LOGIN or REGISTER progress dialog and dismiss it.
 */
package com.prirator.yohobuy.Activity.LoginAndRegister;

public interface DialogInterface {
    public int LOGIN = 0;
    public int REGISTER = 1;
    public void dialogShow(int type);
    public void dismissDialog();
}
