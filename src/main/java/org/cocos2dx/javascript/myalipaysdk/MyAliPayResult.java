/*
 * Holds the status code and the result text read from the payment SDK's raw result map; if a key
 * is missing, that field stays null.
 */
package org.cocos2dx.javascript.myalipaysdk;

import java.util.Map;

/**
 * 支付宝支付结果，读取 PayTask.payV2 返回的 Map
 */
public class MyAliPayResult {
    private String resultStatus;
    private String result;

    public MyAliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
