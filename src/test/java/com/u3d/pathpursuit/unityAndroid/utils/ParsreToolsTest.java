/*
 * Robolectric tests for ParsreTools, which fills beans from JSON by matching keys to field names.
 * pasrsJsonStrSimpleT builds one bean from the object under a key. pasrsJsonStrMultT builds a list
 * from the array under a key, one bean per element. The tests use a real ad answer and a small
 * local class. With that class they check that a key the JSON lacks, and a static field, leave the
 * other fields filled.
 */
package com.u3d.pathpursuit.unityAndroid.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.u3d.pathpursuit.unityAndroid.bean.ResultData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParsreToolsTest {
    @Test
    public void fillsBeansFromTheAdAnswerByTheirFieldNames() throws Exception {
        String answer = new String(Files.readAllBytes(Paths.get("stubs/adserver/inventory/banner.json")), "UTF-8");
        // The first entry of the answer's ad_data array, whose "native_material" object is parsed
        // below.
        JSONObject ad = new JSONObject(answer).getJSONArray("ad_data").getJSONObject(0);
        ResultData.AdDataBean.NativeMaterialBean one = ParsreTools.pasrsJsonStrSimpleT(
                ad.toString(), "native_material", ResultData.AdDataBean.NativeMaterialBean.class);
        // banner.json gives this creative a target_type of 3.
        assertEquals(3, one.getTarget_type());
        // The same object is wrapped in a one-element array under key "m", so the list parse
        // yields one bean.
        List<ResultData.AdDataBean.NativeMaterialBean> list = ParsreTools.pasrsJsonStrMultT(
                new JSONObject().put("m", new JSONArray().put(ad.get("native_material"))).toString(), "m",
                ResultData.AdDataBean.NativeMaterialBean.class);
        assertEquals(1, list.size());
        assertTrue(list.get(0).getImage_url().endsWith("/creative/banner.png"));
    }

    /**
     * One static field and two instance fields: "made" never appears in the JSON, and "size" is
     * missing from the first object.
     */
    static class Named {
        static int made;
        int size;
        String name;
    }

    @Test
    public void aKeyTheJsonLacksOrAStaticFieldLeavesTheOtherFieldsFilled() throws Exception {
        JSONObject one = new JSONObject().put("name", "a");
        // The first object has no "size", yet name is still filled with "a".
        Named named = ParsreTools.pasrsJsonStrSimpleT(new JSONObject().put("n", one).toString(), "n", Named.class);
        assertEquals("a", named.name);
        List<Named> list = ParsreTools.pasrsJsonStrMultT(new JSONObject().put("n",
                new JSONArray().put(one).put(new JSONObject().put("size", 2).put("name", "b"))).toString(), "n", Named.class);
        // Both array elements become beans, and the second one carries both "size" and "name".
        assertEquals(2, list.size());
        assertEquals("b", list.get(1).name);
    }
}
