/*
 * Holds an upload token string that is exposed only through a getter.
 */
package com.quaravel.app.core;

/**
 * 七牛上传凭证（Qiniu/token 返回的 data）
 */
public class QiNiuTokenBean {
	private String originalToken;

	public String getOriginalToken() {
		return originalToken;
	}
}
