/*
 * Contract for beans built from a JSON string, each supplying parse(String).
 */
package com.quaravel.app.models;

import java.io.Serializable;

/**
 * 
 * 【功能描述】通过json转换成的bean的基类
 */
public interface BaseModel extends Serializable {
	public void parse(String jsonString);
}
