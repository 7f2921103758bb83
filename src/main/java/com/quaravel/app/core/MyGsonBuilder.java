/*
 * Each createGson call builds a fresh Gson with default settings.
 */
package com.quaravel.app.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 项目统一的Gson
 */
public class MyGsonBuilder {
	public Gson createGson() {
		return new GsonBuilder().create();
	}
}
