/*
 * Drives the wage flow of the phone app under Robolectric against the stub ERP server loaded with
 * its "wage" data. Each test logs in, taps the wage row and builds whichever screen the app then
 * starts: the set-password dialog for a user with no password (1002), otherwise the query-password
 * dialog (1001). The tests submit forms step by step and check the toast that each validation
 * gives, whether the screen finishes, and the parameters of each server request, picked by its
 * index among the recorded requests of that method. The pay-slip test goes on into WageActivity
 * and changes the month through the wheel picker.
 */
package com.hn.erp.phone.wage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hn.erp.phone.MainActivity;
import com.hn.erp.phone.R;
import com.hn.erp.phone.Screens;
import com.hn.erp.phone.StubTest;
import com.hn.erp.stub.ErpStubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Jobs 57-58: the wage query password and the pay slip, from the Mine tab's 工资. */
public class WageTest extends StubTest {

    /** Logs in as manId, taps 工资 on the Mine tab and builds the dialog the answer opens. */
    private Activity tapWage(String manId) throws Exception {
        startServer("wage");
        storeLogin(manId, "张三丰");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mineTab(main).findViewById(R.id.wage_layout).performClick();
        Intent[] next = new Intent[1];
        // The next screen starts only after the server answers, so the test polls for it; the
        // one-element array lets the lambda keep the intent it found.
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(manId, requests("判断工资密码是否设置APP").get(0).get("param1"));
        // Also waits for the system-log request whose param4 names the wage query, so the tap is
        // proven to be logged.
        waitFor(() -> requests("记录系统日志APP").stream().anyMatch(r -> "工资查询".equals(r.get("param4"))));
        return build(next[0]);
    }

    private static Activity build(Intent intent) throws Exception {
        // Builds the class named in the intent rather than a fixed one, so the instanceof checks
        // in the tests show which dialog the app chose; asSubclass throws ClassCastException if
        // the named class is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void submit(Activity screen) {
        screen.findViewById(R.id.submit_btn).performClick();
    }

    @Test
    public void withNoPasswordSetTheWageRowOpensTheDialogToSetIt() throws Exception {
        Activity set = tapWage("1002");
        assertTrue(set instanceof WageChangePwdDialog);
        assertTrue(Screens.texts(set).contains("设置工资查询密码"));
        assertEquals(View.GONE, set.findViewById(R.id.old_pwd_layout).getVisibility());
        // Fields are filled one at a time so that each check shows its toast in turn: missing new
        // password, missing confirmation, then a mismatch ("n1" against "n2").
        submit(set);
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(set, R.id.new_pwd_et, "n1");
        submit(set);
        assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
        type(set, R.id.sure_pwd_et, "n2");
        submit(set);
        assertEquals("新密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
        type(set, R.id.sure_pwd_et, "n1");
        submit(set);
        // Success is reported only after the server round trip, hence the wait instead of an
        // assert.
        waitFor(() -> "工资查询密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(set.isFinishing());
        ErpStubServer.Request sent = requests("工资密码修改APP").get(0);
        // With no password set, the old-password parameter goes out empty, and the new password is
        // sent twice; the fifth parameter "1" is only checked here.
        assertEquals(Arrays.asList("1002", "", "n1", "n1", "1"),
                Arrays.asList(sent.get("param1"), sent.get("param2"), sent.get("param3"), sent.get("param4"), sent.get("param5")));
    }

    @Test
    public void modifyInTheQueryDialogChangesThePassword() throws Exception {
        Activity query = tapWage("1001");
        assertTrue(query instanceof WageSearchPwdDialog);
        query.findViewById(R.id.modify_pwd_btn).performClick();
        // The modify button opens the change dialog directly without a server call, so the next
        // intent can be read at once.
        Activity change = build(shadowOf(query).getNextStartedActivity());
        assertTrue(Screens.texts(change).contains("修改工资查询密码"));
        type(change, R.id.new_pwd_et, "n1");
        type(change, R.id.sure_pwd_et, "n1");
        submit(change);
        // With new and confirmation already filled in, the missing old password is the only
        // complaint left.
        assertEquals("请输入原始密码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.old_pwd_et, "guess");
        submit(change);
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected old password must leave the dialog open for another try.
        assertFalse(change.isFinishing());
        type(change, R.id.old_pwd_et, "w123");
        submit(change);
        waitFor(() -> "工资查询密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(change.isFinishing());
        // Index 1 because the rejected "guess" attempt is recorded first.
        ErpStubServer.Request sent = requests("工资密码修改APP").get(1);
        assertEquals(Arrays.asList("1001", "w123", "n1", "n1"),
                Arrays.asList(sent.get("param1"), sent.get("param2"), sent.get("param3"), sent.get("param4")));
    }

    /** Opens the month picker, turns its wheel to the given row and confirms. */
    private static void pickMonth(Activity wage, int row) {
        wage.findViewById(R.id.select_wage_date_layout).performClick();
        pickWheel(row);
    }

    @Test
    public void queryThePaySlipThenOtherMonths() throws Exception {
        Activity query = tapWage("1001");
        submit(query);
        assertEquals("请输入查询密码", ShadowToast.getTextOfLatestToast());
        type(query, R.id.search_pwd_et, "bad");
        submit(query);
        waitFor(() -> "查询密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong query password keeps the dialog open.
        assertFalse(query.isFinishing());

        type(query, R.id.search_pwd_et, "w123");
        submit(query);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(query).getNextStartedActivity()) != null);
        assertEquals("1", requests("工资有效日期APP").get(0).get("param1"));
        ErpStubServer.Request sent = requests("appgetwage").get(1);
        assertEquals(Arrays.asList("1001", "w123", "2026", "11", "0", "1"), Arrays.asList(sent.get("manid"),
                sent.get("pwd"), sent.get("year"), sent.get("month"), sent.get("istotal"), sent.get("isapp")));

        Activity wage = build(next[0]);
        assertTrue(wage instanceof WageActivity);
        assertEquals("2026年11月", text(wage, R.id.wage_date_tv));
        // Amounts are grouped with commas to two decimals and agree with each other: 10,000.00 −
        // 1,479.50 = 8,520.50, and 1,479.50 = 1,300.00 social insurance + 179.50 income tax.
        assertEquals("8,520.50", text(wage, R.id.after_tax_total_tv));
        assertEquals("10,000.00", text(wage, R.id.pre_tax_total_tv));
        assertEquals("1,479.50", text(wage, R.id.cut_total_tv));
        assertEquals("6,000.00", text(wage, R.id.base_wage_tv));
        // The work rate is shown with two decimals but no grouping.
        assertEquals("95.45", text(wage, R.id.work_rate_tv));
        assertEquals("1,300.00", text(wage, R.id.shebao_total_tv));
        assertEquals("179.50", text(wage, R.id.income_tax_tv));

        // In this data, row 1 of the wheel is October 2026, one month before the November slip
        // shown first.
        pickMonth(wage, 1);
        waitFor(() -> "7,000.00".equals(text(wage, R.id.after_tax_total_tv)));
        assertEquals("2026年10月", text(wage, R.id.wage_date_tv));
        assertEquals("100.00", text(wage, R.id.work_rate_tv));
        List<ErpStubServer.Request> wages = requests("appgetwage");
        assertEquals("10", wages.get(2).get("month"));
        // The month change reuses the query password entered in the dialog.
        assertEquals("w123", wages.get(2).get("pwd"));

        pickMonth(wage, 2);
        waitFor(() -> "该月工资暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2026年9月", text(wage, R.id.wage_date_tv));
        // A month without data still updates the date label and resets the totals to 0.00.
        assertEquals("0.00", text(wage, R.id.after_tax_total_tv));
        assertEquals("9", requests("appgetwage").get(3).get("month"));

        // No planned days written as 0.0: the rate is 0, not a division by zero
        pickMonth(wage, 3);
        waitFor(() -> "500.00".equals(text(wage, R.id.after_tax_total_tv)));
        // A zero rate is shown as a bare "0", unlike the two-decimal "100.00" above.
        assertEquals("0", text(wage, R.id.work_rate_tv));
    }
}
