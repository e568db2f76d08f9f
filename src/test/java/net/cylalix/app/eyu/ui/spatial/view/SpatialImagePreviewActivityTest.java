package net.cylalix.app.eyu.ui.spatial.view;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.module.resource.ResourcesTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SpatialImagePreviewActivityTest extends ResourcesTestBase {
    @Test
    public void swipingShowsThePageNumber() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpatialImagePreviewActivity.class)
                .putStringArrayListExtra("UrlList", new ArrayList<>(Arrays.asList(server.baseUrl() + "/cmsft/file/download/900001",
                        server.baseUrl() + "/cmsft/file/download/900002")))
                .putExtra("Index", 0);
        SpatialImagePreviewActivity a = Robolectric.buildActivity(SpatialImagePreviewActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
    }
}
