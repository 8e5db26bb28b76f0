package odex.co.odex.activity;

import static odex.co.odex.TestSupport.backend;
import static odex.co.odex.TestSupport.openDashboard;
import static odex.co.odex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import odex.co.odex.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    @Test
    public void dashboardShowsTheCardsThatTheAccessListAllowsAndTheBanners() {
        MainActivity cha = openDashboard("Harbour Clearing Agents", "Mumbai");
        waitFor(() -> cha.findViewById(R.id.lytCRO).getVisibility() == View.VISIBLE);
        for (int card : new int[]{R.id.lytVGM, R.id.lytForm13, R.id.lytEOD, R.id.lytTrack}) {
            assertEquals(View.VISIBLE, cha.findViewById(card).getVisibility());
        }
        NavigationView drawer = cha.findViewById(R.id.main_drawer);
        assertTrue(drawer.getMenu().findItem(R.id.mECRO).isVisible());
        ViewPager top = cha.findViewById(R.id.view_pager);
        waitFor(() -> top.getAdapter() != null);
        assertEquals(2, top.getAdapter().getCount());
    }
}
