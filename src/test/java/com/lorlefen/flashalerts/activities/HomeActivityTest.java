/*
 * Builds HomeActivity through Robolectric's full setup and checks that its layout supplies a view
 * pager and a tab layout under the expected ids.
 */
package com.lorlefen.flashalerts.activities;

import static org.junit.Assert.assertNotNull;

import com.lorlefen.flashalerts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void showsTheLayoutWithTheFixedId() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(home.findViewById(R.id.viewPager));
        assertNotNull(home.findViewById(R.id.tabLayout));
    }
}
