/*
 * Encodes one text field of a multipart/form-data request as bytes built once in the constructor.
 * The bytes are a boundary line, Content-Disposition with the field name, a blank line, the value
 * and a line break.
 */
package com.prirator.yohobuy.Model;

public class FormParam implements IForm {
    private String formName;
    private String formValue;
    private StringBuffer sb;
    private int dataLength;
    private byte[] data;

    public FormParam(String formName, String formValue) {
        this.formName = formName;
        this.formValue = formValue;
        constructData();
    }

    @Override
    public int getDataLength() {
        return dataLength;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    private void constructData() {
        sb = new StringBuffer();
        // A null formName yields zero bytes. A null formValue keeps the headers but leaves the
        // body empty.
        if (formName != null) {
            sb.append(PRE_BOUNDARY);
            sb.append(BOUNDARY);
            sb.append(NEW_LINE);
            sb.append("Content-Disposition: form-data; name=\"" + this.formName
                    + "\"");
            sb.append(NEW_LINE);
            sb.append(NEW_LINE);

            if (formValue != null) {
                sb.append(this.formValue);
            }
            sb.append(NEW_LINE);
        }

        // dataLength equals data.length, since both come from the same string in the default
        // charset.
        dataLength = sb.toString().getBytes().length;

        data = sb.toString().getBytes();
    }

    public String getFormName() {
        return formName;
    }

    public String getFormValue() {
        return formValue;
    }

    @Override
    public void clearData() {
        data = null;
        sb = null;
    }
}
