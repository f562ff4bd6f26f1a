/*
 * Checks UrlUtil's two URL builders. injectIsParams adds client=android to the query, before any
 * fragment. json2GetRequestParamUrl appends each JSON field, form-encoded, as a query pair.
 */
package com.torranex.util;

import static org.junit.Assert.assertEquals;

import com.torranex.AppTest;

import org.json.JSONObject;
import org.junit.Test;

/** UrlUtil: the client=android mark the page routing adds (job 4) and GET query URLs (job 17). */
public class UrlUtilTest extends AppTest {

    @Test
    public void injectIsParamsKeepsQueryAndFragment() {
        assertEquals("http://a.test/x?client=android", UrlUtil.injectIsParams("http://a.test/x"));
        assertEquals("http://a.test/x?a=1&client=android", UrlUtil.injectIsParams("http://a.test/x?a=1"));
        assertEquals("http://a.test/x?client=android#top", UrlUtil.injectIsParams("http://a.test/x#top"));
        // A '?' in the fragment is not a query.
        assertEquals("http://a.test/x?a=1&client=android#t?b", UrlUtil.injectIsParams("http://a.test/x?a=1#t?b"));
        // With no query before '#', a new "?client=android" goes in ahead of the fragment, and the
        // fragment's '?' is left alone.
        assertEquals("http://a.test/x?client=android#t?b", UrlUtil.injectIsParams("http://a.test/x#t?b"));
    }

    @Test
    public void json2GetRequestParamUrlEncodesEachField() throws Exception {
        // "a b&c=d" must become "a+b%26c%3Dd", so that '&' and '=' cannot split the pair. The
        // non-ASCII key and value are percent-encoded as UTF-8, and the number is written as 1.
        // The expected order is the insertion order.
        JSONObject json = new JSONObject().put("q", "a b&c=d").put("名", "简历").put("n", 1);
        assertEquals("http://a.test/s?q=a+b%26c%3Dd&%E5%90%8D=%E7%AE%80%E5%8E%86&n=1",
                UrlUtil.json2GetRequestParamUrl("http://a.test/s", json));
        // An existing query is extended with '&' instead of a second '?'.
        assertEquals("http://a.test/s?x=1&k=v",
                UrlUtil.json2GetRequestParamUrl("http://a.test/s?x=1", new JSONObject().put("k", "v")));
        // An empty object leaves the URL as it was, with no trailing '?'.
        assertEquals("http://a.test/s", UrlUtil.json2GetRequestParamUrl("http://a.test/s", new JSONObject()));
    }
}
