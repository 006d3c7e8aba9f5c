/*
 * Checks the location and industry pickers, which are both expandable lists. Each test taps a
 * group, then a child, and reads the result intent the picker finishes with. The third test checks
 * that the "推广分析" placeholder opens with its title. OlderScreensTest also calls pick while editing
 * a company, with the same positions.
 */
package com.bramevan.businesscard.module.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.TestSupport;
import com.bramevan.businesscard.model.entity.City;
import com.bramevan.businesscard.model.entity.Industry;
import com.bramevan.businesscard.model.entity.Province;
import com.bramevan.businesscard.module.ui.more.ContributionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickersTest extends TestSupport {

    /** Opens the group once the server's groups are listed, then picks the child once it is loaded. */
    static Intent pick(Activity picker, int listId, int group, int child) {
        ExpandableListView list = picker.findViewById(listId);
        // Groups load asynchronously, so a group index is only usable once the adapter holds more
        // than that many groups.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() > group);
        // The packed group or child position is converted to the flat list position that
        // performItemClick expects, with null passed as the view.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        // Children are waited for separately because they only become available after the group
        // has been tapped.
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(group) > child);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        // A child tap must end the picker with RESULT_OK, and the returned intent is what the
        // caller's result handler receives.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void locationPickerReturnsProvinceAndCity() {
        Activity picker = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
        Intent result = pick(picker, R.id.list, 2, 1);
        assertEquals("广东省", ((Province) result.getSerializableExtra("province")).mName);
        City city = (City) result.getSerializableExtra("city");
        assertEquals("深圳市", city.mName);
        // The returned city is tied to the returned province through mProvinceID.
        assertEquals(((Province) result.getSerializableExtra("province")).mId, city.mProvinceID);
    }

    @Test
    public void industryPickerReturnsChildIndustry() {
        Activity picker = Robolectric.buildActivity(SelectIndustryActivity.class).setup().get();
        Industry industry = (Industry) pick(picker, R.id.list_view, 1, 2).getSerializableExtra("data");
        assertEquals("机械制造", industry.mName);
    }

    @Test
    public void contributionPlaceholderOpens() {
        Activity screen = Robolectric.buildActivity(ContributionActivity.class).setup().get();
        assertEquals("推广分析", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
    }
}
