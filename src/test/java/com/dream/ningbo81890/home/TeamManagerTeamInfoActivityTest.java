/*
 * Tests the team-info screen that grid cell 2 of the team center opens, using the login, cell and
 * back helpers from TeamTest. The first test edits four rows in turn through the change screen and
 * checks that each new value reaches the info screen once the change screen's result is handed
 * back. The second test uses another account, for which the name row has no right-hand drawable
 * and starts nothing when clicked. It then checks that the change screen refuses blank input for
 * each field type with a toast.
 */
package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dream.ningbo81890.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TeamManagerTeamInfoActivityTest extends TeamTest {

    @Test
    public void fourEditsShowAfterReturning() {
        TeamManagerTeamInfoActivity info = cell(login("hstd", "123456"), 2, TeamManagerTeamInfoActivity.class);
        assertEquals("海曙区青年志愿者服务队", text(info, R.id.textview_team_name));
        assertEquals("T0001", text(info, R.id.textview_code));
        // The three arrays are parallel: index i pairs a row's view id, the title the change
        // screen must show for it, and the new value typed there, and the loop bound of 4 relies
        // on all three having that length.
        int[] rows = {R.id.textview_team_name, R.id.textview_linkman, R.id.textview_linkphone, R.id.textview_address};
        String[] titles = {"团队名称", "联系人", "联系电话", "团队地址"};
        String[] values = {"海曙区青年志愿服务总队", "赵队长", "0574-87000011", "海曙区解放南路9号"};
        for (int i = 0; i < 4; i++) {
            // The row's text is read before the click so that the change screen's prefilled field
            // can be compared with it.
            String old = text(info, rows[i]);
            info.findViewById(rows[i]).performClick();
            TeamManagerTeamInfoChangeActivity change = open(info, TeamManagerTeamInfoChangeActivity.class);
            assertEquals(titles[i], text(change, R.id.textview_title));
            assertEquals(old, text(change, R.id.edittext_name));
            type(change, R.id.edittext_name, values[i]);
            change.findViewById(R.id.textview_save).performClick();
            // back reads the change screen's result code and intent, so the save has to finish
            // that screen first.
            await(change::isFinishing);
            back(info, change);
            // Copied into locals because the lambda below cannot capture the changing loop
            // variable i.
            int row = rows[i];
            String value = values[i];
            await(() -> value.equals(text(info, row)));
        }
    }

    @Test
    public void nameEditBlockedForAdmintypeOneAndEmptyValuesRefused() {
        TeamManagerTeamInfoActivity info = cell(login("jbzl", "654321"), 2, TeamManagerTeamInfoActivity.class);
        // Index 2 of getCompoundDrawables is the right-hand drawable, and null means this
        // account's name row shows no edit marker.
        assertNull(((TextView) info.findViewById(R.id.textview_team_name)).getCompoundDrawables()[2]);
        info.findViewById(R.id.textview_team_name).performClick();
        info.findViewById(R.id.textview_address).performClick();
        TeamManagerTeamInfoChangeActivity change = open(info, TeamManagerTeamInfoChangeActivity.class);
        assertEquals("团队地址", text(change, R.id.textview_title)); // the name click started nothing
        // A single space gets the empty-value prompt, so the check ignores surrounding whitespace.
        type(change, R.id.edittext_name, " ");
        change.findViewById(R.id.textview_save).performClick();
        assertEquals("请输入团队地址", ShadowToast.getTextOfLatestToast());
        // Each type is started with nothing but the type extra, so saving at once must show that
        // type's prompt, which is picked by type minus one; for example, "2" selects the second
        // prompt.
        for (String type : new String[] {"1", "2", "3"}) {
            change = Robolectric.buildActivity(TeamManagerTeamInfoChangeActivity.class,
                    new Intent().putExtra(TeamManagerTeamInfoChangeActivity.INTENT_KEY_TYPE, type)).setup().get();
            change.findViewById(R.id.textview_save).performClick();
            assertEquals(new String[] {"请输入团队名称", "请输入联系人", "请输入联系电话"}[Integer.parseInt(type) - 1],
                    ShadowToast.getTextOfLatestToast());
        }
        // 0 equals Activity.RESULT_CANCELED, so the refused saves left no OK result.
        assertEquals(0, shadowOf(change).getResultCode());
    }
}
