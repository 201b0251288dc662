/*
 * Holds one parsed reply, and success is decided by code alone. A new instance counts as
 * successful, because code starts at 0.
 */
package com.zenvolio.app.api;

import com.zenvolio.atils.JsonUtil;
import com.zenvolio.util.StringUtils;

import java.io.Serializable;

/**
 * 接口返回：{"code":0,"msg":"...","data":...}，code为0表示成功。
 * data保存原始JSON文本，所以对象可以放进Bundle传递。
 */
public final class ApiResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	public int code;
	public String msg;
	public String data;

	public final boolean success() {
		return code == 0;
	}

	public final String getData() {
		return data;
	}

	/**
	 * data解析为指定类型，解析失败返回null
	 */
	public final <T> T getDataObject(Class<T> classOfData) {
		try {
			// Any parse exception is printed and turned into null, so callers must check the
			// result.
			return JsonUtil.fromJson(data, classOfData);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 提示给用户的信息
	 */
	public final String getPrintMsg() {
		if (StringUtils.isEmpty(msg)) {
			// Example: an empty msg with code 3 gives the generic text ending in 3.
			return "操作失败，错误码：" + code;
		}
		return msg;
	}
}
