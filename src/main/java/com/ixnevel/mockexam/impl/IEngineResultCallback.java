package com.ixnevel.mockexam.impl;

import org.json.JSONObject;

/**
 * 描述:评测结果回调
 */
public interface IEngineResultCallback {

	/**
	 * @param evalToken 评测结束令牌 用于调用评测结果
	 */
	void onEvalTokenId(String evalToken);

	/**
	 * @param result 评分结果
	 */
	void onResult(JSONObject result);
}
