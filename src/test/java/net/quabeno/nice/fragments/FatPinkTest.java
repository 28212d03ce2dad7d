package net.quabeno.nice.fragments;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.lastParam;
import static net.quabeno.nice.TestHelper.logIn;
import static net.quabeno.nice.TestHelper.next;
import static net.quabeno.nice.TestHelper.openTab;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static net.quabeno.nice.TestHelper.text;
import static net.quabeno.nice.TestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.activity.FatPinkTagEndActivity;
import net.quabeno.nice.activity.HomeActivity;
import net.quabeno.nice.activity.PhotoViewActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Fat-pink circle: the posts, a post's web page and its pictures, its like and comments. */
@RunWith(RobolectricTestRunner.class)
public class FatPinkTest {

    @Before
    public void setUp() {
        TestHelper.startServer();
    }

    @Test
    public void postShowsItsPageAndPicturesAndTakesALikeAndComments() throws Exception {
        HomeActivity home = logIn("13800000001");
        openTab(home, "胖胖圈");
        ListView lv = ((PullToRefreshListView) home.findViewById(R.id.enjoy_fat_pink_fragment_list)).getRefreshableView();
        pumpUntil("the posts", () -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 3);
        shadowOf(lv).populateItems();
        assertEquals("两个月瘦了八斤，分享我的食谱", text(home, R.id.enjoy_fatpink_content));
        assertEquals("0", text(home, R.id.fatpink_praise));
        click(home, R.id.fatpink_praise);
        pumpUntil("the like", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(lv).populateItems();
        assertEquals("1", text(home, R.id.fatpink_praise));

        shadowOf(lv).performItemClick(1);
        FatPinkTagEndActivity post = next(home, FatPinkTagEndActivity.class);
        assertEquals("小静", text(post, R.id.enjoy_tag_end_header_name));
        WebView web = (WebView) post.findViewById(R.id.enjoy_tag_end_content);
        String page;
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page.contains("两个月瘦了八斤！"));
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(page);
        assertTrue(img.find());
        ((FatPinkTagEndActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("imagelistner")).openImage(img.group(1));
        PhotoViewActivity photo = next(post, PhotoViewActivity.class);
        assertEquals("http://api.fitness.example/pic/fatpink_13.png", photo.getIntent().getStringExtra("big_pic"));

        pumpUntil("the likes", () -> "1".equals(text(post, R.id.enjoy_tag_end_praise)));
        click(post, R.id.enjoy_tag_end_praise);
        assertEquals("你已经赞过了", ShadowToast.getTextOfLatestToast());

        click(post, R.id.enjoy_tag_end_comment);
        type(post, R.id.et_reply_fat_pink_comment, "求详细食谱");
        click(post, R.id.btn_send_comment_fat_pink_comment);
        pumpUntil("the comment", () -> "共有1条评论".equals(text(post, R.id.enjoy_tag_end_new_comment)));
        assertEquals("13", lastParam("/yes/addComment", "item_id"));
        ListView comments = (ListView) post.findViewById(R.id.enjoy_tag_end_listview);
        shadowOf(comments).populateItems();
        assertEquals("求详细食谱", text(post, R.id.enjoy_tag_end_listview_content));
    }
}
