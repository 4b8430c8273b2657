/*
 * Serializable holder for one photo's local path, server path, name and description, all public
 * fields.
 */
package com.prirator.yohobuy.Model;

import java.io.Serializable;

public class PhotoInfo implements Serializable
{
	private static final long serialVersionUID = -2027052614983885889L;
	
	public String path;
	
    public String serverPath;
    
    public String name;
    
    public String description;
}
