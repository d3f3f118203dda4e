/*
 * Builds a hard-coded advertisement description as JSON and returns it wrapped in a one-element
 * JSONArray. The object is parsed from a string literal on every call, so each caller gets its own
 * new JSONArray and JSONObject that it can change without affecting other callers. The object
 * holds arrays of tracking URLs for show, click and close events, image and target links,
 * scheduling fields and display flags. Most values are JSON strings, including numeric-looking
 * ones such as adValue and timeout; backgroundModel is a JSON number.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred
import org.json.JSONArray
import org.json.JSONObject

@StabilityInferred(parameters = 0)
internal object AdConfigProvider {
    /**
     * Returns an array whose only element is the parsed ad object. Nothing is read from the
     * network, from storage or from arguments, so every call yields the same content. Most values
     * are strings: adValue comes back as the string "26533.0355", while backgroundModel is the
     * number 1.
     */
    fun getAdConfig(): JSONArray {
        val configArr = JSONArray()
        // The JSONObject(String) constructor throws JSONException if the literal is not valid
        // JSON, so any edit to the text below must keep its quotes, commas and escaped newlines
        // intact. clickUrl, showUrl and closeUrl are arrays of strings, while picUrl and gotoUrl
        // are single strings.
        val data = JSONObject("{\n" +
                "\t\t\"clickUrl\": [\"https://ad.example/online_ad/api/click.do?data" +
                "=HUDdxXG97jAEYu6jyf2UlYLHzoo4uJLX5eUOZ8o4CnKVbLB2l7s2uKZhV6tlvoeVitwlzodLW4n1WvXyk5B" +
                "w6gSMgQZX1oNIOjATOI2Fd7D1lqaJeNRTusc2oRlO31ckzT1cUwrQ3Ao2wBc-gWRIAX2Neh-IryVvcKQ7" +
                "tDslaH7g9tOvR_DBe9RvJz0Ww8H2em2IL4aOVSd5Ey7rOwbvD1xwhfKFuS0Yopmd10st5AI4E_kuLIIi" +
                "7WU61pgHEPRImv-tAUQvNSCRhLi6-wm4SVytw84i4wF6vWbeDATdU8EQ-rEYGm8AbR1CG-C7FdfMi9AD" +
                "hORztwVv210367MAREpS1i4gxVZ3sa7R6ot8I8A\"],\n" +
                "\t\t\"color\": \"\",\n" +
                "\t\t\"adValue\": \"26533.0355\",\n" +
                "\t\t\"adFrom\": \"0\",\n" +
                "\t\t\"signature\": \"bc2b081e26cb1f08a9ceeb6ad01fdcae\",\n" +
                "\t\t\"subhead\": \"\",\n" +
                "\t\t\"showUrl\": [\"https://ad.example/online_ad/api/show.do?data=HUDdx" +
                "XG97jAEYu6jyf2UlYLHzoo4uJLX5eUOZ8o4CnKVbLB2l7s2uKZhV6tlvoeVitwlzodLW4n1WvXyk5Bw6gSMg" +
                "QZX1oNIOjATOI2Fd7D1lqaJeNRTusc2oRlO31ckCtk0IyxRHop-9f5MU68uGlJk1vDOosrMUcLC-u3s3xmMZ_D" +
                "USw5KjjL1dSTzRql7u2y9cyDCq87GrGf_WNtOWWppkzBG-Bz5U9RQwlKTd3MzoAZoTfoPZE1eeMhr6MBbFfON" +
                "jeOHwN8ypGc6eEMjMrjmBwZ30limf3xZAlDHkQbaxCTwxCPGV60J7NFSp0nrE3475X5QB_vHoq-5ewb6LA-----\"],\n" +
                "\t\t\"source\": \"\",\n" +
                "\t\t\"picUrl3\": \"\",\n" +
                "\t\t\"title\": \"\",\n" +
                "\t\t\"picUrl4\": \"\",\n" +
                "\t\t\"productName\": \"\",\n" +
                "\t\t\"timeout\": \"0\",\n" +
                "\t\t\"activName\": \"\",\n" +
                "\t\t\"picUrl2\": \"\",\n" +
                "\t\t\"picUrl\": \"https://cdn.example/sq//static/fod/fodder/2021-11-03/" +
                "001011634357606824040.webp\",\n" +
                "\t\t\"upTitle\": \"\",\n" +
                "\t\t\"fodderStyle\": \"0\",\n" +
                "\t\t\"requestId\": \"145bc86ad890d2a4a399865e761f8d8a69b\",\n" +
                "\t\t\"markType\": \"推荐\",\n" +
                "\t\t\"title\": \"首页定制新玩法，快来咨询顾问吧~\",\n" +
                "\t\t\"startTime\": \"2021-11-03 15:00:00\",\n" +
                "\t\t\"stopTime\": \"2021-12-31 00:00:00\",\n" +
                "\t\t\"planId\": \"110805\",\n" +
                "\t\t\"animateInterval\": \"0\",\n" +
                "\t\t\"networkType\": \"\",\n" +
                "\t\t\"origId\": \"497692\",\n" +
                "\t\t\"copyWriter\": \"\",\n" +
                "\t\t\"gotoType\": \"1\",\n" +
                "\t\t\"productType\": \"sshequneirong\",\n" +
                "\t\t\"backgroundModel\": 1,\n" +
                "\t\t\"afterClick\": \"0\",\n" +
                "\t\t\"gotoUrl\": \"https://link.example/bbsWeb?p_nav=SSJSYYYW&inner_media" +
                "=M-FN-SSJSYYYW-49769&url=https%3A%2F%2Fforum.example%2Fthread-2878545-1-1.htm" +
                "l\",\n" +
                "\t\t\"goodsType\": \"GOODS-1455784181161263104\",\n" +
                "\t\t\"productDesc\": \"\",\n" +
                "\t\t\"positionId\": \"SSJSYYYW\",\n" +
                "\t\t\"closeUrl\": [\"https://ad.example/online_ad/api/close.do?data=HUDdxX" +
                "G97jAEYu6jyf2UlYLHzoo4uJLX5eUOZ8o4CnKVbLB2l7s2uKZhV6tlvoeVitwlzodLW4n1WvXyk5Bw6gS" +
                "MgQZX1oNIOjATOI2Fd7C9e6Ca5eIUr4dHQfnTv7jnfY16H4ivJW9wpDu0OyVofuD2069H8MF71G8nPRb" +
                "DwfZ6bYgvho5VJ3kTLus7Bu8PXHCF8oW5LRiimZ3XSy3kAjgT-S4sgiLtZTrWmAcQ9Eia_60BRC81IJG" +
                "EuLr7CbhJo19y6OJkqhCldSuFmoxVaRD6sRgabwBtHUIb4LsV18yL0AOE5HO3BW_bXTfrswBESlLWLiDF" +
                "VnexrtHqi3wjwA\"],\n" +
                "\t\t\"animateType\": \"0\",\n" +
                "\t\t\"broCount\": \"0\",\n" +
                "\t\t\"positionIndex\": \"1\",\n" +
                "\t\t\"showScheme\": \"0\",\n" +
                "\t\t\"businessType\": \"Community\",\n" +
                "\t\t\"innerMedia\": \"M-FN-SSJSYYYW-49769\",\n" +
                "\t\t\"moreUrl\": \"\",\n" +
                "\t\t\"underTitle\": \"\",\n" +
                "\t\t\"parameters\": \"\",\n" +
                "\t\t\"desc\": \"\"\n" +
                "\t}")
        // put appends at index 0 of the empty array, so a consumer expecting a list of ads
        // receives exactly one entry.
        configArr.put(data)
        return configArr
    }
}
