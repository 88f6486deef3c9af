package com.ixnevel.mockexam.impl;

/**
 * 描述:引擎结束回调
 */
public interface IEngineEndCallback {
	/**
	 * 引擎评分结束
	 *
	 * @param evaId     评分id
	 * @param errId     评分错误码，0：评分成功，其他：评分失败
	 * @param errReason 评分失败的错误原因
	 */
	void onEnd(String evaId, int errId, String errReason);
}
