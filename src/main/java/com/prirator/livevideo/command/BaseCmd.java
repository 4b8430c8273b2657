/*
 * Base of the command classes: each subclass adds its own public fields and supplies parseJson and
 * toJson.
 */
package com.prirator.livevideo.command;

import java.io.Serializable;

/**
 * cmd基类
 */
public abstract  class BaseCmd implements Serializable {
    /**
     * Numeric command code, such as a CmdConstant value; SignUtil includes it in the signed text.
     */
    public int cmd;  //命令
    /**
     * Holds the signature itself, so SignUtil leaves it out of the fields it signs.
     */
    public String secret = "";  //签名

    //解析Json数据
    public abstract  void parseJson();

    //生成Json数据
    public abstract  String toJson();

}
