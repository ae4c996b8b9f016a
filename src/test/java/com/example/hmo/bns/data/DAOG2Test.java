/*
 * Calls DAOG2.getNewsDetails directly against a canned encrypted reply and checks both directions:
 * the parameters the request carried and the News decoded from the reply. The id and the two flags
 * passed in come back as the id, fromNotification and fromDeepLink parameters, so argument order
 * matters here.
 */
package com.example.hmo.bns.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.hmo.bns.StandInTest;
import com.example.hmo.bns.models.News;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import standin.StandIn;

public class DAOG2Test extends StandInTest {

    @Test
    public void newsDetailsTravelEncryptedBothWays() throws Exception {
        replyEncrypted("v01/getNewsDetails.php", "{\"idnews\":\"101\",\"titlenews\":\"Park opens\",\"textnews\":\"Two kilometres of paths.\","
                + "\"imagenews\":\"\",\"tempsnews\":\"1767225600\",\"urlnews\":\"https://www.news-site.example/101\",\"vuesnews\":\"340\","
                + "\"isbreaking\":\"0\",\"isvideo\":\"0\",\"hide_ads\":\"0\",\"auto_open_browser\":\"0\",\"afraid_even_notif\":\"0\","
                + "\"external_browser_level\":\"0\",\"idsource\":\"7\",\"namesource\":\"Daily Sample\",\"iconsource\":\"\","
                + "\"urlsource\":\"https://www.news-site.example\",\"revenu_share\":0,\"full_content\":1,\"isverified\":\"1\",\"idtopic\":12}");

        // The third argument is the fromNotification flag and the fourth the fromDeepLink flag, as
        // the assertions below show.
        News news = DAOG2.getNewsDetails(101, RuntimeEnvironment.getApplication(), true, false);

        StandIn.Request sent = request("v01/getNewsDetails.php");
        assertEquals(101, sent.params.getInt("id"));
        assertTrue(sent.params.getBoolean("fromNotification"));
        assertFalse(sent.params.getBoolean("fromDeepLink"));
        // The reply carries idnews as the string 101, while getId is compared with an int, so the
        // model converts the text id.
        assertEquals(101, news.getId());
        assertEquals("Park opens", news.getTitle());
        assertEquals("Daily Sample", news.getSource().getName());
    }
}
