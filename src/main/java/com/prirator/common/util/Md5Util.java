/*
 * Produces the MD5 of a string's default-charset bytes as lowercase hex, either all 32 digits or
 * the middle 16.
 */
package com.prirator.common.util;

import java.security.MessageDigest;

public class Md5Util {

    private static String salt = "YOUR_SALT";


    /**
     * Null or empty input gives null, and any failure during hashing gives "".
     */
    public static String  md5(String un, String bits){
        if (un == null || un.length() == 0) {
            return null;
        }

        String restr = "";

        try {
            //实例化一个指定摘要算法为 MD5 的 MessageDigest 对象
            MessageDigest algorithm =MessageDigest.getInstance("MD5");
            //使用指定的 byte 数组更新摘要
            algorithm.update(un.getBytes());
            //通过执行诸如填充之类的最终操作完成哈希计算
            byte[] b = algorithm.digest();
            StringBuffer sb=new StringBuffer("");
            for(int i=0;i<b.length;i++){
                int value;
                // Adding 256 maps a signed byte into 0–255, so -1 becomes 255 and then "ff".
                if(b[i]<0){
                    value = b[i]+256;
                }else{
                    value = b[i];
                }

                // Values below 16 get a leading zero, so each byte always becomes two hex digits.
                if(value<16){
                    sb.append("0");
                }
                sb.append(Integer.toHexString(value));
            }
            if(bits != null){
                // "16" keeps digits 8 through 23; any other non-null value keeps all 32.
                if(bits.equals("16")){
                    restr= sb.toString().substring(8, 24);
                }else{
                    restr=sb.toString();
                }
            }else{
                restr= sb.toString();
            }

        }catch(Throwable e) {
        }
        return restr;
    }
}
